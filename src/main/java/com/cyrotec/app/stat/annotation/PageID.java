/*
 * Marks a page class with its stat id; RUNTIME retention lets reflection read it.
 */
package com.cyrotec.app.stat.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The stat id of a page class. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PageID {
    /**
     * The id string, required on every use.
     */
    String value();
}
