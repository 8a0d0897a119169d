/*
 * Wraps a plugin-supplied video view in a FrameLayout, adding a pause icon and a background
 * preview image, and turns the view's callbacks into the MediaPlayer-style listeners stored by
 * AbstractPlayer. The inner view is built lazily by initPlayer: first from the constructor, and
 * again after onDestroy once the layout becomes visible. Each build prepares whatever URI is
 * already stored. The autoPlay flag carries playback intent across asynchronous preparation. start
 * and resume set it, and pause, stop and onDestroy clear it; onPrepared starts playback only while
 * it is set. The pause icon appears on pause and on completion unless hidePauseIcon suppressed it,
 * and tapping it replays the video.
 */
package com.cyrotec.app.mass.weex.video;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.txvideo.listener.YmtPlayerListener;
import com.cyrotec.app.mass.txvideo.utils.RawFileUtil;
import com.cyrotec.app.mass.txvideo.view.AliyunVodPlayerView;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

public class AliVideoPlayer extends AbstractPlayer implements ViewTreeObserver.OnGlobalLayoutListener {
    @Nullable
    AliyunVodPlayerView playerView;
    ImageView pauseIcon, bgImage;
    boolean completed = false;
    boolean playing = false;
    /**
     * Set only by hidePauseIcon; when true, pause and completion leave the pause icon hidden.
     */
    boolean pauseIconHidden = false;
    /**
     * Lets the dismiss-loading event be posted at most once per instance. It is never reset, so a
     * rebuilt player view does not post it again.
     */
    boolean firstFrameShown = false;
    /**
     * Read by onPrepared, which starts playback when this is set, and by onRenderingStart.
     */
    boolean autoPlay = false;
    private static final String DISMISS_LOADING_ACTION = "action_dismiss_loading";


    public AliVideoPlayer(@NonNull Context context) {
        super(context);
        initPlayer();
        // The layout listener retries creation in onGlobalLayout. Because initPlayer has just
        // built the view, the first layout pass normally finds playerView set and unregisters the
        // listener.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public AliVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPlayer();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public AliVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPlayer();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Idempotent while a player view exists. After onDestroy it builds a fresh view and reuses the
     * inflated icon and background.
     */
    private void initPlayer() {
        if (playerView != null) {
            return;
        }

        // The icon and background are inflated once; a rebuild only adds a new player view.
        if (pauseIcon == null) {
            inflate(getContext(), R.layout.view_aliplayer_layout, this);
        }
        playerView = new AliyunVodPlayerView(getContext());
        RelativeLayout.LayoutParams videoViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        playerView.setLayoutParams(videoViewParams);

        // Index 0 puts the video beneath the inflated pause icon and background image, so both
        // overlays draw on top of it.
        addView(playerView, 0);

        LogUtil.debug("aliweex", "initPlay obj:" + this.toString() + "  videoURI:" + videoUri + " mAliyunVodPlayerView:" + playerView.toString());
        playerView.setKeepScreenOn(true);
        playerView.setPlayingCache(false, RawFileUtil.getCacheDir(), 60 * 60, 300);
        playerView.setCirclePlay(false);

        // Automatic playback is handled here through the autoPlay field instead, so onPrepared
        // decides whether to start.
        playerView.setAutoPlay(false);

        playerView.setYmtPlayerListener(new YmtPlayerListener() {
            @Override
            public void onPrepared() {
                LogUtil.debug("aliweex", "onPrepared obj:" + this.toString() + "  videoURI:" + videoUri + " autoPlay:" + autoPlay);
                // Covers start() being called before preparation finished: start only sets
                // autoPlay when the view is not yet PREPARED, and playback begins here.
                if (autoPlay) {
                    start();
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared(null);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (errorListener != null) {
                    // The error code and description are not forwarded; the listener always
                    // receives null and zeros.
                    errorListener.onError(null, 0, 0);
                }
            }

            @Override
            public void onCompletion() {
                completed = true;
                if (!pauseIconHidden) {
                    pauseIcon.setVisibility(View.VISIBLE);
                }
                if (completionListener != null) {
                    completionListener.onCompletion(null);
                }
            }

            @Override
            public void onChangedSuccess() {

            }

            @Override
            public void onSeekComplete() {

            }

            @Override
            public void onRenderingStart() {
                if (playStateListener != null) {
                    playStateListener.onStarted();
                }
                LogUtil.debug("aliweex", "onFirstFrameStart obj:" + this.toString() + "  getPlayProgress:" + getPlayProgress());

                // Hiding the preview image is deferred until the first frame renders, so the area
                // never shows an empty video surface.
                bgImage.setVisibility(GONE);
                if (autoPlay && !firstFrameShown) {
                    RxEvents.getInstance().post(DISMISS_LOADING_ACTION,"");
                    firstFrameShown = true;
                }
            }

            @Override
            public void onBufferdChange(long l) {

            }

            @Override
            public void onPlayProgressChange(long l) {

            }

            @Override
            public void onAutoPlayStarted() {
                if (playStateListener != null) {
                    playStateListener.onStarted();
                }
            }
        });

        // The lookups come after inflation, and on a rebuild they find the same icon and
        // background views inflated the first time.
        pauseIcon = findViewById(R.id.iv_pause);
        bgImage = findViewById(R.id.iv_bg);
        // On the constructor path preSrc is still null, so the image is normally loaded later
        // through setPreSrc.
        if (!TextUtils.isEmpty(preSrc)) {
            ImageLoader.getInstance().displayImage(preSrc, bgImage);
        }
        bgImage.setVisibility(VISIBLE);
        pauseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores rapid repeated taps keyed by this player's hash code.
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                LocalLog.log(view);

                if (!TextUtils.isEmpty(videoUri) && playerView != null) {
                    playerView.rePlay();
                    pauseIcon.setVisibility(View.GONE);
                }
            }
        });

