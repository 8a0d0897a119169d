// Stand-in for the Weex SDK (not served): a component's laid-out box edges.
package com.taobao.weex.ui.action;

/**
 * Left, top, right and bottom of a component's box, in pixels.
 */
public class GraphicPosition {
    private final float left;
    private final float top;
    private final float right;
    private final float bottom;

    public GraphicPosition(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }
}
