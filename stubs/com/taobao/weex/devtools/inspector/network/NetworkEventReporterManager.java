// Stand-in for the Weex SDK (not served): holds the network inspector reporter, if one is installed.
package com.taobao.weex.devtools.inspector.network;

import java.io.InputStream;

/**
 * No inspector runs here; a test installs a reporter with {@link #set}.
 */
public class NetworkEventReporterManager {
    private static volatile NetworkEventReporter reporter;

    /** The installed reporter, or null. */
    public static NetworkEventReporter get() {
        return reporter;
    }

    public static void set(NetworkEventReporter networkEventReporter) {
        reporter = networkEventReporter;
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
