/*
 * The host calls the lifecycle methods in order. onCreate stamps createTime, which
 * onWeexRenderSuccess subtracts from the moment the render ends. Every method only logs under TAG
 * and leaves the page as it is.
 */
package com.cyrotec.app.mass.weex;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.taobao.weex.WXSDKInstance;

/**
 * Debug-build page analyzer: logs the page's lifecycle, how long its render took and the
 * exceptions it reported.
 */
public class WXAnalyzerDelegate {
    private static final String TAG = "weex_analyzer";
    private final Context context;
    /**
     * Milliseconds since the epoch at onCreate; 0 until onCreate has run.
     */
    private long createTime;

    public WXAnalyzerDelegate(Context context) {
        this.context = context;
    }

    public void onCreate() {
        createTime = System.currentTimeMillis();
        Log.d(TAG, "create in " + context);
    }

    public void onStart() {
        Log.d(TAG, "start");
    }

    public void onResume() {
        Log.d(TAG, "resume");
    }

    public void onPause() {
        Log.d(TAG, "pause");
    }

    public void onStop() {
        Log.d(TAG, "stop");
    }

    public void onDestroy() {
        Log.d(TAG, "destroy");
    }

    /** The page view as it is shown; the analyzer adds no overlay. */
    public View onWeexViewCreated(WXSDKInstance instance, View view) {
        return view;
    }

    public void onWeexRenderSuccess(WXSDKInstance instance) {
        // Elapsed time since onCreate: created at 1000 ms and rendered at 1350 ms logs "in 350ms".
        Log.d(TAG, "rendered " + instance.getBundleUrl() + " in " + (System.currentTimeMillis() - createTime) + "ms");
    }

    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // Logged at warn level only; the exception is neither passed on nor rethrown.
        Log.w(TAG, "exception " + errCode + ": " + msg);
    }
}
