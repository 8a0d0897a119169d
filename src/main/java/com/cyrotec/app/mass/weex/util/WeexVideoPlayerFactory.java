/*
 * Builds a video player for the Weex layer, preferring the class named in the video config, which
 * depends on a plugin package. If that plugin is not loaded yet, it is fetched on the IO executor
 * and the caller waits up to ten seconds, optionally behind a loading dialog on the current
 * activity. A timeout or error in that wait triggers one more synchronous fetch. Any path that
 * cannot get the plugin or build the configured class ends with SimplePlayer.
 */
package com.cyrotec.app.mass.weex.util;

import android.app.Activity;
import android.content.Context;

import com.tencent.mars.xlog.Log;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.entity.PluginPackage;
import com.cyrotec.app.log.codelog.CodeLog;
import com.cyrotec.app.manager.YMTExecutors;
import com.cyrotec.app.mass.weex.video.SimplePlayer;
import com.cyrotec.app.sdk.media.video.VideoPlayerManager;
import com.cyrotec.app.mass.weex.video.AbstractPlayer;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Constructor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class WeexVideoPlayerFactory {

    //带有加载动画
    public static AbstractPlayer createPlayerWithLoading(Context context) {
        return createPlayer(context, true);
    }

    //无动画
    public static AbstractPlayer createPlayerSilently(Context context) {
        return createPlayer(context, false);
    }


    /**
     * withAnim only controls the loading dialog; each branch that shows it dismisses it before
     * returning.
     */
    private static AbstractPlayer createPlayer(Context context, boolean withAnim) {
        // 插件已经加载则直接创建
        if (PluginManager.getInstance().isLoaded("com.cyrotec.app.mass.tools")) {
            return createConfiguredPlayer(context);
        }
        Activity activity = null;
        if (withAnim) {
            activity = BaseYMTApp.getApp().getCurrentActivity();
            BaseYMTApp.getApp().getCommonUIManager().showLoading(activity, "");
        }
        // 异步尝试加载插件
        Future<PluginPackage> submit = YMTExecutors.io().submit(() -> PluginManager.getInstance().getPackage("com.cyrotec.app.mass.tools"));
        try {
            // 保底10s
            PluginPackage pluginPackage = submit.get(10, TimeUnit.SECONDS);
            if (pluginPackage != null) {
                if (withAnim) {
                    BaseYMTApp.getApp().getCommonUIManager().dismissLoading();
                }
                Log.i("createVideoPlayer", "异步创建");
                return createConfiguredPlayer(context);
            } else if (withAnim) {
                BaseYMTApp.getApp().getCommonUIManager().dismissLoading();
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/util/WeexVideoPlayerFactory");
            //加载失败也要同步尝试一下再返回
            PluginPackage pluginPackage = PluginManager.getInstance().getPackage("com.cyrotec.app.mass.tools");
            if (pluginPackage != null) {
                if (withAnim) {
                    BaseYMTApp.getApp().getCommonUIManager().dismissLoading();
                }
                Log.i("createVideoPlayer", "同步创建");
                return createConfiguredPlayer(context);
            } else {
                if (withAnim) {
                    BaseYMTApp.getApp().getCommonUIManager().dismissLoading();
                }
                CodeLog.error("createVideoPlayer", "tx videoPlayer create error",
                        "com/ymt360/app/mass/weex/util/WeexVideoPlayerFactory");

                e.printStackTrace();
            }
        }
        // Reached when neither the async fetch nor the synchronous retry produced a package.
        return createSimplePlayer(context);
    }

    /**
     * Builds the player class named in the video config by reflection. Its public
     * constructor taking a single Context is used. Any failure falls back to SimplePlayer.
     */
    private static AbstractPlayer createConfiguredPlayer(Context context) {
        try {
            Class<?> aClass = Class.forName(VideoPlayerManager.getInstance().getVideoConfig().getProviderVideoPlayerClassName());
            Constructor<?> constructor = aClass.getConstructor(Context.class);
            // The cast fails with ClassCastException if the configured class is not an
            // AbstractPlayer. Errors thrown inside the constructor arrive wrapped in
            // InvocationTargetException. Both are caught below.
            return (AbstractPlayer) constructor.newInstance(context);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/util/WeexVideoPlayerFactory");
            e.printStackTrace();
            return createSimplePlayer(context);
        }
    }

    /**
     * Logs an error on every call, so each fallback to the simple player is recorded whichever
     * path led here.
     */
    private static AbstractPlayer createSimplePlayer(Context context) {
        CodeLog.error("createVideoPlayer", "tx videoPlayer create error,use weex simplePlayer",
                "com/ymt360/app/mass/weex/util/WeexVideoPlayerFactory");
        return new SimplePlayer(context);
    }
}
