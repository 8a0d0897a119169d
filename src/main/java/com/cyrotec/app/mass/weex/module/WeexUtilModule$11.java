/*
 * Receives a Baidu BDLocation from LocationProvider and sends only its getAddrStr string to a Weex
 * JSCallback.
 */
package com.cyrotec.app.mass.weex.module;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.location.LocationProvider;

class WeexUtilModule$11 implements LocationProvider.GetLocCallBack {
    final WeexUtilModule module;
    final JSCallback val$callback;

    WeexUtilModule$11(WeexUtilModule module, JSCallback jSCallback) {
        this.module = module;
        this.val$callback = jSCallback;
    }

    public void onLocation(BDLocation bDLocation) {
        AppMethodBeat.i(77899);
        // Nothing is sent when the location is null or getAddrStr is null or empty, so in those
        // cases the script gets no reply.
        if (!(bDLocation == null || TextUtils.isEmpty(bDLocation.getAddrStr()))) {
            this.val$callback.invoke(bDLocation.getAddrStr());
        }
        AppMethodBeat.o(77899);
    }
}
