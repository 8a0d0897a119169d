/*
 * Phones a seller through the call-transfer service. Every public entry ends in transfer(), which
 * sends the signed-in customer's id with the phone, supply id, source and stag. On a good answer
 * it optionally dials the returned transfer number. The caller learns the outcome through
 * StatusCallBack: exactly one of onSuccess or onFailed after a request, or onCancel when the call
 * permission is refused.
 */
package com.cyrotec.app.plugin.common.manager;

import android.Manifest;
import android.app.Activity;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.permission.utils.YMTPermissionHelper;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.api.CallTransferApi;
import com.cyrotec.app.plugin.common.util.CallUtil;

import org.apache.http.Header;

/**
 * Calls to sellers go through the call-transfer service: it records the call and gives the
 * number that reaches the seller, which is then dialled.
 */
public class CallTransferManager {
    public static final String STATUS_SUCCESS = "success";
    public static final String STATUS_FAILED = "failed";
    public static final String STATUS_CANCEL = "cancel";
    private static final CallTransferManager INSTANCE = new CallTransferManager();

    public static CallTransferManager getInstance() {
        return INSTANCE;
    }

    /**
     * Dials without a permission check or callback, and sends an empty source.
     */
    public void call400(Activity activity, String stag, String phone, long supplyId) {
        transfer(activity, "", phone, supplyId, stag, true, null);
    }

    /** Asks for the call permission first; a refusal cancels the call. */
    public void call400WithPermissionCheck(Activity activity, String source, String phone, long supplyId, String stag, StatusCallBack callBack) {
        PermissionPluglnUtil.getInstance().setTitle("拨打电话需要电话权限").setContent("请在“权限”设置中开启电话权限，方便您联系卖家。")
                .setPermissions(new String[]{Manifest.permission.CALL_PHONE})
                .request(new YMTPermissionHelper.PermissionCheckCallback() {
                    @Override
                    public void onPermissionDenied(boolean isNeverAsk) {
                        // callBack must be non-null here: a refusal calls it unchecked, and no
                        // request is sent.
                        callBack.onCancel();
                    }

                    @Override
                    public void onPermissionGranted() {
                        transfer(activity, source, phone, supplyId, stag, true, callBack);
                    }
                });
    }

    /** Only tells the service of the call. */
    public void notifyServer(Activity activity, String source, String phone, long supplyId, String stag, StatusCallBack callBack) {
        transfer(activity, source, phone, supplyId, stag, false, callBack);
    }

    private void transfer(Activity activity, String source, String phone, long supplyId, String stag, boolean dial, StatusCallBack callBack) {
        CallTransferApi.CallTransferRequest request = new CallTransferApi.CallTransferRequest(source, phone, supplyId, stag);
        request.customer_id = UserInfoManager.getInstance().getCustomerId();
        API.fetch(request, new APICallback<CallTransferApi.CallTransferResponse>() {
            @Override
            public void handleResponse(CallTransferApi.CallTransferResponse response) {
                // A status error is routed through failedResponse, so the callback hears onFailed
                // just as for a network failure, and nothing is dialled.
                if (response.isStatusError()) {
                    failedResponse(response.status, response.msg, null);
                    return;
                }
                if (dial) {
                    // Dialling comes before onSuccess, so the callback runs only after
                    // CallUtil.call has returned.
                    CallUtil.call(activity, response.transfer_phone);
                }
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }

            @Override
            public void failedResponse(int code, String message, Header[] headers) {
                // The base handling runs first, then the caller's onFailed.
                super.failedResponse(code, message, headers);
                if (callBack != null) {
                    callBack.onFailed();
                }
            }
        }, YmtPluginApp.getInstance().getCurrentStagPage());
    }

    /**
     * Outcome of one call request; a null StatusCallBack is allowed everywhere except
     * call400WithPermissionCheck.
     */
    public interface StatusCallBack {
        void onSuccess();

        void onFailed();

        void onCancel();
    }
}
