/*
 * Turns visitor-history page arguments into a prefetch key: buildParams writes a JSON-like
 * parameter text from the Bundle, and buildUrl reads offset, page_size and filter back from such
 * text and joins them after the fixed path with commas.
 */
package com.cyrotec.app.mass.weex.manager.prefetch.apis;

import android.os.Bundle;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MyVisitorPrefetch implements PrefetchApi {

    @Override
    public String buildUrl(String initParams) {
        // Each value stays zero if parsing stops before reaching it, while fields read earlier
        // keep their parsed values.
        int offset = 0;
        int pageSize = 0;
        int filter = 0;

        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(initParams);
            offset = jsonObject.getInt("offset");
            pageSize =  jsonObject.getInt("page_size");
            filter = jsonObject.getInt("filter");
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/manager/prefetch/apis/MyVisitorPrefetch");
            e.printStackTrace();
        }
        // Offset 0, page_size 10 and filter 2 give visitor/v3/history_visitor,0,10,2.
        return getUrlPath() + "," + offset +","+pageSize+","+filter;
    }

    @Override
    public String getPageName() {
        return "visitor_view_mine";
    }

    @Override
    public String getUrlPath() {
        return "visitor/v3/history_visitor";
    }

    @Override
    public String buildParams(Bundle args) {
        String tab = args.getString("tab_select_check");
        // A missing or empty tab falls back to filter 0.
        return String.format("{offset:0,page_size:10,filter:%s}", TextUtils.isEmpty(tab) ? "0" : tab);
    }
}
