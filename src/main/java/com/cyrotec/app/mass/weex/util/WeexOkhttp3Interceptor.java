/*
 * Reports OkHttp traffic to the Weex devtools network inspector. Each call to intercept gets a
 * sequential id. When the reporter is enabled, intercept announces the request, forwards it down
 * the chain, then reports the failure or the response headers. It hands the response stream to the
 * reporter and swaps the returned stream into the Response through ForwardingResponseBody. The
 * nested request and response adapters expose OkHttp's Request and Response through the inspector
 * interfaces.
 */
package com.cyrotec.app.mass.weex.util;

import androidx.annotation.Nullable;

import com.taobao.weex.devtools.inspector.network.DefaultResponseHandler;
import com.taobao.weex.devtools.inspector.network.NetworkEventReporter;
import com.taobao.weex.devtools.inspector.network.NetworkEventReporterManager;
import com.taobao.weex.devtools.inspector.network.RequestBodyHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * 针对okhttp3版本的拦截器
 */

public class WeexOkhttp3Interceptor implements Interceptor {
    /**
     * Shared across calls and threads; getAndIncrement gives each intercepted request a distinct
     * id starting at 0.
     */
    private final AtomicInteger requestCounter;
    @Nullable
    private NetworkEventReporter reporter;

    public WeexOkhttp3Interceptor() {
        requestCounter = new AtomicInteger(0);
        // Falls back to the manager's empty reporter when none is registered, so intercept calls
        // reporter methods without a null check.
        reporter = NetworkEventReporterManager.get();
        if (reporter == null) {
            reporter = NetworkEventReporterManager.newEmptyReporter();
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The first request on this interceptor gets id "0", the next "1", and so on; this string
        // keys every inspector event for the exchange.
        String requestId = String.valueOf(requestCounter.getAndIncrement());
        Request request = chain.request();
        RequestBodyHelper requestBodyHelper = null;

        // isEnabled is checked again at each reporting step; requestBodyHelper stays null when it
        // was false here, which the null check further down guards against.
        if (reporter.isEnabled()) {
            requestBodyHelper = new RequestBodyHelper(reporter, requestId);
            OkHttpInspectorRequest okHttpInspectorRequest = new OkHttpInspectorRequest(requestId, request, requestBodyHelper);
            reporter.requestWillBeSent(okHttpInspectorRequest);
        }

        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            LocalLog.log(e);
            if (reporter.isEnabled()) {
                reporter.httpExchangeFailed(requestId, e.toString());
            }
            throw e;
        }
        if (reporter.isEnabled()) {
            // Sent data is reported only once proceed has returned, and only when a helper exists
            // and says it holds a body.
            if (requestBodyHelper != null && requestBodyHelper.hasBody()) {
                requestBodyHelper.reportDataSent();
            }
            chain.connection();
            reporter.responseHeadersReceived(new OkHttpInspectorResponse(
                    requestId, request, response));
            ResponseBody body = response.body();
            InputStream responseStream = null;
            MediaType contentType = null;
            // A response without a body passes a null stream and a null content type to the
            // reporter.
            if (body != null) {
                contentType = body.contentType();
                responseStream = body.byteStream();
            }

            // The original stream goes to the reporter along with the content type and
            // Content-Encoding, and whatever stream it returns replaces the body below.
            responseStream = reporter.interpretResponseStream(
                    requestId,
                    contentType != null ? contentType.toString() : null,
                    response.header("Content-Encoding"),
                    responseStream,
                    new DefaultResponseHandler(reporter, requestId));
            // When the reporter returns null, the original response is returned unchanged.
            if (responseStream != null) {
                response = response.newBuilder().body(new ForwardingResponseBody(body, responseStream)).build();
            }
        }
        return response;
    }

    /**
     * ResponseBody 类的强制包装
     */
    private static class ForwardingResponseBody extends ResponseBody {
        private final ResponseBody upstreamBody;
        private final BufferedSource bufferedSource;

