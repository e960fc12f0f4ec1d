/*
 * A horizontal bar with a square cover image and a title that fills the remaining width; its
 * Player hands playback to the shared AudioPlayer.
 */
package com.galvovex.product.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.product.util.AudioPlayer;

/**
 * 文章内音频播放条：封面、标题，player 播放给定地址。
 */
public class MyAudioPlayerView extends LinearLayout {

    public final Player player = new Player();
    private final ImageView bgImage;
    private final TextView titleText;

    public MyAudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        bgImage = new ImageView(context);
        // 120×120 pixels, not dp, so its size on screen varies with density.
        addView(bgImage, new LayoutParams(120, 120));
        titleText = new TextView(context);
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setBgImageUrl(String url) {
        // Glide loads the cover asynchronously into the image.
        Glide.with(getContext()).load(url).into(bgImage);
    }

    public void release() {
        player.release();
    }

    public static class Player {
        private String url;

        /**
         * Playback starts as soon as the url is set.
         */
        public void setUrl(String url) {
            this.url = url;
            AudioPlayer.play(url, null);
        }

        void release() {
            // Stops shared playback only if this Player started it, and only once per setUrl.
            if (url != null) {
                AudioPlayer.stop();
                url = null;
            }
        }
    }
}
