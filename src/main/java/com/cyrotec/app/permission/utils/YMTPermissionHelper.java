/*
 * Matches permission requests to their answers by request code. request stores the callback under
 * a fresh code and asks the system. onRequestPermissionsResult, called by the hosting activity,
 * removes that callback and reports granted or denied. If the activity never forwards the result,
 * the callback stays stored and is never called, while permissions already granted are answered
 * synchronously without asking.
 */
package com.cyrotec.app.permission.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyrotec.app.application.BaseYMTApp;

import java.util.HashMap;
import java.util.Map;

/**
 * Android runtime permissions: checks them, and asks for them from an activity whose
 * onRequestPermissionsResult hands the answer back here (YmtPluginActivity does).
 */
public class YMTPermissionHelper {
    private static final YMTPermissionHelper INSTANCE = new YMTPermissionHelper();

    /**
     * Callbacks waiting for an answer, keyed by request code; each is removed when its answer
     * arrives, so it is called at most once.
     */
    private final Map<Integer, PermissionCheckCallback> pending = new HashMap<>();
    /**
     * Starts at 0x100 and grows by one for each request that reaches the system.
     */
    private int nextCode = 0x100;

    public static YMTPermissionHelper getInstance() {
        return INSTANCE;
    }

    /**
     * True for an empty array; false at the first permission not granted to the app's context.
     */
    public boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(BaseYMTApp.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Answers at once when all are granted, else asks the user from activity. */
    public void request(Activity activity, String[] permissions, PermissionCheckCallback callback) {
        if (hasPermissions(permissions)) {
            callback.onPermissionGranted();
            return;
        }
        // Codes are only used up when the system is actually asked.
        int code = nextCode++;
        pending.put(code, callback);
        ActivityCompat.requestPermissions(activity, permissions, code);
    }

    /** The user's answer to a request made here; denied ones say whether the system will ask again. */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionCheckCallback callback = pending.remove(requestCode);
        // Codes not issued here, or already answered, are ignored.
        if (callback == null) {
            return;
        }
        boolean neverAsk = false;
        // An empty result counts as a denial, with neverAsk false.
        boolean denied = grantResults.length == 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                // For a denied permission, no rationale to show means the system will not ask
                // again; one such permission makes the whole answer never-ask.
                neverAsk |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            }
        }
        if (denied) {
            callback.onPermissionDenied(neverAsk);
        } else {
            callback.onPermissionGranted();
        }
    }

    /**
     * Each request made through the helper gets at most one of these two calls.
     */
    public interface PermissionCheckCallback {
        void onPermissionDenied(boolean isNeverAsk);

        void onPermissionGranted();
    }
}
