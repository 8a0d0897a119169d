// Stand-in for the Weex SDK (not served): the devtools network reporter, enabled while an inspector is attached.
package com.taobao.weex.devtools.inspector.network;

import java.io.InputStream;

/**
 * {@link #get()} is the one devtools reporter. No inspector runs here: a test attaches one with
 * {@link #set}; the reporter is enabled while an enabled inspector is attached and hands it each
 * event.
 */
public class NetworkEventReporterManager {
    private static volatile NetworkEventReporter inspector;

    private static final NetworkEventReporter DEVTOOLS = new NetworkEventReporter() {
        @Override
        public boolean isEnabled() {
            NetworkEventReporter attached = inspector;
            return attached != null && attached.isEnabled();
        }

        @Override
        public void requestWillBeSent(InspectorRequest request) {
            // Every forwarder except isEnabled passes the event on without a check, so it needs an
            // inspector attached; the Weex devtools reporter instead drops events while no
            // inspector is connected.
            inspector.requestWillBeSent(request);
        }

        @Override
        public void responseHeadersReceived(InspectorResponse response) {
            inspector.responseHeadersReceived(response);
        }

        @Override
        public void httpExchangeFailed(String requestId, String errorText) {
            inspector.httpExchangeFailed(requestId, errorText);
        }

        @Override
        public InputStream interpretResponseStream(String requestId, String contentType, String contentEncoding,
                                                   InputStream inputStream, ResponseHandler responseHandler) {
            return inspector.interpretResponseStream(requestId, contentType, contentEncoding, inputStream, responseHandler);
        }

        @Override
        public void dataSent(String requestId, int dataLength, int encodedDataLength) {
            inspector.dataSent(requestId, dataLength, encodedDataLength);
        }

        @Override
        public void dataReceived(String requestId, int dataLength, int encodedDataLength) {
            inspector.dataReceived(requestId, dataLength, encodedDataLength);
        }

        @Override
        public void responseReadFinished(String requestId) {
            inspector.responseReadFinished(requestId);
        }

        @Override
        public void responseReadFailed(String requestId, String errorText) {
            inspector.responseReadFailed(requestId, errorText);
        }
    };

    /** The devtools reporter. */
    public static NetworkEventReporter get() {
        return DEVTOOLS;
    }

    /** Attaches an inspector (null detaches it). */
    public static void set(NetworkEventReporter networkEventReporter) {
        inspector = networkEventReporter;
    }

    /** A disabled reporter that does nothing and hands response streams back unchanged. */
    public static NetworkEventReporter newEmptyReporter() {
        return new NetworkEventReporter() {
            @Override
            public boolean isEnabled() {
                return false;
            }

            @Override
            public InputStream interpretResponseStream(String requestId, String contentType, String contentEncoding,
                                                       InputStream inputStream, ResponseHandler responseHandler) {
                return inputStream;
            }
        };
    }
}
