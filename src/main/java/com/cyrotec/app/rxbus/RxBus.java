/*
 * A holder for listener types; it has no state of its own.
 */
package com.cyrotec.app.rxbus;

/** Listener types of the app's event plumbing. */
public class RxBus {

    /** Hears one value. */
    public abstract static class SingleRxListener<T> {

        /**
         * Called with the single value being delivered.
         */
        public abstract void success(T t);
    }
}
