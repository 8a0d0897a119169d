/*
 * Carries the result of one api call between API and its callbacks. A failure comes in one of two
 * shapes. Either clientError is set, with ERROR_TRANSPORT or ERROR_PARSE, or clientError is null
 * with success false and only httpStatusCode set for a non-2xx answer. Headers default to an empty
 * set, so the header accessors also work on answers that never had any, such as kept or failed
 * ones.
 */
package com.cyrotec.app.internet.api;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import okhttp3.Headers;

/**
 * The outcome of one call: whether it succeeded, the parsed answer, the HTTP status and headers,
 * and the client error (transport or parse) when there was one.
 */
public class DataResponse<T> {
    /**
     * Negative so they never collide with an HTTP status.
     */
    public static final int ERROR_TRANSPORT = -1;
    public static final int ERROR_PARSE = -2;

    public boolean success;
    /** Whether this is the kept answer of an earlier call (fetchOverCache), not the network's. */
    public boolean fromCache;
    public T responseData;
    public int httpStatusCode;
    public ClientError clientError;
    public Headers headers = Headers.of();

    /**
     * success stays false and httpStatusCode stays 0; callers that know a status set it
     * afterwards.
     */
    public static <T> DataResponse<T> failed(int code, String message) {
        DataResponse<T> response = new DataResponse<>();
        response.clientError = new ClientError();
        response.clientError.code = code;
        response.clientError.message = message;
        return response;
    }

    public String getHeader(String name) {
        return headers.get(name);
    }

    /** The server's log id of this call ("X-Logid"), "" when there is none. */
    public String getLogID() {
        String logId = getHeader("X-Logid");
        return logId == null ? "" : logId;
    }

    public Header[] getHeaders() {
        // Copies the OkHttp headers into the Header type that APICallback.failedResponse takes,
        // keeping their order and any repeated names.
        Header[] result = new Header[headers.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new BasicHeader(headers.name(i), headers.value(i));
        }
        return result;
    }

    /** Why no answer came: {@link #ERROR_TRANSPORT} or {@link #ERROR_PARSE}, and the message. */
    public static class ClientError {
        public int code;
        public String message;
    }
}
