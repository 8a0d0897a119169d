/*
 * Hosts a Weex page inside an Android fragment and forwards lifecycle, permission, activity-result
 * and app events into the page's WXSDKInstance. onCreate resolves the page config from the launch
 * arguments: first the network-updated config, then the locally stored default config, and if both
 * miss it requests a refresh over the event bus. renderPage runs from onCreateView and from later
 * retries, and tries the local cache, then the network, then a fallback bundle packaged in assets.
 * Cached and downloaded bundles are checked against config.md5 outside debug builds, while the
 * fallback bundle is always checked against the default config's md5. SDK render callbacks drive
 * the progress bar, the fail view, white-page reports and jumps to a fallback URL, and debug
 * builds also talk to a hot-refresh server through a Handler.
 */
package com.cyrotec.app.mass.weex.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.infer.annotation.SuppressFieldNotInitialized;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.common.WXResponse;
import com.taobao.weex.utils.WXLogUtils;
import com.tencent.mars.xlog.Log;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.ymtinternal.entity.ApiEntity;
import com.cyrotec.app.internet.ymtinternal.entity.Param;
import com.cyrotec.app.internet.ymtinternal.network.NetworkRequest;
import com.cyrotec.app.internet.ymtinternal.network.OkHttpClientManager;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.mass.weex.WXAnalyzerDelegate;
import com.cyrotec.app.mass.weex.WeexApp;
import com.cyrotec.app.mass.weex.activity.WXPageActivity;
import com.cyrotec.app.mass.weex.entity.RefreshEntity;
import com.cyrotec.app.mass.weex.manager.HotRefreshManager;
import com.cyrotec.app.mass.weex.manager.WXCacheManager;
import com.cyrotec.app.mass.weex.manager.prefetch.WeexApiPrefetchManager;
import com.cyrotec.app.mass.weex.util.ScreenUtil;
import com.cyrotec.app.mass.weex.util.WeexStatUtil;
import com.cyrotec.app.plugin.common.entity.WeexConfigEntity;
import com.cyrotec.app.plugin.common.fragment.BaseWeexFragment;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.UnreadMessageManager;
import com.cyrotec.app.plugin.common.manager.WeexMMKV;
import com.cyrotec.app.plugin.common.manager.WeexUpdater;
import com.cyrotec.app.plugin.common.util.WeexDebguUtil;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.tools.classmodifier.ThreadMonitor;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.util.ToastUtil;
import com.cyrotec.app.zpath.MD5;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@PageID("sub_weex")
@NBSInstrumented
public class WeexFragment extends BaseWeexFragment implements Handler.Callback, IWXRenderListener {

    /**
     * "-1" is also the status code that ResultCallback writes on a network failure. onHttpFinish
     * therefore parses it as -1 and sends the request down the fallback path.
     */
    private static final String ERROR_CODE_NO_RESPONSE = "-1";
    private static final String ERROR_CODE_MD5_FAIL = "-3";
    private static final String ERROR_CODE_BOTTOM_CONFIG_NULL = "-4";
    private static final String ERROR_CODE_UNKNOWN = "6666";
    private static final String LOG_TAG = "WeexFragment";
    /**
     * Set once the SDK reports a successful render. From then on onException no longer reports a
     * white page.
     */
    private boolean rendered;
    @SuppressFieldNotInitialized
    public WeexConfigEntity config;
    public NBSTraceUnit traceUnit;
    /**
     * Holds the Weex view once onViewCreated adds it. It also hosts the five-second request
     * watchdog, so no watchdog runs while it is null.
     */
    @Nullable
    ViewGroup container;
    @Nullable
    ProgressBar progressBar;
    /**
     * Destroyed and replaced on every renderPage call, so any reference to an older instance is
     * stale after a re-render.
     */
    WXSDKInstance weexInstance;
    /**
     * Options passed to every render. onCreate and onConfigUpdated copy launch arguments into it,
     * and renderPage overwrites the bundle fields from config.
     */
    HashMap renderOptions = new HashMap();
    /**
     * True when the fragment fills its own page activity. Only then do timeouts, missing configs
     * and fallback URLs finish that activity.
     */
    boolean standAlone = false;
    private RefreshBroadcastReceiver refreshReceiver;
    @Nullable
    private WXAnalyzerDelegate analyzerDelegate;
    @Nullable
    private HotRefreshManager hotRefreshManager;
    @Nullable
    private Handler handler;
    /**
     * Made visible by showFailView after a render error. setUserVisibleHint and handleBackPressed
     * read its visibility to decide whether to re-render and whether to handle back.
     */
    @Nullable
    private View failView;
    @Nullable
    private UnBinder unBinder;
    @Nullable
    private View rootView;
    /**
     * Registered in onCreate and removed in onDestroy. It pushes the current unread totals to the
     * page as the global event "unread_msg_changed" and does nothing until an instance exists.
     */
    private UnreadMessageManager.UnreadUpdate unreadUpdate = new UnreadMessageManager.UnreadUpdate() {
        /**
         * when unread messages change
         */
        @Override
        public void onUnreadUpdate(int unreadCount) {
            AppMethodBeat.i(8990);
            if (weexInstance != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("allCnt", unreadCount);//all unread messages
                map.put("sysCnt", UnreadMessageManager.getInstance().getSysUnread());//system notification
                map.put("interactionCnt", UnreadMessageManager.getInstance().getInteractionUnread());//support and comment
                map.put("discountCnt", UnreadMessageManager.getInstance().getDiscountUnread());//discount
                weexInstance.fireGlobalEventCallback("unread_msg_changed", map);
            }
            AppMethodBeat.o(8990);
        }
    };
    /**
     * Starts at 0, is set to the start time in onHttpStart, and is set to -1 in onHttpFinish. The
     * five-second watchdog therefore acts only while a request is still outstanding.
     */
    long jsRequestStartTime = 0;
    /**
     * Lets retryWhenSdkInited keep at most one delayed retry pending at a time. retryCount counts
     * those retries.
     */
    volatile AtomicBoolean retrying = new AtomicBoolean(false);
    int retryCount = 0;
    /**
     * When config is still null, this also resolves it from page_name as a side effect. It
     * consults only the network-updated store, not the default config, and returns fixed text when
     * there is no config or desc.
     */
    public String getPageDesc() {
        AppMethodBeat.i(9015);
        Bundle bundle = getArguments();
        if (config == null && bundle != null) {
            String pageName = bundle.getString("page_name");
            if (!TextUtils.isEmpty(pageName)) {
                config = WeexUpdater.getInstance().getConfig(pageName);
            }
        }
        if(config==null ||TextUtils.isEmpty(config.desc)){
            AppMethodBeat.o(9015);
            return "weex_fragment|weex子页面";
        }else{
            AppMethodBeat.o(9015);
            return config.desc;
        }

    }
    public WeexFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(9016);
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments nothing is set up: no config, no render options and no unread
        // listener. renderPage will still create an instance later but stops because config is
        // null.
        if (bundle == null) {
            ToastUtil.showShortToast("参数为空");
            if(standAlone){
                getAttachActivity().finish();
            }
            NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
            AppMethodBeat.o(9016);
            return;
        }

