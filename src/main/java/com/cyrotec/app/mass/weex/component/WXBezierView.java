/*
 * Exposes a BezierView as a Weex component and feeds it from string attributes. The host view is
 * built to fill its parent and kept in a field, and each property setter forwards to it only when
 * that field is set. The three data setters parse a JSON array, show the view and pass the list
 * on. An empty or null parse leaves the view as it was, while any exception is logged and hides
 * the view. Color, line width and background color pass through unparsed, and destroying the
 * activity hides the view.
 */
package com.cyrotec.app.mass.weex.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.cyrotec.app.plugin.common.entity.Point;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.view.BezierView;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.List;

/**
 * 添加贝塞尔曲线的weex组件
 * <p>
 * 使用：
 * <bezier-view
 * style="width:100%;height:100%;"
 * line-width="3"
 * datas="[{'x':0,'y':80},{'x':29,'y':15},{'x':29,'y':9},{'x':29,'y':2},{'x':29,'y':13},{'x':29,'y':15},{'x':29,'y':0},{'x':29,'y':11},{'x':29,'y':39},{'x':28,'y':6},{'x':18,'y':16},{'x':12,'y':25},{'x':17,'y':29},{'x':19,'y':35},{'x':22,'y':35},{'x':26,'y':32},{'x':26,'y':33},{'x':26,'y':31},{'x':26,'y':30},{'x':25,'y':18},{'x':25,'y':17},{'x':21,'y':15},{'x':18,'y':15},{'x':39,'y':26},{'x':39,'y':23},{'x':19,'y':22}]"
 * />
 * <p>
 * 或者
 * <bezier-view
 * style="width:100%;height:100%;"
 * line-width="3"
 * x_datas="[3.34, 2.89, 51.4, 3.52, 52.63, 13.47, 8.11, 38.66, 32.63, 19.07, 32.96, 7.76, 35.02, 22.22, 4.71, 18.76, 5.36, 3.84, 18.93, 73.85, 9.48, 7.95, 2.73, 5.76, 12.76, 31.07, 8.96, 27.14, 12.5, 15.62, 13.4, 7.67, 17.86, 6.12, 65.79, 16.19, 45.73, 56.75, 35.7, 43.3, 8.34, 17.79, 2.52, 15.71, 48.47, 32.37, 66.29, 27.36, 32.79, 40.85, 44.66, 24.29, 67.08]"
 * y_datas="[3.33, 18.22, 58.58, 10.26, 2.84, 44.29, 8.3, 16.85, 73.72, 30.41, 16.65, 12.52, 13.37, 96.8, 21.11, 40.59, 3.17, 11.84, 17.11, 19.31, 138, 84.08, 4.28, 12.93, 13.75, 35.79, 14.21, 185.07, 9, 41.13, 108.71, 127.78, 13.39, 96.85, 155.14, 20.58, 30.79, 10.69, 28.29, 42.29, 14.22, 19.85, 100.92, 140.9, 38.72, 45.11, 99.33, 14.4, 81.98, 24.79, 15.62, 51.59]"
 * />
 */

public class WXBezierView extends WXComponent<BezierView> {

    /**
     * This is the same object returned as the host view. It is null until initComponentHostView
     * runs, so setters called before then do nothing.
     */
    private BezierView view;

    public WXBezierView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected BezierView initComponentHostView(Context context) {
        view = new BezierView(context);
        // Starts the view filling its parent in both directions.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @WXComponentProp(name = "datas")
    public void setDatas(String datasStr) {
        if (view != null) {
            try {
                // Parses a JSON array of point objects, such as [{'x':0,'y':80},{'x':29,'y':15}],
                // into a list of Point.
                List<Point> datas = JsonHelper.jsonToList(datasStr, Point[].class);
                // Returning here leaves the view untouched, so an empty array neither hides nor
                // replaces an earlier curve.
                if (datas == null || ListUtil.isEmpty(datas)) {
                    return;
                }
                // Shown before the data is set, which undoes any GONE left by an earlier failed
                // parse.
                view.setVisibility(View.VISIBLE);
                view.setData(datas);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/weex/component/WXBezierView");
                // Any exception, from parsing or from setData, is logged and hides the view.
                view.setVisibility(View.GONE);
            }
        }
    }

    @WXComponentProp(name = "x_datas")
    public void setSingleXData(String datasStr) {
        if (view != null) {
            try {
                // Parses a JSON number array such as [3.34, 2.89, 51.4] into Floats. x_datas and
                // y_datas share this path and differ only in the flag passed to setSingleData,
                // which is false here.
                List<Float> datas = JsonHelper.jsonToList(datasStr, Float[].class);
                if (datas == null || ListUtil.isEmpty(datas)) {
                    return;
                }
                view.setVisibility(View.VISIBLE);
                view.setSingleData(datas, false);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/weex/component/WXBezierView");
                view.setVisibility(View.GONE);
            }
        }
    }

    @WXComponentProp(name = "y_datas")
    public void setSingleYData(String datasStr) {
        if (view != null) {
            try {
                List<Float> datas = JsonHelper.jsonToList(datasStr, Float[].class);
                if (datas == null || ListUtil.isEmpty(datas)) {
                    return;
                }
                view.setVisibility(View.VISIBLE);
                // Same handling as setSingleXData, with true passed instead of false.
                view.setSingleData(datas, true);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/weex/component/WXBezierView");
                view.setVisibility(View.GONE);
            }
        }
    }

    @WXComponentProp(name = "color")
    public void setColor(String color) {
        if (view != null) {
            view.setColor(color);
        }
    }


    @WXComponentProp(name = "line-width")
    public void setLineWidth(int width) {
        if (view != null) {
            // A width such as 3 is passed straight to the view with no range check.
            view.setLineWidth(width);
        }
    }

    @WXComponentProp(name = "background-color")
    public void setBackgroundColor(String backgroundColor) {
        if (view != null) {
            view.setBackgroundColorString(backgroundColor);
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();

    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Hiding is the only cleanup, and the view and its data stay referenced by this component.
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
