/*
 * Every onDraw recomputes the visible index range, the y scale and the plot rectangle, and stores
 * them in fields that the draw helpers, xAt, yAt and the tap handler read. Positions and tap
 * selection are therefore only meaningful after at least one frame. Setters only store a value and
 * call invalidate, so nothing is recomputed until the next draw. Gestures change offsetX and the
 * zoom factors, and onDraw clamps both before using them. The paints are shared between helpers,
 * so each helper sets the style, color or alignment it needs before it draws.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.cyrotec.app.plugin.common.entity.LineChartData;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * A line chart: one line per data set over the x categories, with y axis labels, grid lines, an
 * optional legend, point markers and value labels. A tap (or {@link #selectedIndex}) selects a
 * point, shown with crosshairs and a tooltip. With scrolling on, {@code pageSize} categories fill
 * the width and a drag scrolls; pinch zooms along the axes the scale mode allows.
 */
public class LineChartView extends View {

    /** Axes a pinch may zoom. */
    public enum BGLineType {
        /**
         * NONE also keeps touches away from the scale detector; X or Y lets a pinch change only
         * that one zoom factor, and XY changes both.
         */
        NONE, X, Y, XY
    }

    /**
     * Colors for data sets that have no color of their own, chosen by set index modulo the array
     * length.
     */
    private static final int[] PALETTE = {0xFFFF7901, 0xFF00AC8B, 0xFF3F8CFF, 0xFFE84C3D, 0xFF9B59B6};
    /**
     * The y range is split into this many intervals before the step is rounded to a nice value, so
     * the number of ticks drawn can differ from it.
     */
    private static final int Y_TICKS = 5;

    /**
     * Converts dp sizes into pixels for every stroke width, text size and gap below.
     */
    private final float density = getResources().getDisplayMetrics().density;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint xLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint yLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint crosshairPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One path reused for every data set; drawSet resets it before building each line.
     */
    private final Path path = new Path();
    /**
     * The plot area, recomputed in onDraw; the axes, grid, lines, markers and the tap-to-index
     * mapping all measure from its edges.
     */
    private final RectF content = new RectF();
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaleGestures;

    private List<String> categories = new ArrayList<>();
    private List<LineChartData> dataSets = new ArrayList<>();
    private String dataKey;
    private String unit = "";
    private boolean scrollEnable;
    private int pageSize;
    private BGLineType scaleMode = BGLineType.NONE;
    /**
     * Zoom factors, kept between 1 and 10 by the pinch handler and reset to 1 by setScaleMode;
     * zoomX widens the spacing between points, and zoomY shrinks the shown y range from the top.
     */
    private float zoomX = 1;
    private float zoomY = 1;
    /**
     * Horizontal scroll in pixels; onDraw clamps it to the range from 0 to the overflow of the
     * line past the plot width, so a drag past either end stops there.
     */
    private float offsetX;
    private float xGridWidth;
    private float yGridWidth = density;
    private boolean dataLabelShow;
    private boolean yAxisVisible = true;
    private boolean legendEnabled = true;
    private boolean markerShow = true;
    private boolean crosshairsShow;
    private boolean tooltipEnabled = true;
    /**
     * NaN means not set: the y limits then follow the data, and the x limits cover every index.
     */
    private float yAxisMin = Float.NaN;
    private float yAxisMax = Float.NaN;
    private float xAxisMin = Float.NaN;
    private float xAxisMax = Float.NaN;
    /**
     * -1 means nothing is selected; drawSelection also skips a set or index that is out of range
     * or points at a null value.
     */
    private int selectedSet = -1;
    private int selectedIndex = -1;

    /**
     * Results of the latest onDraw: first and last are the clamped category range, spacing is the
     * pixel distance between points, and yLow, yHigh and yStep are the y scale.
     */
    private int first;
    private int last;
    private float spacing;
    private float widestLabel;
    private float yLow;
    private float yHigh;
    private float yStep;

