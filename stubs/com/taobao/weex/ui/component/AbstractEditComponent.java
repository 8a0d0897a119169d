// Stand-in for the Weex SDK (not served): base of the text-input components.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.annotation.NonNull;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.view.WXEditText;

import java.util.Collections;

/**
 * Input component hosted by a {@link WXEditText}; attributes "value" (the text) and "placeholder"
 * (the hint). Subclasses style the field in {@link #appleStyleAfterCreated}. It fires "input" with
 * {value} when the text changes (once the field's own watchers have done) and "change" with
 * {value} when the field loses focus with other text than it had when it gained it.
 */
public abstract class AbstractEditComponent extends WXComponent<WXEditText> {
    private String lastValue = "";
    private String focusValue = "";

    public AbstractEditComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected WXEditText initComponentHostView(@NonNull Context context) {
        WXEditText editText = new WXEditText(context);
        // The base hook is empty here, so the field keeps Android's default look unless a subclass
        // styles it; in Weex the base hook applies the font size, alignment and hint colour.
        appleStyleAfterCreated(editText);
        Runnable fireInput = () -> {
            String value = editText.getText().toString();
            if (!value.equals(lastValue)) {
                lastValue = value;
                // Only value is sent here; Weex's input and change events also carry a timeStamp.
                fireEvent("input", Collections.<String, Object>singletonMap("value", value));
            }
        };
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                editText.removeCallbacks(fireInput);
                editText.post(fireInput);
            }
        });
        editText.setOnFocusChangeListener((view, hasFocus) -> {
            String value = editText.getText().toString();
            if (hasFocus) {
                focusValue = value;
            } else if (!value.equals(focusValue)) {
                fireEvent("change", Collections.<String, Object>singletonMap("value", value));
            }
        });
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