        standAlone = bundle.getBoolean("isStandAlonePage");
        WeexApiPrefetchManager.getInstance().prefetchForPage(bundle);

        String weexUrl = bundle.getString("bundleUrl");//for hot refresh
        String pageName = bundle.getString("page_name");
        // Lookup order is the network-updated config from WeexUpdater, then the stored default
        // config for the same page name. If both miss, config stays null.
        if(!TextUtils.isEmpty(pageName)){
            config = WeexUpdater.getInstance().getConfig(pageName);
            if (config == null) {
                Log.i("weex_page", "页面配置不存在，读取托底配置");
                config = WeexMMKV.getInstance().loadDefaultPageConfigByPageName(pageName);
                if (config == null) {
                    Log.i("weex_page", "托底页面配置不存在");
                }else{
                    Log.i("weex_page", "托底页面配置存在");
                }
            }
            // An explicit bundleUrl argument takes precedence here, but renderPage overwrites
            // bundleUrl with config.url before every render once config is set.
            if (!TextUtils.isEmpty(weexUrl)) {
                renderOptions.put("bundleUrl", weexUrl);
            } else if (config != null && !TextUtils.isEmpty(config.url)) {
                // Every launch argument except page_name, tabOneId, tabTwoId and the plugin key
                // becomes a render option. For example, arguments {page_name, id=7} yield {id=7,
                // bundleUrl=config.url}.
                for (String key : bundle.keySet()) {
                    if(!"page_name".equals(key) && !"tabOneId".equals(key) && !"tabTwoId".equals(key) && !"com.cyrotec.app.ymtplugin".equals(key)) {
                        renderOptions.put(key, bundle.get(key));
                    }
                }
                renderOptions.put("bundleUrl", config.url);
            } else {
                // With no usable config the page cannot render yet, so a config refresh is
                // requested over the event bus. onConfigUpdated renders the page once a later
                // update contains it.
                Log.i("weex_page", "所有本地配置找不到该页面，发起网络请求");
                RxEvents.getInstance().post("weex_config_update", new Object());
            }
        }

        long time = System.currentTimeMillis();
        Log.i("initReleaseType time:", "" + (System.currentTimeMillis() - time));

        // Hot refresh and the analyzer exist only when WeexApp.DEBUG() is true. initHotRefresh
        // must run after this so that the new manager receives the handler.
        if (WeexApp.DEBUG()) {
            hotRefreshManager = new HotRefreshManager();
            analyzerDelegate = new WXAnalyzerDelegate(getContext());
            analyzerDelegate.onCreate();
        }

        initHotRefresh();

        // In a debuggable APK connected to a debug server, a config is built from the bundleUrl
        // argument when none was found, giving renderPage a url to load. The reload receiver is
        // also registered.
        if (WXEnvironment.isApkDebugable() && WXEnvironment.sDebugServerConnectable) {
            if (config == null) {
                config = new WeexConfigEntity();
                config.name = weexUrl;
                config.url = weexUrl;
            }
            registerRefreshReceiver();
        }
        // The instance is first created in renderPage, which runs from onCreateView, so this call
        // only matters if an instance already exists.
        if (weexInstance != null) {
            weexInstance.onActivityCreate();
        }

