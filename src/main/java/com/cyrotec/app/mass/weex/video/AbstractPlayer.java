/*
 * Defines the contract shared by the weex video players: a FrameLayout that stores listener
 * callbacks, the video address and a preview image source, and leaves playback control to
 * subclasses. A nested factory picks the implementation at runtime. When the txvideo plugin
 * package is registered it builds AliVideoPlayer by reflection, and otherwise it builds a
 * SimplePlayer; each choice is reported as a tracking event. Callers set listeners and the URI
 * through the setters here, and a subclass reads these fields back when its player reports events.
 */
package com.cyrotec.app.mass.weex.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.entity.PluginPackage;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public abstract class AbstractPlayer extends FrameLayout {
    /**
     * Receives started and paused notifications. Stays null until setOnPlayStateChangedListener is
     * called, so subclasses check it before each use.
     */
    @Nullable
    VideoPlayListener playStateListener;

    public interface VideoPlayListener {
        void onStarted();

        void onPaused();
    }

    public AbstractPlayer(@NonNull Context context) {
        super(context);
    }

    public AbstractPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * These callbacks are only stored here; a subclass invokes them from its own player events and
     * may pass null for the MediaPlayer argument.
     */
    @Nullable
    MediaPlayer.OnCompletionListener completionListener;
    @Nullable
    MediaPlayer.OnErrorListener errorListener;
    @Nullable
    MediaPlayer.OnPreparedListener preparedListener;
    /**
     * Holds the video address as a string. It is empty, not null, after setVideoURI(null), so
     * TextUtils.isEmpty checks treat both cases as "no video".
     */
    @Nullable
    String videoUri;
    @Nullable
    public String preSrc;

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setOnPlayStateChangedListener(VideoPlayListener listener) {
        this.playStateListener = listener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    /**
     * Only records the address; subclasses decide whether to start preparing it.
     */
    public void setVideoURI(Uri uri) {
        if (uri == null) {
            videoUri = "";
        } else {
            videoUri = uri.toString();
        }
    }

    public void setPreSrc(String src) {
        this.preSrc = src;

    }

    public abstract void start();

    public abstract void stop();

    public abstract void pause();

    public abstract void resume();

    public abstract void onDestroy();

    public abstract void setAutoPlay(boolean autoPlay);

    public abstract void createIfNotExist();

    public abstract boolean createVideoViewIfVisible();

    public abstract void hidePauseIcon(boolean hide);

    public static class VideoPlayerFactor {
        /**
         * Returns null when the reflective construction fails: the exception is logged and the
         * initial null is returned. Callers must handle a null player on the plugin path, while
         * the fallback path always returns a new SimplePlayer.
         */
        @Nullable
        public static AbstractPlayer createPlayer(Context context) {
            // The presence of the txvideo package, not the weex package, decides which
            // implementation is used; the weex package is only used for its class loader.
            if (PluginManager.getInstance().getPackage("com.cyrotec.app.mass.txvideo") != null) {
                StatServiceUtil.trackEvent("weex_video_player", "source", "tencent");
                PluginPackage businessContainerPackage = PluginManager.getInstance().getPackage("com.cyrotec.app.mass.weex");
                AbstractPlayer player = null;
                try {
                    // Loaded by name through the weex plugin's class loader
                    Class<?> aClass = Class.forName("com.cyrotec.app.mass.weex.video.AliVideoPlayer", true, businessContainerPackage.getClassLoader());
                    // Requires a public constructor that takes a single Context, matching the
                    // one-argument constructor of AbstractPlayer.
                    player = (AbstractPlayer) aClass.getConstructor(new Class[]{Context.class}).newInstance(context);
                } catch (Exception e) {
                    LocalLog.log(e);
                }
                return player;
            } else {
                StatServiceUtil.trackEvent("weex_video_player", "source", "origin");
                return new SimplePlayer(context);
            }
        }
    }

}
