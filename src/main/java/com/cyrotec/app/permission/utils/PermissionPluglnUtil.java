/*
 * A shared builder-style singleton: setTitle, setContent and setPermissions store values that the
 * next request uses, so they must be set before request. request forwards to YMTPermissionHelper
 * from the app's current activity and relays the answer to the caller's callback. When the user
 * chose never to be asked again, it first shows a dialog that leads to the settings screen.
 * Because the instance is shared, values left by an earlier caller stay in effect until
 * overwritten.
 */
package com.cyrotec.app.permission.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.cyrotec.app.application.BaseYMTApp;

/**
 * Asks for permissions from the activity in front. When the user has refused them for good, a
 * dialog with the title and content explains why and offers the app's settings screen.
 */
public class PermissionPluglnUtil {
    private static final PermissionPluglnUtil INSTANCE = new PermissionPluglnUtil();

    private String title;
    private String content;
    private String[] permissions;

    public static PermissionPluglnUtil getInstance() {
        return INSTANCE;
    }

    public PermissionPluglnUtil setTitle(String title) {
        this.title = title;
        return this;
    }

    public PermissionPluglnUtil setContent(String content) {
        this.content = content;
        return this;
    }

    public PermissionPluglnUtil setPermissions(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    /** Denied at once when no activity is in front. */
    public void request(YMTPermissionHelper.PermissionCheckCallback callback) {
        Activity activity = BaseYMTApp.getApp().getCurrentActivity();
        // Title and content are copied now, so a later setTitle or setContent cannot change the
        // dialog of this request.
        String title = this.title;
        String content = this.content;
        if (activity == null) {
            // With no activity to ask from, the result is a plain denial, not never-ask, so no
            // dialog is shown.
            callback.onPermissionDenied(false);
            return;
        }
        YMTPermissionHelper.getInstance().request(activity, permissions, new YMTPermissionHelper.PermissionCheckCallback() {
            @Override
            public void onPermissionDenied(boolean isNeverAsk) {
                // The dialog only appears when the system will no longer ask and the activity can
                // still host it; otherwise the denial just passes through.
                if (isNeverAsk && !activity.isFinishing()) {
                    // The positive button opens this app's details page in the system settings,
                    // addressed by a package: URI.
                    new AlertDialog.Builder(activity).setTitle(title).setMessage(content)
                            .setPositiveButton("去设置", (dialog, which) -> activity.startActivity(new Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()))))
                            .setNegativeButton("取消", null)
                            .show();
                }
                // The caller hears the denial whether or not the dialog was shown, and without
                // waiting for the user to press a dialog button.
                callback.onPermissionDenied(isNeverAsk);
            }

            @Override
            public void onPermissionGranted() {
                callback.onPermissionGranted();
            }
        });
    }
}
