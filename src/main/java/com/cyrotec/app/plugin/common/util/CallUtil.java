/*
 * Calls number at once with ACTION_CALL when CALL_PHONE is granted; otherwise ACTION_DIAL opens
 * the dialer with the number filled in, waiting for the user.
 */
package com.cyrotec.app.plugin.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.ContextCompat;

/** Phone calls: placed directly with the call permission, else handed to the dialer. */
public class CallUtil {

    public static void call(Activity activity, String number) {
        boolean granted = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        // fromParts keeps a # inside the number instead of starting a fragment.
        activity.startActivity(new Intent(granted ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)));
    }
}
