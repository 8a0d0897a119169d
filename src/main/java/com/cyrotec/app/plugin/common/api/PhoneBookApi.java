/*
 * Request and response types of the address-book call; the request's fields form its body.
 */
package com.cyrotec.app.plugin.common.api;

import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.plugin.common.YmtPluginRequest;
import com.cyrotec.app.plugin.common.entity.PhoneBookEntity;

/** The signed-in user's (customer_id) address book: check, add or remove uid (action). */
public class PhoneBookApi {

    public static class PhoneBookRequest extends YmtPluginRequest<PhoneBookResponse> {
        /**
         * The action text is sent as given; no value is checked here.
         */
        public final String action;
        public final long uid;
        public final String name;
        public final String email;
        /**
         * Not set by the constructor; the caller fills it in, or it is sent as 0.
         */
        public long customer_id;

        public PhoneBookRequest(String action, long uid, String name, String email) {
            this.action = action;
            this.uid = uid;
            this.name = name;
            this.email = email;
        }
    }

    public static class PhoneBookResponse extends YmtResponse {
        public PhoneBookEntity data;
    }
}
