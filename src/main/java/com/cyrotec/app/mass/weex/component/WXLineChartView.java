/*
 * Exposes a native line chart (LineChartView) to Weex pages by mapping each JS attribute to a
 * chart setter. The chart is built when Weex asks for the host view and is kept in a field. Every
 * attribute setter checks that field, so attributes applied before the host view exists change
 * nothing. Most values pass through unchanged, but a few are converted first: JSON strings become
 * lists for the categories and the series, zoomType names become scale modes, and "lineSelectedXY"
 * is split into two indices.
 */
package com.cyrotec.app.mass.weex.component;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.plugin.common.entity.LineChartData;
import com.cyrotec.app.plugin.common.view.LineChartView;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.List;

public class WXLineChartView extends WXComponent<LineChartView> {

    /**
     * Host chart, assigned in createHostView and null until then; every setter tests it before
     * use.
     */
    @Nullable
    private LineChartView view;

    @NonNull
    @Override
    protected LineChartView initComponentHostView(@NonNull Context context) {
        // Weex calls this to build the native view. It delegates to createHostView so that the
        // field and the returned view are the same instance.
        AppMethodBeat.i(8363);
        LineChartView createHostView = createHostView(context);
        AppMethodBeat.o(8363);
        return createHostView;
    }

    public WXLineChartView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Forwards an explicit component type to WXComponent; apart from that, both constructors only
     * pass their arguments through.
     */
    public WXLineChartView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    protected LineChartView createHostView(@NonNull Context context) {
        AppMethodBeat.i(8335);
        // No listener or initial state is applied here, so the chart's own defaults stand until
        // attributes arrive.
        view = new LineChartView(context);
        AppMethodBeat.o(8335);
        return view;
    }

    /**
     * 设置图表组件是否滚动
     *
     * @param scrollable
     */
    @WXComponentProp(name = "scrollEnable")
    public void setScrollEnable(boolean scrollable) {
        AppMethodBeat.i(8336);
        if (view != null) {
            view.setScrollEnable(scrollable);
        }
        AppMethodBeat.o(8336);
    }

    /**
     * 设置数据标识
     *
     * @param dataKey
     */
    @WXComponentProp(name = "data_key")
    public void setCheckDataPost(String dataKey) {
        AppMethodBeat.i(8337);
        if (view != null) {
            view.setCheckDataPost(dataKey);
        }
        AppMethodBeat.o(8337);
    }

    /**
     * 设置组件背景色
     *
     * @param backgroundColor
     */
    @WXComponentProp(name = "backgroundColor")
    public void setBackgroundColor(String backgroundColor) {
        AppMethodBeat.i(8338);
        if (view != null) {
            // The color string is handed to setChartBackground without parsing; which formats are
            // accepted is up to the chart.
            view.setChartBackground(backgroundColor);
        }
        AppMethodBeat.o(8338);
    }

    /**
     * 数据轴（缩放、平移）
     * <p>
     * 属性值
     * zoomTypeNone 关闭轴缩放
     * zoomTypeX X轴缩放
     * zoomTypeY Y轴缩放
     * zoomTypeXY X、Y轴同时缩放
     *
     * @param zoomType 其他值按 zoomTypeNone 处理
     */
    @WXComponentProp(name = "zoomType")
    public void setZoomType(String zoomType) {
        AppMethodBeat.i(8339);
        if (view != null) {
            // Matching is exact and case-sensitive. Any other string, such as "zoomtypex" or "XY",
            // falls to default and gets NONE, the same as "zoomTypeNone".
            switch (zoomType) {
                case "zoomTypeNone":
                    view.setScaleMode(LineChartView.BGLineType.NONE);
                    break;
                case "zoomTypeX":
                    view.setScaleMode(LineChartView.BGLineType.X);
                    break;
                case "zoomTypeY":
                    view.setScaleMode(LineChartView.BGLineType.Y);
                    break;
                case "zoomTypeXY":
                    view.setScaleMode(LineChartView.BGLineType.XY);
                    break;
                default:
                    view.setScaleMode(LineChartView.BGLineType.NONE);
                    break;
            }

        }
        AppMethodBeat.o(8339);
    }

    /**
     * 图表组件是否显示标签
     *
     * @param dataLabelShow
     */
    @WXComponentProp(name = "dataLabelShow")
    public void setDataLabelShow(boolean dataLabelShow) {
        AppMethodBeat.i(8340);
        if (view != null) {
            view.setDataLabelShow(dataLabelShow);
        }
        AppMethodBeat.o(8340);
    }

    /**
     * X坐标轴标签字体大小
     *
     * @param xAxisLabelsFontSize
     */
    @WXComponentProp(name = "xAxisLabelsFontSize")
    public void setXAxisLabelsFontSize(int xAxisLabelsFontSize) {
        AppMethodBeat.i(8341);
        if (view != null) {
            view.setXAxisLabelsFontSize(xAxisLabelsFontSize);
        }
        AppMethodBeat.o(8341);
    }


