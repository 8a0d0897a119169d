/*
 * Owns the shared OkHttpClient and a second way of calling, enqueue, for NetworkRequest objects.
 * An interceptor is added by building a new client from the old one and swapping the volatile
 * field, so calls already started keep the client they began with. enqueue builds the url and the
 * query or form, then runs the call on OkHttp's threads. It reads the body in full off the main
 * thread, then posts the buffered response or the failure to the main thread. Callbacks can
 * therefore touch views and read the body without blocking.
 */
package com.cyrotec.app.internet.ymtinternal.network;

import android.os.Handler;
import android.os.Looper;

import com.cyrotec.app.internet.api.APIManager;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's one OkHttp client. Requests run in the background; the answer, read in full, is
 * handed to the callback on the main thread.
 */
public class OkHttpClientManager {
    private static final OkHttpClientManager INSTANCE = new OkHttpClientManager();

    /**
     * Volatile because addNetworkInterceptor replaces it while other threads read it through
     * getClient.
     */
    private volatile OkHttpClient client = new OkHttpClient.Builder().build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static OkHttpClientManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /** Puts a network interceptor into the app's client, once per interceptor class. */
    public synchronized void addNetworkInterceptor(Interceptor interceptor) {
        // Matching by class means a second interceptor of the same type is ignored, even if it is
        // set up differently.
        for (Interceptor present : client.networkInterceptors()) {
            if (present.getClass() == interceptor.getClass()) {
                return;
            }
        }
        // newBuilder shares the old client's connection pool and dispatcher, so the swap keeps
        // open connections.
        client = client.newBuilder().addNetworkInterceptor(interceptor).build();
    }

    public void enqueue(NetworkRequest request, ResultCallback callback) {
        Request okRequest;
        try {
            okRequest = buildRequest(request);
        } catch (IllegalArgumentException e) {
            mainHandler.post(() -> callback.onFailure(null, e));
            return;
        }
        // OkHttp retries on connection failure by default. A request not marked isRetry gets a
        // derived client with that turned off, so it is attempted once.
        OkHttpClient caller = request.isRetry ? client : client.newBuilder().retryOnConnectionFailure(false).build();
        caller.newCall(okRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onFailure(call.request(), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    // The body is copied into memory so it can still be read after the try block
                    // closes the original; a missing body becomes an empty one.
                    Response read = response.newBuilder()
                            .body(ResponseBody.create(body == null ? null : body.contentType(), body == null ? new byte[0] : body.bytes()))
                            .build();
                    mainHandler.post(() -> callback.onResponse(read));
                } catch (IOException e) {
                    mainHandler.post(() -> callback.onFailure(call.request(), e));
                }
            }
        });
    }

    /** An absolute queryString is the url; otherwise it is the query of the api's path. */
    private Request buildRequest(NetworkRequest request) {
        String url = request.queryString;
        // Example: queryString "a=1" with domain D and path P gives D + P + "?a=1", while a
        // queryString starting with "http" is used whole.
        if (url == null || !url.startsWith("http")) {
            // Unlike API.build, only a null domain falls back to the setting; an empty one is
            // kept.
            String domain = request.apiEntity != null && request.apiEntity.getDomain() != null
                    ? request.apiEntity.getDomain() : APIManager.getInstance().getDomain();
            String path = request.apiEntity == null || request.apiEntity.getPath() == null ? "" : request.apiEntity.getPath();
            url = domain + path + (url == null || url.isEmpty() ? "" : "?" + url);
        }
        HttpUrl httpUrl = HttpUrl.get(url);
        if (request.method == NetworkRequest.GET) {
            HttpUrl.Builder builder = httpUrl.newBuilder();
            if (request.params != null) {
                for (Map.Entry<String, String> e : request.params.entrySet()) {
                    // addQueryParameter encodes names and values and appends them to any query
                    // already in the url.
                    builder.addQueryParameter(e.getKey(), e.getValue());
                }
            }
            return new Request.Builder().url(builder.build()).get().build();
        }
        // A non-GET request sends params as a form body; any query already in the url stays there.
        FormBody.Builder form = new FormBody.Builder();
        if (request.params != null) {
            for (Map.Entry<String, String> e : request.params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
        }
        return new Request.Builder().url(httpUrl).post(form.build()).build();
    }

    /** The answer of one request, on the main thread. */
    public abstract static class ResultCallback {
        public abstract void onFailure(Request request, Exception e);

        public abstract void onResponse(Response response);
    }
}
