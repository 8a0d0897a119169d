/*
 * Starts the API server on a fresh temporary copy of the checked-in stub data, so each start sees
 * the same data and changes made by a test stay in that copy. It also stores the server URL as the
 * app's API domain setting. The bundle helper then names files inside that copy.
 */
package com.cyrotec.app.mass.weex;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import server.ApiServer;

/** Starts the server replacement over a copy of its data and points the app's API domain at it. */
public final class TestServer {

    private TestServer() {
    }

    public static ApiServer start() {
        try {
            Path data = Files.createTempDirectory("server-data");
            Path source = Paths.get("stubs/server/data");
            // Files.walk lists a directory before its contents, so each directory is created
            // before files are copied into it.
            try (Stream<Path> files = Files.walk(source)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    // Each file's path relative to the source tree is re-rooted under the
                    // temporary directory, so the layout stays the same.
                    Path target = data.resolve(source.relativize(file).toString());
                    if (Files.isDirectory(file)) {
                        Files.createDirectories(target);
                    } else {
                        Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
            ApiServer server = new ApiServer(data.toFile()).start();
            // Uses commit so the setting is on disk before the app reads it; the API domain
            // becomes whatever URL the server reports.
            RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                    .putString("api_domain", server.url()).commit();
            return server;
        } catch (IOException e) {
            // Copy or start failures are rethrown unchecked, which aborts the app start that
            // called this.
            throw new IllegalStateException(e);
        }
    }

    public static File bundle(ApiServer server, String fileName) {
        // Only builds the path inside the server's data copy; whether the file exists is left to
        // the caller.
        return new File(server.dataDir(), "bundles/" + fileName);
    }
}
