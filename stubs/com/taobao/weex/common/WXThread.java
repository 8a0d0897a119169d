// Stand-in for the Weex SDK (not served): wraps tasks so an exception in them is logged, not thrown.
package com.taobao.weex.common;

import com.taobao.weex.utils.WXLogUtils;

/**
 * Thread helpers.
 */
public class WXThread {

    /** A task that runs the given one and logs anything it throws. */
    public static Runnable secure(final Runnable runnable) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Throwable e) {
                    WXLogUtils.e("WXThread task failed", e);
                }
            }
        };
    }
}
