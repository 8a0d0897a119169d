/*
 * Turns a url into an intent via PluginWorkHelper and keeps it only if an activity resolves for
 * it.
 */
package com.cyrotec.app.router;

import android.content.Intent;
import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

/** Resolves routes to the screens of this app. */
public class YmtRouter {

    /** The intent that opens url (see {@link PluginWorkHelper}), or null when no screen here handles it. */
    public static Intent buildIntent(String url) {
        // A null or empty url returns null before the helper is called.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Intent intent = PluginWorkHelper.buildIntent(url);
        // resolveActivity asks the package manager for any matching activity. A null answer means
        // no launchable target, so the caller gets null instead of an intent.
        return intent.resolveActivity(BaseYMTApp.getContext().getPackageManager()) == null ? null : intent;
    }
}
