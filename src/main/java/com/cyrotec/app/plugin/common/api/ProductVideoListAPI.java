/*
 * Request and response types of the product video feed; the request's two fields form its body.
 */
package com.cyrotec.app.plugin.common.api;

import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.plugin.common.YmtPluginRequest;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * A page of the product video feed: type 0 the first page, starting at video_id (0: the newest);
 * otherwise the page after video_id.
 */
public class ProductVideoListAPI {

    public static class ProductVideoListRequest extends YmtPluginRequest<ProductVideoListResponse> {
        public final int type;
        public final int video_id;

        public ProductVideoListRequest(int type, int videoId) {
            this.type = type;
            this.video_id = videoId;
        }
    }

    public static class ProductVideoListResponse extends YmtResponse {
        /**
         * Videos stay raw JSON objects; has_more tells whether another page can be asked for.
         */
        public List<JsonObject> videos;
        public boolean has_more;
    }
}
