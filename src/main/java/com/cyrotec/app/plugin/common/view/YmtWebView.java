/*
 * Puts one WebViewVideo in a frame and routes loads through loadUrl. When the page gives a
 * Referer, loadUrl adds it as a header. setWebViewPage gives the same page to both this frame and
 * the web view.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import java.util.Collections;

/**
 * A frame holding a {@link WebViewVideo} as tall as its content; pages load with the Referer its
 * page gives.
 */
public class YmtWebView extends FrameLayout {
    private final WebViewVideo webview;
    private WebViewVideo.WebViewPage webViewPage;

    public YmtWebView(Context context) {
        super(context);
        webview = new WebViewVideo(context);
        // WRAP_CONTENT lets the web view's height follow its content inside the frame.
        addView(webview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public WebViewVideo getWebview() {
        return webview;
    }

    public void setWebViewPage(WebViewVideo.WebViewPage webViewPage) {
        // Both references must be set: this one supplies the Referer, and the web view's own copy
        // receives page events.
        this.webViewPage = webViewPage;
        webview.setWebViewPage(webViewPage);
    }

    /** Loads url; a javascript: url runs in the current page. */
    public void loadUrl(String url) {
        // The Referer is read on every load, so a change in the page takes effect on the next
        // call.
        String refer = webViewPage == null ? null : webViewPage.getReffer();
        // A null or empty referer, or a javascript: url, loads with no header. When a referer is
        // set, url must not be null, because startsWith is then called on it.
        if (TextUtils.isEmpty(refer) || url.startsWith("javascript:")) {
            webview.loadUrl(url);
        } else {
            webview.loadUrl(url, Collections.singletonMap("Referer", refer));
        }
    }
}
