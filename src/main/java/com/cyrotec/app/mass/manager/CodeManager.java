/*
 * Reads "sms_code" from the user-info file shared through UserInfoManager, and gives "" when
 * nothing is kept.
 */
package com.cyrotec.app.mass.manager;

/** The SMS code the user last typed on the code-entry screen (kept with the sign-in state). */
public class CodeManager {

    public static String getCode() {
        return UserInfoManager.preferences().getString("sms_code", "");
    }
}
