/*
 * Builds its control row in code: the play button, an empty weighted View that pushes the next
 * button to the right edge, and the full-screen button. playState mirrors the last setPlayState
 * call, and the play icon always shows the action a tap would take. The click listeners are
 * attached by VideoSuperPlayer, which reaches the package-private buttons directly.
 */
package com.galvovex.product.widget.listvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvovex.product.R;

/**
 * Control bar under an inline video: play/pause and full screen.
 */
public class VideoMediaController extends LinearLayout {

    public enum PlayState {PLAY, PAUSE}

    /**
     * Package-private so VideoSuperPlayer, in the same package, can set their click listeners.
     */
    ImageView playButton;
    ImageView fullScreenButton;
    private PlayState playState = PlayState.PAUSE;

    public VideoMediaController(Context context) {
        this(context, null);
    }

    public VideoMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        playButton = new ImageView(context);
        fullScreenButton = new ImageView(context);
        fullScreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        fullScreenButton.setId(R.id.video_fullscreen);
        LayoutParams weight = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        addView(playButton);
        addView(new android.view.View(context), weight);
        addView(fullScreenButton);
        setPlayState(PlayState.PAUSE);
    }

    public void setPlayState(PlayState state) {
        playState = state;
        // PLAY shows the pause icon and PAUSE the play icon, so the button offers the opposite of
        // the current state.
        playButton.setImageResource(state == PlayState.PLAY ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public PlayState getPlayState() {
        return playState;
    }
}
