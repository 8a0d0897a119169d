/*
 * Reads the user-info file through UserInfoManager. Sign-in is judged by the customer id, not by
 * the phone number, so hasPhoneNumber and isLogin can give different answers.
 */
package com.cyrotec.app.mass.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

/** The phone number bound to the signed-in user, and whether anyone is signed in. */
public class PhoneNumberManager {
    private static final PhoneNumberManager INSTANCE = new PhoneNumberManager();

    public static PhoneNumberManager getInstance() {
        return INSTANCE;
    }

    public String getPhoneNumber() {
        return UserInfoManager.preferences().getString("phone", "");
    }

    public boolean hasPhoneNumber() {
        // A missing number is read as "", which counts as none.
        return !TextUtils.isEmpty(getPhoneNumber());
    }

    /** Signed in: the sign-in has kept a customer id. */
    public boolean isLogin() {
        return UserInfoManager.getInstance().getCustomerId() != 0;
    }

    /** Whether someone is signed in; if not, opens the login screen (source: who asks). */
    public boolean checkLogin(String source, Activity activity) {
        if (isLogin()) {
            return true;
        }
        // Opens the login page by route with source appended as given, so "cart" gives
        // ".../login?source=cart". The caller still gets false and must stop its own action.
        PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/login?source=" + source);
        return false;
    }
}
