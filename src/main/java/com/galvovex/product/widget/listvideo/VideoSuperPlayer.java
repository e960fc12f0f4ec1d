/*
 * Stacks a full-size TextureView under the control bar and plays a url on whatever MediaPlayer the
 * caller passes to play. play resets the player, attaches the current surface if there is one and
 * prepares it asynchronously; onPrepared then seeks and starts. The surface follows the
 * TextureView's lifecycle, so onSurfaceTextureAvailable attaches a surface that arrives later to a
 * player that play has already set. close only drops this view's reference; stopping and releasing
 * are left to VideoPlayerManager.
 */
package com.galvovex.product.widget.listvideo;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Inline video player for a list row: a TextureView the shared MediaPlayer draws on and a
 * VideoMediaController below it.
 */
public class VideoSuperPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    public interface VideoPlayerListener {
        void onPlayCompleted();

        void onFullScreenRequested();

        void onPlayStopped();
    }

    /**
     * Null until the TextureView's surface texture is available, and null again after it is
     * destroyed.
     */
    public Surface surface;
    public VideoMediaController mediaController;
    private TextureView textureView;
    /**
     * The player from the last play call, cleared by close; while it is null, play-button taps are
     * ignored and getCurrentPosition returns 0.
     */
    private MediaPlayer mediaPlayer;
    private VideoPlayerListener listener;
    private String videoUrl;
    private int startPosition;

    public VideoSuperPlayer(Context context) {
        this(context, null);
    }

    public VideoSuperPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mediaController = new VideoMediaController(context);
        addView(mediaController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mediaController.playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before play or after close do nothing.
                if (mediaPlayer == null) {
                    return;
                }
                // Asks the player rather than playState, so the icon follows what the player is
                // really doing.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaController.setPlayState(VideoMediaController.PlayState.PAUSE);
                } else {
                    mediaPlayer.start();
                    mediaController.setPlayState(VideoMediaController.PlayState.PLAY);
                }
            }
        });
        mediaController.fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFullScreenRequested();
                }
            }
        });
    }

    public void setVideoPlayCallback(VideoPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Plays url on the given player from startPosition (ms).
     */
    public void play(MediaPlayer player, String url, int startPosition, boolean fullScreen) {
        this.mediaPlayer = player;
        this.videoUrl = url;
        this.startPosition = startPosition;
        try {
            // reset returns the shared player to idle, so a new data source can be set even if it
            // was playing another row's video.
            player.reset();
            // With no surface yet, frames have nowhere to go until onSurfaceTextureAvailable
            // attaches one.
            if (surface != null) {
                player.setSurface(surface);
            }
            player.setDataSource(url);
            // The listeners are set again on every play call because the player is shared; the
            // last view to call play gets the callbacks.
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // A position of 0 or less starts from the beginning without a seek; for
                    // example, 15000 resumes 15 s in.
                    if (VideoSuperPlayer.this.startPosition > 0) {
                        mp.seekTo(VideoSuperPlayer.this.startPosition);
                    }
                    mp.start();
                    mediaController.setPlayState(VideoMediaController.PlayState.PLAY);
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaController.setPlayState(VideoMediaController.PlayState.PAUSE);
                    if (listener != null) {
                        listener.onPlayCompleted();
                    }
                }
            });
            // Returns at once; the seek and start happen later in onPrepared.
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onPlayStopped();
            }
        }
    }

    public int getCurrentPosition() {
        try {
            // getCurrentPosition can throw IllegalStateException in some player states; that case
            // and a missing player both give 0.
            return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    /**
     * Leaves the player; the shared MediaPlayer is released by VideoPlayerManager.
     */
    public void close() {
        mediaPlayer = null;
        mediaController.setPlayState(VideoMediaController.PlayState.PAUSE);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // Each new texture gets a new Surface; if play has already run, the player is switched to
        // it.
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        surface = null;
        // Returning true tells the TextureView it may release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