        /**
         * Reads come from the interpreted stream, while contentType and contentLength still come
         * from the upstream body.
         */
        public ForwardingResponseBody(ResponseBody upstreamBody,
                                      InputStream interpretedStream) {
            this.upstreamBody = upstreamBody;
            bufferedSource = Okio.buffer(Okio.source(interpretedStream));
        }

        @Override
        public MediaType contentType() {
            return upstreamBody.contentType();
        }

        @Override
        public long contentLength() {
            return upstreamBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            return bufferedSource;
        }
    }


    /**
     * Response 类 包装
     */
    private static class OkHttpInspectorResponse implements NetworkEventReporter.InspectorResponse {
        private final String requestId;
        private final Request request;
        private final Response response;

        public OkHttpInspectorResponse(String requestId, Request request,
                                       Response response) {
            this.requestId = requestId;
            this.request = request;
            this.response = response;
        }

        @Override
        public String requestId() {
            return requestId;
        }

        @Override
        public String url() {
            return request.url().toString();
        }

        @Override
        public int statusCode() {
            return response.code();
        }

        @Override
        public String reasonPhrase() {
            return response.message();
        }

        @Override
        public boolean connectionReused() {
            // No connection data is tracked here, so every response reports a fresh connection.
            return false;
        }

        @Override
        public int connectionId() {
            // Derived from the request id's string hash; for example, id "0" gives 48, so each id
            // maps to a fixed connection id.
            return requestId().hashCode();
        }

        @Override
        public boolean fromDiskCache() {
            // True when OkHttp attached a cache response to this one.
            return response.cacheResponse() != null;
        }

        @Override
        public int headerCount() {
            return response.headers().size();
        }

        @Override
        public String headerName(int index) {
            return response.headers().name(index);
        }

        @Override
        public String headerValue(int index) {
            return response.headers().value(index);
        }

        @Nullable
        @Override
        public String firstHeaderValue(String name) {
            return response.header(name);
        }
    }


    /**
     * Request 类 包装
     */
    private static class OkHttpInspectorRequest implements NetworkEventReporter.InspectorRequest {
        private final String requestId;
        private final Request request;
        private RequestBodyHelper bodyHelper;

        public OkHttpInspectorRequest(String requestId, Request request, RequestBodyHelper bodyHelper) {
            this.requestId = requestId;
            this.request = request;
            this.bodyHelper = bodyHelper;
        }

        @Override
        public String id() {
            return requestId;
        }

        @Nullable
        @Override
        public String friendlyName() {
            return null;
        }

        @Nullable
        @Override
        public Integer friendlyNameExtra() {
            return null;
        }

        @Override
        public String url() {
            return request.url().toString();
        }

        @Override
        public String method() {
            return request.method();
        }

        @Nullable
        @Override
        public byte[] body() throws IOException {
            // Requests without a body, such as a plain GET, give the inspector null.
            RequestBody body = request.body();
            if (body == null) {
                return null;
            }
            // Writes the body into the helper's sink, which is built for the request's
            // Content-Encoding; these bytes go nowhere else.
            BufferedSink blackholeSink =
                    Okio.buffer(Okio.sink(
                            bodyHelper.createBodySink(
                                    firstHeaderValue("Content-Encoding"))));
            try {
                body.writeTo(blackholeSink);
            } finally {
                // Closed in finally so the helper's sink is flushed and released even if writeTo
                // throws.
                blackholeSink.close();
            }
            // The displayed body is whatever the helper collected through that sink.
            return bodyHelper.getDisplayBody();
        }

        @Override
        public int headerCount() {
            return request.headers().size();
        }

        @Override
        public String headerName(int index) {
            return request.headers().name(index);
        }

        @Override
        public String headerValue(int index) {
            return request.headers().value(index);
        }

        @Nullable
        @Override
        public String firstHeaderValue(String name) {
            return request.header(name);
        }
    }

}
