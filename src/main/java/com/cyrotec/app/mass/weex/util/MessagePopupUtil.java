package com.cyrotec.app.mass.weex.util;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.UserInfoManager;

public class MessagePopupUtil {
    private static final MessagePopupUtil instance = new MessagePopupUtil();

    public static MessagePopupUtil getInstance() {
        return instance;
    }

    private String popupMessage;
    private String popupLink;

    /**
     * Both fields are replaced together, so the singleton holds only the latest popup's message
     * and link.
     */
    public void setPopupData(String popupMessage, String popupLink) {
        this.popupMessage = popupMessage;
        this.popupLink = popupLink;
    }

    public String getPopupMessage() {
        return popupMessage;

    }

    public String getPopupLink() {
        return popupLink;
    }

    /**
     * For a main account the id is compared with the signed-in customer id; for a sub-account its
     * decimal string is compared with the main account's id.
     */
    public static boolean isSelfUser(long userId) {
        return (!UserInfoManager.getInstance().isSubAccount() && userId == UserInfoManager.getInstance().getCustomerId())  || (UserInfoManager.getInstance().isSubAccount() && (userId + "").equals(BaseYMTApp.getApp().getUserInfo().getMainCid()));
    }
}
