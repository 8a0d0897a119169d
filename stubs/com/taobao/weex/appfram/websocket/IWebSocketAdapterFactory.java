// Stand-in for the Weex SDK (not served): makes the web socket adapters the engine hands to pages.
package com.taobao.weex.appfram.websocket;

/**
 * Creates a new {@link IWebSocketAdapter} for each socket.
 */
public interface IWebSocketAdapterFactory {

    IWebSocketAdapter createWebSocketAdapter();
}
