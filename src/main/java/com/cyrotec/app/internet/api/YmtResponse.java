/*
 * A base answer type that fills itself by field name through Gson: populateUsingJSONObject
 * serialises the JSON back to text and parses it into this same object.
 */
package com.cyrotec.app.internet.api;

import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An answer of the app's servers: "status" 0 is success, "msg" says why not. Subclasses declare
 * their other fields, filled by name from the answer.
 */
public class YmtResponse implements IAPIResponse {
    public int status;
    public String msg;

    public boolean isStatusError() {
        return status != 0;
    }

    @Override
    public void populateUsingJSONObject(JSONObject response) throws JSONException {
        // The InstanceCreator returns this, so Gson sets fields on the current object instead of a
        // new one; registering it for getClass() makes it cover the runtime subclass.
        new GsonBuilder().registerTypeAdapter(getClass(), (InstanceCreator<Object>) type -> this).create()
                .fromJson(response.toString(), getClass());
    }
}
