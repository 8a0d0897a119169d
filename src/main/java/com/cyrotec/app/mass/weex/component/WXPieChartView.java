/*
 * Wraps a PieChartView as a Weex component. createHostView builds the chart with a default
 * two-colour palette, parsed from a JSON array, and places values outside the slices. Each
 * annotated setter then forwards one attribute to the chart, and does nothing until the host view
 * exists. The JSON-valued attributes pieColors and dataSetList, and also selectedIndex, run inside
 * try blocks that log and swallow any exception, so a bad value does not stop the rest of the
 * component from being applied.
 */
package com.cyrotec.app.mass.weex.component;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.mikephil.charting.data.PieDataSet;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.plugin.common.entity.PieEntity;
import com.cyrotec.app.plugin.common.view.PieChartView;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

public class WXPieChartView extends WXComponent<PieChartView>{
    @Nullable
    private PieChartView view;

    @Override
    protected PieChartView initComponentHostView(@NonNull Context context) {
        AppMethodBeat.i(8232);
        PieChartView view =  createHostView(context);
        AppMethodBeat.o(8232);
        return view;
    }

    public WXPieChartView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXPieChartView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    protected PieChartView createHostView(@NonNull Context context) {
        AppMethodBeat.i(8217);
        view = new PieChartView(context);
        // jsonToList turns the JSON array string into the form setPieColors takes. The pieColors
        // attribute later uses the same conversion.
        view.setPieColors(JsonHelper.jsonToList("[\"#FF7901\",\"#00ac8b\"]", String[].class)); //设置默认颜色
        // This is the initial placement of the values. The yValuePosition attribute can switch it
        // later.
        view.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        AppMethodBeat.o(8217);
        return view;
    }

    /**
     * Weex matches attribute names exactly, so templates must pass rotatinEnabled spelled as it is
     * here.
     */
    @WXComponentProp(name = "rotatinEnabled")
    public void setRotatinEnabled(boolean rotatinEnabled){
        AppMethodBeat.i(8218);
        if(view !=null){
            view.setRotatinEnabled(rotatinEnabled);
        }
        AppMethodBeat.o(8218);
    }

    /**
     * 绘制百分比
     * @param usePercentValues
     */
    @WXComponentProp(name = "usePercentValues")
    public void setUsePercentValues(boolean usePercentValues){
        AppMethodBeat.i(8219);
        if(view !=null){
            view.setUsePercentValues(usePercentValues);
        }
        AppMethodBeat.o(8219);
    }
    /**
     * 绘制中间孔
     * @param drawHoleEnabled
     */
    @WXComponentProp(name = "drawHoleEnabled")
    public void setDrawHoleEnabled(boolean drawHoleEnabled){
        AppMethodBeat.i(8220);
        if(view !=null){
            view.setDrawHoleEnabled(drawHoleEnabled);
        }
        AppMethodBeat.o(8220);
    }

    /**
     * 绘制中间孔 大小
     * @param holeRadius
     */
    @WXComponentProp(name = "holeRadius")
    public void setHoleRadius(float holeRadius){
        AppMethodBeat.i(8221);
        if(view !=null){
            // The value is passed to setHoleRadiusPercent unchanged, with no range check in this
            // class.
            view.setHoleRadiusPercent(holeRadius);
        }
        AppMethodBeat.o(8221);
    }
    /**
     * 饼状图 颜色
     * @param pieColors
     */
    @WXComponentProp(name = "pieColors")
    public void setPieColors(String pieColors){
        AppMethodBeat.i(8222);
        if(view !=null){
            try {
             // Expects a JSON array of colour strings. If the parser throws, setPieColors is never
             // called, so the chart keeps the colours it already had, and the exception is only
             // logged.
             view.setPieColors(JsonHelper.jsonToList(pieColors, String[].class));
            }catch (Exception e){
                LocalLog.log(e);
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(8222);
    }

    /**
     * 设置数据列表
     * @param dataSetList
     */
    @WXComponentProp(name = "dataSetList")
    public void setDataSetList(String dataSetList){
        AppMethodBeat.i(8223);
        if(view !=null){
            try {
                // Expects a JSON array of PieEntity objects. As with pieColors, a parse failure
                // skips setPieData and is only logged and printed.
                view.setPieData(JsonHelper.jsonToList(dataSetList, PieEntity[].class));
            }catch (Exception e){
                LocalLog.log(e);
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(8223);
    }
    /**
     * 饼状图文本 颜色
     * @param valueTextColor
     */
    @WXComponentProp(name = "valueTextColor")
    public void setValueTextColor(String valueTextColor){
        AppMethodBeat.i(8224);
        if(view !=null){
            view.setValueTextColor(valueTextColor);
        }
        AppMethodBeat.o(8224);
    }
    /**
     * 饼状图文本 大小
     * @param valueTextSize
     */
    @WXComponentProp(name = "valueTextSize")
    public void setValueTextSize(int valueTextSize){
        AppMethodBeat.i(8225);
        if(view !=null){
            view.setValueTextSize(valueTextSize);
        }
        AppMethodBeat.o(8225);
    }
    /**
     * 设置 读取 哪个数据key
     */
    @WXComponentProp(name = "data_key")
    public void setCheckDataPost(String dataKey){
        AppMethodBeat.i(8226);
        if(view !=null){
            // The data_key attribute lands in the view's setCheckDataPost, whose name does not
            // match the attribute.
            view.setCheckDataPost(dataKey);
        }
        AppMethodBeat.o(8226);
    }

    /**
     * 标签文本 颜色
     * @param labelTextColor
     */
    @WXComponentProp(name = "labelTextColor")
    public void setLableTextColor(String labelTextColor){
        AppMethodBeat.i(8227);
        if(view !=null){
            view.setEntryLabelColor(labelTextColor);
        }
        AppMethodBeat.o(8227);
    }
    /**
     * 标签文本 大小
     * @param labelTextSize
     */
    @WXComponentProp(name = "labelTextSize")
    public void setLableTextSize(int labelTextSize){
        AppMethodBeat.i(8228);
        if(view !=null){
            view.setEntryLabelSize(labelTextSize);
        }
        AppMethodBeat.o(8228);
    }

    /**
     * 单位
     * @param unit
     */
    @WXComponentProp(name = "unit")
    public void setUnit(String unit){
        AppMethodBeat.i(8229);
        if(view !=null){
            view.setUnit(unit);
        }
        AppMethodBeat.o(8229);
    }

    /**
     * 饼状图 标记 位置
     * inside / outside
     * @param yValuePosition
     */
    @WXComponentProp(name = "yValuePosition")
    public void setYValuePosition(String yValuePosition){
        AppMethodBeat.i(8230);
        if(view !=null){
            // Only "inside" and "outside" are recognised, and the match is case-sensitive. Any
            // other string, such as "Outside", falls to INSIDE_SLICE, which differs from the
            // OUTSIDE_SLICE set at creation.
            switch (yValuePosition){
                case "inside":
                    view.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
                    break;
                case "outside":
                    view.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
                    break;
                default:
                    view.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
                    break;
            }
        }
        AppMethodBeat.o(8230);
    }

    /**
     * 选中item
     * @param selectedIndex
     */
    @WXComponentProp(name = "selectedIndex")
    public void setSelectedIndex(int selectedIndex){
        AppMethodBeat.i(8231);
        if(view !=null){
            try {
                // Any exception from highValueIndex is logged and swallowed here rather than
                // reaching Weex.
                view.highValueIndex(selectedIndex);
            }catch (Exception e){
                LocalLog.log(e);
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(8231);

    }
}
