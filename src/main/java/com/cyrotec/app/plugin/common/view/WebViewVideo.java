/*
 * A WebView with JavaScript and DOM storage enabled. It passes page and load events from its two
 * clients to a WebViewPage set after construction. It also hosts full-screen video by adding the
 * page's custom view to its own parent and hiding itself. customView and customViewCallback are
 * set together when the video enters full screen, and customView is cleared when it leaves. Events
 * that arrive before setWebViewPage are dropped.
 */
package com.cyrotec.app.plugin.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyrotec.app.plugin.common.manager.FileUploadManager;

/**
 * A WebView (JavaScript and DOM storage on) that tells its {@link WebViewPage} of load progress,
 * page start and finish, the page title and a failed page load, and plays a page's full-screen
 * video in a view laid over it in its parent.
 */
public class WebViewVideo extends WebView {
    private WebViewPage webViewPage;
    /**
     * Non-null exactly while a full-screen view is shown. Both callbacks test it to decide whether
     * to act.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    @SuppressLint("SetJavaScriptEnabled")
    public WebViewVideo(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Every forward checks webViewPage, so a page event before setWebViewPage or with
                // a null page is silently ignored.
                if (webViewPage != null) {
                    webViewPage.webViewPageStart(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (webViewPage != null) {
                    webViewPage.webViewPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures switch to the error layout. A failed image, script or
                // subframe leaves the page showing.
                if (webViewPage != null && request.isForMainFrame()) {
                    webViewPage.setErrorLayout();
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (webViewPage != null) {
                    webViewPage.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (webViewPage != null) {
                    webViewPage.resetTitle(title);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // A second full-screen request, or a web view with no ViewGroup parent, is
                // refused. Calling onCustomViewHidden at once tells the page the full-screen view
                // has ended.
                if (customView != null || !(getParent() instanceof ViewGroup)) {
                    callback.onCustomViewHidden();
                    return;
                }
                // Both are stored before the view is added, so onHideCustomView can find and
                // remove it.
                customView = view;
                customViewCallback = callback;
                ((ViewGroup) getParent()).addView(view, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // INVISIBLE rather than GONE keeps the web view's place in the layout while the
                // full-screen view covers it.
                setVisibility(INVISIBLE);
            }

            @Override
            public void onHideCustomView() {
                // A hide without a matching show does nothing.
                if (customView == null) {
                    return;
                }
                ((ViewGroup) customView.getParent()).removeView(customView);
                // customView is cleared before the page is told, so a new show request from the
                // callback is accepted.
                customView = null;
                setVisibility(VISIBLE);
                customViewCallback.onCustomViewHidden();
            }
        });
    }

    public void setWebViewPage(WebViewPage webViewPage) {
        this.webViewPage = webViewPage;
    }

    /** The screen that holds the web view: what it is told of the page and what it answers. */
    public interface WebViewPage {

        /** The main page failed to load. */
        void setErrorLayout();

        void setUploadFileCallback(FileUploadManager.UploadFileCallback uploadFileCallback);

        /** The Referer to load pages with, or null. */
        String getReffer();

        void resetRefer(String refer);

        /** The page's title arrived. */
        void resetTitle(String title);

        /**
         * newProgress is the WebChromeClient load percentage, 0 to 100.
         */
        void onProgressChanged(WebView view, int newProgress);

        /**
         * Forwarded from WebViewClient.onPageStarted for every page that starts loading.
         */
        void webViewPageStart(WebView view, String url, Bitmap favicon);

        /**
         * Forwarded from WebViewClient.onPageFinished.
         */
        void webViewPageFinished(WebView view, String url);

        void closeBtnStatus(boolean close);

        void needOnResumeReload();

        CharSequence getCur_url();

        void setJdHide(boolean isHide);

        void setJsTrack(boolean isJsTrack);
    }
}
