// Stand-in for the Weex SDK (not served): one web socket a page opens through the engine.
package com.taobao.weex.appfram.websocket;

/**
 * A web socket connection; events come back through {@link EventListener}.
 */
public interface IWebSocketAdapter {

    void connect(String url, String protocol, EventListener listener);

    void send(String data);

    void close(int code, String reason);

    void destroy();

    /** Events of one connection. */
    interface EventListener {

        void onOpen();

        void onMessage(String data);

        void onClose(int code, String reason, boolean wasClean);

        void onError(String msg);
    }
}
