/*
 * Turns an IAPIRequest into an OkHttp call, and its answer into a DataResponse. Each entry point
 * looks the api up by the request's class name. build assembles the url and fields, and answer
 * checks the status and fills a fresh instance of the api's response class. call runs
 * asynchronously. With overCache it first delivers a kept answer, read from a file named by a hash
 * of method, url and body, then always makes the network call. It writes successful bodies back to
 * that file when the api uses the cache. deliver calls receivedResponse on the current thread,
 * then posts completedResponse to the main thread.
 */
package com.cyrotec.app.internet;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.APIManager;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.stag.IStagPage;
import com.cyrotec.app.internet.ymtinternal.entity.ApiEntity;
import com.cyrotec.app.internet.ymtinternal.network.OkHttpClientManager;
import com.cyrotec.app.zpath.MD5;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * Calls the app's apis. A request's class names its api in APIManager's api map: domain (the
 * setting when the api has none), path, GET (postType 0) or POST, and the response class its JSON
 * answer is parsed into. A non-empty query argument is the path (with its query) to call instead of
 * the api's. Calls go through the app's OkHttp client; answers reach callbacks on the main thread.
 * Successful answers of apis with useCache are kept, for fetchOverCache. A call is tagged with
 * its stag page's api tag.
 */
public class API {
    /**
     * The content type of POST bodies, which carry all fields as one JSON object.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <T extends IAPIResponse> void fetch(IAPIRequest<T> request, final APICallback<T> callback, IStagPage stagPage) {
        // Adapts the simpler APICallback: only the main-thread completion is forwarded, choosing
        // between parsed data, a client error and an HTTP status.
        fetch(request, "", new IAPICallback<T>() {
            @Override
            public void receivedResponse(IAPIRequest apiRequest, DataResponse<T> dataResponse) {
            }

            @Override
            public void completedResponse(IAPIRequest apiRequest, DataResponse<T> dataResponse) {
                if (dataResponse.success) {
                    callback.completedResponse(apiRequest, dataResponse.responseData);
                } else if (dataResponse.clientError != null) {
                    callback.failedResponse(dataResponse.clientError.code, dataResponse.clientError.message, dataResponse.getHeaders());
                } else {
                    // Reached when the status is outside 200 to 299, because answer then leaves
                    // clientError null. The status itself becomes the code: 404 gives
                    // failedResponse(404, "HTTP 404", headers).
                    callback.failedResponse(dataResponse.httpStatusCode, "HTTP " + dataResponse.httpStatusCode, dataResponse.getHeaders());
                }
            }
        }, stagPage);
    }

    public static <T extends IAPIResponse> void fetch(IAPIRequest<T> request, String query, IAPICallback<T> callback, IStagPage stagPage) {
        call(request, query, callback, stagPage, false);
    }

    /** Answers the kept answer of the same call first, if there is one, then the network's. */
    public static <T extends IAPIResponse> void fetchOverCache(IAPIRequest<T> request, String query, IAPICallback<T> callback, IStagPage stagPage) {
        call(request, query, callback, stagPage, true);
    }

    /** Calls on this thread; the parsed answer, or null when the call failed. */
    public static <T extends IAPIResponse> T fetchSync(IAPIRequest<T> request, IStagPage stagPage) {
        // A request class missing from the api map gives null here; build then throws, and the
        // catch below turns that into a null result.
        ApiEntity api = APIManager.getInstance().getApiMap().get(request.getClass().getName());
        // try-with-resources closes the response and its body even when parsing fails.
        try (Response response = OkHttpClientManager.getInstance().getClient().newCall(build(api, request, "", stagPage)).execute()) {
            DataResponse<T> data = answer(api, response.code(), response.body().string());
            // Null on a non-2xx status or a parse failure as well, since answer leaves
            // responseData unset in both cases.
            return data.responseData;
        } catch (Exception e) {
            return null;
        }
    }

