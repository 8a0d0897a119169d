/*
 * Draws the slices and texts in every onDraw from the current entries, colours and settings, and
 * each visual setter calls invalidate so a change shows on the next frame. onDraw also records the
 * centre, radius and hole radius it used, and the touch code reads those back, so hit tests and
 * drag angles match the last frame drawn. The rotation field is shared by both: dragging changes
 * it, and drawing starts the first slice there. Each slice covers value(i)/total of 360 degrees,
 * so the sum of the clamped values decides every angle.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.cyrotec.app.plugin.common.entity.PieEntity;
import com.github.mikephil.charting.data.PieDataSet;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * A pie chart: one slice per entry in the given colours (repeated in turn), starting at the top
 * and going clockwise, with each slice's label and value (or percentage) drawn inside the slice or
 * outside it on a leader line, an optional hole, and one highlighted slice pulled out. A tap
 * highlights the slice under it; a drag turns the pie when rotation is enabled.
 */
public class PieChartView extends View {
    private final float density = getResources().getDisplayMetrics().density;
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * A move must go farther than this from the down point before it counts as a drag; shorter
     * gestures stay taps.
     */
    private final int touchSlop;

    private List<Integer> colors = new ArrayList<>();
    private List<PieEntity> entries = new ArrayList<>();
    private PieDataSet.ValuePosition valuePosition = PieDataSet.ValuePosition.INSIDE_SLICE;
    private boolean rotationEnabled = true;
    private boolean usePercentValues;
    private boolean drawHole = true;
    private float holeRadiusPercent = 50;
    private String dataKey;
    private String unit = "";
    /**
     * Index of the pulled-out slice, or -1 for none.
     */
    private int highlighted = -1;
    /**
     * Start angle of the first slice in canvas degrees, clockwise from the positive x axis; 270
     * puts it at the top. The drag handler keeps it in [0, 360).
     */
    private float rotation = 270;
    private float downAngle;
    private float downX;
    private float downY;
    private boolean dragging;
    /**
     * Geometry of the last onDraw, read by angleAt and sliceAt; all zero until the first draw.
     */
    private float drawnRadius;
    private float drawnCx;
    private float drawnCy;
    private float drawnHoleRadius;

