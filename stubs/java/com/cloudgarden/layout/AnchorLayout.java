/*
 * Stand-in for the Jigloo GUI-builder runtime class of the same name, which no Maven registry
 * serves. Written for this project from the way its panels call it; see README "Stand-ins".
 */
package com.cloudgarden.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * Lays each child out by its {@link AnchorConstraint}. A child added without a constraint keeps
 * its preferred size at its current location.
 */
public class AnchorLayout implements LayoutManager2 {

    private final Map<Component, AnchorConstraint> constraints = new HashMap<>();

    @Override
    public void addLayoutComponent(Component comp, Object constraint) {
        if (constraint instanceof AnchorConstraint) {
            constraints.put(comp, (AnchorConstraint) constraint);
        }
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
        constraints.remove(comp);
    }

    @Override
    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets in = parent.getInsets();
            int width = parent.getWidth() - in.left - in.right;
            int height = parent.getHeight() - in.top - in.bottom;
            for (Component c : parent.getComponents()) {
                AnchorConstraint ac = constraints.get(c);
                Dimension pref = c.getPreferredSize();
                if (ac == null) {
                    c.setSize(pref);
                    continue;
                }
                int[] x = place(ac.left, ac.leftType, ac.right, ac.rightType, width, pref.width, c.getX() - in.left);
                int[] y = place(ac.top, ac.topType, ac.bottom, ac.bottomType, height, pref.height, c.getY() - in.top);
                c.setBounds(in.left + x[0], in.top + y[0], Math.max(0, x[1]), Math.max(0, y[1]));
            }
        }
    }

    /** @return {start, length} along one axis of the given size. */
    private static int[] place(int lead, int leadType, int trail, int trailType, int size, int pref, int current) {
        Integer start = edge(lead, leadType, size, false);
        Integer end = edge(trail, trailType, size, true);
        if (start != null && end != null) {
            return new int[]{start, end - start};
        } else if (start != null) {
            return new int[]{start, pref};
        } else if (end != null) {
            return new int[]{end - pref, pref};
        }
        return new int[]{current, pref};
    }

    /** Position of one side from the parent's leading side, or null when the side is free. */
    private static Integer edge(int value, int type, int size, boolean trailing) {
        switch (type) {
            case AnchorConstraint.ANCHOR_ABS:
                return trailing ? size - value : value;
            case AnchorConstraint.ANCHOR_REL:
                return value * size / 1000;
            default:
                return null;
        }
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            int width = 0;
            int height = 0;
            for (Component c : parent.getComponents()) {
                AnchorConstraint ac = constraints.get(c);
                Dimension pref = c.getPreferredSize();
                if (ac == null) {
                    width = Math.max(width, c.getX() + pref.width);
                    height = Math.max(height, c.getY() + pref.height);
                    continue;
                }
                width = Math.max(width, extent(ac.left, ac.leftType, ac.right, ac.rightType, pref.width));
                height = Math.max(height, extent(ac.top, ac.topType, ac.bottom, ac.bottomType, pref.height));
            }
            Insets in = parent.getInsets();
            return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
        }
    }

    /** Room a child needs along one axis: its pixel margins plus its preferred size. */
    private static int extent(int lead, int leadType, int trail, int trailType, int pref) {
        int need = pref;
        if (leadType == AnchorConstraint.ANCHOR_ABS) {
            need += lead;
        }
        if (trailType == AnchorConstraint.ANCHOR_ABS) {
            need += trail;
        }
        return need;
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return new Dimension(0, 0);
    }

    @Override
    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    @Override
    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    @Override
    public void invalidateLayout(Container target) {
    }
}