    private static <T extends IAPIResponse> void call(final IAPIRequest<T> request, String query, final IAPICallback<T> callback,
                                                    IStagPage stagPage, boolean overCache) {
        final ApiEntity api = APIManager.getInstance().getApiMap().get(request.getClass().getName());
        final Request http;
        final File cache;
        // Building can fail: an unknown api, a malformed url, or fields that cannot be written as
        // JSON. That failure is reported through the callback as a transport error instead of
        // being thrown to the caller.
        try {
            http = build(api, request, query, stagPage);
            cache = cacheFile(http);
        } catch (Exception e) {
            deliver(request, callback, DataResponse.<T>failed(DataResponse.ERROR_TRANSPORT, String.valueOf(e)));
            return;
        }
        // The kept answer is delivered before the network call starts, so the callback hears
        // twice: first with fromCache true, then with the network outcome.
        if (overCache && cache.isFile()) {
            try (BufferedSource kept = Okio.buffer(Okio.source(cache))) {
                // Status 200 is assumed for a kept answer, since only successful bodies are ever
                // written.
                DataResponse<T> data = answer(api, 200, kept.readUtf8());
                data.fromCache = true;
                deliver(request, callback, data);
            } catch (IOException e) {
                // no kept answer after all
            }
        }
        // Runs on OkHttp's dispatcher threads, so receivedResponse, called through deliver, runs
        // there as well.
        OkHttpClientManager.getInstance().getClient().newCall(http).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(request, callback, DataResponse.<T>failed(DataResponse.ERROR_TRANSPORT, String.valueOf(e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                // The body is read in full and the response closed before parsing, so the
                // connection is released even if parsing throws.
                try (Response closing = response) {
                    body = closing.body().string();
                } catch (IOException e) {
                    // A body that cannot be read is reported the same way as a transport failure.
                    onFailure(call, e);
                    return;
                }
                DataResponse<T> data = answer(api, response.code(), body);
                // Only network answers get headers; kept answers keep the empty default.
                data.headers = response.headers();
                // Only answers that parsed are kept, so a kept body parsed once under the same
                // response class.
                if (data.success && api.isUseCache()) {
                    // The api folder under the cache directory may not exist yet.
                    cache.getParentFile().mkdirs();
                    try (BufferedSink sink = Okio.buffer(Okio.sink(cache))) {
                        // A write that fails does not change what is delivered.
                        sink.writeUtf8(body);
                    } catch (IOException e) {
                        // answered without keeping it
                    }
                }
                deliver(request, callback, data);
            }
        });
    }

    private static <T extends IAPIResponse> void deliver(final IAPIRequest<T> request, final IAPICallback<T> callback, final DataResponse<T> data) {
        callback.receivedResponse(request, data);
        // completedResponse is posted, so it always runs after receivedResponse and on the main
        // thread, even when deliver itself is called on the main thread.
        MAIN.post(() -> callback.completedResponse(request, data));
    }

    private static Request build(ApiEntity api, IAPIRequest<?> request, String query, IStagPage stagPage) throws Exception {
        // An api's own domain wins, and an empty or missing one falls back to the shared setting.
        // The domain and the path are joined as plain strings, so the domain must end in '/' when
        // the path does not begin with one.
        String domain = TextUtils.isEmpty(api.getDomain()) ? APIManager.getInstance().getDomain() : api.getDomain();
        // HttpUrl.get throws IllegalArgumentException for a malformed url, which call and
        // fetchSync catch.
        HttpUrl url = HttpUrl.get(domain + (TextUtils.isEmpty(query) ? api.getPath() : query));
        JSONObject fields = request.toJSONObject();
        // Extra parameters go in after the request's own fields, so an extra parameter with the
        // same key overwrites that field.
        for (Map.Entry<String, String> extra : request.getExtraParameters().entrySet()) {
            fields.put(extra.getKey(), extra.getValue());
        }
        // A null page leaves the call untagged.
        Request.Builder builder = new Request.Builder().tag(stagPage == null ? null : stagPage.getApiTag());
        // postType 0 is GET: every field becomes a query parameter, and a nested object or array
        // is sent as its JSON text through String.valueOf.
        if (api.getPostType() == 0) {
            HttpUrl.Builder withQuery = url.newBuilder();
            for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                String key = keys.next();
                withQuery.addQueryParameter(key, String.valueOf(fields.get(key)));
            }
            return builder.url(withQuery.build()).get().build();
        }
        // Any other postType sends the fields as a JSON body, with no query added to the url.
        return builder.url(url).post(RequestBody.create(JSON, fields.toString())).build();
    }

    @SuppressWarnings("unchecked")
    private static <T extends IAPIResponse> DataResponse<T> answer(ApiEntity api, int code, String body) {
        DataResponse<T> data = new DataResponse<>();
        data.httpStatusCode = code;
        // A non-2xx status returns without parsing and without clientError; the fetch adapter
        // reads that as an HTTP failure.
        if (code < 200 || code >= 300) {
            return data;
        }
        try {
            // The response class needs a no-argument constructor that can be reached from here; a
            // fresh instance is made for every answer.
            T parsed = (T) Class.forName(api.getResponseClass()).getDeclaredConstructor().newInstance();
            parsed.populateUsingJSONObject(new JSONObject(body));
            data.responseData = parsed;
            data.success = true;
            return data;
        } catch (Exception e) {
            // A parse failure keeps the status so the caller still sees it, for example 200
            // together with ERROR_PARSE.
            DataResponse<T> failed = DataResponse.failed(DataResponse.ERROR_PARSE, String.valueOf(e));
            failed.httpStatusCode = code;
            return failed;
        }
    }

    private static File cacheFile(Request http) throws IOException {
        // writeTo copies the body into the buffer, and the same Request is sent afterwards.
        Buffer body = new Buffer();
        if (http.body() != null) {
            http.body().writeTo(body);
        }
        // The key covers method, url and body. A GET with its query parameters in another order,
        // or a POST with its fields in another order, therefore gets its own entry.
        String key = MD5.md5Hex((http.method() + " " + http.url() + "\n" + body.readUtf8()).getBytes(StandardCharsets.UTF_8));
        return new File(BaseYMTApp.getApp().getCacheDir(), "api/" + key);
    }
}
