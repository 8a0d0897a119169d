/*
 * A checked exception that carries only a message, with no cause.
 */
package com.cyrotec.app.mass.weex.entity;

/** An error of a Weex page, reported as a caught exception. */
public class WeexException extends Exception {

    public WeexException(String message) {
        super(message);
    }
}
