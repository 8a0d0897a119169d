// Stand-in for MPAndroidChart (not served here): only the pie label position enum is named.
package com.github.mikephil.charting.data;

/**
 * Pie data set; only its label position enum is used.
 */
public class PieDataSet {

    /**
     * Where a slice's value label is drawn.
     */
    public enum ValuePosition {
        INSIDE_SLICE,
        OUTSIDE_SLICE
    }
}
