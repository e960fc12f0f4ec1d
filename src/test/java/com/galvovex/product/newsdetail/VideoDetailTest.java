/*
 * Tests the video detail screen under Robolectric. Each test adds a video article to the per-test
 * stub news server, opens DetailVideoActivity with the extras built in videoDetail, and then
 * checks the shadow media player behind MyVideoPlayerView. The tests wait with StartFlow.waitFor,
 * which idles the main looper until the condition holds. Each test finishes the activity when it
 * is done.
 */
package com.galvovex.product.newsdetail;

import static com.galvovex.product.welcome.ui.StartFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.stub.NewsData;
import com.galvovex.product.view.MyVideoPlayerView;
import com.galvovex.product.welcome.ui.StartFlow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The video detail as a list tap opens it: the player is given the article's video address. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {
    /**
     * Before each test the rule starts a NewsServer, sets the site id and signs the reader out.
     * After each test it cancels queued requests and stops the server, so article ids and video
     * URLs belong to one test.
     */
    @Rule
    public final StartFlow.Server server = new StartFlow.Server();

    @Test
    public void videoDetailPlaysTheArticlesVideo() throws Exception {
        // The article goes into column 2, the same column_id that videoDetail puts in the extras.
        // Its id also names its video URL.
        int id = server.data().addArticle(2, NewsData.VIDEO, "测试视频").id;
        DetailVideoActivity activity = openVideoDetail(id);

        final TextView title = (TextView) activity.findViewById(R.id.video_detail_title);
        // The title appears only after the article detail has been fetched and the looper idled,
        // so the data-source check waits for it.
        waitFor(() -> "测试视频".equals(title.getText().toString()));
        MyVideoPlayerView player = (MyVideoPlayerView) activity.findViewById(R.id.video_videoview);
        // For id 5, both sides are built from baseUrl + "media/v5.mp4", so they match only if the
        // player was given exactly the article's address.
        assertEquals(DataSource.toDataSource(videoUrl(id)), shadowOf(player.getVideoPlayer().mediaPlayer).getDataSource());
        activity.finish();
    }

    @Test
    public void thePlayButtonPausesAndResumesTheVideo() throws Exception {
        DetailVideoActivity activity = openVideoDetail(server.data().addArticle(2, NewsData.VIDEO, "测试视频").id);
        final MyVideoPlayerView player = (MyVideoPlayerView) activity.findViewById(R.id.video_videoview);
        // The null check is needed because the media player may not exist yet when the first poll
        // runs.
        waitFor(() -> player.getVideoPlayer().mediaPlayer != null && player.getVideoPlayer().mediaPlayer.isPlaying());
        View play = player.findViewById(R.id.player_button_play);
        // The same button toggles between pause and resume, so the two taps must leave opposite
        // states.
        play.performClick();
        assertFalse(player.getVideoPlayer().mediaPlayer.isPlaying());
        play.performClick();
        assertTrue("the second tap resumes the video", player.getVideoPlayer().mediaPlayer.isPlaying());
        activity.finish();
    }

    @Test
    public void aVideoPlayingWhenTheScreenIsLeftPlaysAgainOnReturn() throws Exception {
        ActivityController<DetailVideoActivity> screen = videoDetail(server.data().addArticle(2, NewsData.VIDEO, "测试视频").id);
        final MyVideoPlayerView player = (MyVideoPlayerView) screen.get().findViewById(R.id.video_videoview);
        waitFor(() -> player.getVideoPlayer().mediaPlayer != null && player.getVideoPlayer().mediaPlayer.isPlaying());
        // pause() drives onPause on the activity, and the player must stop there.
        screen.pause();
        assertFalse(player.getVideoPlayer().mediaPlayer.isPlaying());
        // resume() drives onResume, which must restart a video that was playing when the screen
        // was left.
        screen.resume();
        assertTrue("the video plays again on return", player.getVideoPlayer().mediaPlayer.isPlaying());
        screen.get().finish();
    }

    private String videoUrl(int id) {
        // With article id 5 this gives baseUrl + "media/v5.mp4".
        return server.baseUrl() + "media/v" + id + ".mp4";
    }

    /** Opens the article's video detail with the extras NewsListAdapter.openVideoDetail puts; its video plays. */
    private DetailVideoActivity openVideoDetail(int id) {
        return videoDetail(id).get();
    }

    /** The same, as a controller to pause and resume it with. */
    private ActivityController<DetailVideoActivity> videoDetail(int id) {
        // ShadowMediaPlayer must have media info registered for a data source before a player sets
        // it. MediaInfo(90000, 0) gives a 90 000 ms duration and no preparation delay, so the
        // player prepares at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoUrl(id)), new ShadowMediaPlayer.MediaInfo(90000, 0));
        Bundle extras = new Bundle();
        extras.putInt("news_id", id);
        extras.putInt("column_id", 2);
        extras.putString("fullNodeName", "视频");
        extras.putString("leftImageUrl", server.baseUrl() + "img/a" + id + "_m.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailVideoActivity.class).putExtras(extras);
        // setup() takes the activity through create, start, resume and visible. The controller is
        // returned so callers can pause and resume the screen later.
        return Robolectric.buildActivity(DetailVideoActivity.class, intent).setup();
    }
}
