/*
 * Request and response types of the SMS captcha calls; each request's final fields form its body.
 * The first call returns a captcha_key, which the shop check sends back with the typed code. The
 * account check sends no key.
 */
package com.cyrotec.app.plugin.common.api;

import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.plugin.common.YmtPluginRequest;

/**
 * SMS captchas: have a code sent to a phone (the answer's captcha_key names it), and check a code
 * typed by the user, for a bank-account change or for a shop.
 */
public class SmsVerifyApi {

    public static class GetSmsCaptchaRequest extends YmtPluginRequest<GetSmsCaptchaResponse> {
        public final String phone;

        public GetSmsCaptchaRequest(String phone) {
            this.phone = phone;
        }
    }

    public static class GetSmsCaptchaResponse extends YmtResponse {
        /**
         * Private and read through its getter; it is filled only from the response.
         */
        private String captcha_key;

        public String getCaptcha_key() {
            return captcha_key;
        }
    }

    /** Checks code, sent to tel, for the signed-in user (phone) before changing account_no. */
    public static class SmsVerifyRequest extends YmtPluginRequest<SmsVerifyResponse> {
        public final String tel;
        public final String phone;
        public final String code;
        public final String account_no;
        /**
         * type is sent as given; its values are not checked here.
         */
        public final int type;

        public SmsVerifyRequest(String tel, String phone, String code, String accountNo, int type) {
            this.tel = tel;
            this.phone = phone;
            this.code = code;
            this.account_no = accountNo;
            this.type = type;
        }
    }

    public static class SmsVerifyResponse extends YmtResponse {
        /**
         * The bank account number returned by a passing check.
         */
        public String bank_account_no;
    }

    /** Checks code, sent to tel under captcha_key, for the signed-in user's (phone) shop. */
    public static class ShopSmsVerifyRequest extends YmtPluginRequest<ShopSmsVerifyResponse> {
        public final String tel;
        public final String phone;
        public final String code;
        /**
         * The key returned by GetSmsCaptchaRequest for the code being checked.
         */
        public final String captcha_key;
        public final int type;

        public ShopSmsVerifyRequest(String tel, String phone, String code, String captchaKey, int type) {
            this.tel = tel;
            this.phone = phone;
            this.code = code;
            this.captcha_key = captchaKey;
            this.type = type;
        }
    }

    /**
     * Adds no fields to YmtResponse.
     */
    public static class ShopSmsVerifyResponse extends YmtResponse {
    }
}
