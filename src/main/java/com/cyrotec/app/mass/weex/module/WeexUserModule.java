/*
 * Exposes the current user's identity and chat state to Weex JavaScript. Methods marked uiThread =
 * false return their value directly to the JS caller, while the callback forms invoke the
 * JSCallback once. Every value is read fresh from UserInfoManager, UserAccountManager,
 * PhoneNumberManager or the app's user info on each call, and nothing is kept in the module. The
 * conversation checks answer false at once when there is no phone number; otherwise they query
 * ConversionOp on an AsyncTask and invoke the callback from that background thread.
 */
package com.cyrotec.app.mass.weex.module;

import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserAccountManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.dao.ConversionOp;

/**
 * WEEX 用户相关接口
 */
public class WeexUserModule extends WXModule {


    /**
     * WEEX 同步获取customerId
     */
    @JSMethod(uiThread = false)
    public long customerIdAsync() {
        // Returns the value directly; the callback form is customerId(JSCallback).
        return UserInfoManager.getInstance().getCustomerId();
    }

    /**
     * weex 同步获取是否是子账户
     */
    @JSMethod(uiThread = false)
    public boolean isSubAccount() {
        return UserInfoManager.getInstance().isSubAccount();
    }

    /**
     * weex 异步获取是否是子账户
     */
    @JSMethod
    public void isSubAccountAsync(JSCallback jsCallback) {
        // A null callback is skipped here and in mainCidAsync.
        if (jsCallback != null) {
            jsCallback.invoke(UserInfoManager.getInstance().isSubAccount());
        }
    }

    /**
     * WEEX 同步获取mainCid
     */
    @JSMethod(uiThread = false)
    public String mainCid() {
        // Read from the app's user info object, not from UserInfoManager.
        return BaseYMTApp.getApp().getUserInfo().getMainCid();
    }

    /**
     * WEEX 异步获取mainCid
     */
    @JSMethod
    public void mainCidAsync(JSCallback jsCallback) {
        if (jsCallback != null) {
            jsCallback.invoke(BaseYMTApp.getApp().getUserInfo().getMainCid());
        }
    }

    /**
     * WEEX 异步获取customerId
     */

    @JSMethod
    public void customerId(JSCallback jsCallback) {
        jsCallback.invoke(UserInfoManager.getInstance().getCustomerId());
    }


    /**
     * WEEX 同步获取appUid
     */
    @JSMethod(uiThread = false)
    public String appUid() {
        return UserAccountManager.getInstance().getAppUid();
    }

    /**
     * WEEX 异步获取appUid
     */
    @JSMethod
    public void appUid(JSCallback jsCallback) {
        jsCallback.invoke(UserAccountManager.getInstance().getAppUid());
    }

    /**
     * WEEX 同步获取用户名
     */
    @JSMethod(uiThread = false)
    public String userName() {
        return UserInfoManager.getInstance().getUserName();
    }

    /**
     * WEEX 异步获取用户名
     */
    @JSMethod
    public void userName(JSCallback jsCallback) {
        jsCallback.invoke(UserInfoManager.getInstance().getUserName());
    }

    /**
     * WEEX 同步获取手机号码
     */
    @JSMethod(uiThread = false)
    public String phoneNumber() {
        return PhoneNumberManager.getInstance().getPhoneNumber();
    }

    /**
     * WEEX 异步获取手机号码
     */
    @JSMethod
    public void phoneNumber(JSCallback jsCallback) {
        jsCallback.invoke(PhoneNumberManager.getInstance().getPhoneNumber());
    }


    /**
     * WEEX 同步获取头像url
     */
    @JSMethod(uiThread = false)
    public String avatarUrl() {
        return UserInfoManager.getInstance().getAvatarUrl();
    }

    /**
     * WEEX 异步获取头像url
     */
    @JSMethod
    public void avatarUrl(JSCallback jsCallback) {
        jsCallback.invoke(UserInfoManager.getInstance().getAvatarUrl());
    }


    /**
     * WEEX 异步获取是否与某个客户有会话
     *
     * @param customerId
     * @param callback
     */
    @JSMethod
    public void checkHasChatConversion(final long customerId, final JSCallback callback) {
        // With a null callback nothing is queried.
        if (callback != null) {
            // Without a stored phone number the answer is false and no database query runs.
            if (!PhoneNumberManager.getInstance().hasPhoneNumber()) {
                callback.invoke(false);
                return;
            }

            // 串行执行
            new AsyncTask() {
                @Nullable
                @Override
                protected Object doInBackground(Object[] objects) {
                    // A non-empty dialog id for the customer means a conversation exists; the
                    // callback fires on the background thread.
                    callback.invoke(!TextUtils.isEmpty(ConversionOp.getInstance().queryDialogIdByCustomerId(customerId, 0)));
                    return null;
                }
            }.execute();
        }
    }

    /**
     * WEEX 异步获取是否有任意会话
     *
     * @param callback
     */
    @JSMethod
    public void checkHasAnyChatConversion(final JSCallback callback) {
        if (callback != null) {
            if (!PhoneNumberManager.getInstance().hasPhoneNumber()) {
                callback.invoke(false);
                return;
            }

            // 串行执行
            new AsyncTask() {
                @Nullable
                @Override
                protected Object doInBackground(Object[] objects) {
                    // Any count other than zero means at least one conversation.
                    callback.invoke(ConversionOp.getInstance().queryConversionCount() != 0);
                    return null;
                }
            }.execute();
        }
    }
}
