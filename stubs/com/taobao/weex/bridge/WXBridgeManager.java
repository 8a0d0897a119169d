// Stand-in for the Weex SDK (not served): the bridge's task queue and the style calls components make on it.
package com.taobao.weex.bridge;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

/**
 * No script thread exists here: posted tasks run on the main looper, and style updates go straight
 * to the component's host view.
 */
public class WXBridgeManager {
    private static final WXBridgeManager INSTANCE = new WXBridgeManager();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private WXBridgeManager() {
    }

    public static WXBridgeManager getInstance() {
        return INSTANCE;
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    /** Sets the width of the host view of component ref in instance instanceId; no-op if not found. */
    public void setStyleWidth(String instanceId, String ref, float width) {
        View host = findHostView(instanceId, ref);
        if (host == null) {
            return;
        }
        ViewGroup.LayoutParams params = host.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(Math.round(width), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // The rounded width goes straight into the view's layout params here; in Weex the
            // value goes to the native layout engine, and the view follows at the next layout.
            params.width = Math.round(width);
        }
        host.setLayoutParams(params);
    }

    /** Sets the height of the host view of component ref in instance instanceId; no-op if not found. */
    public void setStyleHeight(String instanceId, String ref, float height) {
        View host = findHostView(instanceId, ref);
        if (host == null) {
            return;
        }
        ViewGroup.LayoutParams params = host.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Math.round(height));
        } else {
            params.height = Math.round(height);
        }
        host.setLayoutParams(params);
    }

    private View findHostView(String instanceId, String ref) {
        WXSDKInstance instance = WXSDKEngine.findInstance(instanceId);
        if (instance == null) {
            return null;
        }
        WXComponent component = instance.getComponent(ref);
        return component == null ? null : component.getHostView();
    }
}
