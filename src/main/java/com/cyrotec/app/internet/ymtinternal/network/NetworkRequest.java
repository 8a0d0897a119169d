/*
 * Describes one call for OkHttpClientManager.enqueue. The method is fixed at construction, and the
 * api, url or query, retry choice and parameters are set on the public fields afterwards.
 */
package com.cyrotec.app.internet.ymtinternal.network;

import com.cyrotec.app.internet.ymtinternal.entity.ApiEntity;
import com.cyrotec.app.internet.ymtinternal.entity.Param;

import java.util.Map;

/**
 * One request for {@link OkHttpClientManager}: method (GET or POST), the api, the url or query
 * string, and the parameters.
 */
public class NetworkRequest {
    /**
     * Any method value other than GET is sent as a form POST.
     */
    public static final int GET = 1;

    public final int method;
    public ApiEntity apiEntity;
    public boolean isRetry;
    public String queryString;
    public Map<String, String> params;

    public NetworkRequest(int method, Param param) {
        this.method = method;
    }
}
