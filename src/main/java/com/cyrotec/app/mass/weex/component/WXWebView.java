/*
 * Weex component that hosts a YmtWebView, lets the loaded page send events into Weex, and reports
 * the page's size and scroll position back as Weex events. When Weex asks for the host view,
 * createWebView builds it, stores it in the webView field and then runs init. init relies on that
 * field being set first. It registers this object as the page's JavaScript interface, installs a
 * page callback that measures the content once loading completes, and adds a scroll listener. The
 * src property loads URLs into that view, and pausing the activity runs a script in the page that
 * pauses its media.
 */
package com.cyrotec.app.mass.weex.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.plugin.common.manager.FileUploadManager;
import com.cyrotec.app.plugin.common.view.WebViewVideo;
import com.cyrotec.app.plugin.common.view.YmtWebView;
import com.cyrotec.app.util.DisplayUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * weex版本的webview，支持webview内js与weex的simpleEvents
 */
public class WXWebView extends WXComponent<YmtWebView> {

    /**
     * Set only by createWebView and null before the host view exists. Every method here checks it
     * for null before using it.
     */
    @Nullable
    YmtWebView webView;
    @Nullable
    private WXSDKInstance instance;
    /**
     * Last src value received. It is stored even when it could not be loaded because the view was
     * missing or the value was empty.
     */
    private String url = "";

    /**
     * Becomes true when the page-finished callback runs and is never set back to false in this
     * class.
     */
    boolean mLoadFinish = false;

    @Override
    protected YmtWebView initComponentHostView(@NonNull Context context) {
        AppMethodBeat.i(8443);
        YmtWebView webView = createWebView(context);
        AppMethodBeat.o(8443);
        return webView;
    }

    public WXWebView(WXSDKInstance instance, WXVContainer container, int type, BasicComponentData basicComponentData) {
        super(instance, container, type, basicComponentData);
    }

