/*
 * When playback completes, stops and releases the activity's action player and calls
 * preparePlayers to set playback up again. A null player means nothing happens.
 */
package com.calvero.kidney;

import android.media.MediaPlayer;

final class PlayCompletionListener implements MediaPlayer.OnCompletionListener {

    final PlayActivity activity;

    PlayCompletionListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (activity.actionPlayer != null) {
            activity.actionPlayer.stop();
            activity.actionPlayer.release();
            activity.preparePlayers();
        }
    }

}
