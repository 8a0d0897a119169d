/*
 * Request and response types of the ad slot calls; each request's public fields form its body.
 */
package com.cyrotec.app.plugin.common.api;

import com.cyrotec.app.internet.api.YmtResponse;
import com.cyrotec.app.plugin.common.YmtPluginRequest;
import com.cyrotec.app.plugin.common.entity.AdvertEntity;

import java.util.List;
import java.util.Map;

/** The ad apis: the ads of an ad slot (position), and impressions and clicks reported. */
public class MainPageApi {

    public static class AdvertFetchRequest extends YmtPluginRequest<AdvertFetchResponse> {
        public final int position;

        public AdvertFetchRequest(int position) {
            this.position = position;
        }
    }

    public static class AdvertFetchResponse extends YmtResponse {
        /**
         * The slot's ads arrive as one AdvertEntity.
         */
        public AdvertEntity data;
    }

    /** Events, each {ad_id, type (1 impression, 2 click), location, duration, time}. */
    public static class AdvertTrackRequest extends YmtPluginRequest<YmtResponse> {
        /**
         * Each map becomes one JSON object in the body's events array. Keys and values are sent as
         * given, so callers must use the names listed above.
         */
        public final List<Map<String, Object>> events;

        public AdvertTrackRequest(List<Map<String, Object>> events) {
            this.events = events;
        }
    }
}