    public PieChartView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        valuePaint.setColor(Color.WHITE);
        valuePaint.setTextSize(12 * density);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(12 * density);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        holePaint.setColor(Color.WHITE);
        slicePaint.setStrokeWidth(density);
    }

    public void setPieColors(List<String> pieColors) {
        List<Integer> parsed = new ArrayList<>();
        for (String color : pieColors) {
            // Every string is parsed before the list is replaced, so a string that
            // Color.parseColor rejects throws and leaves the previous colours in place.
            parsed.add(Color.parseColor(color));
        }
        colors = parsed;
        invalidate();
    }

    public void setYValuePosition(PieDataSet.ValuePosition position) {
        valuePosition = position;
        invalidate();
    }

    public void setRotatinEnabled(boolean enabled) {
        // No invalidate here: the flag only gates drag handling in onTouchEvent.
        rotationEnabled = enabled;
    }

    public void setUsePercentValues(boolean usePercentValues) {
        this.usePercentValues = usePercentValues;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean drawHole) {
        this.drawHole = drawHole;
        invalidate();
    }

    /** Hole radius in percent of the pie's radius. */
    public void setHoleRadiusPercent(float percent) {
        holeRadiusPercent = percent;
        invalidate();
    }

    public void setPieData(List<PieEntity> entries) {
        this.entries = entries;
        // The old highlight index may not exist in the new list, so it is cleared.
        highlighted = -1;
        invalidate();
    }

    public void setValueTextColor(String color) {
        valuePaint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void setValueTextSize(int size) {
        valuePaint.setTextSize(size * density);
        invalidate();
    }

    /** The key of the slice values ({@link PieEntity#values}) to draw instead of the main ones. */
    public void setCheckDataPost(String dataKey) {
        this.dataKey = dataKey;
        invalidate();
    }

    public void setEntryLabelColor(String color) {
        labelPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void setEntryLabelSize(int size) {
        labelPaint.setTextSize(size * density);
        invalidate();
    }

    /** Suffix of the values when they are not percentages. */
    public void setUnit(String unit) {
        this.unit = unit == null ? "" : unit;
        invalidate();
    }

    /** Highlights slice index; a negative index clears the highlight. */
    public void highValueIndex(int index) {
        // Indexes past the last slice throw, while any negative index is clamped to -1 below, e.g.
        // -5 becomes -1.
        if (index >= entries.size()) {
            throw new IndexOutOfBoundsException("no slice " + index + " of " + entries.size());
        }
        highlighted = Math.max(-1, index);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downAngle = angleAt(downX, downY);
                dragging = false;
                // Returning true claims the gesture, so the MOVE and UP events are delivered here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once past the slop, the drag stays on for the rest of the gesture, even if the
                // finger comes back near the down point.
                if (rotationEnabled && (dragging || Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop)) {
                    dragging = true;
                    float angle = angleAt(event.getX(), event.getY());
                    // The pie turns by the angle swept since the last event; adding 360 before the
                    // modulo keeps the result non-negative, e.g. rotation 10 with a step of -30
                    // gives (10 - 30 + 360) % 360 = 340.
                    rotation = (rotation + angle - downAngle + 360) % 360;
                    // The reference angle follows each event, so the next step is incremental.
                    downAngle = angle;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    int slice = sliceAt(event.getX(), event.getY());
                    // A tap on the highlighted slice clears it, a tap on another slice moves the
                    // highlight, and a tap outside the ring (slice -1) clears it.
                    highlighted = slice == highlighted ? -1 : slice;
                    invalidate();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = total();
        // Nothing is drawn without a positive total or any colours, which also keeps
        // value(i)/total and i % colors.size() from dividing by zero.
        if (total <= 0 || colors.isEmpty()) {
            return;
        }
        boolean outside = valuePosition == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        // Centre of the padded content area: (width + left - right) / 2 equals left + contentWidth
        // / 2.
        float cx = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f;
        float half = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Outside labels need room for leader lines and text, so the pie shrinks to 62% of the
        // half size; inside labels only leave 8dp for the 6dp pull-out. E.g. 300px of content at
        // density 2 gives half 150 and radius 134 inside or 93 outside; a 50% hole then has radius
        // 67 or 46.5.
        float radius = outside ? half * 0.62f : half - 8 * density;
        float holeRadius = drawHole ? radius * holeRadiusPercent / 100 : 0;
        float angle = rotation;
        for (int i = 0; i < entries.size(); i++) {
            // E.g. values 1 and 3 give sweeps of 90 and 270 degrees.
            float sweep = value(i) / total * 360;
            double mid = Math.toRadians(angle + sweep / 2);
            // The highlighted slice is drawn with its centre moved 6dp along its middle angle, so
            // it stands out from the rest.
            float shift = i == highlighted ? 6 * density : 0;
            float sx = cx + (float) Math.cos(mid) * shift;
            float sy = cy + (float) Math.sin(mid) * shift;
            oval.set(sx - radius, sy - radius, sx + radius, sy + radius);
            slicePaint.setColor(colors.get(i % colors.size()));
            canvas.drawArc(oval, angle, sweep, true, slicePaint);
            angle += sweep;
        }
        // The hole is painted at the unshifted centre after all slices, so it covers their inner
        // parts.
        if (drawHole) {
            canvas.drawCircle(cx, cy, holeRadius, holePaint);
        }
        drawnRadius = radius;
        drawnCx = cx;
        drawnCy = cy;
        drawnHoleRadius = holeRadius;
        // Texts are drawn in a second pass after the hole so the hole never paints over them; the
        // angles are recomputed exactly as in the first pass.
        angle = rotation;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = value(i) / total * 360;
            drawTexts(canvas, i, Math.toRadians(angle + sweep / 2), cx, cy, radius, holeRadius, outside, total);
            angle += sweep;
        }
    }

    private void drawTexts(Canvas canvas, int i, double mid, float cx, float cy, float radius, float holeRadius,
                           boolean outside, float total) {
        // A null name draws as an empty label.
        String label = entries.get(i).name == null ? "" : entries.get(i).name;
        // E.g. value 1 of a total of 3 shows 33.33% with percentages on; otherwise the value is
        // followed by unit.
        String value = usePercentValues ? format(value(i) / total * 100) + "%" : format(value(i)) + unit;
        float cos = (float) Math.cos(mid);
        float sin = (float) Math.sin(mid);
        if (!outside) {
            // Inside texts sit halfway across the ring between hole and rim: the label on that
            // baseline, the value one text size below.
            float r = (radius + holeRadius) / 2;
            float x = cx + cos * r;
            float y = cy + sin * r;
            canvas.drawText(label, x, y, labelPaint);
            canvas.drawText(value, x, y + valuePaint.getTextSize(), valuePaint);
            return;
        }
        // Outside texts hang on a leader line: a radial piece from the rim out 12dp, then a 12dp
        // horizontal piece toward the side the slice faces.
        float lineX = cx + cos * (radius + 12 * density);
        float lineY = cy + sin * (radius + 12 * density);
        float endX = lineX + (cos >= 0 ? 12 : -12) * density;
        // slicePaint is reused for the lines in the slice's colour; its 1dp stroke width only
        // matters for drawLine.
        slicePaint.setColor(colors.get(i % colors.size()));
        canvas.drawLine(cx + cos * radius, cy + sin * radius, lineX, lineY, slicePaint);
        canvas.drawLine(lineX, lineY, endX, lineY, slicePaint);
        // Text on the right half runs rightward from the line end and on the left half leftward,
        // so it always points away from the pie.
        Paint.Align align = cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT;
        float textX = endX + (cos >= 0 ? 3 : -3) * density;
        labelPaint.setTextAlign(align);
        valuePaint.setTextAlign(align);
        canvas.drawText(label, textX, lineY - 2 * density, labelPaint);
        canvas.drawText(value, textX, lineY + valuePaint.getTextSize(), valuePaint);
        // The paints are shared with inside mode, which expects centred text, so the alignment is
        // put back.
        labelPaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextAlign(Paint.Align.CENTER);
    }

    private float value(int i) {
        // Negative values count as zero, so no slice has a negative sweep.
        return Math.max(0, entries.get(i).value(dataKey));
    }

    private float total() {
        float total = 0;
        for (int i = 0; i < entries.size(); i++) {
            total += value(i);
        }
        return total;
    }

    private float angleAt(float x, float y) {
        // atan2 gives -180 to 180 degrees in canvas coordinates with y pointing down, so angles
        // grow clockwise like drawArc's.
        return (float) Math.toDegrees(Math.atan2(y - drawnCy, x - drawnCx));
    }

    /** The slice under a point, or -1. */
    private int sliceAt(float x, float y) {
        float total = total();
        double distance = Math.hypot(x - drawnCx, y - drawnCy);
        // Points beyond the rim or inside the hole hit nothing; the distance is measured from the
        // unshifted centre, also for the highlighted slice.
        if (total <= 0 || distance > drawnRadius || distance < drawnHoleRadius) {
            return -1;
        }
        // Turns the touch angle into degrees past the first slice's start, in [0, 360). E.g. with
        // rotation 270, a point straight right has angle 0: (0 - 270) % 360 = -270, + 720 = 450, %
        // 360 = 90; with sweeps 90 and 270, 90 is not below 90, so slice 1 is hit.
        float angle = ((angleAt(x, y) - rotation) % 360 + 720) % 360;
        float start = 0;
        for (int i = 0; i < entries.size(); i++) {
            // start is the running end angle of slice i.
            start += value(i) / total * 360;
            if (angle < start) {
                return i;
            }
        }
        return -1;
    }

    private static String format(float value) {
        // Rounds half up to two decimals and drops trailing zeros: 12.345 gives 12.35 and 50.0
        // gives 50, and toPlainString keeps 100 from coming out in exponent form.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
