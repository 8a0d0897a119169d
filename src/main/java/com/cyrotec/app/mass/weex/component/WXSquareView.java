/*
 * Exposes a SquareView grid as a Weex component whose auto-scroll follows the activity lifecycle.
 * The nodes attribute is parsed from JSON into a MainPageStructEntity, and its node list is handed
 * to the view. Interval and orientation pass through unchanged. Auto-scroll is switched on at
 * resume and off at pause and destroy, and destroy also hides the view.
 */
package com.cyrotec.app.mass.weex.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.view.SquareView;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

/**
 * 宫格nodes 自定义组件
 * 使用：
 * <square-view
 * ref="nodesScroll"
 * interval_time="3000"
 * scroll_orientation="{{nodesScrollOrientation[0]}}"
 * :nodes="JSON.stringify(nodesData)"
 * />
 */
public class WXSquareView extends WXComponent<SquareView> {
    private SquareView view;

    public WXSquareView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected SquareView initComponentHostView(Context context) {
        view = new SquareView(context);
        return view;
    }

    @WXComponentProp(name = "nodes")
    public void setNodes(String nodes) {
        if (view != null) {
            try {
                // Expects an object holding a nodes list, as produced by JSON.stringify(nodesData)
                // in the template.
                MainPageStructEntity structEntity = JsonHelper.fromJson(nodes, MainPageStructEntity.class);
                if (structEntity == null || structEntity.nodes == null) {
                    return;
                }
                // An empty nodes list, like a null one, leaves the view's visibility and contents
                // as they were.
                if (!ListUtil.isEmpty(structEntity.nodes)) {
                    view.setVisibility(View.VISIBLE);
                    view.initData(structEntity.nodes);
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/weex/component/WXSquareView");
                // A malformed string or a failure inside initData is logged and hides the grid.
                view.setVisibility(View.GONE);
            }
        }
    }

    //自动轮播间隔
    @WXComponentProp(name = "interval_time")
    public void setAutoScrollInterval(long interval) {
        if (view != null) {
            // A value such as 3000 from the template reaches the view unchanged, and SquareView
            // decides its unit.
            view.setAutoScrollInterval(interval);
        }
    }

    //轮播方向
    @WXComponentProp(name = "scroll_orientation")
    public void setAutoScrollOrientation(int orientation) {
        if (view != null) {
            view.setAutoScrollOrientation(orientation);
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        if (view != null) {
            // Resume turns auto-scroll on regardless of its earlier state, even if nodes were
            // never set.
            view.setAutoScrollEnable(true);
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        if (view != null) {
            view.setAutoScrollEnable(false);
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if (view != null) {
            view.setVisibility(View.GONE);
            view.setAutoScrollEnable(false);
        }
    }
}
