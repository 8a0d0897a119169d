/*
 * Bridges a Weex page's WebSocket requests onto the app's shared OkHttp client. connect opens one
 * socket and keeps it in a field, and its listener turns OkHttp's callbacks into the page's
 * EventListener calls for open, text message, close and error. send and close act on that socket
 * and do nothing before connect. destroy cancels it and drops the reference, so later send and
 * close calls do nothing until connect runs again.
 */
package com.cyrotec.app.mass.weex.adapter;

import com.cyrotec.app.internet.ymtinternal.network.OkHttpClientManager;
import com.taobao.weex.appfram.websocket.IWebSocketAdapter;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * A page's web socket, over the app's OkHttp client.
 */
public class DefaultWebSocketAdapter implements IWebSocketAdapter {
    /**
     * The socket of the latest connect; null before the first connect and after destroy.
     */
    private WebSocket webSocket;

    @Override
    public void connect(String url, String protocol, EventListener listener) {
        Request.Builder request = new Request.Builder().url(url);
        if (protocol != null) {
            // The header is only set when the page asked for a subprotocol; a null protocol sends
            // none.
            request.header("Sec-WebSocket-Protocol", protocol);
        }
        webSocket = OkHttpClientManager.getInstance().getClient().newWebSocket(request.build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                listener.onOpen();
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                listener.onMessage(text);
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                // Always passes true as the third argument, whatever the close code.
                listener.onClose(code, reason, true);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                // String.valueOf keeps the text non-null: a throwable without a message is
                // reported as the text "null".
                listener.onError(String.valueOf(t.getMessage()));
            }
        });
    }

    @Override
    public void send(String data) {
        if (webSocket != null) {
            webSocket.send(data);
        }
    }

    @Override
    public void close(int code, String reason) {
        if (webSocket != null) {
            webSocket.close(code, reason);
        }
    }

    @Override
    public void destroy() {
        if (webSocket != null) {
            // cancel drops the connection at once, without the close handshake that close would
            // send.
            webSocket.cancel();
            webSocket = null;
        }
    }
}
