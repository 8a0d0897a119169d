/*
 * Builds the prefetch key and parameter text for a user card page: buildParams writes the Bundle's
 * customer_id into a JSON-like text, and buildUrl reads customer_id back as a long and appends it
 * straight to the homepage path.
 */
package com.cyrotec.app.mass.weex.manager.prefetch.apis;

import android.os.Bundle;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 用户名片
 * */
public class UserCardPrefetch implements PrefetchApi {

    @Override
    public String buildUrl(String initParams) {
        long customerId = 0;
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(initParams);
            customerId = jsonObject.getLong("customer_id");
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/manager/prefetch/apis/UserCardPrefetch");
            e.printStackTrace();
        }
        // Customer 42 gives user-abouts/v1/homepage42, and unreadable input gives the path plus 0.
        return getUrlPath() + customerId;
    }

    @Override
    public String getPageName() {
        return "user_card";
    }

    @Override
    public String getUrlPath() {
        return "user-abouts/v1/homepage";
    }

    @Override
    public String buildParams(Bundle args) {
        return String.format("{customer_id:%s}", args.getString("customer_id"));
    }
}
