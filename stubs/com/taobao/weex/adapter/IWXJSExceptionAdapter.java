// Stand-in for the Weex SDK (not served): receives the exceptions page calls raise.
package com.taobao.weex.adapter;

import com.taobao.weex.common.WXJSExceptionInfo;

/**
 * Told by the engine when a module or component method called for a page throws.
 */
public interface IWXJSExceptionAdapter {

    void onJSException(WXJSExceptionInfo exception);
}
