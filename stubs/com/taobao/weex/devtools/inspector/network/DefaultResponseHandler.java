// Stand-in for the Weex SDK (not served): reports the reads of an inspected response to the reporter.
package com.taobao.weex.devtools.inspector.network;

import java.io.IOException;

/**
 * Tells the reporter of the reads from a response body: dataReceived for each read,
 * responseReadFinished at the end, responseReadFailed on an error.
 */
public class DefaultResponseHandler implements ResponseHandler {
    private final NetworkEventReporter reporter;
    private final String requestId;

    public DefaultResponseHandler(NetworkEventReporter reporter, String requestId) {
        this.reporter = reporter;
        this.requestId = requestId;
    }

    @Override
    public void onRead(int numBytes) {
        // Each read is reported at once, with the same count for both lengths; the Weex devtools
        // handler adds up the reads and reports the total once, at the end or on an error.
        reporter.dataReceived(requestId, numBytes, numBytes);
    }

    @Override
    public void onEOF() {
        reporter.responseReadFinished(requestId);
    }

    @Override
    public void onError(IOException e) {
        reporter.responseReadFailed(requestId, e.toString());
    }
}
