/*
 * Builds the prefetch key and parameter text for the supply detail page: buildParams gathers
 * supply id, ownership flag and list position from Bundle entries under either naming style, and
 * buildUrl reads supply_id back and appends it to the path with no separator.
 */
package com.cyrotec.app.mass.weex.manager.prefetch.apis;

import android.os.Bundle;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 供应详情
 * */
public class SupplyDetaiPrefetch implements PrefetchApi {

    @Override
    public String buildUrl(String initParams) {
        long supplyId =0;
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(initParams);
            supplyId = jsonObject.getLong("supply_id");
        } catch (JSONException e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/manager/prefetch/apis/SupplyDetaiPrefetch");
            e.printStackTrace();
        }
        // Supply id 123 yields supply_info/vg1/detail_supply123, and a parse failure yields the
        // path followed by 0.
        return getUrlPath() + supplyId;
    }

    @Override
    public String getPageName() {
        return "supply_detail";
    }

    @Override
    public String getUrlPath() {
        return "supply_info/vg1/detail_supply";
    }

    @Override
    public String buildParams(Bundle args) {
        String supplyId = args.getString("supplyId");

        if (TextUtils.isEmpty(supplyId)){
            supplyId = args.getString("supply_id");
        }

        String isMine = args.getString("isMine");

        // Falls back to a boolean extra under the same key, defaulting to false, so this fallback
        // always gives 1 or 0.
        if (TextUtils.isEmpty(isMine)){
            isMine = args.getBoolean("isMine",false) ? "1" : "0";
        }

        String posInList = args.getString("pos_in_list");

        if (TextUtils.isEmpty(posInList)){
            posInList = args.getString("posInList");
        }

        return String.format("{supply_id:%s,is_mine:%s,pos_in_list:%s}", supplyId
                , isMine, TextUtils.isEmpty(posInList) ? "-1" : posInList);

    }
}
