/*
 * Dismiss listener for the phone verification dialog. It calls hideImm on the host when the host
 * is a YmtPluginActivity, then answers "success" or "fail" depending on whether PhoneNumberManager
 * now reports the phone as verified.
 */
package com.cyrotec.app.mass.weex.module;

import android.content.DialogInterface;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.plugin.common.YmtPluginActivity;

class WeexUtilModule$8$1 implements DialogInterface.OnDismissListener {
    final WeexUtilModule$8 captchaCallback;

    WeexUtilModule$8$1(WeexUtilModule$8 captchaCallback) {
        this.captchaCallback = captchaCallback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AppMethodBeat.i(77914);
        if (this.captchaCallback.activity instanceof YmtPluginActivity) {
            ((YmtPluginActivity) this.captchaCallback.activity).hideImm();
        }
        // Any dismissal, including the user simply closing the dialog, ends in one of the two
        // answers, chosen by the verified flag rather than by how the dialog closed.
        if (PhoneNumberManager.getInstance().isPhoneVerified()) {
            this.captchaCallback.callback.invoke("success");
        } else {
            this.captchaCallback.callback.invoke("fail");
        }
        AppMethodBeat.o(77914);
    }
}