        // Prepares immediately if a URI was stored before the view existed; otherwise setVideoURI
        // prepares it later.
        if (!TextUtils.isEmpty(videoUri)) {
            LogUtil.debug("aliweex", "initprepareAsync obj:" + this.toString() + "  videoURI:" + videoUri);
            playerView.prepareAsync(videoUri);
        }
    }

    @Override
    public void setPreSrc(String src) {
        super.setPreSrc(src);
        // bgImage is assigned during construction, so this is only valid after initPlayer has run
        // once.
        if (!TextUtils.isEmpty(src)) {
            bgImage.setVisibility(VISIBLE);
            ImageLoader.getInstance().displayImage(src, bgImage);
        } else {
            bgImage.setVisibility(GONE);
        }
    }

    @Override
    public void start() {
        // Setting autoPlay before checking the state makes a not-yet-prepared video start from
        // onPrepared.
        autoPlay = true;
        LogUtil.debug("aliweex", "start obj:" + this.toString() + "  videoURI:" + videoUri + " status:" + (playerView == null ? null : playerView.getPlayerState()));
        LogUtil.d("播放开始");
        playing = true;
        pauseIcon.setVisibility(GONE);
        if (playerView != null) {
            int state = playerView.getPlayerState();
            // Paused and prepared players continue with start, and completed and stopped ones
            // restart with rePlay. Any other state does nothing here and depends on autoPlay in
            // onPrepared.
            if (state == AliyunVodPlayerView.PAUSED || state == AliyunVodPlayerView.PREPARED) {
                LogUtil.debug("aliweex", "start obj:" + this.toString() + "  videoURI:" + videoUri + " start:" + playerView.getPlayerState());
                playerView.start();
            } else if (state == AliyunVodPlayerView.COMPLETED || state == AliyunVodPlayerView.STOPPED) {
                LogUtil.debug("aliweex", "start obj:" + this.toString() + "  videoURI:" + videoUri + " rePlay:" + playerView.getPlayerState());
                playerView.rePlay();
            }
        }
    }

    @Override
    public void pause() {
        // Clearing autoPlay stops a pending preparation from starting playback.
        autoPlay = false;
        LogUtil.debug("aliweex", "pause obj:" + this.toString() + "  videoURI:" + videoUri);
        LogUtil.d("播放暂停");
        playing = false;
        if (playerView != null) {
            playerView.pause();
        }
        if (playStateListener != null) {
            playStateListener.onPaused();
        }
        if (!pauseIconHidden) {
            pauseIcon.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void stop() {
        autoPlay = false;
        LogUtil.debug("aliweex", "stop obj:" + this.toString() + "  videoURI:" + videoUri);
        LogUtil.d("播放停止");
        if (playerView != null) {
            // Leaves the view in a state that a later start() handles with rePlay.
            playerView.onStop();
        }
    }

    @Override
    public void resume() {
        // Sets autoPlay so that a video still preparing starts in onPrepared.
        autoPlay = true;
        LogUtil.debug("aliweex", "resume obj:" + this.toString() + "  videoURI:" + videoUri);
        if (playerView != null) {
            playerView.rePlay();
        }
    }

    @Override
    public void onDestroy() {
        autoPlay = false;
        LogUtil.debug("aliweex", "onDestroy obj:" + this.toString() + "  videoURI:" + videoUri);
        if (playerView != null) {
            // The view is released and detached, and the field is nulled so that initPlayer or
            // createVideoViewIfVisible can build a new one.
            playerView.onDestroy();
            removeView(playerView);
            playerView = null;
        }
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        LogUtil.debug("aliweex", "setAutoPlay obj:" + this.toString() + "  videoURI:" + videoUri + " autoplay:" + autoPlay);
        this.autoPlay = autoPlay;
        // Turning auto play off also pauses; any Throwable from pause is logged and swallowed, so
        // this setter does not throw.
        if (!autoPlay) {
            try {
                pause();
            } catch (Throwable e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean createVideoViewIfVisible() {
        Rect rect = new Rect();
        if (playerView != null) {
            return true;
        } else if (getGlobalVisibleRect(rect) && !rect.isEmpty()) {
            initPlayer();
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void onGlobalLayout() {
        // Unregisters only after creation succeeds, so an off-screen player keeps checking on
        // every layout pass.
        if (createVideoViewIfVisible()) {
            removeLayoutListener();
        }
    }

    @SuppressLint("NewApi")
    private void removeLayoutListener() {
        // Uses removeOnGlobalLayoutListener from API 16 onward and the older method name below
        // that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    @Override
    public void createIfNotExist() {
        initPlayer();
    }

    @Override
    public void hidePauseIcon(boolean hide) {
        this.pauseIconHidden = hide;
    }

    @Override
    public void setVideoURI(Uri uri) {
        LogUtil.debug("aliweex", "setVideoURI obj:" + this.toString() + "  videoURI:" + uri);
        // The superclass stores an empty string for null, so a later initPlayer skips preparation.
        super.setVideoURI(uri);
        // Prepares right away when the view already exists; otherwise the stored address is
        // prepared when initPlayer builds it.
        if (playerView != null && uri != null) {
            playerView.prepareAsync(uri.toString());
        }
    }


    /**
     * Needs a built player view, so it must be called after initPlayer and before onDestroy.
     * Unlike start and pause, it leaves autoPlay and the listeners untouched.
     */
    public void onClickPlay() {
        // A started player toggles to paused. Every other state calls start.
        if (playerView.getPlayerState() == AliyunVodPlayerView.STARTED) {
            playerView.pause();
            pauseIcon.setVisibility(View.VISIBLE);
        } else {
            playerView.start();
            pauseIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a whole-number percentage of playback. Both values are scaled by the same factor, so
     * the ratio is unchanged. For example, duration 200 and position 50 become 200000 and 50000,
     * and 50000 * 100 / 200000 gives 25. It returns 0 when either value is not positive, for
     * example before playback starts.
     */
    public int getPlayProgress() {
        int durationMs = playerView.getDuration() * 1000;
        int currentPosition = playerView.getCurrentPosition() * 1000;
        if (durationMs > 0 && currentPosition > 0) {
            return currentPosition * 100 / durationMs;
        } else {
            return 0;
        }
    }

    /**
     * Replays and hides the icon, but unlike resume it leaves autoPlay unchanged.
     */
    public void onPlay() {
        LogUtil.debug("aliweex", "onPlay obj:" + this.toString() + "  videoURI:" + videoUri);
        if (playerView != null) {
            playerView.rePlay();
            pauseIcon.setVisibility(View.GONE);
        }
    }

    private void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = new ArrayList<>();

            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.CAMERA);
            }

            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (permissionList.size() != 0 && BaseYMTApp.getApp().getCurrentActivity() != null) {
                ActivityCompat.requestPermissions(BaseYMTApp.getApp().getCurrentActivity(), permissionList.toArray(new String[0]), 100);
            }
        }
    }

}
