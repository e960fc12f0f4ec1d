// Stand-in for Pili PLDroid's PLMediaPlayer (the player is not served), written from its callers:
// the listener types PLVideoView reports through.
package com.pili.pldroid.player;

/**
 * Only the listener types are here; unlike PLDroid's class, nothing in it plays.
 */
public class PLMediaPlayer {
    public interface OnPreparedListener {
        void onPrepared(PLMediaPlayer player);
    }

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer player, int what, int extra);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer player);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer player, int errorCode);
    }
}
