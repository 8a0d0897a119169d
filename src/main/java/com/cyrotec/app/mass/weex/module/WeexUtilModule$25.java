/*
 * Handles an SMS verification reply like the neighbouring callback, but uses the plugin-common
 * SmsVerifyResponse type and answers differently. On success it clears the manager's field "Q" by
 * reflection, merges and saves the user info, then hands the whole response object to the script
 * instead of a status word. A request failure still answers "fail".
 */
package com.cyrotec.app.mass.weex.module;

import com.taobao.weex.bridge.JSCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.api.SmsVerifyApi;
import com.cyrotec.app.util.ReflectUtil;

import org.apache.http.Header;

class WeexUtilModule$25 extends APICallback<SmsVerifyApi.SmsVerifyResponse> {
    final WeexUtilModule module;
    final JSCallback callback;

    WeexUtilModule$25(WeexUtilModule weexUtilModule, JSCallback jSCallback) {
        this.module = weexUtilModule;
        this.callback = jSCallback;
    }

    public void completedResponse(IAPIRequest iapiRequest, IAPIResponse iapiResponse) {
        AppMethodBeat.i(77929);
        onVerifyResponse(iapiRequest, (SmsVerifyApi.SmsVerifyResponse) iapiResponse);
        AppMethodBeat.o(77929);
    }

    public void onVerifyResponse(IAPIRequest iapiRequest, SmsVerifyApi.SmsVerifyResponse smsVerifyResponse) {
        AppMethodBeat.i(77927);
        // Status-error responses fall through without invoking the callback.
        if (!smsVerifyResponse.isStatusError()) {
            UserInfoManager userInfoManager = UserInfoManager.getInstance();
            // reset field "Q" of the manager before applying the new user info
            ReflectUtil.setFieldValue(userInfoManager, "Q", "");
            // The reflective clear must come before updateUserInfo and saveUserInfo, so that both
            // calls run against the reset field.
            userInfoManager.updateUserInfo(smsVerifyResponse);
            userInfoManager.saveUserInfo(userInfoManager.getUserInfo());
            // Weex converts the passed object for the JavaScript side, so the script reads the
            // response's fields rather than a "success" string.
            this.callback.invoke(smsVerifyResponse);
        }
        AppMethodBeat.o(77927);
    }

    @Override
    public void failedResponse(int errno, String errmsg, Header[] headers) {
        AppMethodBeat.i(77928);
        // The base class handling runs first; the callback is assumed non-null, as in the other
        // verification callbacks.
        super.failedResponse(errno, errmsg, headers);
        this.callback.invoke("fail");
        AppMethodBeat.o(77928);
    }
}
