/*
 * Creates the shared MediaPlayer lazily on the first getMediaPlayer call and drops it on release,
 * so the next call builds a fresh one. pause and resume do nothing while no player exists.
 */
package com.galvovex.product.widget.listvideo;

import android.media.MediaPlayer;

/**
 * Holds the one MediaPlayer the inline video rows share.
 */
public class VideoPlayerManager {
    private static MediaPlayer mediaPlayer;

    public static MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }

    public static void pause() {
        // pause is skipped unless the player is actually playing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public static void resume() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
