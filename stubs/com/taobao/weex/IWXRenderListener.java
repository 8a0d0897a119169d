// Stand-in for the Weex SDK (not served): the render callbacks a WXSDKInstance reports to its host.
package com.taobao.weex;

import android.view.View;

/**
 * Told by {@link WXSDKInstance} when a page's view exists, when rendering finished or failed.
 */
public interface IWXRenderListener {

    void onViewCreated(WXSDKInstance instance, View view);

    void onRenderSuccess(WXSDKInstance instance, int width, int height);

    void onRefreshSuccess(WXSDKInstance instance, int width, int height);

    void onException(WXSDKInstance instance, String errCode, String msg);
}
