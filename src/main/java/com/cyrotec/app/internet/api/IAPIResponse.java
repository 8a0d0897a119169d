package com.cyrotec.app.internet.api;

import org.json.JSONException;
import org.json.JSONObject;

/** The parsed answer of an api. */
public interface IAPIResponse {

    /** Takes its values from the answer's JSON. */
    void populateUsingJSONObject(JSONObject response) throws JSONException;
}
