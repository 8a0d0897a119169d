package com.cyrotec.app.mass.weex.video;

import android.media.MediaPlayer;
import android.view.View;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Prepared callback attached to the VideoView. It hides the progress bar once media is ready, then
 * forwards to the player's current preparedListener.
 */
class SimplePlayer$1 implements MediaPlayer.OnPreparedListener {
    final SimplePlayer player;

    SimplePlayer$1(SimplePlayer player) {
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
