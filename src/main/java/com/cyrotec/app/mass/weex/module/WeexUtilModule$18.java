/*
 * Location callback that stops the LocationProvider it was given whenever a location arrives, then
 * sends the location's getAddress value to a Weex JSCallback.
 */
package com.cyrotec.app.mass.weex.module;

import com.baidu.location.BDLocation;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.location.LocationProvider;

class WeexUtilModule$18 implements LocationProvider.GetLocCallBack {
    final WeexUtilModule module;
    final LocationProvider val$locationProvider;
    final JSCallback val$callback;

    WeexUtilModule$18(WeexUtilModule module, LocationProvider locationProvider, JSCallback jSCallback) {
        this.module = module;
        this.val$locationProvider = locationProvider;
        this.val$callback = jSCallback;
    }

    public void onLocation(BDLocation bDLocation) {
        AppMethodBeat.i(77900);
        // Stopping happens before the null checks, so updates end even when no address can be
        // sent.
        this.val$locationProvider.stopLocation();
        if (!(bDLocation == null || bDLocation.getAddress() == null)) {
            this.val$callback.invoke(bDLocation.getAddress());
        }
        AppMethodBeat.o(77900);
    }
}
