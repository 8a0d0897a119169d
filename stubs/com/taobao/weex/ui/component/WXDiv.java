// Stand-in for the Weex SDK (not served): the plain container component (a "div").
package com.taobao.weex.ui.component;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

/**
 * Container component hosted by a FrameLayout.
 */
public class WXDiv extends WXVContainer<FrameLayout> {

    public WXDiv(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        // A plain FrameLayout here; Weex hosts a div in its WXFrameLayout.
        return new FrameLayout(context);
    }
}
