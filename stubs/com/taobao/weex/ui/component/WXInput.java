// Stand-in for the Weex SDK (not served): the single-line input component.
package com.taobao.weex.ui.component;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

/**
 * Input component; all behaviour comes from {@link AbstractEditComponent}.
 */
public class WXInput extends AbstractEditComponent {

    public WXInput(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }
}
