/*
 * Keeps at most one live-reload socket open. connect first closes any earlier socket, then opens a
 * new one whose listener registers the source url and forwards results to the handler given by
 * setHandler. Each message carries the parsed entity, or null on failure, and nothing is delivered
 * while no handler is set. Callbacks arrive on OkHttp's threads, so the handler's looper decides
 * where they are handled.
 */
package com.cyrotec.app.mass.weex.manager;

import android.os.Handler;

import com.cyrotec.app.internet.ymtinternal.network.OkHttpClientManager;
import com.cyrotec.app.mass.weex.entity.RefreshEntity;
import com.cyrotec.app.util.JsonHelper;

import org.json.JSONObject;

import java.util.Collections;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Developer live reload: a WebSocket to the dev server. The page's bundle url is registered on
 * open; each pushed {@link RefreshEntity} reaches the handler as message 275, a failed
 * connection as 276.
 */
public class HotRefreshManager {
    public static final int HOT_REFRESH_REFRESH = 275;
    public static final int HOT_REFRESH_CONNECT_ERROR = 276;

    private Handler handler;
    private WebSocket webSocket;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void connect(String url, String sourceUrl) {
        // Closing the previous socket first keeps a reconnect from leaving two sockets feeding the
        // same handler.
        disconnect();
        Request request = new Request.Builder().url(url).build();
        webSocket = OkHttpClientManager.getInstance().getClient().newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                // The register message is a one-key JSON object whose value is sourceUrl.
                socket.send(new JSONObject(Collections.singletonMap("register", sourceUrl)).toString());
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                send(HOT_REFRESH_REFRESH, JsonHelper.fromJson(text, RefreshEntity.class));
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                // The error message carries no object; the throwable and the response are dropped.
                send(HOT_REFRESH_CONNECT_ERROR, null);
            }
        });
    }

    public void disconnect() {
        if (webSocket != null) {
            // 1000 is the WebSocket normal-closure code.
            webSocket.close(1000, "disconnect");
            webSocket = null;
        }
    }

    private void send(int what, Object obj) {
        // Read once into a local, so a concurrent setHandler(null) cannot clear it between the
        // check and the send.
        Handler target = handler;
        if (target != null) {
            target.obtainMessage(what, obj).sendToTarget();
        }
    }
}
