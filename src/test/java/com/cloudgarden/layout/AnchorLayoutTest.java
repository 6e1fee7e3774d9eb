/*
 * Places one 50x20 label in a 400x200 panel with absolute, relative and free anchors, and checks
 * the panel's preferred size.
 */
package com.cloudgarden.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class AnchorLayoutTest {

    private static final int ABS = AnchorConstraint.ANCHOR_ABS;
    private static final int REL = AnchorConstraint.ANCHOR_REL;
    private static final int NONE = AnchorConstraint.ANCHOR_NONE;

    private static Rectangle place(AnchorConstraint ac) {
        JPanel parent = new JPanel(new AnchorLayout());
        JLabel child = new JLabel();
        child.setPreferredSize(new Dimension(50, 20));
        parent.add(child, ac);
        parent.setSize(400, 200);
        parent.doLayout();
        return child.getBounds();
    }

    @Test
    void absoluteSidesKeepTheirPixelMargins() {
        // Constraint values run top, right, bottom, left, so width is 400 - 10 - 30 = 360 and
        // height is 200 - 5 - 15 = 180.
        assertEquals(new Rectangle(10, 5, 400 - 10 - 30, 200 - 5 - 15), place(new AnchorConstraint(5, 30, 15, 10, ABS, ABS, ABS, ABS)));
    }

    @Test
    void relativeSidesSitAtThousandthsOfTheParent() {
        // Relative values are thousandths: 250 and 750 of 400 give 100 to 300, and of 200 give 50
        // to 150.
        assertEquals(new Rectangle(100, 50, 200, 100), place(new AnchorConstraint(250, 750, 750, 250, REL, REL, REL, REL)));
    }

    @Test
    void freeSidesFollowThePreferredSizeFromTheOtherAnchor() {
        // left free, right 30 px from the right; bottom free, top 5 px
        assertEquals(new Rectangle(400 - 30 - 50, 5, 50, 20), place(new AnchorConstraint(5, 30, 0, 0, ABS, ABS, NONE, NONE)));
    }

    @Test
    void preferredSizeAddsPixelMarginsToTheChild() {
        JPanel parent = new JPanel(new AnchorLayout());
        JLabel child = new JLabel();
        child.setPreferredSize(new Dimension(50, 20));
        // The left 10 and top 5 margins add to the 50x20 preferred size, giving 60x25.
        parent.add(child, new AnchorConstraint(5, 0, 0, 10, ABS, NONE, NONE, ABS));
        assertEquals(new Dimension(60, 25), parent.getPreferredSize());
    }
}
