// Stand-in for the Weex SDK (not served): the result of an HTTP request for a bundle.
package com.taobao.weex.common;

/**
 * HTTP result handed to {@link com.taobao.weex.adapter.IWXHttpAdapter.OnHttpListener#onHttpFinish}.
 */
public class WXResponse {

    public String statusCode;

    public String data;

    public byte[] originalData;

    public String errorCode;

    public String errorMsg;
}
