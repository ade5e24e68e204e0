/*
 * Wraps one MediaPlayer at a time. play stops and releases any current player before preparing the
 * new file synchronously, so at most one player is alive. stop returns to the idle state, which
 * getDuration reports as 0.
 */
package com.lt.plugin.audiorecorder;

import android.media.MediaPlayer;

import java.io.File;

/** Plays one file at a time. */
public class AudioPlayer {
    private MediaPlayer player;

    public boolean play(File file) {
        stop();
        // A missing file answers false after the previous playback has already been stopped.
        if (file == null || !file.exists()) return false;
        MediaPlayer p = new MediaPlayer();
        try {
            p.setDataSource(file.getPath());
            p.prepare();
            p.start();
        } catch (Exception e) {
            e.printStackTrace();
            // Released on failure so that player stays null and no native player is left behind.
            p.release();
            return false;
        }
        player = p;
        return true;
    }

    public void pause() {
        if (player != null && player.isPlaying()) player.pause();
    }

    public void resume() {
        // Also restarts a player whose playback completed, since isPlaying is false then as well.
        if (player != null && !player.isPlaying()) player.start();
    }

    public void stop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /** The duration of the file that plays, in ms; 0 when none does. */
    public double getDuration() {
        // MediaPlayer gives the duration in ms as an int, widened here to double.
        return player != null ? player.getDuration() : 0;
    }
}
