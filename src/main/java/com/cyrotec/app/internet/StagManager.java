/*
 * Merges two stag strings field by field. Each is parsed as a JSON object and its top-level fields
 * are copied into one result in order, so where both hold a key the second's value wins. Example:
 * {"a":1,"b":2} and {"b":3} give {"a":1,"b":3}, and a null or empty input is skipped.
 */
package com.cyrotec.app.internet;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/** Stags are JSON objects of stat fields; merging lays the second's fields over the first's. */
public class StagManager {

    /** The merged stag, "" when neither holds a field; text that is not a JSON object counts as none. */
    public static String mergeStag(String first, String second) {
        JSONObject merged = new JSONObject();
        for (String stag : new String[]{first, second}) {
            if (TextUtils.isEmpty(stag)) {
                continue;
            }
            try {
                JSONObject fields = new JSONObject(stag);
                for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    merged.put(key, fields.get(key));
                }
            } catch (JSONException e) {
                // not a stag
            }
        }
        return merged.length() == 0 ? "" : merged.toString();
    }
}
