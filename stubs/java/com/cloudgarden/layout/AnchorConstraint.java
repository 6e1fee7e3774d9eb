/*
 * Stand-in for the Jigloo GUI-builder runtime class of the same name, which no Maven registry
 * serves. Written for this project from the way its panels call it; see README "Stand-ins".
 */
package com.cloudgarden.layout;

/**
 * Where a component sits in an {@link AnchorLayout}: one value and one anchor type per side, in
 * the order top, right, bottom, left.
 * <ul>
 * <li>ANCHOR_ABS: the side stays that many pixels from the same side of the parent;</li>
 * <li>ANCHOR_REL: the side sits at that many thousandths of the parent's size, measured from the
 * parent's top (for top and bottom) or left (for left and right);</li>
 * <li>ANCHOR_NONE: the side is free and the component's preferred size decides it.</li>
 * </ul>
 */
public class AnchorConstraint {

    public static final int ANCHOR_NONE = 0;
    public static final int ANCHOR_REL = 1;
    public static final int ANCHOR_ABS = 2;

    public int top;
    public int right;
    public int bottom;
    public int left;
    public int topType;
    public int rightType;
    public int bottomType;
    public int leftType;

    public AnchorConstraint(int top, int right, int bottom, int left,
                            int topType, int rightType, int bottomType, int leftType) {
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
        this.topType = topType;
        this.rightType = rightType;
        this.bottomType = bottomType;
        this.leftType = leftType;
    }
}
