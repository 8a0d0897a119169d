/*
 * Copies the administrative fields of a Baidu BDLocation (ad code, country code, province, city,
 * district, street) into a WXBdLocation. It then sends that object to a Weex JSCallback as a JSON
 * string built by JsonHelper.toJson.
 */
package com.cyrotec.app.mass.weex.module;

import com.baidu.location.BDLocation;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.location.LocationProvider;
import com.cyrotec.app.mass.weex.entity.WXBdLocation;
import com.cyrotec.app.util.JsonHelper;

class WeexUtilModule$16 implements LocationProvider.GetLocCallBack {
    final WeexUtilModule module;
    final JSCallback val$callback;

    WeexUtilModule$16(WeexUtilModule module, JSCallback jSCallback) {
        this.module = module;
        this.val$callback = jSCallback;
    }

    public void onLocation(BDLocation bDLocation) {
        AppMethodBeat.i(76350);
        // A null location sends nothing, so the script gets no reply. Fields that are null on a
        // non-null location are still copied as they are.
        if (bDLocation != null) {
            WXBdLocation wXBdLocation = new WXBdLocation();
            wXBdLocation.adCode = bDLocation.getAdCode();
            wXBdLocation.countryCode = bDLocation.getCountryCode();
            wXBdLocation.province = bDLocation.getProvince();
            wXBdLocation.city = bDLocation.getCity();
            wXBdLocation.district = bDLocation.getDistrict();
            wXBdLocation.street = bDLocation.getStreet();
            this.val$callback.invoke(JsonHelper.toJson(wXBdLocation));
        }
        AppMethodBeat.o(76350);
    }
}
