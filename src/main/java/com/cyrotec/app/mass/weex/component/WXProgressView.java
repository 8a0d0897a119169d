/*
 * Wraps a ProgressView as a Weex component that has no attributes of its own.
 * initComponentHostView creates the view and records it and the context in fields. Both
 * constructors pass their arguments straight to WXComponent, and the second also forwards a type
 * value.
 */
package com.cyrotec.app.mass.weex.component;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.cyrotec.app.plugin.common.view.ProgressView;

/***
 weex自定义组件
 <progress-view
 class="bar"
 style="left: 0;top: 655;"
 />
 ***/
public class WXProgressView extends WXComponent<ProgressView> {
    private ProgressView view;
    private Context mContext;

    public WXProgressView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXProgressView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected ProgressView initComponentHostView(Context context) {
        mContext = context;
        view = new ProgressView(context);
        return view;
    }

}
