// Stand-in for the Weex SDK (not served): reads bundle files from the app's assets.
package com.taobao.weex.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helpers.
 */
public class WXFileUtils {

    /** The asset at path as UTF-8 text, or null if there is no context or it cannot be read. */
    public static String loadAsset(String path, Context context) {
        if (context == null || path == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            WXLogUtils.e("loadAsset failed: " + path, e);
            return null;
        }
    }
}
