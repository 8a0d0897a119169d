/*
 * Gives GuideDialog a guest message and a second text, and answers its two hooks: a sign-in is
 * passed to the listener if one is set, while closing does nothing.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.Activity;

/** Asks a guest to sign in; tells its listener once they have. */
public class LoginGuideDialog extends GuideDialog {
    private OnLoginListener onLoginListener;

    public LoginGuideDialog(Activity activity) {
        super(activity, "登录后查看更多商机", "暂不登录");
    }

    public void setOnLoginListener(OnLoginListener listener) {
        this.onLoginListener = listener;
    }

    @Override
    void onSignedIn() {
        if (onLoginListener != null) {
            onLoginListener.onLogin();
        }
    }

    @Override
    void onClosed() {
    }

    public interface OnLoginListener {
        void onLogin();
    }
}
