/*
 * Reads "app_uid" from the user-info file through UserInfoManager; nothing in this class writes
 * it.
 */
package com.cyrotec.app.mass.manager;

/** The signed-in account. */
public class UserAccountManager {
    private static final UserAccountManager INSTANCE = new UserAccountManager();

    public static UserAccountManager getInstance() {
        return INSTANCE;
    }

    /** The account's app uid, or null when nobody is signed in. */
    public String getAppUid() {
        return UserInfoManager.preferences().getString("app_uid", null);
    }
}
