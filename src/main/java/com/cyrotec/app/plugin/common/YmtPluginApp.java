/*
 * Gives plug-ins static access to the app object and to the stat page of the activity in front.
 */
package com.cyrotec.app.plugin.common;

import android.app.Activity;
import android.content.Context;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.stag.IStagPage;

/**
 * The application as plug-ins see it: the same process-wide object as {@link BaseYMTApp}.
 */
public class YmtPluginApp extends BaseYMTApp {

    public static YmtPluginApp getInstance() {
        // The cast holds only when the running application is a YmtPluginApp; otherwise it throws
        // ClassCastException.
        return (YmtPluginApp) getApp();
    }

    public static Context getContext() {
        return getApp();
    }

    /** The stat page of the activity in front, or null when it is none. */
    public IStagPage getCurrentStagPage() {
        Activity activity = getCurrentActivity();
        // Null both when no activity is in front and when the front one is not an IStagPage.
        return activity instanceof IStagPage ? ((IStagPage) activity).getCurrentStagPage() : null;
    }

    /** Hears whether a permission was granted. */
    public interface PermissionGrantCallback {
        void onGranted();

        void onDenied();
    }
}
