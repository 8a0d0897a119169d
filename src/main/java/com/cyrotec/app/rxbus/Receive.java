/*
 * Marks receiver methods for generated binders. CLASS retention keeps the annotation out of
 * runtime reflection, so getAnnotation cannot see it.
 */
package com.cyrotec.app.rxbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that receives the bus events posted under tag. thread 1 delivers on the main
 * thread, 0 on the posting thread. The class's generated $$EventBinder does the subscribing.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Receive {
    String tag();

    /**
     * The default 0 delivers on the thread that posted.
     */
    int thread() default 0;
}
