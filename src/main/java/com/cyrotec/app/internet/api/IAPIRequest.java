/*
 * Requests describe only their fields. API finds the url, method and response class by the
 * implementing class's name, so each class maps to exactly one api.
 */
package com.cyrotec.app.internet.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * A call of one api (APIManager's api map, by this class's name); T is its answer. A POST sends
 * the fields and the extra parameters as its JSON body, a GET as its query.
 */
public interface IAPIRequest<T extends IAPIResponse> {

    JSONObject toJSONObject() throws JSONException;

    Map<String, String> getExtraParameters();
}