    public LineChartView(Context context) {
        super(context);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        gridPaint.setColor(0xFFE6E6E6);
        axisPaint.setColor(0xFFCCCCCC);
        axisPaint.setStrokeWidth(density);
        for (Paint p : new Paint[]{xLabelPaint, yLabelPaint, textPaint}) {
            p.setColor(0xFF666666);
            p.setTextSize(11 * density);
        }
        xLabelPaint.setTextAlign(Paint.Align.CENTER);
        yLabelPaint.setTextAlign(Paint.Align.RIGHT);
        crosshairPaint.setColor(0xFF999999);
        crosshairPaint.setStrokeWidth(density);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown lets the detector receive the rest of the gesture;
                // without it, scroll and tap never fire.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is the previous x minus the current x, so dragging left increases offsetX and
                // reveals later categories; the limits are applied in the next onDraw.
                offsetX += dx;
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                select(e.getX(), e.getY());
                return true;
            }
        });
        scaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                if (scaleMode == BGLineType.X || scaleMode == BGLineType.XY) {
                    // The factors multiply: for example, zoomX 8 with a pinch factor of 1.5 would
                    // give 12 and is held at 10.
                    zoomX = Math.max(1, Math.min(10, zoomX * factor));
                }
                if (scaleMode == BGLineType.Y || scaleMode == BGLineType.XY) {
                    zoomY = Math.max(1, Math.min(10, zoomY * factor));
                }
                invalidate();
                return true;
            }
        });
    }

    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnable = scrollEnable;
        invalidate();
    }

    /** The key of the value lists ({@link LineChartData#datas}) to draw instead of the main ones. */
    public void setCheckDataPost(String dataKey) {
        this.dataKey = dataKey;
        invalidate();
    }

    public void setChartBackground(String color) {
        setBackgroundColor(Color.parseColor(color));
    }

    public void setScaleMode(BGLineType scaleMode) {
        this.scaleMode = scaleMode;
        // A new mode starts unzoomed, so a zoom set under an axis the mode no longer allows does
        // not persist.
        zoomX = 1;
        zoomY = 1;
        invalidate();
    }

    public void setDataLabelShow(boolean dataLabelShow) {
        this.dataLabelShow = dataLabelShow;
        invalidate();
    }

    public void setXAxisLabelsFontSize(int size) {
        xLabelPaint.setTextSize(size * density);
        invalidate();
    }

    public void setXAxisLabelsFontColor(String color) {
        xLabelPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    /** Width of the vertical grid lines at the categories; 0 draws none. */
    public void setXGridLineWidth(int width) {
        xGridWidth = width * density;
        invalidate();
    }

    public void setYAxisVisible(boolean yAxisVisible) {
        this.yAxisVisible = yAxisVisible;
        invalidate();
    }

    public void setYAxisLabelsFontSize(int size) {
        yLabelPaint.setTextSize(size * density);
        invalidate();
    }

    public void setYAxisLabelsFontColor(String color) {
        yLabelPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    /** Width of the horizontal grid lines at the y ticks; 0 draws none. */
    public void setYGridLineWidth(int width) {
        yGridWidth = width * density;
        invalidate();
    }

    public void setYAxisMin(float min) {
        yAxisMin = min;
        invalidate();
    }

    public void setYAxisMax(float max) {
        yAxisMax = max;
        invalidate();
    }

    /** First category index shown. */
    public void setXAxisMin(float min) {
        xAxisMin = min;
        invalidate();
    }

    /** Last category index shown. */
    public void setXAxisMax(float max) {
        xAxisMax = max;
        invalidate();
    }

    /** Selects point index of data set dataSet. */
    public void selectedIndex(int dataSet, int index) {
        selectedSet = dataSet;
        selectedIndex = index;
        invalidate();
    }

    /** Suffix of the values in the tooltip. */
    public void setUint(String unit) {
        this.unit = unit == null ? "" : unit;
        invalidate();
    }

    public void setLegendEnabled(boolean legendEnabled) {
        this.legendEnabled = legendEnabled;
        invalidate();
    }

    public void setMarkerShow(boolean markerShow) {
        this.markerShow = markerShow;
        invalidate();
    }

    public void setCrosshairsShow(boolean crosshairsShow) {
        this.crosshairsShow = crosshairsShow;
        invalidate();
    }

    public void setYAxisCrosshairColor(String color) {
        crosshairPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    /** Categories one screen width shows when scrolling is on. */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        invalidate();
    }

    public void setXCategoriesSet(List<String> categories) {
        this.categories = categories;
        invalidate();
    }

    public void dataSetList(List<LineChartData> dataSets) {
        this.dataSets = dataSets;
        // Indexes of an old selection may not exist in the new sets, so the selection is cleared.
        selectedSet = -1;
        selectedIndex = -1;
        invalidate();
    }

    public void setTooltipEnabled(boolean tooltipEnabled) {
        this.tooltipEnabled = tooltipEnabled;
        invalidate();
    }

    public void setAxisLineWidth(int width) {
        axisPaint.setStrokeWidth(width * density);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scaleMode != BGLineType.NONE) {
            // While a mode is on, the scale detector sees every event; events with more than one
            // pointer stop below, so a pinch neither scrolls nor selects.
            scaleGestures.onTouchEvent(event);
        }
        if (event.getPointerCount() > 1) {
            return true;
        }
        return gestures.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = categories.size();
        for (LineChartData set : dataSets) {
            // The index range covers the longest of the category list and every value list; points
            // past the last category are drawn without an x label.
            count = Math.max(count, size(values(set)));
        }
        if (count == 0) {
            return;
        }
        // Both ends are clamped to valid indexes, with last never before first: with count 12,
        // xAxisMin -3 gives 0 and xAxisMax 100 gives 11.
        first = Float.isNaN(xAxisMin) ? 0 : Math.max(0, Math.min(count - 1, (int) xAxisMin));
        last = Float.isNaN(xAxisMax) ? count - 1 : Math.max(first, Math.min(count - 1, (int) xAxisMax));
        computeYRange();

        float gap = 8 * density;
        // When the legend is shown, a strip one text line plus a gap high is reserved above the
        // plot.
        float legendHeight = legendEnabled ? textPaint.getTextSize() + gap : 0;
        // Only the labels of the two extremes are measured, which sizes the left margin for the y
        // labels.
        float yLabelWidth = yAxisVisible ? Math.max(yLabelPaint.measureText(format(yHigh)),
                yLabelPaint.measureText(format(yLow))) + gap : 0;
        widestLabel = 0;
        for (int i = first; i <= last && i < categories.size(); i++) {
            widestLabel = Math.max(widestLabel, xLabelPaint.measureText(categories.get(i)));
        }
        // Half the widest visible label is kept free at each side, so labels centered on the first
        // and last points are not cut; the margin is at least one gap.
        float edge = Math.max(gap, widestLabel / 2);
        content.set(getPaddingLeft() + yLabelWidth + edge, getPaddingTop() + gap + legendHeight,
                getWidth() - getPaddingRight() - edge,
                getHeight() - getPaddingBottom() - xLabelPaint.getTextSize() - 2 * gap);
        int shown = last - first + 1;
        // With scrolling, pageSize points fill the width; for example, 20 shown, pageSize 5 and a
        // 400 px plot give a spacing of 400 / 4 = 100 px, times zoomX.
        int perPage = scrollEnable && pageSize > 0 ? Math.min(pageSize, shown) : shown;
        spacing = perPage > 1 ? content.width() / (perPage - 1) * zoomX : 0;
        // The upper limit is the overflow: in the example, 100 × 19 − 400 = 1500 px. When the line
        // fits within the width, the limit is negative and offsetX becomes 0. Zooming with zoomX
        // above 1 allows scrolling even without scrollEnable.
        offsetX = Math.max(0, Math.min(offsetX, spacing * (shown - 1) - content.width()));

        drawAxes(canvas);
        // This first clip lets x labels reach into the edge margins but keeps scrolled-out points
        // off the y label column.
        canvas.save();
        canvas.clipRect(content.left - edge, getPaddingTop(), content.right + edge, getHeight() - getPaddingBottom());
        for (int i = first; i <= last; i++) {
            float x = xAt(i);
            if (xGridWidth > 0) {
                gridPaint.setStrokeWidth(xGridWidth);
                canvas.drawLine(x, content.top, x, content.bottom, gridPaint);
            }
            // When labels would overlap, only every labelStep-th category from first gets its
            // label; a single point (spacing 0) is always labelled.
            if (i < categories.size() && (spacing == 0 || (i - first) % labelStep() == 0)) {
                canvas.drawText(categories.get(i), x, content.bottom + gap + xLabelPaint.getTextSize(), xLabelPaint);
            }
        }
        // clipRect intersects with the earlier clip, so lines, markers and the tooltip stay below
        // the legend strip and within one gap of the plot.
        canvas.clipRect(content.left - gap, getPaddingTop() + legendHeight, content.right + gap, content.bottom + gap);
        for (int s = 0; s < dataSets.size(); s++) {
            drawSet(canvas, s);
        }
        drawSelection(canvas);
        canvas.restore();
        // The legend is drawn after restore, so neither clip applies to it.
        if (legendEnabled) {
            drawLegend(canvas, getPaddingTop() + gap);
        }
    }

    private void computeYRange() {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (LineChartData set : dataSets) {
            List<Float> values = values(set);
            for (int i = first; i <= last && i < size(values); i++) {
                if (values.get(i) != null) {
                    min = Math.min(min, values.get(i));
                    max = Math.max(max, values.get(i));
                }
            }
        }
        // With no non-null value in range, min is still above max, and the scale falls back to
        // 0..1.
        if (min > max) {
            min = 0;
            max = 1;
        }
        // The range always includes zero, so all-positive data is drawn from a zero baseline.
        min = Math.min(min, 0);
        // For values from 3 to 47: min becomes 0, the step is niceStep(9.4) = 10, yLow is 0, and
        // yHigh is ceil(4.7) × 10 = 50.
        float step = niceStep((max - min) / Y_TICKS);
        yLow = Float.isNaN(yAxisMin) ? (float) Math.floor(min / step) * step : yAxisMin;
        yHigh = Float.isNaN(yAxisMax) ? (float) Math.ceil(max / step) * step : yAxisMax;
        // Keeps yHigh − yLow positive, since yAt divides by it; this also covers explicit limits
        // given in reverse.
        if (yHigh <= yLow) {
            yHigh = yLow + step;
        }
        // zoomY trims the top: with 0..50 and zoomY 2, yHigh becomes 25 and yStep becomes
        // niceStep(5) = 5.
        yHigh = yLow + (yHigh - yLow) / zoomY;
        yStep = niceStep((yHigh - yLow) / Y_TICKS);
    }

    private void drawAxes(Canvas canvas) {
        // Ticks start at the first multiple of yStep at or above yLow; the small tolerance keeps
        // the top tick when repeated float additions overshoot yHigh slightly.
        for (float value = (float) Math.ceil(yLow / yStep) * yStep; value <= yHigh + yStep / 1000; value += yStep) {
            float y = yAt(value);
            // The grid line at the bottom is skipped because the x axis line is drawn there.
            if (yGridWidth > 0 && value > yLow) {
                gridPaint.setStrokeWidth(yGridWidth);
                canvas.drawLine(content.left, y, content.right, y, gridPaint);
            }
            if (yAxisVisible) {
                // Moving the baseline down by a third of the text size roughly centers the label
                // on the tick.
                canvas.drawText(format(value), content.left - 8 * density, y + yLabelPaint.getTextSize() / 3, yLabelPaint);
            }
        }
        // An axis width of 0 (setAxisLineWidth(0)) turns both axis lines off.
        if (axisPaint.getStrokeWidth() > 0) {
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, axisPaint);
            if (yAxisVisible) {
                canvas.drawLine(content.left, content.top, content.left, content.bottom, axisPaint);
            }
        }
    }

    private void drawSet(Canvas canvas, int s) {
        List<Float> values = values(dataSets.get(s));
        linePaint.setColor(colorOf(s));
        // Markers, the legend and the selection leave linePaint in FILL style, so the line style
        // is set back before stroking.
        linePaint.setStyle(Paint.Style.STROKE);
        path.reset();
        boolean started = false;
        for (int i = first; i <= last && i < size(values); i++) {
            if (values.get(i) == null) {
                // A null value breaks the line: the next non-null value starts a new segment with
                // moveTo.
                started = false;
                continue;
            }
            if (started) {
                path.lineTo(xAt(i), yAt(values.get(i)));
            } else {
                path.moveTo(xAt(i), yAt(values.get(i)));
                started = true;
            }
        }
        canvas.drawPath(path, linePaint);
        // The tooltip and the legend leave textPaint left-aligned, so centered value labels set
        // the alignment again.
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = first; i <= last && i < size(values); i++) {
            if (values.get(i) == null) {
                continue;
            }
            float x = xAt(i);
            float y = yAt(values.get(i));
            if (markerShow) {
                linePaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(x, y, 3 * density, linePaint);
            }
            if (dataLabelShow) {
                canvas.drawText(format(values.get(i)), x, y - 6 * density, textPaint);
            }
        }
    }

    private void drawSelection(Canvas canvas) {
        // An index outside first..last is off screen, so its selection is not drawn until the
        // range includes it again.
        if (selectedSet < 0 || selectedSet >= dataSets.size() || selectedIndex < first || selectedIndex > last) {
            return;
        }
        List<Float> values = values(dataSets.get(selectedSet));
        if (selectedIndex >= size(values) || values.get(selectedIndex) == null) {
            return;
        }
        float value = values.get(selectedIndex);
        float x = xAt(selectedIndex);
        float y = yAt(value);
        if (crosshairsShow) {
            canvas.drawLine(x, content.top, x, content.bottom, crosshairPaint);
            canvas.drawLine(content.left, y, content.right, y, crosshairPaint);
        }
        linePaint.setColor(colorOf(selectedSet));
        linePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y, 5 * density, linePaint);
        if (!tooltipEnabled) {
            return;
        }
        String title = selectedIndex < categories.size() ? categories.get(selectedIndex) : "";
        String name = dataSets.get(selectedSet).name;
        String line = (name == null ? "" : name + ": ") + format(value) + unit;
        float pad = 6 * density;
        float lineHeight = textPaint.getTextSize() * 1.3f;
        float w = Math.max(textPaint.measureText(title), textPaint.measureText(line)) + 2 * pad;
        float h = 2 * lineHeight + 2 * pad;
        // The box sits to the right of the point and flips to the left when it would overflow the
        // plot's right edge.
        float left = x + w + pad > content.right ? x - w - pad : x + pad;
        // The box is centered on the point vertically, then kept inside the plot; when the box is
        // taller than the plot, its top aligns with the plot top.
        float top = Math.max(content.top, Math.min(y - h / 2, content.bottom - h));
        RectF box = new RectF(left, top, left + w, top + h);
        textPaint.setTextAlign(Paint.Align.LEFT);
        // textPaint also draws the axis labels, data labels and legend text, so its color is
        // restored at the end.
        int color = textPaint.getColor();
        textPaint.setColor(0xCC333333);
        // textPaint keeps the default FILL style, so this call fills the tooltip background.
        canvas.drawRoundRect(box, pad, pad, textPaint);
        textPaint.setColor(Color.WHITE);
        canvas.drawText(title, left + pad, top + pad + textPaint.getTextSize(), textPaint);
        canvas.drawText(line, left + pad, top + pad + lineHeight + textPaint.getTextSize(), textPaint);
        textPaint.setColor(color);
    }

    private void drawLegend(Canvas canvas, float top) {
        float box = textPaint.getTextSize();
        float x = content.left;
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (int s = 0; s < dataSets.size(); s++) {
            String name = dataSets.get(s).name == null ? "" : dataSets.get(s).name;
            linePaint.setColor(colorOf(s));
            linePaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(x, top, x + box, top + box, linePaint);
            canvas.drawText(name, x + box * 1.4f, top + box * 0.85f, textPaint);
            // Each entry advances by the swatch, a gap of 0.4 swatch before the name, the name
            // width, and a gap of 1.4 swatch after it.
            x += box * 2.8f + textPaint.measureText(name);
        }
    }

    /** Selects the point nearest to a tap: its category by x, then the data set nearest by y. */
    private void select(float x, float y) {
        if (spacing == 0 || dataSets.isEmpty()) {
            // Spacing 0 means a single point is shown, and taps do not select it.
            return;
        }
        // The tap maps to the nearest category, clamped to the shown range: with left 50, offsetX
        // 100 and spacing 40, a tap at x 130 gives 180 / 40 = 4.5, which rounds to first + 5.
        int index = Math.max(first, Math.min(last, first + Math.round((x - content.left + offsetX) / spacing)));
        int best = -1;
        float distance = Float.MAX_VALUE;
        for (int s = 0; s < dataSets.size(); s++) {
            List<Float> values = values(dataSets.get(s));
            // Among the sets with a value at that index, the one whose point is nearest the tap on
            // screen vertically wins.
            if (index < size(values) && values.get(index) != null && Math.abs(yAt(values.get(index)) - y) < distance) {
                distance = Math.abs(yAt(values.get(index)) - y);
                best = s;
            }
        }
        // If no set has a value there, best stays -1, which drawSelection treats as no selection.
        selectedIndex(best, index);
    }

    private List<Float> values(LineChartData set) {
        return set.values(dataKey);
    }

    private static int size(List<Float> values) {
        return values == null ? 0 : values.size();
    }

    private int colorOf(int set) {
        String color = dataSets.get(set).color;
        // A set's own color string wins; otherwise, for example, set 6 takes PALETTE[1].
        return color == null ? PALETTE[set % PALETTE.length] : Color.parseColor(color);
    }

    private int labelStep() {
        // Called only when spacing is not 0: with a 60 px label, density 2 and spacing 30, ceil(68
        // / 30) = 3, so every third label is drawn.
        return Math.max(1, (int) Math.ceil((widestLabel + 4 * density) / spacing));
    }

    private float xAt(int index) {
        // A single visible point sits in the middle of the plot; otherwise each index is one
        // spacing further right, shifted left by the scroll.
        return spacing == 0 ? content.centerX() : content.left + (index - first) * spacing - offsetX;
    }

    private float yAt(float value) {
        // Linear in value, growing upward: with bottom 400, height 300 and a range of 0..50, the
        // value 25 maps to y 250. Values outside the range fall outside the plot and are clipped.
        return content.bottom - content.height() * (value - yLow) / (yHigh - yLow);
    }

    private static float niceStep(float raw) {
        if (raw <= 0) {
            return 1;
        }
        // The step is rounded up to 1, 2, 5 or 10 times a power of ten: raw 23 has magnitude 10
        // and fraction 2.3, which gives 5 × 10 = 50.
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double fraction = raw / magnitude;
        double nice = fraction <= 1 ? 1 : fraction <= 2 ? 2 : fraction <= 5 ? 5 : 10;
        return (float) (nice * magnitude);
    }

    private static String format(float value) {
        // Rounds half up to at most two decimals and drops trailing zeros, without exponent
        // notation: 3.456 gives "3.46", 2.5 gives "2.5", and 100 gives "100".
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
