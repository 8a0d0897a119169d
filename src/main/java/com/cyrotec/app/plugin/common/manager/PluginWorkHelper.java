package com.cyrotec.app.plugin.common.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cyrotec.app.application.BaseYMTApp;

/**
 * The router: a url becomes an ACTION_VIEW intent with the url's query as string extras, and
 * the screen registered for it opens.
 */
public class PluginWorkHelper {

    public static void jump(String url) {
        Activity activity = BaseYMTApp.getApp().getCurrentActivity();
        Context context = activity != null ? activity : BaseYMTApp.getContext();
        Intent intent = buildIntent(url);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    static Intent buildIntent(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (uri.isHierarchical()) {
            for (String key : uri.getQueryParameterNames()) {
                intent.putExtra(key, uri.getQueryParameter(key));
            }
        }
        return intent;
    }
}
