// Stand-in for the Weex SDK (not served): the adapters handed to WXSDKEngine.initialize.
package com.taobao.weex;

import com.taobao.weex.adapter.IWXJSExceptionAdapter;
import com.taobao.weex.adapter.IWXUserTrackAdapter;
import com.taobao.weex.appfram.websocket.IWebSocketAdapterFactory;
import com.taobao.weex.performance.IApmGenerator;

/**
 * Adapters the engine uses: user tracking after a render, JS exception reports, page monitors and
 * web sockets. Any of them may be null.
 */
public class InitConfig {
    private final IWXUserTrackAdapter utAdapter;
    private final IWXJSExceptionAdapter jsExceptionAdapter;
    private final IApmGenerator apmGenerater;
    /**
     * Kept but never read in this stub; Weex's InitConfig hands the factory out through
     * getWebSocketAdapterFactory for its web socket module.
     */
    private final IWebSocketAdapterFactory webSocketAdapterFactory;

    private InitConfig(Builder builder) {
        utAdapter = builder.utAdapter;
        jsExceptionAdapter = builder.jsExceptionAdapter;
        apmGenerater = builder.apmGenerater;
        webSocketAdapterFactory = builder.webSocketAdapterFactory;
    }

    public IWXUserTrackAdapter getUtAdapter() {
        return utAdapter;
    }

    public IWXJSExceptionAdapter getJSExceptionAdapter() {
        return jsExceptionAdapter;
    }

    public IApmGenerator getApmGenerater() {
        return apmGenerater;
    }

    public static class Builder {
        private IWXUserTrackAdapter utAdapter;
        private IWXJSExceptionAdapter jsExceptionAdapter;
        private IApmGenerator apmGenerater;
        private IWebSocketAdapterFactory webSocketAdapterFactory;

        public Builder setUtAdapter(IWXUserTrackAdapter adapter) {
            utAdapter = adapter;
            return this;
        }

        public Builder setJSExceptionAdapter(IWXJSExceptionAdapter adapter) {
            jsExceptionAdapter = adapter;
            return this;
        }

        public Builder setApmGenerater(IApmGenerator generator) {
            apmGenerater = generator;
            return this;
        }

        public Builder setWebSocketAdapterFactory(IWebSocketAdapterFactory factory) {
            webSocketAdapterFactory = factory;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(this);
        }
    }
}
