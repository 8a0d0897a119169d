/*
 * Adds a keyboard helper to the page-event activity and forwards runtime-permission answers, which
 * YMTPermissionHelper needs to complete requests made from this activity.
 */
package com.cyrotec.app.plugin.common;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cyrotec.app.permission.utils.YMTPermissionHelper;
import com.cyrotec.app.stat.pageevent.PageEventActivity;

/**
 * Base activity of plug-in screens; permission answers go on to {@link YMTPermissionHelper}.
 */
public class YmtPluginActivity extends PageEventActivity {

    /** Hides the soft keyboard if it is showing for this window. */
    public void hideImm() {
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to hide from, so nothing happens.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // super runs first, so the base classes still see the answer. The helper then gets this
        // activity for its rationale checks.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        YMTPermissionHelper.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
