/*
 * Tests the player factories and the two AbstractPlayer implementations through Robolectric
 * shadows: SimplePlayer over a VideoView and AliVideoPlayer over a MediaPlayer. listen attaches
 * listeners that append event names to heard, and each test ends by comparing the whole list
 * against the expected order. Media callbacks are fired by hand on the shadows and the main looper
 * is advanced with idle, since nothing really plays.
 */
package com.cyrotec.app.mass.weex.video;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.entity.PluginPackage;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.mass.weex.TestServer;
import com.cyrotec.app.mass.weex.util.WeexVideoPlayerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

import static com.cyrotec.app.mass.weex.component.UploadGridsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player factories and the two players. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Event names in the order the listeners fired; the list is compared as a whole.
     */
    private final List<String> heard = new ArrayList<>();

    @Test
    public void factoriesPickThePlayerOfThePluginsPresent() {
        ApiServer server = TestServer.start();
        // AbstractPlayer's own factory gives AliVideoPlayer. WeexVideoPlayerFactory gives
        // SimplePlayer until the tools plugin is registered.
        assertTrue(AbstractPlayer.VideoPlayerFactor.createPlayer(activity) instanceof AliVideoPlayer);
        assertTrue(WeexVideoPlayerFactory.createPlayerSilently(activity) instanceof SimplePlayer);
        assertTrue(WeexVideoPlayerFactory.createPlayerWithLoading(activity) instanceof SimplePlayer);
        // createPlayerWithLoading's dialog must be closed again once the call returns.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Registering com.cyrotec.app.mass.tools with the test class loader makes the silent
        // factory pick AliVideoPlayer.
        PluginManager.getInstance().register(new PluginPackage("com.cyrotec.app.mass.tools", getClass().getClassLoader()));
        assertTrue(WeexVideoPlayerFactory.createPlayerSilently(activity) instanceof AliVideoPlayer);
        server.stop();
    }

    @Test
    public void simplePlayerPlaysPausesResumesStopsAndReports() {
        SimplePlayer player = listen(new SimplePlayer(activity));
        // createIfNotExist builds the views, so the VideoView exists before the URI is set and
        // looked up.
        player.createIfNotExist();
        player.setVideoURI(video().getPath());
        ShadowVideoView video = shadowOf(find(player, VideoView.class));
        assertEquals(video().getPath(), video.getVideoURIString());
        // Firing onPrepared by hand hides the progress bar and reports prepared.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, player.getProgressBar().getVisibility());
        player.start();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Only pause is reported here; the expected list shows that start and resume add nothing
        // in this player.
        player.pause();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        player.resume();
        assertEquals(ShadowVideoView.RESUME, video.getCurrentVideoState());
        // Completion and error are fired on the VideoView's listeners and reach the player's
        // listeners.
        video.getOnCompletionListener().onCompletion(null);
        video.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        player.stop();
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        assertEquals(List.of("prepared", "paused", "completed", "error"), heard);
    }

    @Test
    public void aliyunNamedPlayerPlaysPausesResumesStopsAndReports() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The player builds its MediaPlayer internally, so the create listener is how the test
        // captures its shadow.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players.add(shadow));
        String uri = Uri.fromFile(video()).toString();
        // Registers this source with a 3000 ms duration and a 0 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri), new ShadowMediaPlayer.MediaInfo(3000, 0));
        AliVideoPlayer player = listen(new AliVideoPlayer(activity));
        player.setVideoURI(Uri.parse(uri));
        // Running the looper lets the queued preparation finish, which reports the first prepared.
        idle(0);
        ShadowMediaPlayer media = players.get(0);
        player.start();
        assertTrue(media.isReallyPlaying());
        // Rendering start hides the iv_bg cover.
        media.invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        assertEquals(View.GONE, player.findViewById(R.id.iv_bg).getVisibility());
        player.pause();
        assertEquals(ShadowMediaPlayer.State.PAUSED, media.getState());
        player.resume();
        // Per the expected list, resume reports prepared again and needs the looper run before it
        // plays.
        idle(0);
        assertTrue(media.isReallyPlaying());
        // 4000 ms runs past the 3000 ms clip, so playback completes and iv_pause is shown.
        idle(4000);
        assertEquals(View.VISIBLE, player.findViewById(R.id.iv_pause).getVisibility());
        player.stop();
        assertEquals(ShadowMediaPlayer.State.STOPPED, media.getState());
        media.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(List.of("prepared", "started", "paused", "prepared", "completed", "error"), heard);
        // After onDestroy, start must not throw, and createIfNotExist leaves three children.
        player.onDestroy();
        player.start();
        player.createIfNotExist();
        assertEquals(3, player.getChildCount());
    }

    /**
     * Attaches all four listener kinds and returns the player, so construction and listening fit
     * in one expression.
     */
    private <T extends AbstractPlayer> T listen(T player) {
        player.setOnPreparedListener(mp -> heard.add("prepared"));
        player.setOnCompletionListener(mp -> heard.add("completed"));
        player.setOnErrorListener((mp, what, extra) -> heard.add("error"));
        player.setOnPlayStateChangedListener(new AbstractPlayer.VideoPlayListener() {
            @Override
            public void onStarted() {
                heard.add("started");
            }

            @Override
            public void onPaused() {
                heard.add("paused");
            }
        });
        return player;
    }

    private File video() {
        // No file is written; only its path is used as the source.
        return new File(activity.getCacheDir(), "clip.mp4");
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs whatever falls due; 0 runs only the
        // tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
