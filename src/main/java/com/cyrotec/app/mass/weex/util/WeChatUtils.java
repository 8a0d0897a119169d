/*
 * Records in the default MMKV store when a banner was dismissed, and decides whether to show it
 * again. A dismissal hides the banner for seven days, after which it shows again until the next
 * dismissal. markBannerClosed writes the flag and the timestamp, and shouldShowBanner reads both
 * back.
 */
package com.cyrotec.app.mass.weex.util;

import com.tencent.mmkv.MMKV;

public class WeChatUtils {
    private static final String CLOSE_BANNER_KEY = "close_banner";

    private static final String CLOSE_BANNER_TIME_KEY = "close_banner_time";
    /**
     * 7 × 24 × 60 × 60 = 604,800 seconds; the trailing 1000L makes the product a long, giving
     * 604,800,000 ms.
     */
    private static final long BANNER_CLOSE_INTERVAL_MS =
            7 * 24 * 60 * 60 * 1000L;

    private final MMKV storage = MMKV.defaultMMKV();

    private static final WeChatUtils instance = new WeChatUtils();

    public static WeChatUtils getInstance() {
        return instance;
    }

    private WeChatUtils() {
    }

    public void markBannerClosed() {
        final boolean closed = isBannerClosed();
        // The timestamp is rewritten on every call, so each dismissal restarts the seven-day
        // window; the flag only needs writing once because nothing here resets it.
        storage.putLong(CLOSE_BANNER_TIME_KEY, System.currentTimeMillis());
        if (!closed) {
            storage.putBoolean(CLOSE_BANNER_KEY, true);
        }
    }

    private boolean isBannerClosed() {
        return storage.getBoolean(
                CLOSE_BANNER_KEY, false);
    }

    private long getBannerCloseTime() {
        return storage.getLong(CLOSE_BANNER_TIME_KEY, -1);
    }

    public boolean shouldShowBanner() {
        final boolean closed = isBannerClosed();
        final long closeTime = getBannerCloseTime();
        // With no dismissal the flag is false, so the banner shows. If it was dismissed at T and
        // checked at T + 3 days, 259,200,000 is not above 604,800,000, so the result is false.
        return !closed || System.currentTimeMillis() - closeTime > BANNER_CLOSE_INTERVAL_MS;
    }
}
