/*
 * Wraps a LocationUtils result for a Weex JSCallback. Success sends a JSON object with "lat" and
 * "lon", and failure sends one with "error" holding the message. Both results go through
 * JsonHelper.toJson before the callback is invoked.
 */
package com.cyrotec.app.mass.weex.module;

import com.taobao.weex.bridge.JSCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.plugin.common.util.LocationUtils;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

class WeexUtilModule$2 implements LocationUtils.LocationListener {
    final WeexUtilModule module;
    final JSCallback val$callback;

    WeexUtilModule$2(WeexUtilModule module, JSCallback jSCallback) {
        this.module = module;
        this.val$callback = jSCallback;
    }

    public void onSuccess(Double d, Double d2) {
        AppMethodBeat.i(77921);
        JSONObject jSONObject = new JSONObject();
        try {
            // JSONObject.put throws JSONException for a NaN or infinite Double. The error is
            // logged, and the partly filled object is still sent.
            jSONObject.put("lat", d);
            jSONObject.put("lon", d2);
        } catch (JSONException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        // A null callback on either path drops the result.
        if (this.val$callback != null) {
            this.val$callback.invoke(JsonHelper.toJson(jSONObject));
        }
        AppMethodBeat.o(77921);
    }

    public void onFailure(String str) {
        AppMethodBeat.i(77922);
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("error", str);
        } catch (JSONException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        if (this.val$callback != null) {
            this.val$callback.invoke(JsonHelper.toJson(jSONObject));
        }
        AppMethodBeat.o(77922);
    }
}
