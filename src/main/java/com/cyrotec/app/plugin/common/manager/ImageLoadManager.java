/*
 * Disk cache for images: each url maps to one file under the cache directory, downloaded once with
 * the shared OkHttp client and reused after that.
 */
package com.cyrotec.app.plugin.common.manager;

import android.content.Context;

import com.cyrotec.app.internet.ymtinternal.network.OkHttpClientManager;
import com.cyrotec.app.zpath.MD5;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/** Images downloaded once into the cache directory (images/, named by the url's MD5). */
public class ImageLoadManager {

    /** The cached file of url, downloaded now if needed (call off the main thread); null when it cannot be had. */
    public static File getCache(Context context, String url) {
        // The MD5 of the url's UTF-8 bytes gives each url a fixed, file-safe name.
        File file = new File(context.getCacheDir(), "images/" + MD5.md5Hex(url.getBytes(StandardCharsets.UTF_8)));
        if (file.isFile()) {
            return file;
        }
        file.getParentFile().mkdirs();
        // Writing to a .part file first and then renaming it means a half-written download is
        // never taken as a cached image.
        File part = new File(file.getPath() + ".part");
        try (Response response = OkHttpClientManager.getInstance().getClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                return null;
            }
            try (BufferedSink sink = Okio.buffer(Okio.sink(part))) {
                sink.writeAll(response.body().source());
            }
            return part.renameTo(file) ? file : null;
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
