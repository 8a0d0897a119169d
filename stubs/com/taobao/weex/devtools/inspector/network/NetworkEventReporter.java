// Stand-in for the Weex SDK (not served): the devtools network inspector that HTTP interceptors report to.
package com.taobao.weex.devtools.inspector.network;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Receives the events of inspected HTTP exchanges. Only {@link #isEnabled()} must be written by an
 * implementation; the other events do nothing unless overridden, and
 * {@link #interpretResponseStream} by default returns a stream that passes the bytes through and
 * reports each read, the end and any failure to the handler.
 */
public interface NetworkEventReporter {

    boolean isEnabled();

    default void requestWillBeSent(InspectorRequest request) {
    }

    default void responseHeadersReceived(InspectorResponse response) {
    }

    default void httpExchangeFailed(String requestId, String errorText) {
    }

    default InputStream interpretResponseStream(String requestId, String contentType, String contentEncoding,
                                                InputStream inputStream, final ResponseHandler responseHandler) {
        if (inputStream == null) {
            return null;
        }
        // This stream only counts reads and ignores contentType and contentEncoding; the Weex
        // devtools reporter also keeps a copy of the body for the inspector, decoded according to
        // contentEncoding.
        return new FilterInputStream(inputStream) {
            private boolean ended;

            @Override
            public int read() throws IOException {
                int b;
                try {
                    b = super.read();
                } catch (IOException e) {
                    responseHandler.onError(e);
                    throw e;
                }
                report(b < 0 ? -1 : 1);
                return b;
            }

            @Override
            public int read(byte[] buffer, int offset, int count) throws IOException {
                int n;
                try {
                    n = super.read(buffer, offset, count);
                } catch (IOException e) {
                    responseHandler.onError(e);
                    throw e;
                }
                report(n);
                return n;
            }

            @Override
            public long skip(long count) throws IOException {
                byte[] buffer = new byte[(int) Math.min(count, 8192)];
                long skipped = 0;
                while (skipped < count) {
                    int n = read(buffer, 0, (int) Math.min(buffer.length, count - skipped));
                    if (n < 0) {
                        break;
                    }
                    skipped += n;
                }
                return skipped;
            }

            private void report(int n) {
                if (n > 0) {
                    responseHandler.onRead(n);
                } else if (n < 0 && !ended) {
                    ended = true;
                    responseHandler.onEOF();
                }
            }
        };
    }

    default void dataSent(String requestId, int dataLength, int encodedDataLength) {
    }

    default void dataReceived(String requestId, int dataLength, int encodedDataLength) {
    }

    default void responseReadFinished(String requestId) {
    }

    default void responseReadFailed(String requestId, String errorText) {
    }

    /** One request as the inspector sees it. */
    interface InspectorRequest {

        String id();

        String friendlyName();

        Integer friendlyNameExtra();

        String url();

        String method();

        byte[] body() throws IOException;

        int headerCount();

        String headerName(int index);

        String headerValue(int index);

        String firstHeaderValue(String name);
    }

    /** One response as the inspector sees it. */
    interface InspectorResponse {

        String requestId();

        String url();

        int statusCode();

        String reasonPhrase();

        boolean connectionReused();

        int connectionId();

        boolean fromDiskCache();

        int headerCount();

        String headerName(int index);

        String headerValue(int index);

        String firstHeaderValue(String name);
    }
}
