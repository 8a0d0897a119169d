// Stand-in for the Weex SDK (not served): the HTTP adapter type, here only the holder of OnHttpListener.
package com.taobao.weex.adapter;

import com.taobao.weex.common.WXResponse;

import java.util.List;
import java.util.Map;

/**
 * Bundle download adapter; the program calls its downloader itself and reports through
 * {@link OnHttpListener}.
 */
public interface IWXHttpAdapter {

    /** Progress and result of one HTTP request. */
    interface OnHttpListener {

        void onHttpStart();

        void onHeadersReceived(int statusCode, Map<String, List<String>> headers);

        void onHttpUploadProgress(int uploadProgress);

        void onHttpResponseProgress(int loadedLength);

        void onHttpFinish(WXResponse response);
    }
}
