/*
 * Keeps the last tap time per key in one static map, guarded by the method's class lock. It uses
 * uptime, so wall-clock changes do not affect it.
 */
package com.cyrotec.app.plugin.common.util;

import android.os.SystemClock;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/** Tells repeated taps apart from a fast double tap. */
public class XClickUtil {
    private static final long INTERVAL = 500;
    private static final Map<Integer, Long> LAST = new HashMap<>();

    /** True when the same key was tapped less than 500 ms ago; the tap is remembered either way. */
    public static synchronized boolean isFastDoubleClick(int key, View view) {
        long now = SystemClock.uptimeMillis();
        Long last = LAST.put(key, now);
        // With taps at 1000 and 1400 ms, the second returns true. A third tap at 2000 returns
        // false, since it is measured from 1400.
        return last != null && now - last < INTERVAL;
    }
}
