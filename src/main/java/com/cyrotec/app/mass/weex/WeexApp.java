/*
 * onCreate runs once per process in a fixed order: storage, the sign-in watcher, the network
 * interceptor and the config loads, then the Weex engine and its registrations, so pages opened
 * later find every name registered. loginWatcher and signedInCustomerId together turn writes to
 * the user-info file into at most one page callback per change of signed-in user. The static
 * accessors reach the running application through getApp.
 */
package com.cyrotec.app.mass.weex;

import android.content.SharedPreferences;
import android.os.Handler;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.ymtinternal.network.OkHttpClientManager;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.weex.adapter.DefaultWebSocketAdapterFactory;
import com.cyrotec.app.mass.weex.adapter.YmtApmGenerator;
import com.cyrotec.app.mass.weex.adapter.YmtJsExceptionAdapter;
import com.cyrotec.app.mass.weex.adapter.YmtUserTrackAdapter;
import com.cyrotec.app.mass.weex.component.SubPage;
import com.cyrotec.app.mass.weex.component.WXAddContactView;
import com.cyrotec.app.mass.weex.component.WXBezierView;
import com.cyrotec.app.mass.weex.component.WXCalendarViewView;
import com.cyrotec.app.mass.weex.component.WXCheckImageView;
import com.cyrotec.app.mass.weex.component.WXIFLYMediaView;
import com.cyrotec.app.mass.weex.component.WXLineChartView;
import com.cyrotec.app.mass.weex.component.WXPickerView;
import com.cyrotec.app.mass.weex.component.WXPieChartView;
import com.cyrotec.app.mass.weex.component.WXPriceInput;
import com.cyrotec.app.mass.weex.component.WXProgressView;
import com.cyrotec.app.mass.weex.component.WXSquareView;
import com.cyrotec.app.mass.weex.component.WXTopLineMediaView;
import com.cyrotec.app.mass.weex.component.WXUploadImageVideoView;
import com.cyrotec.app.mass.weex.component.WXUploadMediaView;
import com.cyrotec.app.mass.weex.component.WXWebView;
import com.cyrotec.app.mass.weex.component.YmtInput;
import com.cyrotec.app.mass.weex.component.YmtRichText;
import com.cyrotec.app.mass.weex.module.DBModule;
import com.cyrotec.app.mass.weex.module.MediaPickerModule;
import com.cyrotec.app.mass.weex.module.WeexAppModule;
import com.cyrotec.app.mass.weex.module.WeexHttpModule;
import com.cyrotec.app.mass.weex.module.WeexStatServiceModule;
import com.cyrotec.app.mass.weex.module.WeexUserModule;
import com.cyrotec.app.mass.weex.module.WeexUtilModule;
import com.cyrotec.app.mass.weex.module.YMTDialogModule;
import com.cyrotec.app.mass.weex.module.YMTEventModule;
import com.cyrotec.app.mass.weex.module.YMTPopupModule;
import com.cyrotec.app.mass.weex.module.YMTSPModule;
import com.cyrotec.app.mass.weex.module.YMTToastModule;
import com.cyrotec.app.mass.weex.module.YMTTraceModule;
import com.cyrotec.app.mass.weex.util.WeexOkhttp3Interceptor;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.manager.UniversalConfigManager;
import com.cyrotec.app.plugin.common.manager.UserIdentityCategoryManager;
import com.cyrotec.app.plugin.common.manager.WeexUpdater;
import com.cyrotec.app.plugin.common.manager.YmtTagsConfigManager;
import com.cyrotec.app.rxbus.RxEvents;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.tencent.mmkv.MMKV;

/**
 * The plug-in's application: asks for the page configs and the server configs, starts the Weex
 * engine with this module's adapters and registers the module's Weex modules and components by
 * name. It tells the pages when the signed-in user changes.
 */
public class WeexApp extends YmtPluginApp {
    /**
     * The last customer id seen, where 0 means nobody is signed in. It is compared on each write
     * so that only a real change of user is reported.
     */
    private long signedInCustomerId;
    /** Held by the app so it is not collected: calls the pages' "login_status" callback when the signed-in user changes. */
    private final SharedPreferences.OnSharedPreferenceChangeListener loginWatcher = (preferences, key) -> {
        // The listener runs for any key written to the file, such as an avatar url, so it reads
        // the id again and compares.
        long customerId = UserInfoManager.getInstance().getCustomerId();
        // A change from 0 to 42 at sign-in sends true, and from 42 to 0 at sign-out sends false.
        // Writing 42 again sends nothing.
        if (customerId != signedInCustomerId) {
            signedInCustomerId = customerId;
            YMTEventModule.preformJsCallback(YMTEventModule.CALLBACK_LOGIN_CHANGE, PhoneNumberManager.getInstance().isLogin());
        }
    };

