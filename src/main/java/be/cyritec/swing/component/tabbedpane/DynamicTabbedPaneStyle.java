/*
 * Tab pane look that widens every tab and lays an "x" close button over its right end. The custom
 * layout first lets the base layout place the tabs, then creates buttons up to the number of
 * closable tabs, positions one on each tab and takes any surplus off the pane. When the pane is
 * dynamically expandable the last tab is the pseudo tab and gets no button. A click closes the tab
 * at the button's fixed index, through DynamicTabbedPane.onCloseTab when the pane is one.
 */
package be.cyritec.swing.component.tabbedpane;

import java.awt.Container;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

class DynamicTabbedPaneStyle extends BasicTabbedPaneUI {

    private static final String DEFAULT_CLOSING_TOOLTIP = "Fermer cet onglet";
    private static int CLOSE_BUTTON_WIDTH = 35;
    private static int CLOSE_BUTTON_HEIGHT = 20;
    private static int H_PADDING = 4;
    private static int TOP_PADDING = 4;
    private static int BOTTOM_PADDING = 4;
    private boolean dynamicallyExpandable;

    public DynamicTabbedPaneStyle() {
        this(false);
    }

    public DynamicTabbedPaneStyle(boolean dynamicallyExpandable) {
        this.dynamicallyExpandable = dynamicallyExpandable;
    }

    protected LayoutManager createLayoutManager() {
        return new JTabbedPlafLayout();
    }

    @Override
    protected Insets getTabInsets(int tabPlacement, int tabIndex) {
        // Cloned so the base class's returned insets are not enlarged again on every call.
        Insets defaultInsets = (Insets) super.getTabInsets(tabPlacement, tabIndex).clone();
        // (35 + 4) * 2 = 78 extra pixels on the right. The button sits at tab right edge minus 39,
        // leaving 4 pixels after it.
        int hPadding = (CLOSE_BUTTON_WIDTH + H_PADDING) * 2;
        defaultInsets.right += hPadding;
        defaultInsets.top += TOP_PADDING;
        defaultInsets.bottom += BOTTOM_PADDING;
        return defaultInsets;
    }

    class JTabbedPlafLayout extends TabbedPaneLayout {

        ArrayList<JButton> closeButtons;

        JTabbedPlafLayout() {
            closeButtons = new ArrayList<JButton>();
        }

        @Override
        public void layoutContainer(Container parent) {
            // With expandable on, 4 tabs give 3 buttons, because the last tab is the pseudo tab.
            int numberOfCloseButtons = dynamicallyExpandable ? tabPane.getTabCount() - 1 : tabPane.getTabCount();
            super.layoutContainer(parent);
            // Buttons are only ever appended and each keeps the index it was built with, so button
            // i always closes tab i.
            for (;
                closeButtons.size() < numberOfCloseButtons;) {
                closeButtons.add(new CloseButton(closeButtons.size()));
            }
            Rectangle rect = new Rectangle();
            int i;
            for (i = 0; i < numberOfCloseButtons; i++) {
                rect = getTabBounds(i, rect);
                JButton closeButton = closeButtons.get(i);
                // The x offset puts the 35-pixel button 4 pixels in from the tab's right edge. The
                // y offset puts it 2 pixels below the tab's top.
                closeButton.setLocation(
                        rect.x + rect.width - (CLOSE_BUTTON_WIDTH + H_PADDING),
                        rect.y + TOP_PADDING - 2);
                closeButton.setSize(CLOSE_BUTTON_WIDTH, CLOSE_BUTTON_HEIGHT);
                tabPane.add(closeButton);
            }
            // Surplus buttons leave the pane but stay in the list, ready for reuse when tabs are
            // added again.
            for (; i < closeButtons.size(); i++) {
                tabPane.remove(closeButtons.get(i));
            }
        }

        /**
         * Being a UIResource makes JTabbedPane.add attach the button as a plain child instead of
         * turning it into a new tab.
         */
        class CloseButton extends JButton implements UIResource {

            public CloseButton(int index) {
                super(new CloseButtonAction(index));
                init();
            }

            private void init() {
                String toolTip;
                if (tabPane instanceof DynamicTabbedPane) {
                    toolTip = ((DynamicTabbedPane) tabPane).
                            getToolTipForClosing();
                } else {
                    toolTip = DEFAULT_CLOSING_TOOLTIP;
                }
                setToolTipText(toolTip);
                // Zero margins let the "x" label fit inside the 35 by 20 button.
                setMargin(new Insets(0, 0, 0, 0));
            }
        }

        class CloseButtonAction extends AbstractAction {

            int index;

            public CloseButtonAction(int index) {
                super("x");
                this.index = index;
            }

            public void actionPerformed(ActionEvent e) {
                if (tabPane instanceof DynamicTabbedPane) {
                    ((DynamicTabbedPane) tabPane).onCloseTab(index);
                } else {
                    // Selects and removes the tab, then selects the previous one. Closing tab 2
                    // selects tab 1, and closing tab 0 leaves index 0 selected.
                    tabPane.setSelectedIndex(index);
                    tabPane.remove(index);
                    tabPane.repaint();
                    if (tabPane.getTabCount() != 0) {
                        int currentTab = index != 0 ? index - 1 : index;
                        tabPane.setSelectedIndex(currentTab);
                    }
                }
            }
        }
    }
}
