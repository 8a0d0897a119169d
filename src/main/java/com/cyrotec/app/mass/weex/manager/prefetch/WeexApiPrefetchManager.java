/*
 * Starts selected API requests when a Weex page opens and hands each response to the page's own
 * later request with the same key. prefetchForPage maps the bundle's page_name to a registered
 * PrefetchApi, builds parameters and calls doPrefetch, which marks the key pending and posts the
 * request. tryPrefetch runs with the page's request and either parks its callback until the
 * pending response arrives or takes a cached response. lock guards pendingKeys and
 * waitingCallbacks, while resultCache keeps each unclaimed response for five seconds and gives it
 * out at most once.
 */
package com.cyrotec.app.mass.weex.manager.prefetch;

import android.os.Bundle;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.mars.xlog.Log;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.ymtinternal.entity.ApiEntity;
import com.cyrotec.app.mass.weex.manager.prefetch.apis.MyVisitorPrefetch;
import com.cyrotec.app.mass.weex.manager.prefetch.apis.OperationPagePrefetch;
import com.cyrotec.app.mass.weex.manager.prefetch.apis.PrefetchApi;
import com.cyrotec.app.mass.weex.manager.prefetch.apis.SupplyDetaiPrefetch;
import com.cyrotec.app.mass.weex.manager.prefetch.apis.SupplyListPrefetch;
import com.cyrotec.app.mass.weex.manager.prefetch.apis.UserCardPrefetch;
import com.cyrotec.app.mass.weex.module.WeexHttpModule;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;

/**
 * 负责提前请求并缓存请求模块
 * <p>
 * 步骤：
 * 1. 配制需要预取的页面
 * 2. 发起请求时，查询是否有存储的结果或进行中的预取。如果有则直接返回或等待预取完成后回调，如果没有则不做处理。
 */
public class WeexApiPrefetchManager {
    private static final String TAG = "weex_api_request_prefetch";
    /**
     * Guards pendingKeys and waitingCallbacks together, so the response callback's
     * remove-and-check cannot interleave with tryPrefetch's check-and-park.
     */
    Object lock = new Object();
    Set<String> pendingKeys = new HashSet<>();
    Map<String, JSCallback> waitingCallbacks = new HashMap<>();

    WeexHttpModule httpModule = null;

    //所有存在预取逻辑的路径（网络请求）
    private Set<String> prefetchPaths = null;
    //所有存在预取逻辑的页面
    private Set<String> pageNames = null;
    //请求路径和预取接口的映射
    private Map<String, PrefetchApi> apis = null;

    //页面名和请求路径的映射
    private Map<String, String> pageToPath = null;

    //请求数据的存储
    Map<String, String> resultCache = null;

