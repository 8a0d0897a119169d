package com.cyrotec.app.mass.manager;

import android.text.TextUtils;

/** The phone number bound to the signed-in user. */
public class PhoneNumberManager {
    private static final PhoneNumberManager INSTANCE = new PhoneNumberManager();

    public static PhoneNumberManager getInstance() {
        return INSTANCE;
    }

    public String getPhoneNumber() {
        return UserInfoManager.preferences().getString("phone", "");
    }

    public boolean hasPhoneNumber() {
        return !TextUtils.isEmpty(getPhoneNumber());
    }
}
