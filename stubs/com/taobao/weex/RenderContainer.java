// Stand-in for the Weex SDK (not served): the FrameLayout a WXSDKInstance renders its page into.
package com.taobao.weex;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Root view of a rendered page; the instance puts the page view and created components into it.
 */
public class RenderContainer extends FrameLayout {

    public RenderContainer(Context context) {
        super(context);
    }
}