    /**
     * The holder class delays construction, and with it the registration of the five APIs, to the
     * first call. Class initialisation runs it once, even when first calls happen at the same
     * time.
     */
    public static WeexApiPrefetchManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static WeexApiPrefetchManager instance = new WeexApiPrefetchManager();
    }

    private WeexApiPrefetchManager() {
        httpModule = new WeexHttpModule();
        prefetchPaths = new HashSet<>();
        pageNames = new HashSet<>();
        pageToPath = new HashMap<>();
        resultCache = new ConcurrentHashMap<>();
        apis = new HashMap<>();
        // Each register maps a page name to one normalized request path, and a later API with the
        // same page name or path replaces the earlier mapping.
        register(new SupplyListPrefetch());
        register(new MyVisitorPrefetch());
        register(new UserCardPrefetch());
        register(new SupplyDetaiPrefetch());
        register(new OperationPagePrefetch());
    }

    /**
     * 带预取方法的请求
     */
    public boolean tryPrefetch(ApiEntity apiEntity, String params, JSCallback callback) {
        if (isPrefetchPath(apiEntity.getPath())) {
            PrefetchApi api = getApi(normalizePath(apiEntity.getPath()));
            String customUrl = "";
            // Category paths carry a suffix such as a page id, so they miss the exact lookup. They
            // fall back to the category API and are keyed by the full request path.
            if (api == null && isCategoryPath(apiEntity.getPath())) {
                api = getApi("crm-service/api/page/guide/category");
                customUrl = apiEntity.getPath();
            }

            if (api == null) {
                return false;
            }

            String key;
            if (TextUtils.isEmpty(customUrl)) {
                key = api.buildUrl(params);
            } else {
                key = customUrl;
            }

            synchronized (lock) {
                // A callback is parked only while the prefetch is in flight; otherwise the code
                // falls through to the cache lookup.
                if (pendingKeys.contains(key) && !waitingCallbacks.containsKey(key)) {
                    Log.i(TAG, "prefetch 进行中，等待：" + key);
                    // Only one waiter per key is kept; a later request goes to the network itself.
                    waitingCallbacks.put(key, callback);
                    return true;
                }
            }
            // Taking the entry removes it, so a cached response serves one request, and a second
            // request with that key gets false.
            String data = takeCachedResult(key);
            if (data != null) {
                Log.i(TAG, "prefetch offered:" + key);
                callback.invoke(data);
                return true;
            }
        }
        return false;
    }

    /**
     * 从页面的bundle数据里去建立请求数据
     */
    public void prefetchForPage(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        String pageName = bundle.getString("page_name");

        if (isPrefetchPage(pageName)) {
            Log.i(TAG, "prefetch enable");
            String apiPath = getPathForPage(pageName);
            PrefetchApi api = getApi(apiPath);
            if (api == null) {
                return;
            }
            String params = api.buildParams(bundle);
            doPrefetch(apiPath, params);
        }
    }

    private void register(PrefetchApi api) {
        String path = normalizePath(api.getUrlPath());
        prefetchPaths.add(api.getUrlPath());
        pageNames.add(api.getPageName());
        apis.put(path, api);
        pageToPath.put(api.getPageName(), path);
    }

    //是否为需要预请求的页面
    private boolean isPrefetchPage(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return false;
        }
        return pageNames.contains(pageName);
    }

    /**
     * Trims, then strips one leading and one trailing slash, so " /a/b/ " becomes "a/b" and "//a"
     * becomes "/a". Null becomes an empty string.
     */
    private String normalizePath(String path) {
        if (path == null) {
            return "";
        }
        path = path.trim();
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }

        return path;
    }

    //路由地址，对应的网络请求路径
    private String getPathForPage(String pageName) {
        return pageToPath.get(pageName);
    }

    private PrefetchApi getApi(String path) {
        return apis.get(path);
    }

    private void doPrefetch(String path, String params) {
        // The key is built from the original path and params, before the category rewrite below
        // changes them.
        final String key = getApi(path).buildUrl(params);
        if (isCategoryPath(path)) {
            try {
                // For example, params {"page_id":"7"} turn the path into
                // crm-service/api/page/guide/category/7 and the body into an empty JSON object. If
                // parsing fails, path and params stay as they were.
                path += "/" + NBSJSONObjectInstrumentation.init(params).getString("page_id");
                params = "{}";
            } catch (JSONException e) {
                LocalLog.log(e, "com/ymt360/app/mass/weex/manager/prefetch/WeexApiPrefetchManager");
                e.printStackTrace();
            }
        }
        Log.i(TAG, "do prefetch:" + path + "@" + params);
        synchronized (lock) {
            // Marks the key in flight so that tryPrefetch queues callers instead of reading the
            // cache. This comes before the request, whose answer takes the key out.
            pendingKeys.add(key);
        }
        httpModule.postPrefetch(path, params, new JSCallback() {
            @Override
            public void invoke(final Object o) {
                synchronized (lock) {
                    // Clearing the pending mark and taking the waiter under one lock means a
                    // caller is either parked before this point and called here, or sees no
                    // pending key.
                    pendingKeys.remove(key);
                    JSCallback callback = waitingCallbacks.remove(key);
                    if (callback != null) {
                        Log.i(TAG, "已有等待中的回调，进行回调：" + key);
                        callback.invoke(o);
                        // A response handed to a waiter is not cached, so it is used only once.
                        return;
                    }
                }

                //存放结果
                resultCache.put(key, (String) o);
                Log.i(TAG, "prefetch stored" + key);
                // Removes an unclaimed response after 5000 ms. If tryPrefetch already took it,
                // remove returns null and nothing is logged.
                BaseYMTApp.getApp().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String data = resultCache.remove(key);
                        if (data != null) {
                            Log.i(TAG, "prefetch auto clear" + key);
                        }
                    }
                }, 5000);
            }

            @Override
            public void invokeAndKeepAlive(Object o) {

            }
        });
    }

    private boolean isCategoryPath(String path) {
        // A prefix match, so the category path with any suffix, such as a trailing page id, counts
        // as a category request.
        return path.startsWith("crm-service/api/page/guide/category");
    }

    private boolean isPrefetchPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return prefetchPaths.contains(normalizePath(path)) || isCategoryPath(path);
    }

    //从缓存中取出结果
    private String takeCachedResult(String key) {
        return resultCache.remove(key);
    }
}