    public WXWebView(WXSDKInstance instance, WXVContainer container, BasicComponentData basicComponentData) {
        super(instance, container, basicComponentData);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        AppMethodBeat.i(8434);
        webView.setMinimumHeight(DisplayUtil.getScreenHeight());//默认最小高度占满屏幕
        // The inner web view. It receives the JavaScript interface and the scroll listener, and
        // its measured height is what the size events report.
        WebViewVideo video = webView.getWebview();
        // The loaded page's JavaScript fires events into the Weex page as weex.fireWeexEvent(name, data).
        video.addJavascriptInterface(this, "weex");
        // Only onProgressChanged and webViewPageFinished do anything. The other callbacks are
        // empty or return null.
        webView.setWebViewPage(new WebViewVideo.WebViewPage() {
            @Override
            public void setErrorLayout() {

            }

            @Override
            public void setUploadFileCallback(FileUploadManager.UploadFileCallback uploadFileCallback) {
            }

            @Override
            public String getReffer() {
                return null;
            }

            @Override
            public void resetRefer(String refer) {

            }

            @Override
            public void resetTitle(String title) {

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                AppMethodBeat.i(8421);
                // At 100 percent progress the same size measurement runs as on page finish, so
                // webview_size_change can be fired more than once for a single load.
                if (newProgress >= 100) {
                    final Map<String, Object> change_data = new HashMap<>();
                    if (webView != null) {
                        // Posting defers the measurement to the view's message queue. The null
                        // checks inside are repeated because the lambda runs later.
                        webView.post(() -> {
                            if (webView != null) {
                                // measure(0, 0) passes unspecified specs, so the view sizes itself
                                // to its content. The height that follows is the content height
                                // rather than the on-screen height.
                                webView.measure(0, 0);
                            }

                            if (video != null) {
                                change_data.put("height", video.getMeasuredHeight());
                                fireEvent("webview_size_change", change_data);
                            }
                        });
                    }
                }
                AppMethodBeat.o(8421);
            }

            @Override
            public void webViewPageStart(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void webViewPageFinished(WebView view, String url) {
                AppMethodBeat.i(8422);
                mLoadFinish = true;
                final Map<String, Object> change_data = new HashMap<>();
                if (webView != null) {
                    webView.post(() -> {
                        if (webView != null) {
                            webView.measure(0, 0);
                        }

                        if (video != null) {
                            change_data.put("height", video.getMeasuredHeight());
                            fireEvent("webview_size_change", change_data);
                            // Both events carry the same map, holding only the measured height.
                            fireEvent("webview_load_finish", change_data);
                        }
                    });
                }
                AppMethodBeat.o(8422);
            }

            @Override
            public void closeBtnStatus(boolean close) {

            }

            @Override
            public void needOnResumeReload() {

            }

            @Override
            public CharSequence getCur_url() {
                return null;
            }

            @Override
            public void setJdHide(boolean isHide) {

            }

            @Override
            public void setJsTrack(boolean isJsTrack) {
            }
        });

        // View.setOnScrollChangeListener exists only from API 23. Below that, one onScrollChanged
        // event with is_scroll_bottom true is fired during init, and no scroll updates follow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (video != null) {
                video.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        AppMethodBeat.i(8333);
                        // getContentHeight is scaled to pixels before being compared with the
                        // visible bottom. Example: content 1000 at scale 2 gives 2000, and height
                        // 800 plus scrollY 1150 gives 1950. The gap of 50 is within 100, so
                        // is_scroll_bottom is true. The event fires on every scroll change, not
                        // only when the value flips.
                        float contentHeigh = video.getContentHeight() * video.getScale();
                        float scrollH = video.getHeight() + video.getScrollY();
                        float webViewBottom = contentHeigh - scrollH;
                        Map<String, Object> props = new HashMap<>();
                        if (webViewBottom <= 100) {
                            props.put("is_scroll_bottom", true);
                            fireEvent("onScrollChanged", props);
                        } else {
                            props.put("is_scroll_bottom", false);
                            fireEvent("onScrollChanged", props);
                        }
                        AppMethodBeat.o(8333);
                    }
                });
            }
        } else {
            Map<String, Object> props = new HashMap<>();
            props.put("is_scroll_bottom", true);
            fireEvent("onScrollChanged", props);
        }
        AppMethodBeat.o(8434);
    }

    /**
     * Protected so a subclass can supply a different view. The field must be assigned before init
     * runs, because init dereferences webView without a null check.
     */
    protected YmtWebView createWebView(@NonNull Context context) {
        AppMethodBeat.i(8435);
        webView = new YmtWebView(context);
        init();
        AppMethodBeat.o(8435);
        return webView;

    }


    @Override
    protected void onCreate() {
        AppMethodBeat.i(8436);
        super.onCreate();
        AppMethodBeat.o(8436);
    }

    @Override
    public void onActivityDestroy() {
        AppMethodBeat.i(8437);
        super.onActivityDestroy();
        AppMethodBeat.o(8437);
    }

    @Override
    public void onActivityPause() {
        AppMethodBeat.i(8438);
        super.onActivityPause();
        // Runs after the superclass has handled the pause, so audio and video elements in the page
        // stop whenever the activity pauses.
        pauseAudio();
        AppMethodBeat.o(8438);
    }

    @WXComponentProp(name = "src")
    public void setPath(String src) {
        AppMethodBeat.i(8439);
        url = src;
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        AppMethodBeat.o(8439);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onFinishLayout() {
        AppMethodBeat.i(8440);
        super.onFinishLayout();
        AppMethodBeat.o(8440);
    }

    @JavascriptInterface
    public void fireWeexEvent(final String eventName, String data) {
        AppMethodBeat.i(8441);
        String fireData = data == null ? "" : data;
        Map<String, Object> args = new HashMap<>();
        //将YmtWebView中传递过来的数据传递给weex
        args.put("data",fireData);
        if (webView != null) {
            webView.post(new Runnable() {

                @Override
                public void run() {
                    AppMethodBeat.i(8334);
                    fireEvent(eventName, args);
                    AppMethodBeat.o(8334);
                }
            });
        }
        AppMethodBeat.o(8441);
    }

    /**
     * 页面切走时暂停页面内的音频和视频播放
     */
    private void pauseAudio() {
        AppMethodBeat.i(8442);
        if (webView == null) {
            AppMethodBeat.o(8442);
            return;
        }
        // Loading a javascript: URL runs the script in the current page instead of navigating
        // away. Every audio element is paused first, then every video element.
        String script = "javascript:";
        script += "var audio = document.getElementsByTagName(\"audio\");\n" +
                "if(audio.length > 0){\n" +
                "    for (var i=0;i<audio.length;i++){\n" +
                "        audio[i].pause()\n" +
                "    }\n" +
                "}";

        script += "var video = document.getElementsByTagName(\"video\");\n" +
                "if(video.length > 0){\n" +
                "    for (var i=0;i<video.length;i++){\n" +
                "        video[i].pause()\n" +
                "    }\n" +
                "}";
        webView.loadUrl(script);
        AppMethodBeat.o(8442);
    }
}
