/*
 * Draws a full-width track and a bar a third of its width, placed by the uptime clock, then asks
 * for another frame while the view is shown, so the animation is just onDraw running again.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

/**
 * An indeterminate horizontal progress bar: a segment runs across a light track, over and over,
 * while the view is shown.
 */
public class ProgressView extends View {
    private static final long PERIOD = 1200;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressView(Context context) {
        super(context);
        trackPaint.setColor(0xFFF0F0F0);
        barPaint.setColor(0xFFFF7901);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The bar is 3dp tall plus padding, unless the parent forces another height.
        int height = Math.round(3 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingRight() - left;
        float bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(left, top, left + width, bottom, trackPaint);
        // Progress through the current 1200ms cycle, from 0 up to just below 1.
        float phase = (SystemClock.uptimeMillis() % PERIOD) / (float) PERIOD;
        float segment = width / 3;
        // The bar starts one segment left of the track and ends at its right edge, so it enters
        // and leaves fully; e.g. width 300 at phase 0.5 gives start 100 and a bar from 100 to 200.
        float start = left - segment + phase * (width + segment);
        canvas.drawRect(Math.max(left, start), top, Math.min(left + width, start + segment), bottom, barPaint);
        // Frames stop being requested once the view is no longer shown.
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
