/*
 * addLog builds the JSON and the url on the caller's thread, then queues the POST on one worker
 * thread. Uploads therefore go out one by one, in call order.
 */
package com.cyrotec.app.log.uplog;

import com.cyrotec.app.internet.api.APIManager;
import com.cyrotec.app.internet.ymtinternal.network.OkHttpClientManager;
import com.cyrotec.app.util.JsonHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads log records to the log service ("log/upload"), one at a time in the background.
 */
public class UpLogManager {
    private static final UpLogManager INSTANCE = new UpLogManager();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * Has a single thread, so a slow upload delays every record queued after it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static UpLogManager getInstance() {
        return INSTANCE;
    }

    public void addLog(LogEntity entity) {
        String json = JsonHelper.toJson(entity);
        // The domain is read when addLog is called, not when the upload runs.
        String url = APIManager.getInstance().getDomain() + "log/upload";
        executor.execute(() -> {
            // try-with-resources closes the response, which releases its connection even when only
            // the code is read.
            try (Response response = OkHttpClientManager.getInstance().getClient()
                    .newCall(new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build()).execute()) {
                android.util.Log.d("uplog", "uploaded " + response.code());
            } catch (Exception e) {
                // A failed upload is only logged; the record is not retried or kept.
                android.util.Log.w("uplog", "upload failed: " + e);
            }
        });
    }
}
