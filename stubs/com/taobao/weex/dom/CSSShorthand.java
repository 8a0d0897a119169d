// Stand-in for the Weex SDK (not served): four edge values (padding, margin or border widths) of a component.
package com.taobao.weex.dom;

/**
 * Values for the top, bottom, left and right edges; nothing here sets them, so all are 0.
 */
public class CSSShorthand {

    public enum EDGE {
        TOP, BOTTOM, LEFT, RIGHT
    }

    private final float[] values = new float[4];

    public float get(EDGE edge) {
        return values[edge.ordinal()];
    }
}
