// Stand-in for Pili PLDroid's PLVideoView (the player is not served), written from its callers.
// It decodes nothing: it keeps the stream path and the playing state, and reports "prepared" when
// started on a path.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pili.pldroid.player.PLMediaPlayer;

public class PLVideoView extends FrameLayout {
    private final PLMediaPlayer player = new PLMediaPlayer();
    private String videoPath;
    private boolean playing;
    private PLMediaPlayer.OnPreparedListener preparedListener;
    private PLMediaPlayer.OnInfoListener infoListener;
    private PLMediaPlayer.OnCompletionListener completionListener;
    private PLMediaPlayer.OnErrorListener errorListener;

    public PLVideoView(Context context) {
        super(context);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        videoPath = path;
        playing = false;
    }

    public void start() {
        if (videoPath == null) {
            if (errorListener != null) errorListener.onError(player, -1);
            return;
        }
        // Calls onPrepared at once on the caller's thread and decodes nothing, where PLDroid
        // prepares the stream asynchronously before reporting it.
        if (!playing && preparedListener != null) preparedListener.onPrepared(player);
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void stopPlayback() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setOnPreparedListener(PLMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    /**
     * The info and completion listeners are kept but never called here.
     */
    public void setOnInfoListener(PLMediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }
}
