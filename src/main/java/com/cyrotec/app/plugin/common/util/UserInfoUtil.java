/*
 * Holds one VideoPages feed in a process-wide singleton. requestUserVideos loads a page whose
 * videos come from the response's videos field. getMvpVideoList reads what has built up, and
 * destoryList drops it so the next page starts a new list.
 */
package com.cyrotec.app.plugin.common.util;

import com.cyrotec.app.plugin.common.api.UserVideoListAPI;
import com.cyrotec.app.rxbus.RxBus;
import com.google.gson.JsonObject;

import java.util.List;

/** The MVP video feed, paged from the server and kept in memory. */
public class UserInfoUtil {
    private static final UserInfoUtil INSTANCE = new UserInfoUtil();

    private final VideoPages pages = new VideoPages();

    public static UserInfoUtil getInstance() {
        return INSTANCE;
    }

    public void requestUserVideos(int type, int videoId, RxBus.SingleRxListener<UserVideoListAPI.UserVideoListResponse> listener) {
        pages.request(type, new UserVideoListAPI.UserVideoListRequest(type, videoId), resp -> resp.videos, listener);
    }

    public List<JsonObject> getMvpVideoList() {
        return pages.list();
    }

    public void destoryList() {
        pages.destroy();
    }
}
