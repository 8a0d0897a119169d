/*
 * Maps an operation configuration page to its prefetch key: buildParams wraps the Bundle's page_id
 * into a parameter text, and buildUrl pulls page_id back out and appends it to the category path
 * after a slash.
 */
package com.cyrotec.app.mass.weex.manager.prefetch.apis;

import android.os.Bundle;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 运营配置页面
 * */
public class OperationPagePrefetch implements PrefetchApi {
    @Override
    public String getPageName() {
        return "operation_page";
    }

    @Override
    public String getUrlPath() {
        return "crm-service/api/page/guide/category";
    }

    @Override
    public String buildUrl(String initParams) {
        // If page_id cannot be read, the key ends in a bare slash, as in
        // crm-service/api/page/guide/category/.
        String pageId = "";
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(initParams);
            pageId = jsonObject.getString("page_id");
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/manager/prefetch/apis/OperationPagePrefetch");
            e.printStackTrace();
        }
        return getUrlPath() + "/" + pageId;

    }

    @Override
    public String buildParams(Bundle args) {
        return "{page_id:" + args.getString("page_id")+ "}";
    }
}