    public static boolean DEBUG() {
        return getApp().isDebug();
    }

    public static Handler getHanler() {
        return getApp().getHandler();
    }

    public static WeexApp getInstance() {
        // The cast holds only while the running application is a WeexApp; otherwise it throws
        // ClassCastException.
        return (WeexApp) getApp();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // MMKV must be initialized before any MMKV instance is opened, so it comes before the rest
        // of the setup.
        MMKV.initialize(this);
        // Seeded before the watcher is registered, so the first write after start-up is not taken
        // for a sign-in.
        signedInCustomerId = UserInfoManager.getInstance().getCustomerId();
        // Watches the same file UserInfoManager reads; SharedPreferences calls change listeners on
        // the main thread.
        getSharedPreferences(BaseYMTApp.UserInfo.PREFERENCES, MODE_PRIVATE).registerOnSharedPreferenceChangeListener(loginWatcher);
        OkHttpClientManager.getInstance().addNetworkInterceptor(new WeexOkhttp3Interceptor());
        // Called only to create the updater; the returned instance is not kept.
        WeexUpdater.getInstance();
        // Posted with a bare Object as its payload.
        RxEvents.getInstance().post("weex_config_update", new Object());
        UniversalConfigManager.getInstance().load();
        YmtTagsConfigManager.getInstance().load();
        UserIdentityCategoryManager.getInstance().load();
        // The engine gets the app's adapters here, before any module or component is registered
        // below.
        WXSDKEngine.initialize(this, new InitConfig.Builder()
                .setUtAdapter(new YmtUserTrackAdapter())
                .setJSExceptionAdapter(new YmtJsExceptionAdapter())
                .setApmGenerater(new YmtApmGenerator())
                .setWebSocketAdapterFactory(new DefaultWebSocketAdapterFactory())
                .build());
        // Each string is the name a page uses to require its module, so renaming one breaks every
        // page that asks for it.
        WXSDKEngine.registerModule("sp-module", YMTSPModule.class);
        WXSDKEngine.registerModule("trace-module", YMTTraceModule.class);
        WXSDKEngine.registerModule("toast-module", YMTToastModule.class);
        WXSDKEngine.registerModule("dialog-module", YMTDialogModule.class);
        WXSDKEngine.registerModule("event-module", YMTEventModule.class);
        WXSDKEngine.registerModule("stat-service-module", WeexStatServiceModule.class);
        WXSDKEngine.registerModule("user-module", WeexUserModule.class);
        WXSDKEngine.registerModule("app-module", WeexAppModule.class);
        WXSDKEngine.registerModule("http-module", WeexHttpModule.class);
        WXSDKEngine.registerModule("db-module", DBModule.class);
        WXSDKEngine.registerModule("media-picker-module", MediaPickerModule.class);
        WXSDKEngine.registerModule("popup-module", YMTPopupModule.class);
        WXSDKEngine.registerModule("util-module", WeexUtilModule.class);
        // Component names are the tags that pages write; a <sub-page> tag, for example, is
        // rendered by SubPage.
        WXSDKEngine.registerComponent("sub-page", SubPage.class);
        WXSDKEngine.registerComponent("add-contact-view", WXAddContactView.class);
        WXSDKEngine.registerComponent("bezier-view", WXBezierView.class);
        WXSDKEngine.registerComponent("calendar-view-view", WXCalendarViewView.class);
        WXSDKEngine.registerComponent("check-image-view", WXCheckImageView.class);
        WXSDKEngine.registerComponent("input", YmtInput.class);
        WXSDKEngine.registerComponent("line-chart-view", WXLineChartView.class);
        WXSDKEngine.registerComponent("picker-view", WXPickerView.class);
        WXSDKEngine.registerComponent("pie-chart-view", WXPieChartView.class);
        WXSDKEngine.registerComponent("price-input", WXPriceInput.class);
        WXSDKEngine.registerComponent("progress-view", WXProgressView.class);
        WXSDKEngine.registerComponent("rich-text", YmtRichText.class);
        WXSDKEngine.registerComponent("square-view", WXSquareView.class);
        WXSDKEngine.registerComponent("web-view", WXWebView.class);
        WXSDKEngine.registerComponent("top-line-media-view", WXTopLineMediaView.class);
        WXSDKEngine.registerComponent("upload-image-video-view", WXUploadImageVideoView.class);
        WXSDKEngine.registerComponent("upload-media-view", WXUploadMediaView.class);
        WXSDKEngine.registerComponent("ifly-media-view", WXIFLYMediaView.class);
    }
}
