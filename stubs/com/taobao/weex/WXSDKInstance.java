// Stand-in for the Weex SDK (not served): one page instance; renders a bundle as text and keeps fired events.
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.weex.adapter.IWXUserTrackAdapter;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXPerformance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.performance.IApmGenerator;
import com.taobao.weex.performance.IWXApmMonitorAdapter;
import com.taobao.weex.ui.component.WXComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A page. No script runs: {@link #render} shows the bundle text in a TextView inside the render
 * container and reports onViewCreated and onRenderSuccess (posted to the main looper); an empty
 * bundle reports onException with {@link #ERR_EMPTY_BUNDLE}. Global events and component events
 * are kept in {@link #getFiredEvents()}. Lifecycle calls go on to the instance's module objects and
 * components.
 */
public class WXSDKInstance {
    public static final String ACTION_DEBUG_INSTANCE_REFRESH = "com.taobao.weex.action.DEBUG_INSTANCE_REFRESH";
    public static final String ACTION_INSTANCE_RELOAD = "com.taobao.weex.action.INSTANCE_RELOAD";

    /** Error code reported to onException when render gets an empty bundle. */
    public static final String ERR_EMPTY_BUNDLE = "-1002";

    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final Context context;
    private final String instanceId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final WXPerformance performance = new WXPerformance();
    private final List<FiredEvent> firedEvents = new CopyOnWriteArrayList<>();
    /** Module objects by module name, made by WXSDKEngine on first call. */
    final Map<String, WXModule> modules = Collections.synchronizedMap(new LinkedHashMap<String, WXModule>());
    private final List<WXComponent> components = new CopyOnWriteArrayList<>();
    private RenderContainer renderContainer;
    private IWXRenderListener renderListener;
    private boolean trackComponent;
    private String bundleUrl;
    private TextView bundleView;
    private IWXApmMonitorAdapter apmMonitor;
    private volatile boolean destroyed;

    public WXSDKInstance(Context context) {
        this.context = context;
        instanceId = String.valueOf(NEXT_ID.incrementAndGet());
        WXSDKEngine.addInstance(this);
    }

    public Context getContext() {
        return context;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setRenderContainer(RenderContainer renderContainer) {
        this.renderContainer = renderContainer;
    }

    RenderContainer getRenderContainer() {
        return renderContainer;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        renderListener = listener;
    }

    public void setTrackComponent(boolean trackComponent) {
        // Stored but never read in this stub; Weex's components read this flag when they decide
        // whether to track themselves.
        this.trackComponent = trackComponent;
    }

    /** The bundle url of the last render: options' "bundleUrl", else pageName. */
    public String getBundleUrl() {
        return bundleUrl;
    }

    public WXPerformance getWXPerformance() {
        return performance;
    }

    /**
     * Shows template in the render container (replacing an earlier bundle view) and reports
     * onViewCreated(this, container) then onRenderSuccess, both posted to the main looper. An
     * empty template reports onException(this, {@link #ERR_EMPTY_BUNDLE}, msg) instead.
     */
    public void render(String pageName, final String template, Map<String, Object> options, String jsonInitData,
                       WXRenderStrategy flag) {
        // jsonInitData and flag are ignored in this stub; Weex hands the init data to the page
        // script and uses flag as the render strategy.
        Object url = options == null ? null : options.get("bundleUrl");
        bundleUrl = url instanceof String && !TextUtils.isEmpty((String) url) ? (String) url : pageName;
        performance.renderStartTime = System.currentTimeMillis();
        startApm();
        if (TextUtils.isEmpty(template)) {
            final String msg = "empty bundle for " + pageName;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed) {
                        onRenderError(ERR_EMPTY_BUNDLE, msg);
                    }
                }
            });
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    showBundle(template);
                }
            }
        });
    }

    private void showBundle(String template) {
        if (renderContainer == null) {
            renderContainer = new RenderContainer(context);
        }
        if (bundleView != null) {
            renderContainer.removeView(bundleView);
        }
        bundleView = new TextView(context);
        bundleView.setText(template);
        renderContainer.addView(bundleView);
        if (renderListener != null) {
            renderListener.onViewCreated(this, renderContainer);
        }
        performance.renderEndTime = System.currentTimeMillis();
        performance.renderTime = performance.renderEndTime - performance.renderStartTime;
        performance.templateLength = template.length();
        performance.componentCount = components.size();
        if (apmMonitor != null) {
            apmMonitor.onStage("wxRenderSuccess", performance.renderEndTime);
        }
        if (renderListener != null) {
            renderListener.onRenderSuccess(this, renderContainer.getWidth(), renderContainer.getHeight());
        }
        InitConfig config = WXSDKEngine.getInitConfig();
        IWXUserTrackAdapter utAdapter = config == null ? null : config.getUtAdapter();
        if (utAdapter != null) {
            utAdapter.commit(context, null, "load", performance, null);
        }
    }

    private void startApm() {
        InitConfig config = WXSDKEngine.getInitConfig();
        IApmGenerator generator = config == null ? null : config.getApmGenerater();
        if (apmMonitor != null || generator == null) {
            return;
        }
        apmMonitor = generator.generateApmInstance("weex_page");
        if (apmMonitor != null) {
            apmMonitor.onStart(instanceId);
        }
    }

    /** Reports onException(this, errCode, msg) to the render listener. */
    public void onRenderError(String errCode, String msg) {
        if (renderListener != null) {
            renderListener.onException(this, errCode, msg);
        }
    }

    /** Records a global event (ref null). */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        firedEvents.add(new FiredEvent(eventName, params, null));
    }

    /** Records an event fired by the component with the given ref. */
    public void fireEvent(String ref, String type, Map<String, Object> params) {
        firedEvents.add(new FiredEvent(type, params, ref));
    }

    /** Every event fired on this instance so far, oldest first (read-only, safe to iterate). */
    public List<FiredEvent> getFiredEvents() {
        return Collections.unmodifiableList(firedEvents);
    }

    /** The component created for this instance with the given ref, or null. */
    public WXComponent getComponent(String ref) {
        for (WXComponent component : components) {
            if (component.getRef().equals(ref)) {
                return component;
            }
        }
        return null;
    }

    void addComponent(WXComponent component) {
        components.add(component);
    }

    private List<WXModule> moduleList() {
        synchronized (modules) {
            return new ArrayList<>(modules.values());
        }
    }

    public void onActivityCreate() {
        for (WXModule module : moduleList()) {
            module.onActivityCreate();
        }
        for (WXComponent component : components) {
            component.onActivityCreate();
        }
    }

    public void onActivityStart() {
        for (WXModule module : moduleList()) {
            module.onActivityStart();
        }
        for (WXComponent component : components) {
            component.onActivityStart();
        }
    }

    public void onActivityResume() {
        for (WXModule module : moduleList()) {
            module.onActivityResume();
        }
        for (WXComponent component : components) {
            component.onActivityResume();
        }
    }

    public void onActivityPause() {
        for (WXModule module : moduleList()) {
            module.onActivityPause();
        }
        for (WXComponent component : components) {
            component.onActivityPause();
        }
    }

    public void onActivityStop() {
        for (WXModule module : moduleList()) {
            module.onActivityStop();
        }
        for (WXComponent component : components) {
            component.onActivityStop();
        }
    }

    /** Tells modules and components, then destroys the instance. */
    public void onActivityDestroy() {
        for (WXModule module : moduleList()) {
            module.onActivityDestroy();
        }
        for (WXComponent component : components) {
            component.onActivityDestroy();
        }
        destroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WXModule module : moduleList()) {
            module.onActivityResult(requestCode, resultCode, data);
        }
        for (WXComponent component : components) {
            component.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (WXModule module : moduleList()) {
            module.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Ends the page: pending render reports are dropped, the render container leaves its parent,
     * the monitor gets onEnd, modules and components are let go. Fired events stay readable.
     */
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        if (renderContainer != null && renderContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) renderContainer.getParent()).removeView(renderContainer);
        }
        if (apmMonitor != null) {
            apmMonitor.onEnd();
        }
        modules.clear();
        components.clear();
        WXSDKEngine.removeInstance(this);
    }

    /** One fired event: its name, its params (a copy, or null) and the firing component's ref (null if global). */
    public static class FiredEvent {
        public final String name;
        public final Map<String, Object> params;
        public final String ref;

        FiredEvent(String name, Map<String, Object> params, String ref) {
            this.name = name;
            this.params = params == null ? null : Collections.unmodifiableMap(new LinkedHashMap<>(params));
            this.ref = ref;
        }

        @Override
        public String toString() {
            return ref == null ? name + " " + params : name + "@" + ref + " " + params;
        }
    }
}
