/*
 * Plays the address passed as "url" in a MyVideoPlayerView. The player follows the activity
 * lifecycle: it pauses in onPause and is released in onDestroy. The paused flag inherited from
 * BaseActivity is kept in step with these callbacks.
 */
package com.galvovex.product.activity;

import android.os.Bundle;

import com.galvovex.product.R;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.view.MyVideoPlayerView;

/**
 * 播放一个视频地址（url），全屏页面。
 */
public class VideoViewActivity extends BaseActivity {

    private String url;
    private MyVideoPlayerView playerView;

    @Override
    protected int getLayoutId() {
        return R.layout.video_view_activity;
    }

    @Override
    protected void handleArguments(Bundle extras) {
        if (extras != null) {
            url = extras.getString("url");
        }
    }

    @Override
    protected void initViews() {
        playerView = (MyVideoPlayerView) findViewById(R.id.video_view_player);
        playerView.setActivity(this);
        playerView.setMode(22);
        // Without a "url" extra the player is still set up but given no source.
        if (url != null) {
            playerView.setVideoURI(url);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        playerView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player after the base teardown, once the screen is going away for good.
        playerView.release();
    }
}
