/*
 * Supplies the prefetch key and fixed first-page parameters for the user's own supply list, where
 * buildUrl reads start and page_size and joins them behind the path and a constant 1.
 */
package com.cyrotec.app.mass.weex.manager.prefetch.apis;

import android.os.Bundle;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 我的供应列表
 * */
public class SupplyListPrefetch implements PrefetchApi {
    @Override
    public String getPageName() {
        return "supply_list";
    }

    @Override
    public String getUrlPath() {
        return "supply_mgr/v15/list_supply";
    }

    @Override
    public String buildUrl(String initParams) {
        int start = 0;
        int pageSize = 0;

        try{
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(initParams);
             start = jsonObject.getInt("start");
             pageSize = jsonObject.getInt("page_size");
        }catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/manager/prefetch/apis/SupplyListPrefetch");
            e.printStackTrace();
        }
        // With start 0 and page_size 10 the key is supply_mgr/v15/list_supply,1,0,10, and the 1
        // never comes from initParams.
        return getUrlPath() + ",1,"+start+","+pageSize;
    }

    @Override
    public String buildParams(Bundle args) {
        // The parameters ignore args, so each open starts at item 0 with 10 items.
        return "{on_sale:1,start:0,page_size:10,is_show_popup:1,list_header:1}";
    }
}
