/*
 * Turns a Weex edit component into a single-line numeric price field. After Weex creates the
 * WXEditText, appleStyleAfterCreated switches it to decimal number input and attaches a
 * PriceTextWatcher. The maxNumber attribute swaps that watcher for one built with a limit, while
 * allowDecimal and isInteger rewrite the input type. Because both of those set the input type
 * outright, whichever one is applied last wins.
 */
package com.cyrotec.app.mass.weex.component;

import android.text.InputType;

import androidx.annotation.Nullable;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.AbstractEditComponent;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXEditText;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.plugin.common.util.PriceTextWatcher;

@Component(lazyload = false)
public class WXPriceInput extends AbstractEditComponent {

    /**
     * Kept so that setMaxInput can remove the current watcher before adding its replacement.
     */
    @Nullable
    private PriceTextWatcher watcher;

    public WXPriceInput(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }


    @Override
    protected void appleStyleAfterCreated(WXEditText editText) {
        AppMethodBeat.i(8275);
        // The superclass styling runs first, and the numeric settings below are applied on top of
        // whatever it set.
        super.appleStyleAfterCreated(editText);
        editText.setSingleLine();
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        watcher = new PriceTextWatcher();
        editText.addTextChangedListener(watcher);
        AppMethodBeat.o(8275);
    }

    /**
     * 最大输入数字
     *
     * @param maxInput
     */
    @WXComponentProp(name = "maxNumber")
    public void setMaxInput(double maxInput) {
        AppMethodBeat.i(8276);
        // Removing the old watcher first leaves exactly one PriceTextWatcher on the field. Without
        // this, both the default and the limited watcher would act on every change.
        if (watcher != null && getHostView() != null)
            getHostView().removeTextChangedListener(watcher);
        watcher = new PriceTextWatcher(maxInput);
        // With no host view, the new watcher is only stored and not attached.
        if (getHostView() != null)
            getHostView().addTextChangedListener(watcher);
        AppMethodBeat.o(8276);
    }

    /**
     * 是否小数 true 可以输入 false 不可以输入
     *
     * @param decimal
     */
    @WXComponentProp(name = "allowDecimal")
    public void setDecimal(boolean decimal) {
        AppMethodBeat.i(8277);
        if (getHostView() != null) {
            if (decimal) {
                getHostView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } else {
                // false switches the field to signed whole numbers: a minus sign is accepted but a
                // decimal point is not.
                getHostView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
            }
        }
        AppMethodBeat.o(8277);
    }

    @Override
    protected WXComponent.MeasureOutput measure(int width, int height) {
        AppMethodBeat.i(8278);
        WXComponent.MeasureOutput output= super.measure(width, height);
        AppMethodBeat.o(8278);
        return output;
    }

    /**
     * 按照整数
     *
     * @param isInteger
     */
    @WXComponentProp(name = "isInteger")
    public void setInteger(boolean isInteger) {
        AppMethodBeat.i(8279);
        if (getHostView() != null) {
            // Only true has an effect, allowing plain digits with no sign or decimal point. false
            // leaves the current input type as it is.
            if (isInteger) {
                getHostView().setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }
        AppMethodBeat.o(8279);
    }
}
