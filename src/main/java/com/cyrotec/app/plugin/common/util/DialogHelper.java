/*
 * Keeps at most one ProgressDialog in a static field. Each show dismisses the previous one before
 * making a new one owned by the given activity or by the current activity. dismiss(activity)
 * closes it only when that activity owns it, so an activity cannot close a spinner shown over
 * another one.
 */
package com.cyrotec.app.plugin.common.util;

import android.app.Activity;
import android.app.ProgressDialog;

import com.cyrotec.app.application.BaseYMTApp;

/** The app's one modal progress spinner. */
public class DialogHelper {
    private static ProgressDialog progressDialog;

    /** Shows the spinner over activity; the back key closes it. */
    public static void showProgressDialog(Activity activity) {
        show(activity, true);
    }

    /** Shows the spinner over the activity in front; cancelable says whether the back key closes it. */
    public static void showProgressDialog(boolean cancelable) {
        show(BaseYMTApp.getApp().getCurrentActivity(), cancelable);
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next show starts afresh.
        progressDialog = null;
    }

    /** Closes the spinner if it is shown over activity. */
    public static void dismiss(Activity activity) {
        if (progressDialog != null && progressDialog.getOwnerActivity() == activity) {
            dismissProgressDialog();
        }
    }

    private static void show(Activity activity, boolean cancelable) {
        dismissProgressDialog();
        // A null or finishing activity gets no dialog; the earlier one is already gone by this
        // point.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setOwnerActivity(activity);
        progressDialog.setCancelable(cancelable);
        // A touch outside never closes it, whatever cancelable is.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }
}
