/*
 * Builds one event map per call and sends it to the ad service, either alone or in a batch. Cached
 * events collect in one list under the instance lock. The first event added to an empty list
 * schedules a flush on the app handler, and the flush sends a copy of the list and empties it.
 */
package com.cyrotec.app.stat;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.plugin.common.api.MainPageApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports ad impressions (type 1) and clicks (type 2) to the ad service: at once, or cached and
 * sent together {@link #BATCH_DELAY_MS} after the first cached one.
 */
public class AdvertTrackUtil {
    public static final long BATCH_DELAY_MS = 10000;
    private static final AdvertTrackUtil INSTANCE = new AdvertTrackUtil();

    /**
     * Guarded by the instance lock; both trackCached and flush are synchronized.
     */
    private final List<Map<String, Object>> cached = new ArrayList<>();

    public static AdvertTrackUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Not batched and not locked: each call is its own request.
     */
    public void trackRealTime(int adId, int type, String location, long duration) {
        send(Collections.singletonList(event(adId, type, location, duration)));
    }

    public synchronized void trackCached(int adId, int type, String location, long duration) {
        cached.add(event(adId, type, location, duration));
        // Only the event that finds the list empty schedules a flush. With events at 0 s, 3 s and
        // 8 s, all three are sent at 10 s, and an event at 11 s starts a new window.
        if (cached.size() == 1) {
            BaseYMTApp.getApp().getHandler().postDelayed(this::flush, BATCH_DELAY_MS);
        }
    }

    private synchronized void flush() {
        // A copy is sent so that clear does not empty the list the request holds. The batch leaves
        // the cache before the request's outcome is known.
        send(new ArrayList<>(cached));
        cached.clear();
    }

    private static Map<String, Object> event(int adId, int type, String location, long duration) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("ad_id", adId);
        event.put("type", type);
        event.put("location", location);
        event.put("duration", duration);
        // The time is stamped when the event is tracked, not when it is sent.
        event.put("time", System.currentTimeMillis());
        return event;
    }

    private static void send(List<Map<String, Object>> events) {
        API.fetch(new MainPageApi.AdvertTrackRequest(events), new APICallback<YmtResponse>(), null);
    }
}
