// Stand-in for the Weex SDK (not served): told how reading an inspected response body goes.
package com.taobao.weex.devtools.inspector.network;

import java.io.IOException;

/**
 * Receives the reads of a response stream returned by
 * {@link NetworkEventReporter#interpretResponseStream}.
 */
public interface ResponseHandler {

    void onRead(int numBytes);

    void onEOF();

    void onError(IOException e);
}
