/*
 * Hands out call helpers whose fetch goes through API.fetch. Each call is tagged with the stag
 * page that YmtPluginApp reports as current at the moment fetch is called, not when the helper was
 * made.
 */
package com.cyrotec.app.internet.api;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.plugin.common.YmtPluginApp;

/** Api calls made for an owner object, tagged with the page in front; answers on the main thread. */
public class APIFactory {

    public static ApiInstance getApiInstance(Object owner) {
        return new ApiInstance();
    }

    public static class ApiInstance {

        public <T extends IAPIResponse> void fetch(IAPIRequest<T> request, APICallback<T> callback) {
            API.fetch(request, callback, YmtPluginApp.getInstance().getCurrentStagPage());
        }
    }
}
