/*
 * A single shared holder of video player settings, reached through getInstance.
 */
package com.cyrotec.app.sdk.media.video;

/** The app's video player settings. */
public class VideoPlayerManager {
    private static final VideoPlayerManager INSTANCE = new VideoPlayerManager();

    /**
     * One config object is shared by all callers, so any change to it is seen everywhere.
     */
    private final VideoConfig videoConfig = new VideoConfig();

    public static VideoPlayerManager getInstance() {
        return INSTANCE;
    }

    public VideoConfig getVideoConfig() {
        return videoConfig;
    }

    /** Which player class the player plug-in provides. */
    public static class VideoConfig {
        /**
         * A fully qualified class name. The class has no setter, so the getter always returns this
         * default.
         */
        private String providerVideoPlayerClassName = "com.cyrotec.app.mass.weex.video.AliVideoPlayer";

        public String getProviderVideoPlayerClassName() {
            return providerVideoPlayerClassName;
        }
    }
}
