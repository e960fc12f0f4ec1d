/*
 * Plays a video URL through one reused MediaPlayer and draws it on the holder it gets from the
 * surface callbacks. play() creates or resets the player, attaches whichever surface is current
 * and prepares asynchronously. onPrepared then reports the duration to the owning view and starts
 * playback when autoPlay is set. The url and prepared fields track what is loaded, so release()
 * clears both along with the player.
 */
package com.galvovex.product.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

/**
 * MyVideoPlayerView 的播放器：MediaPlayer 画在控件的 SurfaceView 上。
 */
public class VideoPlayer implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener {

    /**
     * Null until the first play() and again after release(); prepared being true implies it is
     * non-null, which pause() relies on.
     */
    public MediaPlayer mediaPlayer;
    public int duration;
    private final MyVideoPlayerView playerView;
    private SurfaceHolder surfaceHolder;
    private boolean autoPlay = true;
    private String url;
    private boolean prepared;

    public VideoPlayer(MyVideoPlayerView playerView, Context context) {
        this.playerView = playerView;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** 播放 url；已在播同一地址则继续 */
    public void play(String url) {
        if (url == null) {
            return;
        }
        // Same address with a live player: resume if it is ready; if it is still preparing, return
        // and let onPrepared decide whether to start.
        if (mediaPlayer != null && url.equals(this.url)) {
            if (prepared) {
                mediaPlayer.start();
            }
            return;
        }
        this.url = url;
        // Cleared before the new prepare so pause() and a repeated play() do not act on a player
        // that is still loading.
        prepared = false;
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            } else {
                mediaPlayer.reset();
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The surface may not exist yet; surfaceCreated attaches it later.
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Forgetting the url lets a later play() of the same address start over.
                    VideoPlayer.this.url = null;
                    return false;
                }
            });
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("VideoPlayer", "play " + url + ": " + e);
            this.url = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        duration = mp.getDuration();
        playerView.updateDuration(duration);
        playerView.onVideoPrepared();
        if (autoPlay) {
            mp.start();
        }
        playerView.updatePlayButton();
    }

    public void pause() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        url = null;
        prepared = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
    }
}
