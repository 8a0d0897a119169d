/*
 * Wraps one WXPageActivity built by Robolectric, takes the Weex instance its WeexFragment holds
 * and calls util-module methods on it through Pages.call. ask appends a Pages.Answers as the
 * callback, answer waits for that callback's first value, and started reads the next Intent the
 * screen launched.
 */
package com.cyrotec.app.mass.weex.module;

import android.content.Intent;

import com.cyrotec.app.mass.weex.Pages;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.mass.weex.activity.WXPageActivity;
import com.cyrotec.app.mass.weex.fragment.WeexFragment;
import com.taobao.weex.WXSDKInstance;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/** A started page screen whose Weex instance calls util-module, as the page's script would. */
final class UtilPage {
    final WXPageActivity activity;
    final WXSDKInstance instance;

    UtilPage() {
        this(new Intent(RuntimeEnvironment.getApplication(), WXPageActivity.class));
    }

    UtilPage(Intent intent) {
        // setup() runs the lifecycle through resume, so the fragment in fl_container and its Weex
        // instance exist before the field is read.
        activity = Robolectric.buildActivity(WXPageActivity.class, intent).setup().get();
        try {
            // The instance sits in WeexFragment's private weexInstance field and is read by
            // reflection; renaming that field makes every page fail here with
            // IllegalStateException.
            Field field = WeexFragment.class.getDeclaredField("weexInstance");
            field.setAccessible(true);
            instance = (WXSDKInstance) field.get(activity.getSupportFragmentManager().findFragmentById(R.id.fl_container));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    Object call(String method, Object... args) {
        return Pages.call(instance, "util-module", method, args);
    }

    /** Calls method with a recording callback as its last argument. */
    Pages.Answers ask(String method, Object... args) {
        Pages.Answers answers = new Pages.Answers();
        // copyOf pads the copy with one null, and that slot then takes the callback, so the
        // callback is always last.
        Object[] all = Arrays.copyOf(args, args.length + 1);
        all[args.length] = answers;
        call(method, all);
        return answers;
    }

    /** The first answer of ask(method, args), waited for. */
    Object answer(String method, Object... args) {
        Pages.Answers answers = ask(method, args);
        // Waits through Pages.await instead of reading at once, since the callback may run after
        // call returns.
        Pages.await(() -> !answers.values.isEmpty());
        return answers.values.get(0);
    }

    Intent started() {
        // Each call consumes one started Intent; Robolectric gives null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }
}
