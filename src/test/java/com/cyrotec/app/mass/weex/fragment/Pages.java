/*
 * Shared helpers for the fragment tests. They open WXPageActivity with a page_name extra through
 * Robolectric, find the WeexFragment in fl_container and wait on conditions through the weex
 * package's Pages.await. They also flatten a view tree's text for contains checks. refreshConfigs
 * lets a test rewrite pages.json on the server and have the app reload it before a page opens.
 */
package com.cyrotec.app.mass.weex.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.mass.weex.activity.WXPageActivity;
import com.cyrotec.app.plugin.common.manager.WeexUpdater;
import com.cyrotec.app.rxbus.RxEvents;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;


/** Opens Weex pages the way the router does and waits for them, for the page tests. */
final class Pages {

    private Pages() {
    }

    /**
     * Delegates to the weex package's class of the same simple name, which is why it must be fully
     * qualified here.
     */
    static void waitFor(BooleanSupplier condition) {
        com.cyrotec.app.mass.weex.Pages.await(condition);
    }

    /** Asks for the page configs as a page does and waits for the answer. */
    static void refreshConfigs() {
        // The subscription is made before the request is posted so the answer cannot be missed;
        // first() takes one answer and then unsubscribes.
        AtomicBoolean answered = new AtomicBoolean();
        RxEvents.getInstance().asObservable(ArrayList.class, "weex_config_updated").first().subscribe(list -> answered.set(true));
        RxEvents.getInstance().post("weex_config_update", new Object());
        waitFor(answered::get);
    }

    static void clearFileCache() {
        // listFiles returns null when the cache directory does not exist yet, and that case is
        // treated as an empty directory.
        File[] files = new File(WeexUpdater.WEEX_FILE_CACHE_DIR).listFiles();
        for (File file : files == null ? new File[0] : files) {
            file.delete();
        }
    }

    static ActivityController<WXPageActivity> open(String pageName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPageActivity.class);
        // A null name leaves the extra out entirely, which the no-extras test relies on.
        if (pageName != null) {
            intent.putExtra("page_name", pageName);
        }
        // setup() takes the activity through create, start and resume, so the fragment exists in
        // fl_container when this returns.
        return Robolectric.buildActivity(WXPageActivity.class, intent).setup();
    }

    static WeexFragment fragment(ActivityController<WXPageActivity> controller) {
        return (WeexFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    /** Opens the page and waits until its progress bar is gone (rendered or failed). */
    static WeexFragment openSettled(String pageName) {
        WeexFragment fragment = fragment(open(pageName));
        // A fragment with no progress bar counts as settled, as does one whose bar is hidden after
        // rendering or failing.
        waitFor(() -> fragment.progressBar == null || fragment.progressBar.getVisibility() != View.VISIBLE);
        return fragment;
    }

    /**
     * Depth-first concatenation of all TextView text with no separator. Text from adjacent views
     * runs together, so "Weex" and " home" in two views still match "Weex home".
     */
    static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
