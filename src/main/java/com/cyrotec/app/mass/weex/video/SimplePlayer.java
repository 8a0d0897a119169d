/*
 * SimplePlayer shows a preview image with a centered progress bar and creates its VideoView only
 * once the player has a non-empty on-screen area. A global-layout listener calls
 * createVideoViewIfVisible on each layout pass and removes itself once a VideoView exists.
 * Creation inserts the VideoView behind the preview and progress bar, wires the stored error,
 * completion and prepared listeners, and applies any stored URI. Until then the playback calls do
 * nothing, except that pause still notifies playStateListener. Preparation hides the progress bar,
 * and start hides the preview.
 */
package com.cyrotec.app.mass.weex.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.taobao.weex.utils.WXResourceUtils;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class SimplePlayer extends AbstractPlayer implements ViewTreeObserver.OnGlobalLayoutListener {
    ProgressBar progressBar;
    ImageView preview;
    @Nullable
    private VideoView videoView;
    @Nullable
    private View controllerView;
    private boolean pauseIconHidden = false;
    int measuredHeight;
    int measuredWidth;

    public SimplePlayer(Context context) {
        super(context);
        AppMethodBeat.i(8886);
        initViews(context);
        AppMethodBeat.o(8886);
    }

    public SimplePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(8887);
        initViews(context);
        AppMethodBeat.o(8887);
    }

    public SimplePlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(8888);
        initViews(context);
        AppMethodBeat.o(8888);
    }

    private void initViews(Context context) {
        AppMethodBeat.i(8889);
        setBackgroundColor(WXResourceUtils.getColor("#ee000000"));

        progressBar = new ProgressBar(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressBar.setLayoutParams(params);
        // The same params object is already attached to the progress bar, so setting gravity
        // afterwards still centers it.
        params.gravity = Gravity.CENTER;

        preview = new ImageView(context);
        preview.setBackgroundColor(Color.WHITE);

        // The preview is added before the progress bar so the bar draws on top; createVideoView
        // later inserts the VideoView at index 0, beneath both.
        addView(preview);
        addView(progressBar);

        // Only a preSrc that is already non-empty during construction gets loaded into the preview
        // here.
        if (!TextUtils.isEmpty(preSrc)) {
            ImageLoader.getInstance().displayImage(preSrc, preview);
        }
        // The listener stays registered until createVideoViewIfVisible returns true in
        // onGlobalLayout, or until onDestroy.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        AppMethodBeat.o(8889);
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    @Override
    public void createIfNotExist() {
        AppMethodBeat.i(8890);
        if (videoView == null) {
            createVideoView();
        }
        AppMethodBeat.o(8890);
    }

    public void setVideoURI(String videoURI) {
        AppMethodBeat.i(8891);
        // A null or empty URI is ignored and any previously stored URI is kept.
        if (TextUtils.isEmpty(videoURI)) {
            AppMethodBeat.o(8891);
            return;
        }
        // The URI is stored so that createVideoView can apply it when the VideoView is created
        // later.
        this.videoUri = videoURI;

        if (videoView != null) {
            videoView.setVideoURI(Uri.parse(videoURI));
        }
        AppMethodBeat.o(8891);
    }

    @Override
    public void start() {
        AppMethodBeat.i(8892);
        if (videoView != null) {
            videoView.start();
            // The preview is hidden only when a VideoView exists; before creation, start changes
            // nothing.
            preview.setVisibility(GONE);
        }
        AppMethodBeat.o(8892);
    }

    @Override
    public void stop() {
        AppMethodBeat.i(8893);
        if (videoView != null) {
            videoView.stopPlayback();
        }
        AppMethodBeat.o(8893);
    }

    @Override
    public void pause() {
        AppMethodBeat.i(8894);
        if (videoView != null) {
            videoView.pause();
        }
        // The listener is notified even when no VideoView exists yet.
        if (playStateListener != null) {
            playStateListener.onPaused();
        }
        AppMethodBeat.o(8894);
    }

    public void stopPlayback() {
        AppMethodBeat.i(8895);
        if (videoView != null) {
            videoView.stopPlayback();
        }
        AppMethodBeat.o(8895);
    }

    @Override
    public void resume() {
        AppMethodBeat.i(8896);
        if (videoView != null) {
            videoView.resume();
        }
        AppMethodBeat.o(8896);
    }

    @Override
    public void hidePauseIcon(boolean hide) {
        // Only the flag is recorded here.
        pauseIconHidden = hide;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
        AppMethodBeat.i(8897);
        // Stored so that createVideoView can attach it to a VideoView created later.
        this.errorListener = onErrorListener;

        if (videoView != null) {
            videoView.setOnErrorListener(onErrorListener);
        }
        AppMethodBeat.o(8897);
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        // Only stored: the VideoView always gets a VideoPreparedListener, which reads this field
        // at prepare time, so a listener set after creation still takes effect.
        this.preparedListener = onPreparedListener;
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        AppMethodBeat.i(8898);
        this.completionListener = onCompletionListener;

        if (videoView != null) {
            videoView.setOnCompletionListener(onCompletionListener);
        }
        AppMethodBeat.o(8898);
    }

    public ImageView getPreview() {
        return preview;
    }

    @Nullable
    public View getControllerView() {
        return controllerView;
    }

    /**
     * Synchronized, and it re-checks videoView, so a second call returns without adding a second
     * VideoView.
     */
    private synchronized void createVideoView() {
        AppMethodBeat.i(8899);
        if (videoView != null) {
            AppMethodBeat.o(8899);
            return;
        }
        Context context = getContext();

        final VideoView videoView = new VideoView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        videoView.setLayoutParams(layoutParams);
        this.addView(videoView, 0);

        videoView.setOnErrorListener(errorListener);
        videoView.setOnPreparedListener(new VideoPreparedListener(this));
        videoView.setOnCompletionListener(completionListener);

        // The preview shares the VideoView's MATCH_PARENT, centered params, so from here on it
        // covers the whole player.
        preview.setLayoutParams(layoutParams);
        // Assigned before setVideoURI, because setVideoURI forwards to the VideoView only when
        // this field is non-null.
        this.videoView = videoView;

        if (!TextUtils.isEmpty(videoUri)) {
            setVideoURI(videoUri);
        }
        AppMethodBeat.o(8899);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(8900);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredHeight = getMeasuredHeight();
        measuredWidth = getMeasuredWidth();
        AppMethodBeat.o(8900);
    }

    @Override
    public boolean createVideoViewIfVisible() {
        AppMethodBeat.i(8903);
        Rect rect = new Rect();
        if (videoView != null) {
            AppMethodBeat.o(8903);
            return true;
        }
        // getGlobalVisibleRect returns false when the view is fully clipped or off-screen, and a
        // zero-size rect is rejected too. For example, a player scrolled out of view returns
        // false, and the check runs again on the next layout pass.
        if (getGlobalVisibleRect(rect) && !rect.isEmpty()) {
            createVideoView();
            AppMethodBeat.o(8903);
            return true;
        } else {
            AppMethodBeat.o(8903);
            return false;
        }
    }

    public void seekTo(long msec) {
        AppMethodBeat.i(8904);
        if (videoView != null) {
            // VideoView.seekTo takes an int, so the long is narrowed to the int range, about 24.8
            // days in milliseconds.
            videoView.seekTo((int) msec);
        }
        AppMethodBeat.o(8904);
    }

    @Override
    public void onGlobalLayout() {
        AppMethodBeat.i(8905);
        if (createVideoViewIfVisible()) {
            removeLayoutListener();
        }
        AppMethodBeat.o(8905);
    }

    @SuppressLint("NewApi")
    private void removeLayoutListener() {
        AppMethodBeat.i(8901);
        // removeOnGlobalLayoutListener exists from API 16; older releases only have
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        AppMethodBeat.o(8901);
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(8902);
        if (videoView != null) {
            videoView.stopPlayback();
        }
        removeLayoutListener();
        AppMethodBeat.o(8902);
    }

    /**
     * Static nested class that holds an explicit player reference. It hides the progress bar and
     * then forwards to whatever preparedListener is set at that moment.
     */
    static class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
        final SimplePlayer player;

        VideoPreparedListener(SimplePlayer player) {
            this.player = player;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            AppMethodBeat.i(8865);
            if (this.player.progressBar != null) {
                this.player.progressBar.setVisibility(View.GONE);
            }
            if (this.player.preparedListener != null) {
                this.player.preparedListener.onPrepared(mp);
            }
            AppMethodBeat.o(8865);
        }
    }
}
