/*
 * renderStart is stamped before super.onCreate, so the measured render time also covers the base
 * activity's own setup.
 */
package com.cyrotec.app.mass.weex;

import android.os.Bundle;

import com.cyrotec.app.plugin.common.YmtPluginActivity;

/**
 * Base of the Weex screens: it notes when the screen began to render, so the page can record
 * how long its first render took.
 */
public class WXBaseActivity extends YmtPluginActivity {
    /**
     * Milliseconds since the epoch, taken as onCreate begins.
     */
    public long renderStart;
    public long renderTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        renderStart = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
    }
}
