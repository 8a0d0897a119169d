// Stand-in for the Weex SDK (not served): the text component, showing its "value" attribute.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

/**
 * Text component hosted by a TextView that shows the "value" attribute.
 */
public class WXText extends WXComponent<TextView> {
    private String value;

    public WXText(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected TextView initComponentHostView(@NonNull Context context) {
        // A plain TextView whose text is set directly; Weex's text component lays out its text
        // itself in a WXTextView.
        TextView textView = new TextView(context);
        textView.setText(value);
        return textView;
    }

    @WXComponentProp(name = "value")
    public void setValue(String value) {
        this.value = value;
        if (getHostView() != null) {
            getHostView().setText(value);
        }
    }
}
