/*
 * A default callback: it hands a parsed answer on to handleResponse, which does nothing until
 * overridden, and logs failures with their code and message. Subclasses override the methods they
 * need.
 */
package com.cyrotec.app.internet.api;

import android.util.Log;

import org.apache.http.Header;

/**
 * Hears a call on the main thread: its parsed answer (handed on to handleResponse), or the failure
 * (a transport error, with a negative code, or the HTTP status of an unsuccessful answer).
 */
public class APICallback<T extends IAPIResponse> {

    public void completedResponse(IAPIRequest request, T response) {
        handleResponse(response);
    }

    public void handleResponse(T response) {
    }

    public void failedResponse(int code, String message, Header[] headers) {
        Log.w("api", "failed " + code + ": " + message);
    }
}
