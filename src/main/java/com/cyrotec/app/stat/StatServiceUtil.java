/*
 * Sends analytics events as "stat" log records. Each record holds its fields as JSON, in the order
 * given, with the time of the call.
 */
package com.cyrotec.app.stat;

import com.cyrotec.app.log.uplog.LogEntity;
import com.cyrotec.app.log.uplog.UpLogManager;
import com.cyrotec.app.util.JsonHelper;

/**
 * Analytics events: each event's positional fields (type, code, parent code, ...) go to the log
 * service as a "stat" record.
 */
public class StatServiceUtil {

    public static void trackEvent(String... fields) {
        // Meaning comes from position, so callers must keep the field order: type, code, parent
        // code and then the rest.
        UpLogManager.getInstance().addLog(new LogEntity("stat", JsonHelper.toJson(fields), System.currentTimeMillis()));
    }

    public static void trackEventDetail(String eventType, String eventCode, String parentCode, String subNode, String actionOn) {
        // Five fields, in the order trackEvent expects.
        trackEvent(eventType, eventCode, parentCode, subNode, actionOn);
    }

    public static void trackSimpleEvent(String eventType, String eventCode, String parentCode) {
        // Three fields; the record carries only these three positions.
        trackEvent(eventType, eventCode, parentCode);
    }
}
