/*
 * All the user managers read one preferences file through preferences(), and every getter reads it
 * again on each call. A sign-in that rewrites the file is therefore seen at once, and WeexApp
 * watches this file for customer id changes.
 */
package com.cyrotec.app.mass.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrotec.app.application.BaseYMTApp;

/** The signed-in user's profile, as the sign-in keeps it (see {@link BaseYMTApp.UserInfo}). */
public class UserInfoManager {
    private static final UserInfoManager INSTANCE = new UserInfoManager();

    public static UserInfoManager getInstance() {
        return INSTANCE;
    }

    /**
     * Package-private so that CodeManager, PhoneNumberManager and UserAccountManager share this
     * one file.
     */
    static SharedPreferences preferences() {
        return BaseYMTApp.getApp().getSharedPreferences(BaseYMTApp.UserInfo.PREFERENCES, Context.MODE_PRIVATE);
    }

    /** The user's customer id, 0 when nobody is signed in. */
    public long getCustomerId() {
        return preferences().getLong("customer_id", 0);
    }

    public boolean isSubAccount() {
        return preferences().getBoolean("sub_account", false);
    }

    public String getUserName() {
        return preferences().getString("user_name", "");
    }

    public String getAvatarUrl() {
        return preferences().getString("avatar_url", "");
    }

    public void setAvatarUrl(String avatarUrl) {
        // The write triggers WeexApp's watcher. It sends no page callback, because the customer id
        // has not changed.
        preferences().edit().putString("avatar_url", avatarUrl).apply();
    }
}
