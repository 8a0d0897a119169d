/*
 * Re-measures a text component's host TextView on demand and writes the measured size into its
 * layout params, so the view takes the size its current text needs.
 */
package com.cyrotec.app.mass.weex.component.measurefunc;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.weex.layout.ContentBoxMeasurement;
import com.taobao.weex.ui.component.WXComponent;

/**
 * Measures a text component's content: its text laid out within the component's layout width
 * (unbounded when it has none). {@link #forceRelayout()} measures again and gives the host view
 * the new size.
 */
public class TextContentBoxMeasurement extends ContentBoxMeasurement {

    public TextContentBoxMeasurement(WXComponent component) {
        super(component);
    }

    public void forceRelayout() {
        TextView text = (TextView) mComponent.getHostView();
        int width = Math.round(mComponent.getLayoutWidth());
        // A positive layout width fixes the width exactly. A width of 0 or less, e.g. 0.4 rounding
        // to 0, lets the text take its natural width. Height is always unbounded.
        text.measure(width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                        : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        ViewGroup.LayoutParams params = text.getLayoutParams();
        if (params == null) {
            // A view without layout params gets fresh ones; both of their sizes are overwritten
            // just below.
            params = new ViewGroup.LayoutParams(0, 0);
        }
        params.width = text.getMeasuredWidth();
        params.height = text.getMeasuredHeight();
        text.setLayoutParams(params);
    }
}
