/*
 * Forwards to one shared VideoPages for the user's own videos: requestVideos builds the request
 * from type and trackId, adds the customer id, and passes type, the request, a function that takes
 * the video list from the response, and the listener. getMyVideoList and destroyList read and
 * clear that same VideoPages.
 */
package com.cyrotec.app.plugin.common.util;

import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.api.MyVideoListAPI;
import com.cyrotec.app.rxbus.RxBus;
import com.google.gson.JsonObject;

import java.util.List;

/** The videos the signed-in user published, paged from the server and kept in memory. */
public class MyPublishVideoInfoUtil {
    private static final MyPublishVideoInfoUtil INSTANCE = new MyPublishVideoInfoUtil();

    private final VideoPages pages = new VideoPages();

    public static MyPublishVideoInfoUtil getInstance() {
        return INSTANCE;
    }

    public void requestVideos(int type, String trackId, RxBus.SingleRxListener<MyVideoListAPI.MyVideoListResponse> listener) {
        MyVideoListAPI.MyVideoListRequest request = new MyVideoListAPI.MyVideoListRequest(type, trackId);
        // Set after construction, from UserInfoManager, at the moment of each request.
        request.customer_id = UserInfoManager.getInstance().getCustomerId();
        // The lambda tells pages where the video list sits in this response type.
        pages.request(type, request, resp -> resp.videos, listener);
    }

    public List<JsonObject> getMyVideoList() {
        return pages.list();
    }

    public void destroyList() {
        pages.destroy();
    }
}
