/*
 * Chained calls fill one ordered map. send turns the map into JSON text and wraps it in a
 * LogEntity stamped with the current time for UpLogManager.
 */
package com.cyrotec.app.log.instantlog;

import com.cyrotec.app.log.uplog.LogEntity;
import com.cyrotec.app.log.uplog.UpLogManager;
import com.cyrotec.app.util.JsonHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds one log record of type "instant" (tag, level, fields) and uploads it at once.
 */
public class InstantLogBuilder {
    /**
     * Keeps insertion order, so keys appear in the JSON in the order they were first put. Putting
     * a key again replaces its value in place.
     */
    private final Map<String, String> fields = new LinkedHashMap<>();

    public InstantLogBuilder tag(String tag) {
        fields.put("tag", tag);
        return this;
    }

    public InstantLogBuilder error() {
        fields.put("level", "error");
        return this;
    }

    public InstantLogBuilder put(String key, String value) {
        fields.put(key, value);
        return this;
    }

    public void send() {
        // Each call sends a new record, so calling send twice uploads the same fields twice.
        UpLogManager.getInstance().addLog(new LogEntity("instant", JsonHelper.toJson(fields), System.currentTimeMillis()));
    }
}
