// Stand-in for the Weex SDK (not served): base of the text-input components.
package com.taobao.weex.ui.component;

import android.content.Context;

import androidx.annotation.NonNull;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.view.WXEditText;

/**
 * Input component hosted by a {@link WXEditText}; attributes "value" (the text) and "placeholder"
 * (the hint). Subclasses style the field in {@link #appleStyleAfterCreated}.
 */
public abstract class AbstractEditComponent extends WXComponent<WXEditText> {

    public AbstractEditComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected WXEditText initComponentHostView(@NonNull Context context) {
        WXEditText editText = new WXEditText(context);
        appleStyleAfterCreated(editText);
        return editText;
    }

    /** Called once the field is created, before it becomes the host view. */
    protected void appleStyleAfterCreated(WXEditText editText) {
    }

    @WXComponentProp(name = "value")
    public void setValue(String value) {
        if (getHostView() != null) {
            getHostView().setText(value);
        }
    }

    @WXComponentProp(name = "placeholder")
    public void setPlaceholder(String placeholder) {
        if (getHostView() != null) {
            getHostView().setHint(placeholder);
        }
    }
}
