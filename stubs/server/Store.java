// Stands in for the app's servers: the state the server keeps, as JSON files in its data directory.
package server;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/** Reads and changes JSON object files under the data directory, one change at a time. */
final class Store {

    private Store() {
    }

    /** The file's JSON object, or an empty map when there is no such file. */
    @SuppressWarnings("unchecked")
    static synchronized Map<String, Object> read(ApiServer server, String name) {
        File file = new File(server.dataDir(), name);
        try {
            return file.isFile() ? (Map<String, Object>) Http.parseJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                    : new LinkedHashMap<>();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Applies change to the file's object, writes the object back, and returns change's result. The
     * new text is written beside the file and moved over it, so a reader never sees it half written.
     */
    static synchronized <T> T update(ApiServer server, String name, Function<Map<String, Object>, T> change) {
        Map<String, Object> state = read(server, name);
        T result = change.apply(state);
        try {
            Path part = new File(server.dataDir(), name + ".part").toPath();
            Files.write(part, Http.GSON.toJson(state).getBytes(StandardCharsets.UTF_8));
            Files.move(part, new File(server.dataDir(), name).toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return result;
    }

    /** The map under key in parent, created when absent. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> child(Map<String, Object> parent, String key) {
        return (Map<String, Object>) parent.computeIfAbsent(key, k -> new LinkedHashMap<String, Object>());
    }
}
