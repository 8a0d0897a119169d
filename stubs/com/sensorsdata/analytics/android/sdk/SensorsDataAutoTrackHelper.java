// Stand-in for SensorsData auto-track (not served here): dialog and click tracking hooks, no-ops.
package com.sensorsdata.analytics.android.sdk;

import android.content.DialogInterface;
import android.view.View;

/**
 * Auto-track hooks called from click handlers; sends nothing.
 */
public class SensorsDataAutoTrackHelper {

    private SensorsDataAutoTrackHelper() {
    }

    public static void trackDialog(DialogInterface dialog, int which) {
    }

    public static void trackViewOnClick(View view) {
    }
}
