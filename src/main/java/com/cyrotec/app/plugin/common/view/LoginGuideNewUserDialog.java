/*
 * Gives GuideDialog a new-user message and a second text, and forwards its hooks: onSignedIn goes
 * to the login listener and onClosed goes to the close listener.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.Activity;

/** Asks a new user to sign up; tells its listeners once they have signed in, or closed it. */
public class LoginGuideNewUserDialog extends GuideDialog {
    private OnLoginListener onLoginListener;
    /**
     * Either listener may stay unset; the matching hook then does nothing.
     */
    private OnCloseListener onCloseListener;

    public LoginGuideNewUserDialog(Activity activity) {
        super(activity, "新用户登录即可获得专属商机推荐", "关闭");
    }

    public void setOnLoginListener(OnLoginListener listener) {
        this.onLoginListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.onCloseListener = listener;
    }

    @Override
    void onSignedIn() {
        if (onLoginListener != null) {
            onLoginListener.onLogin();
        }
    }

    @Override
    void onClosed() {
        if (onCloseListener != null) {
            onCloseListener.onClose();
        }
    }

    public interface OnLoginListener {
        void onLogin();
    }

    public interface OnCloseListener {
        void onClose();
    }
}
