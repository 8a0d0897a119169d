/*
 * Asks for fine location through PermissionPluglnUtil, with the dialog title and content set here,
 * and maps its result to the plug-in's grant callback. getLocation builds on that and adds a check
 * of the system's enabled location providers. No location value is read or passed on: the listener
 * learns only success or failure.
 */
package com.cyrotec.app.plugin.common.util;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.permission.utils.YMTPermissionHelper;
import com.cyrotec.app.plugin.common.YmtPluginApp;

/** The location permission, and whether a location can be had at all. */
public class LocationUtils {

    public static void requestLocationPermission(YmtPluginApp.PermissionGrantCallback callback) {
        PermissionPluglnUtil.getInstance().setTitle("授权位置权限，助您获得当地商机。")
                .setContent("请在“权限”设置中开启定位权限，助您获得当地商机。")
                .setPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
                .request(new YMTPermissionHelper.PermissionCheckCallback() {
                    @Override
                    public void onPermissionDenied(boolean isNeverAsk) {
                        // isNeverAsk is ignored, so a denial that will not be asked again looks
                        // the same as a plain denial.
                        callback.onDenied();
                    }

                    @Override
                    public void onPermissionGranted() {
                        callback.onGranted();
                    }
                });
    }

    /** onSucess when the permission is granted and a location provider is on, else onFailed. */
    public static void getLocation(LocationListener listener) {
        requestLocationPermission(new YmtPluginApp.PermissionGrantCallback() {
            @Override
            public void onGranted() {
                LocationManager manager = (LocationManager) BaseYMTApp.getContext().getSystemService(Context.LOCATION_SERVICE);
                // getProviders(true) lists enabled providers only; an empty list means location is
                // switched off even though permission was granted.
                if (manager.getProviders(true).isEmpty()) {
                    listener.onFailed();
                } else {
                    listener.onSucess();
                }
            }

            @Override
            public void onDenied() {
                listener.onFailed();
            }
        });
    }

    public interface LocationListener {
        void onSucess();

        void onFailed();
    }
}
