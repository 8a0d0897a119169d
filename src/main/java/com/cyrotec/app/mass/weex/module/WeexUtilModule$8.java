/*
 * Handles the reply to a request for an SMS captcha. On success it closes the progress dialog and
 * opens a verification dialog for the stored phone number in the stored activity. The script's
 * answer then arrives only when that dialog is dismissed, through the nested listener. A failed
 * request closes the progress dialog, answers "fail" and shows a toast.
 */
package com.cyrotec.app.mass.weex.module;

import com.taobao.weex.bridge.JSCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.api.SmsVerifyApi;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.view.PopupViewVerifyPhoneNumberDialog;
import com.cyrotec.app.stat.pageevent.PageEventActivity;
import com.cyrotec.app.util.ToastUtil;

import org.apache.http.Header;

class WeexUtilModule$8 extends APICallback<SmsVerifyApi.GetSmsCaptchaResponse> {
    final WeexUtilModule module;
    final PageEventActivity activity;
    final String phoneNumber;
    final JSCallback callback;

    WeexUtilModule$8(WeexUtilModule module, PageEventActivity pageEventActivity, String str, JSCallback jSCallback) {
        this.module = module;
        this.activity = pageEventActivity;
        this.phoneNumber = str;
        this.callback = jSCallback;
    }

    public void completedResponse(IAPIRequest iapiRequest, IAPIResponse iapiResponse) {
        AppMethodBeat.i(77920);
        onCaptchaResponse(iapiRequest, (SmsVerifyApi.GetSmsCaptchaResponse) iapiResponse);
        AppMethodBeat.o(77920);
    }

    public void onCaptchaResponse(IAPIRequest iapiRequest, SmsVerifyApi.GetSmsCaptchaResponse getSmsCaptchaResponse) {
        AppMethodBeat.i(77918);
        // The progress dialog is closed first, so it goes away whether or not the response carries
        // an error.
        DialogHelper.dismissProgressDialog();
        // A status-error response leaves the script with no answer; only the progress dialog is
        // closed.
        if (!getSmsCaptchaResponse.isStatusError()) {
            PopupViewVerifyPhoneNumberDialog popupViewVerifyPhoneNumberDialog = new PopupViewVerifyPhoneNumberDialog(this.activity, this.phoneNumber);
            popupViewVerifyPhoneNumberDialog.show();
            // The listener keeps a reference to this callback, which is how it reaches the
            // activity and the JS callback when the dialog closes.
            popupViewVerifyPhoneNumberDialog.setOnDismissListener(new WeexUtilModule$8$1(this));
        }
        AppMethodBeat.o(77918);
    }

    @Override
    public void failedResponse(int errno, String errmsg, Header[] headers) {
        AppMethodBeat.i(77919);
        super.failedResponse(errno, errmsg, headers);
        // Both paths close the progress dialog; on this one, "fail" is sent to the script before
        // the toast appears.
        DialogHelper.dismissProgressDialog();
        this.callback.invoke("fail");
        ToastUtil.show("服务暂不用");
        AppMethodBeat.o(77919);
    }
}