    /**
     * X坐标轴标签字体颜色
     *
     * @param xAxisLabelsFontColor
     */
    @WXComponentProp(name = "xAxisLabelsFontColor")
    public void setXAxisLabelsFontColor(String xAxisLabelsFontColor) {
        AppMethodBeat.i(8342);
        if (view != null) {
            view.setXAxisLabelsFontColor(xAxisLabelsFontColor);
        }
        AppMethodBeat.o(8342);
    }


    /**
     * X坐标轴网格线宽度
     *
     * @param xAxisGridLineWidth
     */
    @WXComponentProp(name = "xAxisGridLineWidth")
    public void setXAxisGridLineWidth(int xAxisGridLineWidth) {
        AppMethodBeat.i(8343);
        if (view != null) {
            // The "xAxisGridLineWidth" attribute maps to setXGridLineWidth, so search by either
            // name when tracing it.
            view.setXGridLineWidth(xAxisGridLineWidth);
        }
        AppMethodBeat.o(8343);
    }


    /**
     * Y坐标轴可见
     *
     * @param yAxisVisible
     */
    @WXComponentProp(name = "yAxisVisible")
    public void setYAxisVisible(boolean yAxisVisible) {
        AppMethodBeat.i(8344);
        if (view != null) {
            view.setYAxisVisible(yAxisVisible);
        }
        AppMethodBeat.o(8344);
    }


    /**
     * Y坐标标签字体大小
     *
     * @param yAxisLabelsFontSize
     */
    @WXComponentProp(name = "yAxisLabelsFontSize")
    public void setYAxisLabelsFontSize(int yAxisLabelsFontSize) {
        AppMethodBeat.i(8345);
        if (view != null) {
            view.setYAxisLabelsFontSize(yAxisLabelsFontSize);
        }
        AppMethodBeat.o(8345);
    }

    /**
     * Y坐标标签字体颜色
     *
     * @param yAxisLabelsFontColor
     */
    @WXComponentProp(name = "yAxisLabelsFontColor")
    public void setYAxisLabelsFontColor(String yAxisLabelsFontColor) {
        AppMethodBeat.i(8346);
        if (view != null) {
            view.setYAxisLabelsFontColor(yAxisLabelsFontColor);
        }
        AppMethodBeat.o(8346);
    }


    /**
     * Y坐标 X轴网格宽度
     *
     * @param yAxisGridLineWidth
     */
    @WXComponentProp(name = "yAxisGridLineWidth")
    public void setYAxisGridLineWidth(int yAxisGridLineWidth) {
        AppMethodBeat.i(8347);
        if (view != null) {
            // The "yAxisGridLineWidth" attribute maps to setYGridLineWidth.
            view.setYGridLineWidth(yAxisGridLineWidth);
        }
        AppMethodBeat.o(8347);
    }

    /**
     * 数据轴方向的数据点标签是否允许小数（当前不生效）
     *
     * @param yAxisAllowDecimals
     */
    @WXComponentProp(name = "yAxisAllowDecimals")
    public void setYAxisAllowDecimals(boolean yAxisAllowDecimals) {
        if (view != null) {
        }
    }

    /**
     * Y坐标轴最小值
     *
     * @param yAxisMin
     */
    @WXComponentProp(name = "yAxisMin")
    public void setYAxisMin(float yAxisMin) {
        AppMethodBeat.i(8348);
        if (view != null) {
            // Each bound is sent on its own as it arrives. No check against yAxisMax is made here,
            // so the chart receives whatever pair the page sets.
            view.setYAxisMin(yAxisMin);
        }
        AppMethodBeat.o(8348);
    }

    /**
     * Y坐标轴最大值
     *
     * @param yAxisMax
     */
    @WXComponentProp(name = "yAxisMax")
    public void setYAxisMax(float yAxisMax) {
        AppMethodBeat.i(8349);
        if (view != null) {
            view.setYAxisMax(yAxisMax);
        }
        AppMethodBeat.o(8349);
    }

    /**
     * X坐标轴最小值
     *
     * @param xAxisMin
     */
    @WXComponentProp(name = "xAxisMin")
    public void setXAxisMinh(float xAxisMin) {
        AppMethodBeat.i(8350);
        if (view != null) {
            // Same pattern as the Y bounds: one value per attribute, with no ordering check
            // between min and max.
            view.setXAxisMin(xAxisMin);
        }
        AppMethodBeat.o(8350);
    }

    /**
     * X坐标轴最大值
     *
     * @param xAxisMax
     */
    @WXComponentProp(name = "xAxisMax")
    public void setXAxisMax(float xAxisMax) {
        AppMethodBeat.i(8351);
        if (view != null) {
            view.setXAxisMax(xAxisMax);
        }
        AppMethodBeat.o(8351);
    }

