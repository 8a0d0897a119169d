/*
 * Base of plug-in requests: the body is the subclass's fields turned into JSON, and the extra
 * parameters tag the plug-in. Subclasses override getPluginName or getPluginVersion to change the
 * tag.
 */
package com.cyrotec.app.plugin.common;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.util.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A request of a plug-in: its fields (Gson, by name) are its body, and the extra parameters say
 * which plug-in and version sent it.
 */
public class YmtPluginRequest<T extends IAPIResponse> implements IAPIRequest<T> {

    @Override
    public JSONObject toJSONObject() throws JSONException {
        // Turns the object into a JSON string and parses it back, so the body holds exactly the
        // fields JsonHelper writes.
        return new JSONObject(JsonHelper.toJson(this));
    }

    public String getPluginName() {
        return "common";
    }

    public int getPluginVersion() {
        return 1;
    }

    @Override
    public Map<String, String> getExtraParameters() {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("plugin_name", getPluginName());
        // By default this gives plugin_name common and plugin_version "1".
        parameters.put("plugin_version", String.valueOf(getPluginVersion()));
        return parameters;
    }
}
