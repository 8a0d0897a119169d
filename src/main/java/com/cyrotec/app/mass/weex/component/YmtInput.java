/*
 * Weex input component that adds JavaScript-callable blur and focus methods, each of which moves
 * focus and then hides or shows the soft keyboard. The InputMethodManager is looked up once in the
 * constructor and reused by both keyboard helpers. Keyboard calls are posted with a delay rather
 * than made directly, so the focus change has been applied before the keyboard is asked to react.
 */
package com.cyrotec.app.mass.weex.component;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXThread;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXInput;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXEditText;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * desc input 获取焦点与隐藏键盘
 */
public class YmtInput extends WXInput {
    InputMethodManager mInputMethodManager;

    public YmtInput(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
        AppMethodBeat.i(8374);
        mInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        AppMethodBeat.o(8374);
    }

    @JSMethod
    public void blur() {
        AppMethodBeat.i(8375);
        WXEditText realView = getHostView();
        if (realView != null && realView.hasFocus()) {
            realView.setFocusable(false);
            realView.setFocusableInTouchMode(false);
            realView.clearFocus();
            realView.setFocusable(true);
            realView.setFocusableInTouchMode(true);
            hideSoftKeyboard();
        }
        AppMethodBeat.o(8375);
    }

    @JSMethod
    public void focus() {
        AppMethodBeat.i(8376);
        WXEditText realView = getHostView();
        // Skipped when the field is already focused, so repeated calls do not request the keyboard
        // again.
        if (realView != null && !realView.hasFocus()) {
            realView.requestFocus();
            realView.setFocusable(true);
            realView.setFocusableInTouchMode(true);
            showSoftKeyboard();
        }
        AppMethodBeat.o(8376);
    }

    /**
     * Returns false only when there is no host view. The keyboard is requested 100 ms later, once
     * the focus request has settled.
     */
    private boolean showSoftKeyboard() {
        AppMethodBeat.i(8377);
        if (getHostView() == null) {
            AppMethodBeat.o(8377);
            return false;
        }
        getHostView().postDelayed(WXThread.secure(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(8364);
                mInputMethodManager.showSoftInput(getHostView(), InputMethodManager.SHOW_IMPLICIT);
                AppMethodBeat.o(8364);
            }
        }), 100);
        AppMethodBeat.o(8377);
        return true;
    }

    private void hideSoftKeyboard() {
        AppMethodBeat.i(8378);
        if (getHostView() != null) {
            // The short 16 ms delay lets the focus clearing be applied before the window token is
            // used to hide the keyboard.
            getHostView().postDelayed(WXThread.secure(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(8306);
                    mInputMethodManager.hideSoftInputFromWindow(getHostView().getWindowToken(), 0);

                    AppMethodBeat.o(8306);
                }

            }), 16);
        }
        AppMethodBeat.o(8378);
    }
}
