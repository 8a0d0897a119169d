// Stand-in for the Weex SDK (not served): base of components whose host view holds child views.
package com.taobao.weex.ui.component;

import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

/**
 * A component hosted by a ViewGroup.
 */
public abstract class WXVContainer<T extends ViewGroup> extends WXComponent<T> {

    /**
     * No child list here, unlike Weex's WXVContainer.
     */
    public WXVContainer(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }
}