        // Paired with removeUnreadListener in onDestroy.
        UnreadMessageManager.getInstance().addUnreadListener(unreadUpdate);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
        AppMethodBeat.o(9016);
    }

    /**
     * Rebuilds the Weex instance and starts loading the bundle; the actual render happens
     * asynchronously once a cached, downloaded or fallback bundle is available. Callers are
     * onCreateView, retryRender, onConfigUpdated, becoming visible after a failure, and the debug
     * reload paths.
     */
    private void renderPage() {
        AppMethodBeat.i(9017);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // The field is the only reference this fragment keeps, so the previous instance is
        // destroyed before the new one replaces it.
        if (weexInstance != null) {
            weexInstance.destroy();
        }

        RenderContainer rc = new RenderContainer(getContext());
        weexInstance = new WXSDKInstance(getContext());
        weexInstance.setRenderContainer(rc);
        // Registers this fragment to receive onViewCreated, onRenderSuccess, onRefreshSuccess and
        // onException from the new instance.
        weexInstance.registerRenderListener(this);
        weexInstance.setTrackComponent(true);
        // With no config, the new instance is left unrendered and the progress bar stays visible
        // until onConfigUpdated or a later retry calls renderPage again.
        if (config == null) {
            AppMethodBeat.o(9017);
            return;
        }

        Log.i("weex_page", "page_name is :" + config.name);
        renderOptions.put("bundleUrl", config.url);
        renderOptions.put("bundleName", config.name);
        renderOptions.put("bundleVersion", config.ver);
        renderOptions.put("displayHeight", ScreenUtil.getDisplayHeight(getAttachActivity()));
        renderOptions.put("displayWidth", ScreenUtil.getDisplayWidth(getAttachActivity()));
        renderOptions.put("native_fcode", BaseYMTApp.getApp().getAppInfo().getFcode());
        renderOptions.put("isStandAlonePage", standAlone);
        // Cleared on each attempt so that setUserVisibleHint and handleBackPressed see only the
        // outcome of the latest render.
        renderFailed = false;

        // The cached page is delivered to the subscriber on the main thread, which is where
        // rendering or the network request starts.
        Observable.just(WXCacheManager.getInstance()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(wxCacheManager -> wxCacheManager.getCachedPage(config)).subscribe(js -> {
            // Debug builds accept any non-empty cached JS. Other builds also require the cached
            // JS's MD5 hex to equal config.md5, so in release a cached bundle with a different
            // hash is ignored and downloaded again.
            if ((BaseYMTApp.getApp().isDebug() && !TextUtils.isEmpty(js)) || (!TextUtils.isEmpty(js) && MD5.md5Hex(js == null ? "".getBytes() : js.getBytes()).equals(config.md5))) {
                // Rendering needs an initialized SDK; until then retryWhenSdkInited polls for it.
                if (!WXSDKEngine.isInitialized()) {
                    retryWhenSdkInited(js);
                } else {
                    Log.i("weex_page", "md5校验成功，渲染页面");
                    weexInstance.render(config.url, js, renderOptions, null, WXRenderStrategy.APPEND_ASYNC);
                }
            } else {
                if (TextUtils.isEmpty(js)) {
                    Log.i("weex_page", "缓存为空，走网络");
                } else {
                    Log.i("weex_page", "md5校验不过，走网络");
                }
                // This is the network path. ResultCallback converts the OkHttp result and calls
                // this listener's onHttpFinish.
                requestJsBundle(new IWXHttpAdapter.OnHttpListener() {
                    long requestStartElapsed = 0L;

                    @Override
                    public void onHttpStart() {
                        AppMethodBeat.i(9005);
                        jsRequestStartTime = System.currentTimeMillis();
                        if (container != null) {
                            // This is the five-second watchdog. If onHttpFinish has not reset
                            // jsRequestStartTime when the posted check runs, the failure is traced
                            // and a standalone page is closed, while an embedded page keeps
                            // waiting.
                            container.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AppMethodBeat.i(8994);
                                    if (jsRequestStartTime > 0 && System.currentTimeMillis() - jsRequestStartTime > 5 * 1000) {
                                        Trace.info("weex_js_request_fail", "5 seconds no response,finish page. Js url is : " + config.url + ",pagename : " + config.name);
                                        if (standAlone) {
                                            getAttachActivity().finish();
                                        }
                                    }
                                    AppMethodBeat.o(8994);
                                }
                            }, 5 * 1000);
                        }
                        requestStartElapsed = SystemClock.elapsedRealtime();
                        AppMethodBeat.o(9005);
                    }

                    @Override
                    public void onHttpUploadProgress(int uploadProgress) {

                    }

                    @Override
                    public void onHttpResponseProgress(int loadedLength) {

                    }

                    @Override
                    public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {

                    }

                    @Override
                    public void onHttpFinish(WXResponse response) {
                        AppMethodBeat.i(9006);
                        jsRequestStartTime = -1;
                        long duration = SystemClock.elapsedRealtime() - requestStartElapsed;
                        int statusCode = 0;
                        // A null response or a non-numeric statusCode makes this line throw. The
                        // exception is logged and statusCode stays 0, which the check below treats
                        // as a failure.
                        try {
                            statusCode = Integer.parseInt(response.statusCode);
                        } catch (Exception e) {
                            LocalLog.log(e);
                            e.printStackTrace();
                        }
                        // Only a status from 200 to 299 with a body counts as success. For
                        // example, the "-1" set by ResultCallback.onFailure and a null
                        // originalData after a failed body read both lead to the fallback bundle.
                        if (response == null || response.originalData == null || statusCode < 200 || statusCode >= 300) {
                            //1.网络请求失败，尝试渲染托底页面
                            Log.i("weex_page", "网络请求失败，尝试托底");
                            if (response == null) {
                                Trace.info("weex_js_request_fail", "http response null. Js url is : " + config.url + ",pagename : " + config.name);
                                renderFallbackAsync(ERROR_CODE_NO_RESPONSE, "response null");
                            } else {
                                Trace.info("weex_js_request_fail", "response is:" + JsonHelper.toJson(response) + " . Js url is : " + config.url + ",pagename : " + config.name);
                                // The fallback receives the response's errorCode and errorMsg when
                                // they are present. Otherwise it receives the statusCode and the
                                // response serialized as JSON.
                                renderFallbackAsync(TextUtils.isEmpty(response.errorCode) ? response.statusCode : response.errorCode, TextUtils.isEmpty(response.errorMsg) ? JsonHelper.toJson(response) : response.errorMsg);
                            }
                        } else {
                            //2.渲染正式页面
                            String js = new String(response.originalData);

                            //3.md5 校验，若不过，走托底；
                            if (!BaseYMTApp.getApp().isDebug() && !MD5.md5Hex(response.originalData).equals(config.md5)) {
                                // Outside debug builds, a downloaded bundle whose MD5 does not
                                // match leads to the fallback with code -3, and both hashes go
                                // into the message.
                                Log.i("weex_page", "md5校验失败，尝试托底");
                                Trace.info("weex_js_request_fail", "md5 check fail. Js url is : " + config.url + ",pagename : " + config.name);
                                renderFallbackAsync(ERROR_CODE_MD5_FAIL, "md5 check fail,required md5:" + config.md5 + ";actually is :" + MD5.md5Hex(response.originalData));
                            } else {
                                //保存缓存后渲染
                                WXCacheManager.getInstance().putPageCache(config, js);
                                // The verified JS was cached just above, so a later renderPage
                                // with an unchanged config.md5 takes the cache path. Rendering
                                // then goes through the same SDK-initialization check as the cache
                                // path.
                                if (!WXSDKEngine.isInitialized()) {
                                    retryWhenSdkInited(js);
                                } else {
                                    Log.i("weex_page", "md5校验成功，渲染页面");
                                    weexInstance.render(config.url, js, renderOptions, null, WXRenderStrategy.APPEND_ASYNC);
                                }
                            }
                        }
                        AppMethodBeat.o(9006);
                    }
                });
            }
        });

        AppMethodBeat.o(9017);
    }

    /** SDK 未初始化时延迟重试渲染，最多重试 100 次 */
    private void retryWhenSdkInited(String js) {
        AppMethodBeat.i(9018);
        // Only a caller that finds no retry pending can schedule one. A call made while a retry is
        // pending returns without doing anything, and its js is not used.
        if (retrying.compareAndSet(false, true)) {
            // Each retry waits 200 ms, so 100 attempts cover about 20 seconds. When the limit is
            // reached the counter resets to 0 and this path stops without rendering; the counter
            // is reset only here, so attempts from earlier renders count toward the limit.
            if (retryCount < 100) {
                LogUtil.logDebugInfo("retryWhenSDKInited," + retryCount);
                retryCount++;
            } else {
                retrying.set(false);
                retryCount = 0;
                AppMethodBeat.o(9018);
                return;
            }
            WeexApp.getHanler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppMethodBeat.i(9013);
                    // The flag is cleared before the check so that the nested retryWhenSdkInited
                    // call can claim it again.
                    retrying.set(false);
                    if (WXSDKEngine.isInitialized()) {
                        LogUtil.logDebugInfo("retryWhenSDKInited render");
                        // An empty url is passed if config has become null since the retry was
                        // scheduled.
                        weexInstance.render(config == null ? "" : config.url, js, renderOptions, null, WXRenderStrategy.APPEND_ASYNC);
                    } else {
                        LogUtil.logDebugInfo("retryWhenSDKInited retry");
                        retryWhenSdkInited(js);
                    }
                    AppMethodBeat.o(9013);
                }
            }, 200l);
        }
        AppMethodBeat.o(9018);
    }

    private void requestJsBundle(@Nullable IWXHttpAdapter.OnHttpListener listener) {
        AppMethodBeat.i(9019);
        // Without a config no request is made and the listener is never called, so neither the
        // watchdog nor the fallback starts.
        if (config == null) {
            AppMethodBeat.o(9019);
            return;
        }


        // Builds a GET for config.url, carried as the query string, with gzip and retry enabled
        // and no extra parameters.
        ApiEntity apiEntity = new ApiEntity();
        apiEntity.setGzip(true);
        NetworkRequest networkRequest = new NetworkRequest(NetworkRequest.GET, new Param());
        networkRequest.apiEntity = apiEntity;
        networkRequest.isRetry = true;
        networkRequest.queryString = config.url;
        networkRequest.params = new HashMap<>();
        // onHttpStart runs before enqueue so the start time is set before any response can arrive.
        if (listener != null) {
            listener.onHttpStart();
        }
        OkHttpClientManager.getInstance().enqueue(networkRequest, new ResultCallback(listener));
        AppMethodBeat.o(9019);
    }

    /**
     * This is the last resort after the cache and the network fail. It reads the packaged fallback
     * bundle on a pool thread, then renders it on the main thread only if its MD5 matches the
     * stored default config. Every failure ends in weexInstance.onRenderError.
     */
    final void renderFallbackAsync(String errCode, String errMsg) {
        AppMethodBeat.i(9020);
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                AppMethodBeat.i(9001);
                ThreadMonitor.preRunAction("com/cyrotec/app/mass/weex/fragment/WeexFragment$4", "AsyncTask");
                String js = loadBottomJsFromAssets();
                AppMethodBeat.o(9001);
                return js;
            }

            @Override
            protected void onPostExecute(Object o) {
                AppMethodBeat.i(9002);
                super.onPostExecute(o);
                if (o != null) {


                    String js = (String) o;

                    // Empty content means the arguments or the default config were missing, or the
                    // asset could not be read. In that case the original network error code and
                    // message are reported.
                    if (TextUtils.isEmpty(js)) {
                        weexInstance.onRenderError(errCode, errMsg);
                    } else {

                        if (config != null) {
                            Log.i("weex_page", "读取页面" + config.name + "的托底js成功");
                        }

                        Bundle bundle = getArguments();
                        if (bundle == null) {
                            Log.i("weex_page", "versionFallBack getArguments is null,return");
                            AppMethodBeat.o(9002);
                            return;
                        }
                        String pageName = bundle.getString("page_name");

                        //2.读取本地当前页面的托底配置
                        WeexConfigEntity bottomConfig = WeexMMKV.getInstance().loadDefaultPageConfigByPageName(pageName);
                        // The default config replaces config even when the MD5 check below fails,
                        // so later retries and reports use its url, name and md5.
                        if (bottomConfig != null) {
                            config = bottomConfig;
                            // The hash of the asset text is compared with the default config's
                            // md5. A match renders with the default config's url; a mismatch
                            // reports -3 with both hashes.
                            String md5 = MD5.md5Hex(js.getBytes());
                            if (md5.equals(bottomConfig.md5)) {
                                Log.i("weex_page", "页面" + config.name + "的托底js，MD5校验成功");
                                weexInstance.render(config.url, (String) o, renderOptions, null, WXRenderStrategy.APPEND_ASYNC);
                            } else {
                                Log.i("weex_page", "页面" + config.name + "的托底js，MD5校验失败");
                                weexInstance.onRenderError(ERROR_CODE_MD5_FAIL, "bottom file md5 fail,page_name:" + pageName + ",bottom config version is:" + bottomConfig.ver + ";bottom config md5 is:" + bottomConfig.md5 + ",file md5 is:" + md5);
                            }
                        } else {
                            if (config != null) {

                                Log.i("weex_page", "页面" + config.name + "的托底js，bottomConfig 为空");
                            }
                            // Reports -4 when no default config is stored for the page.
                            weexInstance.onRenderError(ERROR_CODE_BOTTOM_CONFIG_NULL, "bottomConfig null,page_name:" + pageName);
                        }
                    }
                }
                AppMethodBeat.o(9002);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        AppMethodBeat.o(9020);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppMethodBeat.i(9021);
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.cyrotec.app.mass.weex.fragment.WeexFragment", container);
        // The layout is inflated only when no root view is kept. onDestroyView clears rootView, so
        // a recreated view hierarchy gets a fresh layout.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_weex, null);
        }

        if (rootView != null) {
            this.container = rootView.findViewById(R.id.index_container);
            progressBar = rootView.findViewById(R.id.index_progressBar);
            failView = rootView.findViewById(R.id.view_fail);
        }
        // Every view creation starts a fresh render and binds the event-bus handlers again.
        renderPage();

        // The returned UnBinder cancels these subscriptions and is called in onDestroyView.
        unBinder = RxEvents.getInstance().binding(this);

        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.cyrotec.app.mass.weex.fragment.WeexFragment");
        AppMethodBeat.o(9021);
        return rootView;
    }

    /**
     * Runs on the AsyncTask worker thread. It returns "" when the arguments or the default config
     * are missing or the asset cannot be read, and otherwise returns the whole asset as text.
     */
    final String loadBottomJsFromAssets() {
        AppMethodBeat.i(9022);
        Bundle bundle = getArguments();
        if (bundle == null) {
            Log.i("weex_page", "loadBottom getArguments is null,return");
            AppMethodBeat.o(9022);
            return "";
        }

        String pageName = bundle.getString("page_name");
        Trace.info("weex_fallback", "page_name:" + pageName);

        AssetManager assetManager = WeexApp.getInstance().getAssets();
        InputStream is = null;
        ByteArrayOutputStream bos = null;
        String content = "";
        try {
            WeexConfigEntity bottomConfig = WeexMMKV.getInstance().loadDefaultPageConfigByPageName(pageName);
            Log.i("weex_page", "读取页面" + pageName + "的托底配置");
            // The asset path is weexPreload/ followed by buildBottomFileName of the default
            // config, so the packaged file must be named by that hash.
            if (bottomConfig == null) {
                Log.i("weex_page", "页面" + pageName + "的托底配置为空");
            } else {
                Log.i("weex_page", "页面" + pageName + "的托底配置不为空，" + JsonHelper.toJson(bottomConfig));
                is = assetManager.open("weexPreload" + File.separator + buildBottomFileName(bottomConfig));
                bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                // Copies the asset in 1 KB chunks until read returns -1. bos.toString then decodes
                // the bytes with the platform default charset.
                while ((len = is.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                content = bos.toString();
            }
        } catch (IOException e) {
            LocalLog.log(e);
            Log.i("weex_page", "读取页面" + pageName + "的托底js异常:" + e.getMessage());
            if (BaseYMTApp.getApp().isDebug()) {
                e.printStackTrace();
            }
        } finally {
            // Both streams are closed in finally whether or not reading failed. A failure to close
            // is logged and does not change the returned content.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
        }
        AppMethodBeat.o(9022);
        return content;
    }

    /**
     * Returns the MD5 hex of the page name joined directly to its version. For example, name
     * "home" with ver 3 hashes the string "home3", and a null config gives an empty name.
     */
    private String buildBottomFileName(WeexConfigEntity config) {
        AppMethodBeat.i(9023);
        if (config == null) {
            AppMethodBeat.o(9023);
            return "";
        }
        String result = MD5.md5Hex((config.name + config.ver).getBytes());
        AppMethodBeat.o(9023);
        return result;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        AppMethodBeat.i(9024);
        outState.putSerializable("weex_config", config);
        outState.putSerializable("isStandAlonePage", standAlone);
        super.onSaveInstanceState(outState);
        AppMethodBeat.o(9024);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(9025);
        super.onViewStateRestored(savedInstanceState);
        AppMethodBeat.o(9025);
    }

    /**
     * The handler exists only in debuggable APKs, and it reaches hotRefreshManager only when
     * WeexApp.DEBUG() also created one. Without a handler, registerDebugClient and the disconnect
     * in onStop do nothing.
     */
    private void initHotRefresh() {
        AppMethodBeat.i(9026);
        if (WXEnvironment.isApkDebugable()) {
            handler = new Handler(this);
            if (hotRefreshManager != null) {
                hotRefreshManager.setHandler(handler);
            }
        }
        AppMethodBeat.o(9026);
    }

    private void registerDebugClient() {
        AppMethodBeat.i(9027);
        // Needs a config url, a handler and an enabled dev server; any one missing skips
        // registration.
        if (config == null || TextUtils.isEmpty(config.url) || handler == null || !WeexDebguUtil.isWeexDevServerEnable()) {
            AppMethodBeat.o(9027);
            return;
        }
        try {
            URL url = new URL(config.url);
            String host = url.getHost();
            // URL.getQuery returns the text after '?' without the '?'. A URL with no query uses
            // port 8080, and so does a query without wsport, because extractQueryParam then
            // returns "".
            String port = url.getQuery();
            if (TextUtils.isEmpty(port)) {
                port = "8080";
            } else {
                port = extractQueryParam("wsport", port);
            }
            String socketAddress = "ws://" + host + ":" + (port.equals("") ? "8080" : port) + "/registerClient";
            // 273: register the debug client
            handler.obtainMessage(273, 0, 0, socketAddress).sendToTarget();
        } catch (MalformedURLException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        AppMethodBeat.o(9027);
    }


    /**
     * Returns the first value of propName in a query string, or "" when there is none. The leading
     * ? or & is optional in the pattern and the value runs up to the next &. For example,
     * "a=1&wsport=8082&b=2" yields "8082".
     */
    private String extractQueryParam(String propName, String urlQuery) {
        AppMethodBeat.i(9028);
        Pattern hostPatter = Pattern.compile("[?|&]?" + propName + "=([^&]+)");
        Matcher matcher = hostPatter.matcher(urlQuery);
        if (matcher.find()) {
            String port = matcher.group(1);
            AppMethodBeat.o(9028);
            return port;
        }
        String str = "";
        AppMethodBeat.o(9028);
        return str;
    }

    /**
     * The debug client connects on every start, and onStop sends the matching disconnect.
     */
    @Override
    public void onStart() {
        AppMethodBeat.i(9029);
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.cyrotec.app.mass.weex.fragment.WeexFragment");
        super.onStart();
        LogUtil.logDebugInfo("onStart");
        if (weexInstance != null) {
            weexInstance.onActivityStart();
        }

        if (analyzerDelegate != null) {
            analyzerDelegate.onStart();
        }

        registerDebugClient();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.cyrotec.app.mass.weex.fragment.WeexFragment");
        AppMethodBeat.o(9029);
    }

    @Override
    public void onResume() {
        AppMethodBeat.i(9030);
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.cyrotec.app.mass.weex.fragment.WeexFragment");
        super.onResume();
        LogUtil.logDebugInfo("onResume");
        if (weexInstance != null) {
            weexInstance.onActivityResume();
        }


        if (analyzerDelegate != null) {
            analyzerDelegate.onResume();
        }

        paused = false;
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.cyrotec.app.mass.weex.fragment.WeexFragment");
        AppMethodBeat.o(9030);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AppMethodBeat.i(9031);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (weexInstance != null) {
            weexInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        AppMethodBeat.o(9031);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        AppMethodBeat.i(9032);
        super.startActivityForResult(intent, requestCode);
        // Call and dial intents are announced to the page as the global event "on_call_out", with
        // no payload, after the activity has been started.
        if ((intent != null) && (intent.getAction() != null) && (intent.getAction().equals(Intent.ACTION_CALL) || intent.getAction().equals(Intent.ACTION_DIAL))) {
            LogUtil.logPairs(new Object[]{"native", "oncallout"});
            weexInstance.fireGlobalEventCallback("on_call_out",null);
        }
        AppMethodBeat.o(9032);
    }

    @Override
    public void onStop() {
        AppMethodBeat.i(9033);
        super.onStop();
        LogUtil.logDebugInfo("onPause");
        if (weexInstance != null) {
            weexInstance.onActivityStop();
        }

        if (analyzerDelegate != null) {
            analyzerDelegate.onStop();
        }

        // Message 274 reaches handleMessage, which disconnects the hot-refresh client. It pairs
        // with the 273 sent during onStart.
        if (handler != null) {
            // 274: disconnect the debug client
            handler.obtainMessage(274).sendToTarget();
        }

        AppMethodBeat.o(9033);
    }

    @Override
    public void onDestroyView() {
        AppMethodBeat.i(9034);
        super.onDestroyView();
        // View references are dropped along with the view. The event subscriptions also end here,
        // so bus events that arrive afterwards are not delivered.
        container = null;
        progressBar = null;
        failView = null;
        rootView = null;
        if(unBinder != null){
            unBinder.unbind();
        }
        AppMethodBeat.o(9034);
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(9035);
        if (WeexApp.DEBUG() && weexInstance != null && weexInstance.getWXPerformance() != null) {
            LogUtil.logDebugInfo("weex performance:" + JsonHelper.toJson(weexInstance.getWXPerformance()));
        }
        // The handler is detached from the hot-refresh manager so that manager's messages stop
        // reaching this fragment.
        if (handler != null) {
            handler = null;
            if (hotRefreshManager != null) {
                hotRefreshManager.setHandler(null);
            }
        }

        if (analyzerDelegate != null) {
            analyzerDelegate.onDestroy();
        }

        // The receiver is unregistered only if registerRefreshReceiver ran in onCreate.
        unregisterRefreshReceiver();
        UnreadMessageManager.getInstance().removeUnreadListener(unreadUpdate);
        // The instance gets its destroy lifecycle call here but the field is kept; only renderPage
        // calls destroy on it.
        if (weexInstance != null) {
            weexInstance.onActivityDestroy();
        }

        container = null;
        super.onDestroy();
        AppMethodBeat.o(9035);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(9036);
        super.onActivityResult(requestCode, resultCode, data);
        // Every extra of the result intent, plus request_code and result_code, is sent to the page
        // as "onpageresult". For example, extra id=5 with request 100 and result -1 yields {id=5,
        // request_code=100, result_code=-1}.
        Map<String, Object> map = new HashMap<>();
        if (data != null && data.getExtras() != null) {
            Bundle bundle = data.getExtras();
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                map.put(key, data.getExtras().get(key));
            }
        }
        map.put("request_code", requestCode);
        map.put("result_code", resultCode);
        if (map.size() > 0) {
            weexInstance.fireGlobalEventCallback("onpageresult", map);
        }
        if (weexInstance != null) {
            weexInstance.onActivityResult(requestCode, resultCode, data);
        }
        AppMethodBeat.o(9036);
    }


    @Override
    public void onViewCreated(WXSDKInstance instance, @Nullable View view) {
        AppMethodBeat.i(9037);
        WXLogUtils.e("into--[onViewCreated]");
        if (view == null) {
            Log.i("weex_page", "onViewCreated view is null,return");
            AppMethodBeat.o(9037);
            return ;
        }
        View wrappedView = null;
        // In debug the analyzer may wrap the Weex view. When it returns a wrapper, the wrapper is
        // what gets added.
        if (analyzerDelegate != null) {
            wrappedView = analyzerDelegate.onWeexViewCreated(weexInstance, view);
        }

        if (wrappedView != null) {
            view = wrappedView;
        }
        // A view that already has a parent is not added again, since Android's addView rejects a
        // child attached elsewhere. A null container, after the view has been destroyed, also
        // skips the add.
        if (view.getParent() == null && container != null) {
            container.addView(view);
            container.requestLayout();
        }
        Log.d("WARenderListener", "renderSuccess");

        AppMethodBeat.o(9037);
    }


    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        AppMethodBeat.i(9038);
        Log.i("weex_page", "页面渲染成功");
        // Once this is true, onException no longer marks the render failed or reports a white
        // page.
        rendered = true;
        if (analyzerDelegate != null) {
            analyzerDelegate.onWeexRenderSuccess(instance);
        }

        if (standAlone) {//统计原生页默认页面加载时间
            WXPageActivity activity = (WXPageActivity) getAttachActivity();
            // renderStart is reset to 0 after the measurement, so only the first successful render
            // after it was set records renderTime.
            if (activity != null && activity.renderStart > 0) {
                activity.renderTime = System.currentTimeMillis() - activity.renderStart;
                activity.renderStart = 0;
            }
        }
        // Success hides both the fail view and the progress bar, undoing showFailView from an
        // earlier failed attempt.
        if (failView != null) {
            failView.setVisibility(View.GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        AppMethodBeat.o(9038);
    }

    /**
     * Forwarded to the page as "pay_success" with the same map. The binder runs this on the
     * posting thread.
     */
    @Receive(tag = "pay_succ_notify_weex")
    public void onPaySuccessNotify(Map<String, Object> map) {
        AppMethodBeat.i(9039);
        if (weexInstance != null) {
            weexInstance.fireGlobalEventCallback("pay_success", map);
        }
        AppMethodBeat.o(9039);
    }

    /**
     * The global event name comes from the map's listener_tag entry, so a single bus tag can reach
     * different page listeners.
     */
    @Receive(tag = "native_to_weex_result")
    public void onNativeResult(Map<String, Object> map) {
        AppMethodBeat.i(9040);
        if (weexInstance != null) {
            weexInstance.fireGlobalEventCallback((String) map.get("listener_tag"), map);
        }
        AppMethodBeat.o(9040);
    }

    /**
     * Clears the progress bar and fail view like onRenderSuccess but leaves rendered unchanged.
     */
    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        AppMethodBeat.i(9041);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (failView != null) {
            failView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(9041);
    }

    /**
     * Counts retryRender calls for the fragment's whole lifetime and is never reset, so
     * retryRender re-renders at most three times.
     */
    private int renderRetryCount = 0;
    /**
     * Set by onException before the first successful render and cleared by each renderPage.
     * setUserVisibleHint and handleBackPressed read it.
     */
    private boolean renderFailed = false;

    /**
     * The counter is incremented before the check, so calls 1 to 3 re-render and call 4 and later
     * return immediately.
     */
    public void retryRender() {

        AppMethodBeat.i(9042);
        renderRetryCount++;
        if (renderRetryCount > 3) {
            AppMethodBeat.o(9042);
            return;
        }
        if (getArguments() != null) {
            Log.i("weex_page", "re render page:" + getArguments().getString("page_name") + ",retry time:" + renderRetryCount);
        }
        renderPage();
        AppMethodBeat.o(9042);
    }

    /**
     * Reports a white page only when nothing has rendered yet, and hides the progress bar. It then
     * either ignores the error, shows the fail view, or jumps to config.fallback_url.
     */
    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        AppMethodBeat.i(9043);
        Log.i("weex exception", "errcode:" + errCode + ";err_msg:" + msg);

        if (!rendered && config != null) {
            renderFailed = true;
            //打点的同时，对libweex*.so进行检查
            Log.i("weex_page", "页面渲染失败，" + msg);
            String libStr = "";
            // For -1001, the app_plugin_so directory next to the files directory is scanned. Each
            // libweex* file adds "#soname : <name>,size : <bytes>#" to the report.
            if ("-1001".equals(errCode)) {
                String dirStr = BaseYMTApp.getApp().getFilesDir().getParentFile().getAbsolutePath() + File.separator + "app_plugin_so" + File.separator;

                File sodir = new File(dirStr);

                if (!sodir.exists()) {
                    libStr = dirStr + " path not exits!";
                } else {
                    for (File file : sodir.listFiles()) {
                        if (file != null && file.getName().startsWith("libweex")) {
                            libStr += ("#" + "soname : " + file.getName() + ",size : " + file.length() + "#");
                        }
                    }

                }
            }

            WeexStatUtil.getInstance().reportWhitePage(config, errCode, msg + libStr);

        }
        if (analyzerDelegate != null) {
            analyzerDelegate.onException(instance, errCode, msg);
        }

        BaseYMTApp.getApp().getHandler().post(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(8993);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                AppMethodBeat.o(8993);
            }
        });
        // Codes of the form "type|code" are split at the '|': "2|500" gives codetype "2" and
        // nativeErrCode "500". Type 1 returns with no UI change. Other types show the fail view
        // when there is no fallback_url; with one, a standalone page opens it and closes.
        if (!TextUtils.isEmpty(errCode) && errCode.contains("|")) {
            String[] nativeError = errCode.split("\\|");
            String nativeErrCode = nativeError[1];
            String codetype = errCode.substring(0, errCode.indexOf("|"));
            if (TextUtils.equals("1", codetype)) {
                String errCodeInfo = "codeType:" + codetype + "\n errCode:" + nativeErrCode + "\n ErrorInfo:" + msg;
                AppMethodBeat.o(9043);
                return;
            } else if (config != null) {
                if (TextUtils.isEmpty(config.fallback_url)) {
                    showFailView();
                } else if (standAlone) {
                    PluginWorkHelper.jump(config.fallback_url);
                    getAttachActivity().finish();
                }
            }
        } else if(config != null && !TextUtils.isEmpty(config.fallback_url)){

            // Without a '|', a fallback_url is followed only on standalone pages, and an embedded
            // page with a fallback_url shows nothing. Without a fallback_url, the fail view
            // appears only outside debug builds.
            if(standAlone) {
                PluginWorkHelper.jump(config.fallback_url);
                getAttachActivity().finish();
            }
        }else if(!BaseYMTApp.getApp().isDebug()) {
            showFailView();
        }

        AppMethodBeat.o(9043);
    }

    private void showFailView() {
        AppMethodBeat.i(9044);
        if (failView != null) {
            failView.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(9044);
    }


    /**
     * Runs on the main thread after a config refresh. It does nothing when this page already has a
     * usable url, so a page that already has one is not reloaded.
     */
    @Receive(tag = "weex_config_updated", thread = 1)
    public void onConfigUpdated(ArrayList<WeexConfigEntity> configs) {
        AppMethodBeat.i(9045);
        Log.i("weex_page", "onConfigUpdate");
        if (config != null && !TextUtils.isEmpty(config.url)) {//config is useful, don't need to do anything
            Trace.info("weex_config", "weex page notice configs was updated,but this page has an avalible config,so return:");
            AppMethodBeat.o(9045);
            return;
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            String pageName = bundle.getString("page_name");
            // On a hit, launch arguments are copied into renderOptions with the same exclusions as
            // onCreate, and the page renders. On a miss the user is told to update the app and a
            // standalone page closes.
            WeexConfigEntity tempConfig = WeexUpdater.getInstance().getConfig(pageName);
            if (tempConfig != null) {
                Log.i("weex_page", "网络更新配置后找到该页面");
                config = tempConfig;
                for (String key : getArguments().keySet()) {
                    if(!"page_name".equals(key) && !"tabOneId".equals(key) && !"tabTwoId".equals(key) && !"com.cyrotec.app.ymtplugin".equals(key)) {
                        renderOptions.put(key, getArguments().get(key));
                    }
                }
                renderOptions.put("bundleUrl", config.url);
                renderPage();
            }
            else {
                Log.i("weex_page", "网络更新配置后，仍然没有该页面，失败");
                Trace.error("weex_config_err", "can not found page_config:" + pageName);
                ToastUtil.showShortToast("页面找不到配置，请检查程序的版本是否最新");
                if(standAlone) {
                    getAttachActivity().finish();
                }
            }
        }
        AppMethodBeat.o(9045);
    }

    protected String getPageTag() {
        return "weex_fragment";
    }

    /**
     * Starts true and is set again by onPause, so "weex_rx_event" events are dropped until the
     * first onResume and while the page is paused.
     */
    private boolean paused = true;

    @Override
    public void onPause() {
        AppMethodBeat.i(9046);
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        if (weexInstance != null) {
            weexInstance.onActivityPause();
        }
        if (analyzerDelegate != null) {
            analyzerDelegate.onPause();
        }
        paused = true;
        AppMethodBeat.o(9046);
    }

    /**
     * Fires the global event named by the map's tag entry, passing the whole map. Events are
     * dropped while the fragment is paused or when tag is empty.
     */
    @Receive(tag = "weex_rx_event", thread = 1)
    public void onRxEvent(Map<String, Object> map){
        AppMethodBeat.i(9047);
        Log.i("weex_rx_event_action", JsonHelper.toJson(map));
        if(paused){
            Log.i("weex_rx_event_action", "return due to paused");
            AppMethodBeat.o(9047);
            return;
        }
        String eventTag = (String) map.get("tag");
        if(map != null && !TextUtils.isEmpty(eventTag)){
            Log.i("weex_rx_event_action", "params seem to be good");
            if(weexInstance != null){
                Log.i("weex_rx_event_action", "instance fire globalevent");
                weexInstance.fireGlobalEventCallback(eventTag,map);
            }
        }
        AppMethodBeat.o(9047);
    }


    /**
     * Arguments built here carry only bundleUrl and no page_name. onCreate therefore skips the
     * config lookups, and isStandAlonePage reads as false.
     */
    public static Bundle createArguments(String bundleUrl) {
        AppMethodBeat.i(9048);
        Bundle bundle = new Bundle();
        bundle.putString("bundleUrl", bundleUrl);
        AppMethodBeat.o(9048);
        return bundle;
    }

    /**
     * Every visibility change is forwarded to the page as "isvisibletouser". Becoming visible
     * after a failed render, or while the fail view shows, triggers a fresh renderPage.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        AppMethodBeat.i(9051);
        super.setUserVisibleHint(isVisibleToUser);
        Map<String, Object> params = new HashMap<>();
        params.put("isVisibleToUser", isVisibleToUser);
        if (weexInstance != null) {
            weexInstance.fireGlobalEventCallback("isvisibletouser", params);
        }
        if (isVisibleToUser) {
            if (renderFailed || (failView != null && failView.getVisibility() == View.VISIBLE)) {
                renderPage();
            }
        }
        AppMethodBeat.o(9051);
    }

    /**
     * The receiver is registered on the host activity, so unregisterRefreshReceiver in onDestroy
     * removes it through that same activity.
     */
    private void registerRefreshReceiver() {
        AppMethodBeat.i(9053);
        refreshReceiver = new RefreshBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH);
        filter.addAction(WXSDKInstance.ACTION_INSTANCE_RELOAD);
        getAttachActivity().registerReceiver(refreshReceiver, filter);
        AppMethodBeat.o(9053);
    }

    private void unregisterRefreshReceiver() {
        AppMethodBeat.i(9054);
        if (refreshReceiver != null) {
            getAttachActivity().unregisterReceiver(refreshReceiver);
        }
        AppMethodBeat.o(9054);
    }


    /**
     * Messages arrive on the looper of the thread that created the handler in onCreate. The method
     * returns false after handling every message.
     */
    @Override
    public boolean handleMessage(Message msg) {
        AppMethodBeat.i(9055);
        switch (msg.what) {
            case 273: // register the debug client
                String sourceUrl = "";
                if (config != null) {
                    sourceUrl = config.url;
                }
                if (hotRefreshManager != null) {
                    hotRefreshManager.connect(msg.obj.toString(), sourceUrl);
                }
                break;
            case 274: // disconnect the debug client
                if (hotRefreshManager != null) {
                    hotRefreshManager.disconnect();
                }
                break;
            // Hot refresh applies only while the fragment is user-visible and only when the
            // update's url equals config.url. A pushed template renders directly into the current
            // instance; otherwise renderPage reloads the bundle.
            case HotRefreshManager.HOT_REFRESH_REFRESH: // hot refresh
                if (!getUserVisibleHint()) {
                    LogUtil.logDebugInfo("HOT_REFRESH_REFRESH getUserVisibleHint false");
                    break;
                }
                LogUtil.logDebugInfo("HOT_REFRESH_REFRESH :" + JsonHelper.toJson(msg.obj));
                RefreshEntity entity = (RefreshEntity) msg.obj;
                if (entity != null && config != null) {
                    if (Objects.equals(entity.update_url, config.url)) {
                        if (weexInstance != null && !TextUtils.isEmpty(entity.new_templete)) {
                            LogUtil.logDebugInfo("direct render");
                            weexInstance.render(config.url, entity.new_templete, renderOptions, null, WXRenderStrategy.APPEND_ASYNC);
                        } else {
                            LogUtil.logDebugInfo("reload from server");
                            renderPage();
                        }
                    }
                }

                break;
            case HotRefreshManager.HOT_REFRESH_CONNECT_ERROR: // hot refresh connection failed
                Toast.makeText(getContext(), "hot refresh connect error!", Toast.LENGTH_SHORT).show();
                break;
        }
        AppMethodBeat.o(9055);
        return false;
    }

    public void sendEvent(String event, Map params) {
        AppMethodBeat.i(9056);
        if (weexInstance != null) {
            weexInstance.fireGlobalEventCallback(event, params);
        }
        AppMethodBeat.o(9056);
    }

    /**
     * Returns false while the render has failed or the fail view shows, leaving back handling to
     * the caller. Otherwise it forwards "back_pressed" with an empty map and returns true, even
     * when no instance exists.
     */
    public boolean handleBackPressed(){
        AppMethodBeat.i(9057);
        if(renderFailed || (failView != null && failView.getVisibility() == View.VISIBLE)) {
            AppMethodBeat.o(9057);
            return false;
        }
        Map<String, Object> params = new HashMap<>();
        if(weexInstance != null) {
            weexInstance.fireGlobalEventCallback("back_pressed", params);
        }
        AppMethodBeat.o(9057);
        return true;
    }

    /**
     * An inner class, so it can call this fragment's renderPage. Both the debug-refresh action and
     * the reload action rebuild the page.
     */
    public class RefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            AppMethodBeat.i(8996);
            if (WXSDKInstance.ACTION_INSTANCE_RELOAD.equals(intent.getAction()) || WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH.equals(intent.getAction())) {
                Log.v(LOG_TAG, "connect to debug server success");
                renderPage();
            }
            AppMethodBeat.o(8996);
        }
    }

    /**
     * Resolves config lazily in the same way as getPageDesc but falls back to different fixed
     * text.
     */
    public String getContainerDesc() {
        AppMethodBeat.i(9058);
        Bundle bundle = getArguments();
        if (config == null && bundle != null) {
            String pageName = bundle.getString("page_name");
            if (!TextUtils.isEmpty(pageName)) {
                config = WeexUpdater.getInstance().getConfig(pageName);
            }
        }
        if(config==null ||TextUtils.isEmpty(config.desc)){
            AppMethodBeat.o(9058);
            return "weex容器页|展示weex内容";
        }else{
            AppMethodBeat.o(9058);
            return config.desc;
        }
    }

    /**
     * Resolves config lazily in the same way and returns "" when there is no config or business.
     */
    public String getBusiness() {
        AppMethodBeat.i(9059);
        Bundle bundle = getArguments();
        if (config == null && bundle != null) {
            String pageName = bundle.getString("page_name");
            if (!TextUtils.isEmpty(pageName)) {
                config = WeexUpdater.getInstance().getConfig(pageName);
            }
        }
        if(config==null ||TextUtils.isEmpty(config.business)){
            AppMethodBeat.o(9059);
            return "";
        }else{
            AppMethodBeat.o(9059);
            return config.business;
        }
    }

    /**
     * Returns 0 when no config can be resolved from page_name.
     */
    public long getVersion() {
        AppMethodBeat.i(9060);
        Bundle bundle = getArguments();
        if (config == null && bundle != null) {
            String pageName = bundle.getString("page_name");
            if (!TextUtils.isEmpty(pageName)) {
                config = WeexUpdater.getInstance().getConfig(pageName);
            }
        }
        if(config==null){
            AppMethodBeat.o(9060);
            return 0;
        }else{
            AppMethodBeat.o(9060);
            return config.ver;
        }
    }

    /**
     * Adapts OkHttp results to the Weex listener interface. It is static and keeps only the
     * listener it was given.
     */
    private static class ResultCallback extends OkHttpClientManager.ResultCallback {
        private IWXHttpAdapter.OnHttpListener listener;

        public ResultCallback(@Nullable IWXHttpAdapter.OnHttpListener listener) {
            this.listener = listener;
        }

        @Override
        public void onFailure(Request request, Exception e) {
            AppMethodBeat.i(8997);
            // A failure becomes a response whose status code and error code are both "-1",
            // carrying the exception message, which onHttpFinish treats as a failed request.
            WXResponse response = new WXResponse();
            response.statusCode = ERROR_CODE_NO_RESPONSE;
            response.errorCode = ERROR_CODE_NO_RESPONSE;
            response.errorMsg = e.getMessage();
            if (listener != null) {
                listener.onHttpFinish(response);
            }
            AppMethodBeat.o(8997);
        }

        @Override
        public void onResponse(Response response) {
            AppMethodBeat.i(8998);
            WXResponse wxResponse = new WXResponse();
            try {
                // If reading the body fails, originalData stays null and onHttpFinish takes the
                // fallback path even with a 2xx code.
                wxResponse.originalData = response.body().bytes();
                wxResponse.data = new String(wxResponse.originalData, "utf-8");
            } catch (IOException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
            wxResponse.statusCode = response.networkResponse().code() + "";
            if (listener != null) {
                listener.onHttpFinish(wxResponse);
            }
            AppMethodBeat.o(8998);
        }
    }
}
