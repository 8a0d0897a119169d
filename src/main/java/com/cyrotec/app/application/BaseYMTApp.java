package com.cyrotec.app.application;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.cyrotec.app.internet.stag.IStagPage;

import java.lang.ref.WeakReference;

/**
 * The host application: one object for the whole process. It knows the activity in front, the
 * page shown before it, the main-thread handler, whether this is a debug build, the app's install
 * facts and the signed-in user.
 */
public class BaseYMTApp extends Application {
    private static BaseYMTApp app;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private AppInfo appInfo;
    private final CommonUIManager commonUIManager = new CommonUIManager();
    private WeakReference<Activity> resumedActivity = new WeakReference<>(null);
    private String currentPageName;
    private String lastPageName;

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
                if (resumedActivity.get() != activity) {
                    resumedActivity = new WeakReference<>(activity);
                    lastPageName = currentPageName;
                    currentPageName = activity instanceof IStagPage ? ((IStagPage) activity).getName() : activity.getClass().getSimpleName();
                }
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

    /** The name of the page resumed before the one in front, or null. */
    public String getLastPageName() {
        return lastPageName;
    }

    /** 0 for a debug build, 2 for a release build. */
    public int getReleaseType() {
        return isDebug() ? 0 : 2;
    }

    /**
     * The transient screen the app starts with (meta-data "launch_activity", a class name), or
     * null when the manifest names none.
     */
    public Class<?> getLaunchActivity() {
        try {
            Bundle meta = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            String name = meta == null ? null : meta.getString("launch_activity");
            return name == null ? null : Class.forName(name);
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            return null;
        }
    }

    public UserInfo getUserInfo() {
        return new UserInfo(getSharedPreferences(UserInfo.PREFERENCES, MODE_PRIVATE));
    }

    public AppInfo getAppInfo() {
        if (appInfo == null) {
            appInfo = new AppInfo(this);
        }
        return appInfo;
    }

    public CommonUIManager getCommonUIManager() {
        return commonUIManager;
    }

    /** Shared on-screen helpers: one loading view over an activity. */
    public static class CommonUIManager {
        private ProgressDialog loading;

        /** Shows a spinner with the text over the activity (none without an activity). */
        public void showLoading(Activity activity, String text) {
            dismissLoading();
            if (activity != null) {
                loading = ProgressDialog.show(activity, null, text, true, false);
            }
        }

        public void dismissLoading() {
            if (loading != null) {
                loading.dismiss();
                loading = null;
            }
        }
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

    /**
     * The signed-in user, as the sign-in keeps it in the preferences {@link #PREFERENCES}: keys
     * customer_id (long), sub_account (boolean), main_cid, app_uid, user_name, phone, avatar_url
     * and token (strings). Nothing stored means nobody is signed in.
     */
    public static class UserInfo {
        public static final String PREFERENCES = "user_info";

        private final SharedPreferences preferences;

        UserInfo(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public String getMainCid() {
            return preferences.getString("main_cid", "");
        }

        /** The session token requests are signed with, or null. */
        public String getToken() {
            return preferences.getString("token", null);
        }
    }
}
