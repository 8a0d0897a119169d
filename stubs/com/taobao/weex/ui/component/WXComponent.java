// Stand-in for the Weex SDK (not served): base class of native components, with host view, props, events and layout.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.CSSShorthand;
import com.taobao.weex.layout.ContentBoxMeasurement;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.action.GraphicPosition;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A native component of a page. {@link WXSDKEngine#createComponent} builds it: {@link #createView()}
 * (host view from {@link #initComponentHostView}, then {@link #onCreate()}), then
 * {@link #updateProperties} (each through {@link #setProperty}). Its ref is a unique generated
 * string; its layout box is what {@link #updateDemission} set, else the host view's.
 */
public abstract class WXComponent<T extends View> {
    private static final AtomicInteger NEXT_REF = new AtomicInteger();

    protected ContentBoxMeasurement contentBoxMeasurement;

    private final WXSDKInstance mInstance;
    private final String mRef;
    private View mHost;
    private final CSSShorthand mPadding = new CSSShorthand();
    private final CSSShorthand mMargin = new CSSShorthand();
    private final CSSShorthand mBorder = new CSSShorthand();
    private boolean mHasDemission;
    private GraphicPosition mLayoutPosition;
    private float mLayoutWidth;
    private float mLayoutHeight;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        mInstance = instance;
        // The parent and the component data are ignored and the ref is generated here; in Weex the
        // ref comes from the component data.
        mRef = "ref_" + NEXT_REF.incrementAndGet();
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    /** Makes the host view. */
    protected abstract T initComponentHostView(@NonNull Context context);

    /** Creates the host view (once) and then calls {@link #onCreate()}. */
    public void createView() {
        if (mHost == null) {
            mHost = initComponentHostView(getContext());
        }
        onCreate();
    }

    /** Applies each attribute through {@link #setProperty}. */
    public void updateProperties(Map<String, Object> props) {
        if (props == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : props.entrySet()) {
            setProperty(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Calls the setter annotated {@code @WXComponentProp(name = key)} (searched up the class
     * hierarchy) with the value converted to its parameter type. Returns false if none exists. An
     * exception thrown by the setter is thrown on (unwrapped when unchecked).
     */
    protected boolean setProperty(String key, Object param) {
        Method setter = findPropSetter(key);
        if (setter == null) {
            return false;
        }
        Object value = WXSDKEngine.convertArgument(param, setter.getGenericParameterTypes()[0]);
        try {
            setter.invoke(this, value);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    private Method findPropSetter(String key) {
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                WXComponentProp prop = method.getAnnotation(WXComponentProp.class);
                if (prop != null && prop.name().equals(key) && method.getParameterTypes().length == 1) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public T getHostView() {
        return (T) mHost;
    }

    public Context getContext() {
        return mInstance == null ? null : mInstance.getContext();
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public String getInstanceId() {
        return mInstance == null ? null : mInstance.getInstanceId();
    }

    public String getRef() {
        return mRef;
    }

    /** Records the event with this component's ref in the instance's fired-event list. */
    public void fireEvent(String type, Map<String, Object> params) {
        if (mInstance != null) {
            // Here the event only goes to the instance; Weex sends it through its bridge to the
            // page's script.
            mInstance.fireEvent(mRef, type, params);
        }
    }

    protected void onCreate() {
    }

    protected void onFinishLayout() {
    }

    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void setContentBoxMeasurement(ContentBoxMeasurement contentBoxMeasurement) {
        this.contentBoxMeasurement = contentBoxMeasurement;
    }

    /** Measures the host view within the given size (0 or less: unbounded). */
    protected MeasureOutput measure(int width, int height) {
        MeasureOutput output = new MeasureOutput();
        View host = mHost;
        if (host == null) {
            output.width = width;
            output.height = height;
            return output;
        }
        host.measure(spec(width), spec(height));
        output.width = host.getMeasuredWidth();
        output.height = host.getMeasuredHeight();
        return output;
    }

    private static int spec(int size) {
        return size > 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    /** Sets the layout box, then calls {@link #onFinishLayout()}. */
    public void updateDemission(float top, float bottom, float left, float right, float height, float width) {
        mLayoutPosition = new GraphicPosition(left, top, right, bottom);
        mLayoutHeight = height;
        mLayoutWidth = width;
        mHasDemission = true;
        onFinishLayout();
    }

    public GraphicPosition getLayoutPosition() {
        if (mHasDemission) {
            return mLayoutPosition;
        }
        View host = mHost;
        if (host == null) {
            return new GraphicPosition(0, 0, 0, 0);
        }
        return new GraphicPosition(host.getLeft(), host.getTop(), host.getRight(), host.getBottom());
    }

    public float getLayoutWidth() {
        if (mHasDemission) {
            return mLayoutWidth;
        }
        View host = mHost;
        if (host == null) {
            return 0;
        }
        return host.getWidth() > 0 ? host.getWidth() : host.getMeasuredWidth();
    }

    public float getLayoutHeight() {
        if (mHasDemission) {
            return mLayoutHeight;
        }
        View host = mHost;
        if (host == null) {
            return 0;
        }
        return host.getHeight() > 0 ? host.getHeight() : host.getMeasuredHeight();
    }

    public CSSShorthand getPadding() {
        return mPadding;
    }

    public CSSShorthand getMargin() {
        return mMargin;
    }

    public CSSShorthand getBorder() {
        return mBorder;
    }

    /** The size a measurement gives. */
    public static class MeasureOutput {

        public float width;

        public float height;
    }
}