    /**
     * 选中数据点
     * 格式为“a-b”，以 - 分隔的两个下标，第二个值作为 selectedIndex 的第一个参数
     */
    @WXComponentProp(name = "lineSelectedXY")
    public void setIndex(String index) {
        AppMethodBeat.i(8352);
        if (view != null) {
            try {
                // The two parts are swapped: "3-5" splits into "3" and "5" and calls
                // selectedIndex(5, 3). A value with no '-', such as "3", gives one part and
                // selects nothing. In "1-2-3", only the first two parts are used.
                String[] items = index.split("-");
                if (items.length >= 2) {
                    view.selectedIndex(Integer.parseInt(items[1]), Integer.parseInt(items[0]));
                }
            } catch (Exception e) {
                // Non-numeric parts such as "x-2", a leading minus such as "-1-2" (which splits
                // into "", "1", "2"), and a null value all throw. The exception is logged and
                // printed, and selectedIndex is not called.
                LocalLog.log(e);
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(8352);
    }

    /**
     * 设置提示单位
     *
     * @param tooltipValueSuffix
     */
    @WXComponentProp(name = "tooltipValueSuffix")
    public void setTooltipValueSuffix(String tooltipValueSuffix) {
        AppMethodBeat.i(8353);
        if (view != null) {
            // The "tooltipValueSuffix" attribute maps to setUint; the string is passed through
            // unchanged.
            view.setUint(tooltipValueSuffix);
        }
        AppMethodBeat.o(8353);
    }

    /**
     * 图表组件是否显示图例
     *
     * @param legendEnabled
     */
    @WXComponentProp(name = "legendEnabled")
    public void setLegendEnabled(boolean legendEnabled) {
        AppMethodBeat.i(8354);
        if (view != null) {
            view.setLegendEnabled(legendEnabled);
        }
        AppMethodBeat.o(8354);
    }


    /**
     * 图表组件是否显示数据点标识
     *
     * @param markerShow
     */
    @WXComponentProp(name = "markerShow")
    public void setMarkerShow(boolean markerShow) {
        AppMethodBeat.i(8355);
        if (view != null) {
            view.setMarkerShow(markerShow);
        }
        AppMethodBeat.o(8355);
    }

    /**
     * 数据轴点击数据点显示与数据点曲线相交的十字线
     *
     * @param crosshairsShow
     */
    @WXComponentProp(name = "crosshairsShow")
    public void setCrosshairsShow(boolean crosshairsShow) {
        AppMethodBeat.i(8356);
        if (view != null) {
            view.setCrosshairsShow(crosshairsShow);
        }
        AppMethodBeat.o(8356);
    }

    /**
     * Y坐标轴的十字线颜色
     *
     * @param yAxisCrosshairColor
     */
    @WXComponentProp(name = "yAxisCrosshairColor")
    public void setYAxisCrosshairColor(String yAxisCrosshairColor) {
        AppMethodBeat.i(8357);
        if (view != null) {
            view.setYAxisCrosshairColor(yAxisCrosshairColor);
        }
        AppMethodBeat.o(8357);
    }

    /**
     * 一页的数据点
     *
     * @param pageSize
     */
    @WXComponentProp(name = "pageSize")
    public void setPageSize(int pageSize) {
        AppMethodBeat.i(8358);
        if (view != null) {
            // Points per page, passed through as given.
            view.setPageSize(pageSize);
        }
        AppMethodBeat.o(8358);
    }


    /**
     * X方向的数据点名（如类别名）
     *
     * @param xCategoriesSet
     */
    @WXComponentProp(name = "xCategoriesSet")
    public void setXCategoriesSet(String xCategoriesSet) {
        AppMethodBeat.i(8359);
        if (view != null) {
            // Parses a JSON array of strings; for example, ["Mon","Tue"] gives a two-element list,
            // which is handed to the chart as the X categories.
            List<String> list = JsonHelper.jsonToList(xCategoriesSet, String[].class);
            view.setXCategoriesSet(list);
        }
        AppMethodBeat.o(8359);
    }

    /**
     * 折线数据，LineChartData 的 JSON 数组
     *
     * @param json
     */
    @WXComponentProp(name = "dataSetList")
    public void setLineData(String json) {
        AppMethodBeat.i(8360);
        if (view != null) {
            // Parses a JSON array whose objects map onto LineChartData fields, and passes the
            // resulting list to dataSetList.
            List<LineChartData> list = JsonHelper.jsonToList(json, LineChartData[].class);
            view.dataSetList(list);
        }
        AppMethodBeat.o(8360);
    }

    /**
     * 图表组件是否显示浮框
     *
     * @param tooltipEnabled
     */
    @WXComponentProp(name = "tooltipEnabled")
    public void setTooltipEnabled(boolean tooltipEnabled) {
        AppMethodBeat.i(8361);
        if (view != null) {
            view.setTooltipEnabled(tooltipEnabled);
        }
        AppMethodBeat.o(8361);
    }

    /**
     * 线宽
     *
     * @param yAxisLineWidth
     */
    @WXComponentProp(name = "yAxisLineWidth")
    public void setYAxisLineWidth(int yAxisLineWidth) {
        AppMethodBeat.i(8362);
        if (view != null) {
            // The "yAxisLineWidth" attribute maps to setAxisLineWidth, a setter whose name has no
            // Y.
            view.setAxisLineWidth(yAxisLineWidth);
        }
        AppMethodBeat.o(8362);
    }
}
