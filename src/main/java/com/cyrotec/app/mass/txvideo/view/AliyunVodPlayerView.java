/*
 * One MediaPlayer serves the view for its whole life. The state field mirrors the player's
 * lifecycle because MediaPlayer throws IllegalStateException when called in the wrong state, so
 * start, pause and onStop check state first. prepareAsync loads a source, the prepared callback
 * moves to PREPARED and may start playback, and onDestroy releases the player for good. The
 * listener must be set before prepareAsync, since every callback calls it directly.
 */
package com.cyrotec.app.mass.txvideo.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.cyrotec.app.mass.txvideo.listener.YmtPlayerListener;

import java.io.IOException;

/**
 * A video player view on Android's {@link MediaPlayer}, drawing on a SurfaceView. Its states:
 * 0 idle, 1 initialized, 2 prepared, 3 started, 4 paused, 5 stopped, 6 completed, 7 error. It
 * tells its {@link YmtPlayerListener} each stage; with auto-play it starts once prepared.
 */
public class AliyunVodPlayerView extends FrameLayout {
    public static final int IDLE = 0;
    public static final int INITIALIZED = 1;
    public static final int PREPARED = 2;
    public static final int STARTED = 3;
    public static final int PAUSED = 4;
    public static final int STOPPED = 5;
    public static final int COMPLETED = 6;
    public static final int ERROR = 7;

    /**
     * Created once with the view; after onDestroy releases it, this view cannot play again.
     */
    private final MediaPlayer player = new MediaPlayer();
    private YmtPlayerListener listener;
    private int state = IDLE;
    private String url;
    private boolean autoPlay;
    private boolean circlePlay;
    /**
     * Set by rePlay so that the next prepare starts playback even without auto-play; cleared once
     * used.
     */
    private boolean playWhenPrepared;

    public AliyunVodPlayerView(Context context) {
        super(context);
        SurfaceView surface = new SurfaceView(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The picture goes to the surface only while it exists; without a display,
                // MediaPlayer plays the sound alone.
                player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                player.setDisplay(null);
            }
        });
        player.setOnPreparedListener(mp -> {
            state = PREPARED;
            listener.onPrepared();
            // A rePlay starts playback too, but onAutoPlayStarted is reported only when auto-play
            // is on.
            if (autoPlay || playWhenPrepared) {
                playWhenPrepared = false;
                start();
                if (autoPlay) {
                    listener.onAutoPlayStarted();
                }
            }
        });
        player.setOnCompletionListener(mp -> {
            state = COMPLETED;
            listener.onCompletion();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            state = ERROR;
            listener.onError(what, "media error " + what + ", " + extra);
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        player.setOnInfoListener((mp, what, extra) -> {
            // Only the first-frame event is passed on; other info codes are dropped.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                listener.onRenderingStart();
            }
            return false;
        });
        player.setOnSeekCompleteListener(mp -> listener.onSeekComplete());
        player.setOnBufferingUpdateListener((mp, percent) -> listener.onBufferdChange(percent));
    }

    /** MediaPlayer streams without a local cache: the cache settings are accepted and not used. */
    public void setPlayingCache(boolean enable, String dir, int maxSeconds, long maxSizeMB) {
    }

    /** Plays the video again from the start each time it ends. */
    public void setCirclePlay(boolean circlePlay) {
        this.circlePlay = circlePlay;
        player.setLooping(circlePlay);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setYmtPlayerListener(YmtPlayerListener listener) {
        this.listener = listener;
    }

    /** Loads the video (a file path or url) and prepares it in the background. */
    public void prepareAsync(String url) {
        this.url = url;
        try {
            // reset brings the player back to idle from any state, which setDataSource requires.
            // The looping setting is then applied again for the new source.
            player.reset();
            player.setDataSource(url);
            player.setLooping(circlePlay);
            state = INITIALIZED;
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // A bad path or url moves the view to ERROR and is reported as code -1 instead of
            // being thrown to the caller.
            state = ERROR;
            listener.onError(-1, e.toString());
        }
    }

    /** Loads the current video again and plays it from the start. */
    public void rePlay() {
        if (url != null) {
            playWhenPrepared = true;
            prepareAsync(url);
        }
    }

    public int getPlayerState() {
        return state;
    }

    public void start() {
        // COMPLETED is allowed, and MediaPlayer then plays again from the start. STOPPED is not,
        // because a stopped player must be prepared again, as rePlay does.
        if (state == PREPARED || state == PAUSED || state == COMPLETED) {
            player.start();
            state = STARTED;
        }
    }

    public void pause() {
        if (state == STARTED) {
            player.pause();
            state = PAUSED;
        }
    }

    public void onStop() {
        // Stops only from states 2, 3, 4 or 6; idle, initialized, error and already stopped are
        // left as they are.
        if (state >= PREPARED && state <= COMPLETED && state != STOPPED) {
            player.stop();
            state = STOPPED;
        }
    }

    public void onDestroy() {
        player.release();
        // With state IDLE, start, pause, onStop and the getters do nothing after the release.
        state = IDLE;
    }

    /** The video's length in seconds (0 before it is prepared). */
    public int getDuration() {
        // Milliseconds truncated to whole seconds: 95500 ms gives 95.
        return prepared() ? player.getDuration() / 1000 : 0;
    }

    /** The played part in seconds. */
    public int getCurrentPosition() {
        return prepared() ? player.getCurrentPosition() / 1000 : 0;
    }

    private boolean prepared() {
        // True for PREPARED, STARTED, PAUSED and COMPLETED, the states in which duration and
        // position are read.
        return state >= PREPARED && state <= COMPLETED && state != STOPPED;
    }
}
