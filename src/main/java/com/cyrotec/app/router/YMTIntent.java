/*
 * Gives the app's intents their own type; it only passes the action to Intent.
 */
package com.cyrotec.app.router;

import android.content.Intent;

/** An intent of the app's own screens and receivers. */
public class YMTIntent extends Intent {

    public YMTIntent(String action) {
        super(action);
    }
}
