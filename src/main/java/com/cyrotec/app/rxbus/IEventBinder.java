/*
 * One binder per target class; RxEvents.binding loads it by name and calls binding with the
 * target.
 */
package com.cyrotec.app.rxbus;

/** Subscribes a target's {@link Receive} methods to the bus (a generated X$$EventBinder). */
public interface IEventBinder<T> {
    UnBinder binding(Object target);
}
