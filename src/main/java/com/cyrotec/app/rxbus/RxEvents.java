/*
 * A process-wide bus over one serialized publish subject. post wraps a value with its tag,
 * asObservable filters by tag and type, and binding finds a class's generated binder by name to
 * subscribe its receivers. Subscribers see only events posted after they subscribe.
 */
package com.cyrotec.app.rxbus;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The app's event bus: events are posted under a tag and observed by tag and type.
 */
public class RxEvents {
    private static final RxEvents INSTANCE = new RxEvents();

    /**
     * Serializing the subject makes concurrent posts from several threads reach subscribers one at
     * a time.
     */
    private final Subject<Event, Event> bus = new SerializedSubject<>(PublishSubject.<Event>create());

    public static RxEvents getInstance() {
        return INSTANCE;
    }

    public void post(String tag, Object event) {
        bus.onNext(new Event(tag, event));
    }

    public <T> Observable<T> asObservable(Class<T> type, String tag) {
        // Both tag and type must match. post("login", "abc") reaches asObservable(String.class,
        // "login") but not the Integer.class one. A null value fails isInstance and is never
        // delivered. tag must be non-null.
        return bus.filter(e -> tag.equals(e.tag) && type.isInstance(e.value)).map(e -> type.cast(e.value));
    }

    /** Subscribes the target's receivers through its generated binder; unknown classes get none. */
    public UnBinder binding(Object target) {
        try {
            // The binder name is the target's binary name plus "$$EventBinder", so a nested class
            // is looked up with its $ form.
            Class<?> binder = Class.forName(target.getClass().getName() + "$$EventBinder");
            // newInstance needs an accessible no-argument constructor on the binder.
            return ((IEventBinder<?>) binder.newInstance()).binding(target);
        } catch (ReflectiveOperationException e) {
            // A missing or unloadable binder yields an empty UnBinder, so calling unbind later is
            // harmless.
            return new UnBinder();
        }
    }

    private static class Event {
        final String tag;
        final Object value;

        Event(String tag, Object value) {
            this.tag = tag;
            this.value = value;
        }
    }
}
