// Stand-in for the Weex SDK (not served): the page-script callback passed to module and component methods.
package com.taobao.weex.bridge;

/**
 * Result channel to the calling page. invoke answers once; invokeAndKeepAlive may answer again.
 */
public interface JSCallback {

    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
