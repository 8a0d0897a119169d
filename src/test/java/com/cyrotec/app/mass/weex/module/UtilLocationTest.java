/*
 * Checks the util module's location and permission methods with the location permission granted
 * and denied. A Robolectric shadow Geocoder names every point the same way, so the expected place
 * names are fixed. answerRequest plays the system's part by feeding one result for every requested
 * permission back to the activity. Each denied method answers differently: a word, a default
 * address, or silence plus a settings dialog.
 */
package com.cyrotec.app.mass.weex.module;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.cyrotec.app.mass.weex.Pages;
import com.cyrotec.app.plugin.common.entity.AddressLatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The location methods granted and denied; permissions asked and checked. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UtilLocationTest.NamingGeocoder.class)
public class UtilLocationTest {
    /**
     * The permission granted or denied in the location tests.
     */
    private static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private final Application app = RuntimeEnvironment.getApplication();
    private final UtilPage page = new UtilPage();

    /** A geocoder that names every point 山东省潍坊市寿光市. */
    @Implements(Geocoder.class)
    public static class NamingGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("山东省");
            address.setLocality("潍坊市");
            address.setSubLocality("寿光市");
            return Collections.singletonList(address);
        }
    }

    /** Answers the permission request the page's call made, as the system does. */
    private void answerRequest(int grant) {
        // Clears the Activity's pending-request flag so the activity can issue the next request in
        // the same test.
        ReflectionHelpers.setField(page.activity, "mHasCurrentPermissionsRequest", false);
        ShadowActivity.PermissionsRequest request = shadowOf(page.activity).getLastRequestedPermission();
        // Every requested permission gets the same result, for example two DENIED entries for the
        // camera-and-phone request.
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, grant);
        page.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    @Test
    public void answersTheLocationWhenGranted() {
        shadowOf(app).grantPermissions(LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(36.88);
        fix.setLongitude(118.73);
        fix.setTime(System.currentTimeMillis());
        // The last known GPS fix is what the methods read. Its coordinates come back unchanged in
        // the info objects.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        assertEquals("寿光市", page.answer("getPermissionLocation"));
        assertEquals("寿光市", page.answer("getLocation"));
        // getBDLocation joins province, city and district, while the two methods above answer the
        // district alone.
        assertEquals("山东省潍坊市寿光市", page.answer("getBDLocation"));
        assertEquals(36.88, ((AddressLatLng) page.answer("fetchLocationInfo")).latitude, 0);
        assertEquals(118.73, ((AddressLatLng) page.answer("getBDLocationInfo")).longitude, 0);
    }

    @Test
    public void answersAsEachMethodSaysWhenDenied() {
        shadowOf(app).denyPermissions(LOCATION);
        Pages.Answers permission = page.ask("getPermissionLocation");
        answerRequest(PackageManager.PERMISSION_DENIED);
        // getPermissionLocation answers "deny", and getLocation falls back to "未知地址".
        assertEquals("[deny]", permission.values.toString());
        Pages.Answers location = page.ask("getLocation");
        answerRequest(PackageManager.PERMISSION_DENIED);
        assertEquals("[未知地址]", location.values.toString());
        Pages.Answers silent = page.ask("getBDLocation");
        answerRequest(PackageManager.PERMISSION_DENIED);
        // One more await round runs before checking that getBDLocation stayed silent; instead it
        // opens a settings dialog with this message.
        Pages.await(() -> true);
        assertTrue(silent.values.isEmpty());
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请在“权限”设置中开启定位权限，助您获得当地商机。", shadowOf(settings).getMessage());
    }

    @Test
    public void asksForAndChecksPermissions() {
        // Permissions are passed as one comma-separated string.
        String both = Manifest.permission.CAMERA + "," + Manifest.permission.CALL_PHONE;
        assertEquals(false, page.answer("hasPermissions", both));
        Pages.Answers asked = page.ask("getPermissions", "相机和电话", "请开启", both);
        answerRequest(PackageManager.PERMISSION_DENIED);
        // A denied request replies "fail". Once both are granted and the result is GRANTED, it
        // replies "success".
        assertEquals("fail", asked.last());
        asked = page.ask("getPermissions", "相机和电话", "请开启", both);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
        answerRequest(PackageManager.PERMISSION_GRANTED);
        assertEquals("success", asked.last());
        assertEquals(true, page.answer("hasPermissions", both));
        // An already granted permission replies "success" at once, even with an empty title and
        // message.
        assertEquals("success", page.answer("getPermissions", "", "", Manifest.permission.CAMERA));
    }
}
