/*
 * Keeps two float series that setData replaces together or setSingleData replaces one at a time,
 * and redraws after each change. onDraw finds one min and max across both series so they share a
 * vertical scale. It then passes each series to drawCurve, which spaces the points evenly across
 * the padded width and joins them with cubic segments.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.cyrotec.app.plugin.common.entity.Point;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Draws two series of values (the x and the y values of the points) as smooth curves through
 * evenly spaced points, scaled together to the view's height: the y series in the line colour,
 * the x series in the same colour half transparent.
 */
public class BezierView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private List<Float> xValues = new ArrayList<>();
    private List<Float> yValues = new ArrayList<>();

    public BezierView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(0xFFFF7901);
        // Stroke widths are in dp: 2 here, and setLineWidth's width is likewise multiplied by
        // density.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setData(List<Point> points) {
        xValues = new ArrayList<>();
        yValues = new ArrayList<>();
        for (Point point : points) {
            xValues.add(point.x);
            yValues.add(point.y);
        }
        invalidate();
    }

    /** Replaces the y series if y, else the x series. */
    public void setSingleData(List<Float> values, boolean y) {
        if (y) {
            yValues = new ArrayList<>(values);
        } else {
            xValues = new ArrayList<>(values);
        }
        invalidate();
    }

    public void setColor(String color) {
        paint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void setLineWidth(int width) {
        paint.setStrokeWidth(width * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void setBackgroundColorString(String color) {
        setBackgroundColor(Color.parseColor(color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float min = Float.MAX_VALUE;
        // Starting min at MAX_VALUE and max at its negative means that when both series are empty,
        // min stays above max, which is the signal to draw nothing.
        float max = -Float.MAX_VALUE;
        for (List<Float> values : Arrays.asList(xValues, yValues)) {
            for (Float v : values) {
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
        }
        if (min > max) {
            return;
        }
        int color = paint.getColor();
        // Halves only the alpha byte and keeps the RGB, so 0xFFFF7901 becomes 0x7FFF7901. The full
        // colour is restored before the y series is drawn.
        paint.setColor((color & 0x00FFFFFF) | ((Color.alpha(color) / 2) << 24));
        drawCurve(canvas, xValues, min, max);
        paint.setColor(color);
        drawCurve(canvas, yValues, min, max);
    }

    private void drawCurve(Canvas canvas, List<Float> values, float min, float max) {
        int n = values.size();
        if (n == 0) {
            return;
        }
        // Insetting by half the stroke keeps the line's outer edge inside the padding instead of
        // clipped at the view's bounds.
        float inset = paint.getStrokeWidth() / 2;
        float left = getPaddingLeft() + inset;
        float top = getPaddingTop() + inset;
        float width = getWidth() - getPaddingRight() - inset - left;
        float height = getHeight() - getPaddingBottom() - inset - top;
        // A flat scale, where max equals min, would divide by zero. Range 1 then puts every point
        // on the bottom edge.
        float range = max > min ? max - min : 1;
        float[] px = new float[n];
        float[] py = new float[n];
        for (int i = 0; i < n; i++) {
            // A single point sits at the horizontal centre. Otherwise, with n 5 and width 400,
            // points fall at 0, 100, 200, 300 and 400 past left.
            px[i] = n == 1 ? left + width / 2 : left + width * i / (n - 1);
            py[i] = top + height - height * (values.get(i) - min) / range;
        }
        path.reset();
        path.moveTo(px[0], py[0]);
        // A zero-length line gives a lone value something to stroke, drawn as a dot by the round
        // cap.
        if (n == 1) {
            path.lineTo(px[0], py[0]);
        }
        for (int i = 1; i < n; i++) {
            // Each segment's control points use tangents of one sixth of the span between
            // neighbouring points. The neighbour indices are clamped to 0 and n-1, so the end
            // segments use the end points themselves.
            int before = Math.max(0, i - 2);
            int after = Math.min(n - 1, i + 1);
            path.cubicTo(px[i - 1] + (px[i] - px[before]) / 6, py[i - 1] + (py[i] - py[before]) / 6,
                    px[i] - (px[after] - px[i - 1]) / 6, py[i] - (py[after] - py[i - 1]) / 6,
                    px[i], py[i]);
        }
        canvas.drawPath(path, paint);
    }
}
