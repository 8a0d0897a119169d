// Stand-in for the Weex SDK (not served): keeps a copy of a request body for the network inspector.
package com.taobao.weex.devtools.inspector.network;

import java.io.ByteArrayOutputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

/**
 * The interceptor writes the request body into {@link #createBodySink}; the helper keeps the bytes,
 * gives a readable copy (gzip undone) and reports the sent sizes.
 */
public class RequestBodyHelper {
    private final NetworkEventReporter reporter;
    private final String requestId;
    private ByteArrayOutputStream encodedBody;
    private String contentEncoding;

    public RequestBodyHelper(NetworkEventReporter reporter, String requestId) {
        this.reporter = reporter;
        this.requestId = requestId;
    }

    /** A sink that buffers the body as written, encoded as the Content-Encoding says. */
    public OutputStream createBodySink(String contentEncoding) throws IOException {
        this.contentEncoding = contentEncoding;
        encodedBody = new ByteArrayOutputStream();
        return encodedBody;
    }

    public boolean hasBody() {
        return encodedBody != null;
    }

    /** The body as written, with gzip encoding undone. */
    public byte[] getDisplayBody() {
        if (encodedBody == null) {
            throw new IllegalStateException("no body was written");
        }
        byte[] raw = encodedBody.toByteArray();
        // Only gzip is undone here; the Weex devtools helper also inflates a deflate body, which
        // this stub returns as written.
        if (!"gzip".equalsIgnoreCase(contentEncoding)) {
            return raw;
        }
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(raw))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return raw;
        }
    }

    /** Tells the reporter how many bytes were sent (decoded and as encoded). */
    public void reportDataSent() {
        reporter.dataSent(requestId, getDisplayBody().length, encodedBody.size());
    }
}
