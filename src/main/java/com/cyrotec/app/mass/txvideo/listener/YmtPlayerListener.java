/*
 * AliyunVodPlayerView calls these from its MediaPlayer callbacks and must have a listener set
 * before it loads anything.
 */
package com.cyrotec.app.mass.txvideo.listener;

/** What the player view tells: preparation, errors, the end, seeking, the first frame, buffering, progress. */
public interface YmtPlayerListener {
    void onPrepared();

    /**
     * code is MediaPlayer's what value, or -1 when loading the source failed.
     */
    void onError(int code, String desc);

    void onCompletion();

    void onChangedSuccess();

    void onSeekComplete();

    void onRenderingStart();

    void onBufferdChange(long percent);

    void onPlayProgressChange(long position);

    void onAutoPlayStarted();
}
