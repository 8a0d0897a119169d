// Stand-in for the Weex SDK (not served): turns a view's touches into gesture events for the page.
package com.taobao.weex.ui.view.gesture;

import android.view.MotionEvent;
import android.view.View;

/**
 * Takes the touches of a view; with no page gesture listeners here it handles none.
 */
public class WXGesture implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
