/*
 * Forwards to one shared VideoPages for the product feed: requestVideos builds the request from
 * type and videoId and passes type, the request, a function that takes the video list from the
 * response, and the listener. getProductVideoList and destroyList read and clear that same
 * VideoPages.
 */
package com.cyrotec.app.plugin.common.util;

import com.cyrotec.app.plugin.common.api.ProductVideoListAPI;
import com.cyrotec.app.rxbus.RxBus;
import com.google.gson.JsonObject;

import java.util.List;

/** The product video feed, paged from the server and kept in memory. */
public class ProductVideoInfoUtil {
    private static final ProductVideoInfoUtil INSTANCE = new ProductVideoInfoUtil();

    private final VideoPages pages = new VideoPages();

    public static ProductVideoInfoUtil getInstance() {
        return INSTANCE;
    }

    public void requestVideos(int type, int videoId, RxBus.SingleRxListener<ProductVideoListAPI.ProductVideoListResponse> listener) {
        pages.request(type, new ProductVideoListAPI.ProductVideoListRequest(type, videoId), resp -> resp.videos, listener);
    }

    public List<JsonObject> getProductVideoList() {
        return pages.list();
    }

    public void destroyList() {
        pages.destroy();
    }
}
