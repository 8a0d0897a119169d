package com.cyrotec.app.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * The host application: one object for the whole process. It knows the activity in front, the
 * main-thread handler, whether this is a debug build and the app's install facts.
 */
public class BaseYMTApp extends Application {
    private static BaseYMTApp app;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private AppInfo appInfo;

    public static BaseYMTApp getApp() {
        return app;
    }

    public static Context getContext() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity.get() == activity) {
                    currentActivity = new WeakReference<>(null);
                }
            }
        });
    }

    /** The activity created or resumed last and not yet destroyed, or null. */
    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public Handler getHandler() {
        return handler;
    }

    /** A debug build: the application is marked debuggable. */
    public boolean isDebug() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public AppInfo getAppInfo() {
        if (appInfo == null) {
            appInfo = new AppInfo(this);
        }
        return appInfo;
    }

    /** Install facts read from the manifest: version and the channel code ("fcode" meta-data). */
    public static class AppInfo {
        private String fcode = "";
        private String version = "";

        AppInfo(Context context) {
            try {
                PackageManager pm = context.getPackageManager();
                version = pm.getPackageInfo(context.getPackageName(), 0).versionName;
                Bundle meta = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                if (meta != null && meta.get("fcode") != null) {
                    fcode = String.valueOf(meta.get("fcode"));
                }
            } catch (PackageManager.NameNotFoundException e) {
                // keeps the empty defaults
            }
        }

        public String getFcode() {
            return fcode;
        }

        public String getVersion() {
            return version;
        }
    }
}
