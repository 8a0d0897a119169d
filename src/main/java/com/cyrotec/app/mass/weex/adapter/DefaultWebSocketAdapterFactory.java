/*
 * Supplies Weex with its websocket adapter: each call to createWebSocketAdapter builds a fresh
 * DefaultWebSocketAdapter, bracketed by AppMethodBeat enter and exit markers sharing one id.
 */
package com.cyrotec.app.mass.weex.adapter;

import com.taobao.weex.appfram.websocket.IWebSocketAdapter;
import com.taobao.weex.appfram.websocket.IWebSocketAdapterFactory;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class DefaultWebSocketAdapterFactory implements IWebSocketAdapterFactory {

  @Override
  public IWebSocketAdapter createWebSocketAdapter() {
    AppMethodBeat.i(9114);
    DefaultWebSocketAdapter socketAdapter=new DefaultWebSocketAdapter();
    AppMethodBeat.o(9114);
    return socketAdapter;
  }
}
