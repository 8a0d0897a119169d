/*
 * Request and response types of the user's video list; the request's fields form its body, and
 * customer_id is set after construction.
 */
package com.cyrotec.app.plugin.common.api;

import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.plugin.common.YmtPluginRequest;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * A page of the videos the signed-in user published: type 0 the first page, starting at track_id
 * (empty: the newest); otherwise the page after track_id.
 */
public class MyVideoListAPI {

    public static class MyVideoListRequest extends YmtPluginRequest<MyVideoListResponse> {
        public final int type;
        public final String track_id;
        /**
         * Not set by the constructor; it is sent as 0 unless the caller fills it in.
         */
        public long customer_id;

        public MyVideoListRequest(int type, String trackId) {
            this.type = type;
            this.track_id = trackId;
        }
    }

    public static class MyVideoListResponse extends YmtResponse {
        /**
         * Each video is kept as a raw JSON object, unparsed.
         */
        public List<JsonObject> videos;
        public boolean has_more;
    }
}
