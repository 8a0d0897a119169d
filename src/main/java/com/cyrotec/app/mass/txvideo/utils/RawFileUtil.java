/*
 * mkdirs does nothing when the folder already exists, and the path is returned either way.
 */
package com.cyrotec.app.mass.txvideo.utils;

import com.cyrotec.app.application.BaseYMTApp;

import java.io.File;

/** Where the player keeps its files. */
public class RawFileUtil {

    /** The video cache folder under the app's cache, made when missing. */
    public static String getCacheDir() {
        File dir = new File(BaseYMTApp.getContext().getCacheDir(), "video");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
