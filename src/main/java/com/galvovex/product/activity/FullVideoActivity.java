/*
 * Plays one video full screen in landscape through the media player held by VideoPlayerManager,
 * starting at the "position" offset in milliseconds. Completion, the full-screen toggle and a stop
 * all end the screen. Every finish() path returns the player's current position under "position",
 * so the caller can continue from there. onPause pauses the shared player.
 */
package com.galvovex.product.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.galvovex.product.widget.listvideo.VideoPlayerManager;
import com.galvovex.product.widget.listvideo.VideoSuperPlayer;

/**
 * Full-screen landscape playback of a list video ("video"), from "position" ms; hands the reached
 * position back as the result.
 */
public class FullVideoActivity extends Activity {

    private VideoSuperPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        player = new VideoSuperPlayer(this);
        setContentView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String videoUrl = getIntent().getStringExtra("video");
        int position = getIntent().getIntExtra("position", 0);
        player.setVideoPlayCallback(new VideoSuperPlayer.VideoPlayerListener() {
            @Override
            public void onPlayCompleted() {
                finish();
            }

            @Override
            public void onFullScreenRequested() {
                finish();
            }

            @Override
            public void onPlayStopped() {
                finish();
            }
        });
        // Without a "position" extra, playback starts at 0.
        player.play(VideoPlayerManager.getMediaPlayer(), videoUrl, position, true);
    }

    @Override
    public void finish() {
        // The result must be set before super.finish() to reach the caller; for example, stopping
        // at 42000 ms returns 42000.
        setResult(RESULT_OK, new Intent().putExtra("position", player.getCurrentPosition()));
        super.finish();
    }

    @Override
    protected void onPause() {
        VideoPlayerManager.pause();
        super.onPause();
    }
}
