/*
 * Subclasses decide what happens after sign-in and after closing. While started, the dialog
 * listens to the sign-in preferences file. If any write to that file happens while it is showing
 * and the login manager reports a signed-in user, it dismisses and calls onSignedIn, as it also
 * does when checkLogin returns true for a button press.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.PhoneNumberManager;

/**
 * A prompt to sign in: its login button opens the login screen, and the dialog closes and reports
 * once the sign-in state shows a signed-in user; the other button closes it.
 */
abstract class GuideDialog extends Dialog {
    private final SharedPreferences preferences = BaseYMTApp.getContext()
            .getSharedPreferences(BaseYMTApp.UserInfo.PREFERENCES, Context.MODE_PRIVATE);
    /**
     * Reacts to every key, not a particular one, so each write to the file rechecks the login
     * state.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener watcher = (prefs, key) -> {
        if (isShowing() && PhoneNumberManager.getInstance().isLogin()) {
            signedIn();
        }
    };

    GuideDialog(Activity activity, String message, String closeText) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(activity);
        text.setText(message);
        layout.addView(text);
        Button login = new Button(activity);
        login.setText("一键登录");
        login.setOnClickListener(v -> {
            // When checkLogin returns true the dialog finishes at once. Otherwise it stays open
            // until a matching preference change or the close button.
            if (PhoneNumberManager.getInstance().checkLogin("login_guide", activity)) {
                signedIn();
            }
        });
        layout.addView(login);
        Button close = new Button(activity);
        close.setText(closeText);
        close.setOnClickListener(v -> {
            dismiss();
            onClosed();
        });
        layout.addView(close);
        setContentView(layout);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop. The listener lives in a field because
        // SharedPreferences holds listeners only weakly.
        preferences.registerOnSharedPreferenceChangeListener(watcher);
    }

    @Override
    protected void onStop() {
        preferences.unregisterOnSharedPreferenceChangeListener(watcher);
        super.onStop();
    }

    private void signedIn() {
        // dismiss also leads to onStop, which unregisters the watcher, so no later change reaches
        // a closed dialog.
        dismiss();
        onSignedIn();
    }

    abstract void onSignedIn();

    abstract void onClosed();
}
