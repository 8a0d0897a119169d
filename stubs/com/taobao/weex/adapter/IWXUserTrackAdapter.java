// Stand-in for the Weex SDK (not served): receives the user-track record made after a page renders.
package com.taobao.weex.adapter;

import android.content.Context;

import com.taobao.weex.common.WXPerformance;

import java.io.Serializable;
import java.util.Map;

/**
 * Told by {@link com.taobao.weex.WXSDKInstance} after each successful render (type "load").
 */
public interface IWXUserTrackAdapter {

    void commit(Context context, String eventId, String type, WXPerformance perf, Map<String, Serializable> params);
}
