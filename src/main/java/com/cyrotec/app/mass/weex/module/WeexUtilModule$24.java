/*
 * Handles the reply to an SMS verification request started for a Weex page. A response without a
 * status error is merged into the UserInfoManager singleton, the merged user info is persisted,
 * and the script receives "success". A failed request makes the script receive "fail".
 */
package com.cyrotec.app.mass.weex.module;

import com.taobao.weex.bridge.JSCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.api.SmsVerifyApi;
import com.cyrotec.app.mass.manager.UserInfoManager;

import org.apache.http.Header;

class WeexUtilModule$24 extends APICallback<SmsVerifyApi.SmsVerifyResponse> {
    final WeexUtilModule module;
    final JSCallback callback;

    WeexUtilModule$24(WeexUtilModule weexUtilModule, JSCallback jSCallback) {
        this.module = weexUtilModule;
        this.callback = jSCallback;
    }

    /**
     * The cast relies on the APICallback type parameter; a different response class arriving here
     * would throw ClassCastException.
     */
    public void completedResponse(IAPIRequest iapiRequest, IAPIResponse iapiResponse) {
        AppMethodBeat.i(77913);
        onVerifyResponse(iapiRequest, (SmsVerifyApi.SmsVerifyResponse) iapiResponse);
        AppMethodBeat.o(77913);
    }

    public void onVerifyResponse(IAPIRequest iapiRequest, SmsVerifyApi.SmsVerifyResponse smsVerifyResponse) {
        AppMethodBeat.i(77911);
        // A response that carries a status error gets no reply at all, so the script receives
        // neither "success" nor "fail" in that case.
        if (!smsVerifyResponse.isStatusError()) {
            UserInfoManager userInfoManager = UserInfoManager.getInstance();
            // The update must run before the save, so that the persisted copy includes the fields
            // from this response.
            userInfoManager.updateUserInfo(smsVerifyResponse);
            userInfoManager.saveUserInfo(userInfoManager.getUserInfo());
            this.callback.invoke("success");
        }
        AppMethodBeat.o(77911);
    }

    @Override
    public void failedResponse(int errno, String errmsg, Header[] headers) {
        AppMethodBeat.i(77912);
        // The base class handling runs first, then "fail" is sent; unlike the list callbacks, this
        // assumes a non-null callback.
        super.failedResponse(errno, errmsg, headers);
        this.callback.invoke("fail");
        AppMethodBeat.o(77912);
    }
}
