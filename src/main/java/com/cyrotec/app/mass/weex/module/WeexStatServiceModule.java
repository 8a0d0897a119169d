/*
 * Lets Weex JavaScript record stat events, sending only as many leading fields as the last filled
 * pair of optional fields calls for, or a simple three-field event.
 */
package com.cyrotec.app.mass.weex.module;

import android.text.TextUtils;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.cyrotec.app.stat.StatServiceUtil;

public class WeexStatServiceModule extends WXModule {
    @JSMethod
    public static void trackEvent(String eventType,
                                  String eventCode,
                                  String parent_code,
                                  String sub_node,
                                  String action_on,
                                  String action_code,
                                  String value,
                                  String status,
                                  String data,
                                  String time_spend,
                                  String view_duration,
                                  String ex_data1,
                                  String ex_data2) {
        // Checks the pairs from last to first and sends everything up to the first pair found with
        // both members non-empty: ex_data gives 13 values, time_spend/view_duration 11,
        // status/data 9, action_code/value 7, sub_node/action_on 5. Empty fields before that pair
        // are passed as they are. Example: with status set but data empty, and action_code and
        // value both set, 7 values are sent. If only eventCode and parent_code pass,
        // trackSimpleEvent gets three values; if none pass, nothing is sent.
        if( !TextUtils.isEmpty(ex_data1) && !TextUtils.isEmpty(ex_data2))
            StatServiceUtil.trackEvent(new String[]{eventType, eventCode, parent_code, sub_node, action_on, action_code, value, status, data, time_spend,view_duration,ex_data1,ex_data2});
        else if( !TextUtils.isEmpty(time_spend) && !TextUtils.isEmpty(view_duration))
            StatServiceUtil.trackEvent(new String[]{eventType, eventCode, parent_code, sub_node, action_on, action_code, value, status, data, time_spend,view_duration,});
        else if( !TextUtils.isEmpty(status) && !TextUtils.isEmpty(data))
            StatServiceUtil.trackEvent(new String[]{eventType, eventCode, parent_code, sub_node, action_on, action_code, value, status, data});
        else if( !TextUtils.isEmpty(action_code) && !TextUtils.isEmpty(value))
            StatServiceUtil.trackEvent(new String[]{eventType, eventCode, parent_code, sub_node, action_on, action_code, value});
        else if( !TextUtils.isEmpty(sub_node) && !TextUtils.isEmpty(action_on))
            StatServiceUtil.trackEvent(new String[]{eventType, eventCode, parent_code, sub_node, action_on});
        else if( !TextUtils.isEmpty(eventCode) && !TextUtils.isEmpty(parent_code))
            StatServiceUtil.trackSimpleEvent(eventType, eventCode, parent_code);
    }
}
