/*
 * Collects the subscriptions one binding creates and ends them with one call.
 */
package com.cyrotec.app.rxbus;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/** The subscriptions of one binding, ended together. */
public class UnBinder {
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void add(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void unbind() {
        // clear unsubscribes everything but leaves the composite usable. After unsubscribe, later
        // adds would be unsubscribed at once.
        subscriptions.clear();
    }
}
