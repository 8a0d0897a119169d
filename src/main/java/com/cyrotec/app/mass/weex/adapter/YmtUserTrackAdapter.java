/*
 * Receives Weex user-tracking commits and only logs them: in debug builds one Android log line
 * holds the event id, type, performance object and the parameter map as JSON; in other builds the
 * call does nothing.
 */
package com.cyrotec.app.mass.weex.adapter;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.taobao.weex.adapter.IWXUserTrackAdapter;
import com.taobao.weex.common.WXPerformance;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.mass.weex.WeexApp;

import java.io.Serializable;
import java.util.Map;

@NBSInstrumented
public class YmtUserTrackAdapter implements IWXUserTrackAdapter {

    @Override
    public void commit(Context context, String eventId, String type, WXPerformance wxPerformance, Map<String, Serializable> map) {
        AppMethodBeat.i(9100);
        if (WeexApp.DEBUG()) {
            // The map is serialized through NBSGsonInstrumentation.toJson with a new Gson built on
            // every call.
            Log.i("weex user track", "eventId:" + eventId + "\n" + "type:" + type + "\n" + "perf:" + wxPerformance + "\n" + "params:" + NBSGsonInstrumentation.toJson(new Gson(), map));
        }
        AppMethodBeat.o(9100);
    }
}
