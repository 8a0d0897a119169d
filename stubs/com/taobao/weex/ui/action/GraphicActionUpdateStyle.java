// Stand-in for the Weex SDK (not served): applies a style change to a component's host view.
package com.taobao.weex.ui.action;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.CSSShorthand;
import com.taobao.weex.ui.component.WXComponent;

import java.util.Map;

/**
 * Sets the host view's size (style "width"/"height", else the component's layout size) and margins.
 */
public class GraphicActionUpdateStyle {
    private final WXSDKInstance instance;
    private final String ref;
    private final Map<String, Object> style;
    private final CSSShorthand margin;

    /**
     * padding, borderWidth and byPesudo are ignored here, so only size and margin reach the view;
     * in Weex the action also applies padding, border widths and the other style entries.
     */
    public GraphicActionUpdateStyle(WXSDKInstance instance, String ref, Map<String, Object> style,
                                    CSSShorthand padding, CSSShorthand margin, CSSShorthand borderWidth,
                                    boolean byPesudo) {
        this.instance = instance;
        this.ref = ref;
        this.style = style;
        this.margin = margin;
    }

    /** Applies the style now; does nothing if the component or its host view is gone. */
    public void executeActionOnRender() {
        WXComponent component = instance == null ? null : instance.getComponent(ref);
        View host = component == null ? null : component.getHostView();
        if (host == null) {
            return;
        }
        float width = number("width", component.getLayoutWidth());
        float height = number("height", component.getLayoutHeight());
        ViewGroup.LayoutParams params = host.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (width > 0) {
            params.width = Math.round(width);
        }
        if (height > 0) {
            params.height = Math.round(height);
        }
        if (margin != null && params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(
                    Math.round(margin.get(CSSShorthand.EDGE.LEFT)),
                    Math.round(margin.get(CSSShorthand.EDGE.TOP)),
                    Math.round(margin.get(CSSShorthand.EDGE.RIGHT)),
                    Math.round(margin.get(CSSShorthand.EDGE.BOTTOM)));
        }
        host.setLayoutParams(params);
    }

    /**
     * Values are taken as raw pixels here; Weex scales style lengths by the instance's viewport
     * width.
     */
    private float number(String key, float fallback) {
        Object value = style == null ? null : style.get(key);
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        if (value instanceof String) {
            try {
                return Float.parseFloat(((String) value).replace("px", "").trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
        return fallback;
    }
}
