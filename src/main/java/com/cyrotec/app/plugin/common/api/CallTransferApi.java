/*
 * Request and response types of the call-transfer call; the request's public fields form its body.
 */
package com.cyrotec.app.plugin.common.api;

import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.plugin.common.YmtPluginRequest;

/** A call to phone about a supply, made through the call-transfer service: the number to dial. */
public class CallTransferApi {

    /**
     * The constructor sets the call's details; only customer_id can be changed afterwards.
     */
    public static class CallTransferRequest extends YmtPluginRequest<CallTransferResponse> {
        public final String source;
        public final String phone;
        public final long supply_id;
        public final String stag;
        /**
         * Not set by the constructor, so the caller fills it in before sending; it is 0 until
         * then.
         */
        public long customer_id;

        public CallTransferRequest(String source, String phone, long supplyId, String stag) {
            this.source = source;
            this.phone = phone;
            this.supply_id = supplyId;
            this.stag = stag;
        }
    }

    public static class CallTransferResponse extends YmtResponse {
        public String transfer_phone;
    }
}
