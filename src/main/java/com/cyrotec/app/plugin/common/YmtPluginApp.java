package com.cyrotec.app.plugin.common;

import android.content.Context;

import com.cyrotec.app.application.BaseYMTApp;

/**
 * The application as plug-ins see it: the same process-wide object as {@link BaseYMTApp}.
 */
public class YmtPluginApp extends BaseYMTApp {

    public static YmtPluginApp getInstance() {
        return (YmtPluginApp) getApp();
    }

    public static Context getContext() {
        return getApp();
    }
}
