// Stand-in for the Weex SDK (not served): turns a view's touches into gesture events for the page.
package com.taobao.weex.ui.view.gesture;

import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each touch to the listeners added with {@link #addOnTouchListener}; reports it handled if
 * any of them did. With no listener it handles nothing.
 */
public class WXGesture implements View.OnTouchListener {
    private final List<View.OnTouchListener> listeners = new CopyOnWriteArrayList<>();

    public void addOnTouchListener(View.OnTouchListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        for (View.OnTouchListener listener : listeners) {
            handled |= listener.onTouch(v, event);
        }
        return handled;
    }
}
