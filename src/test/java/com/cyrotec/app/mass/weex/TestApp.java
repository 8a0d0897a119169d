/*
 * Gives each Robolectric test an application that behaves like the first one in a fresh process.
 * Before the real startup runs, it resets static state that an earlier test's app left behind. It
 * then blocks startup until the page-config announcement arrives on the event bus, so a test's own
 * code runs only after the configs are in place.
 */
package com.cyrotec.app.mass.weex;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.manager.WeexUpdater;
import com.cyrotec.app.rxbus.RxEvents;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

/**
 * The app as each test starts it (robolectric.properties): as in a new process, since the JVM
 * keeps statics from earlier tests (the event bus, with their pages still bound, and the
 * page-config holder start afresh), and ready once the page configs it asked for when it started
 * have been announced.
 */
public class TestApp extends WeexApp {

    @Override
    public void onCreate() {
        // The reset must come before subscribing and before super.onCreate, or the new app and
        // this listener would attach to the old bus.
        startAfresh();
        AtomicBoolean announced = new AtomicBoolean();
        // The subscription is made before super.onCreate because a PublishSubject does not replay,
        // and an announcement sent during startup would otherwise be missed; first() takes only
        // one.
        RxEvents.getInstance().asObservable(ArrayList.class, "weex_config_updated").first().subscribe(list -> announced.set(true));
        super.onCreate();
        // Fails the test if no announcement arrives within Pages.await's ten seconds.
        Pages.await(announced::get);
    }

    /** Drops what an earlier test's app left in statics (none before the first app in this JVM). */
    private static void startAfresh() {
        if (BaseYMTApp.getApp() == null) {
            return;
        }
        try {
            Field bus = RxEvents.class.getDeclaredField("bus");
            bus.setAccessible(true);
            // A new serialized PublishSubject drops every subscriber the old bus still held.
            bus.set(RxEvents.getInstance(), new SerializedSubject<>(PublishSubject.create()));
            Field updater = WeexUpdater.class.getDeclaredField("instance");
            updater.setAccessible(true);
            // Clears the static "instance" field of WeexUpdater.
            updater.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A renamed field surfaces here as a failed app start rather than a silently reused
            // static.
            throw new IllegalStateException(e);
        }
    }
}
