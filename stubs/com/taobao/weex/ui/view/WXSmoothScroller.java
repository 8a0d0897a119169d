// Stand-in for the Weex SDK (not served): the Scroller pagers use for their page animations.
package com.taobao.weex.ui.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller with the pager's interpolator.
 */
public class WXSmoothScroller extends Scroller {

    public WXSmoothScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }
}
