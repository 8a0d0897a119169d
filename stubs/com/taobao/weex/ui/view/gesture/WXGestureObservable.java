// Stand-in for the Weex SDK (not served): a view that hands its touches to a WXGesture.
package com.taobao.weex.ui.view.gesture;

/**
 * A view that accepts a gesture listener.
 */
public interface WXGestureObservable {

    void registerGestureListener(WXGesture wxGesture);

    WXGesture getGestureListener();
}
