/*
 * Reads typed settings out of UniversalConfigManager's config, with a fallback when a key is
 * absent.
 */
package com.cyrotec.app.plugin.common.manager;

/** Client settings from the universal config. */
public class ClientConfigManager {

    /** The customer-service number ("bid_ad_service_phone"), "" until the config has arrived. */
    public static String getBidAdServicePhone() {
        Object phone = UniversalConfigManager.getInstance().getYmtConfigJsonObj("bid_ad_service_phone");
        return phone == null ? "" : String.valueOf(phone);
    }

    /** Whether voice input is on ("voice_switch"). */
    public static boolean getVoiceSwitch() {
        // Only a Boolean true counts; a missing key or the text "true" gives false.
        return Boolean.TRUE.equals(UniversalConfigManager.getInstance().getYmtConfigJsonObj("voice_switch"));
    }
}
