/*
 * Robolectric tests that open the live detail as a list tap does, then exercise its feed of posts,
 * the poll, paging, post attachments and the chat room against the rule's server. openLive seeds a
 * live article and builds the activity through a controller kept in a field, so that @After can
 * pause, stop and destroy it and end the shared poll timer before the next test. Helpers count
 * rows through the lists' adapters, run the poll task directly instead of waiting for it, fling a
 * list to its bottom to load the next page, and find the chat room fragment after selecting its
 * tab.
 */
package com.galvovex.product.newsdetail;

import static com.galvovex.product.welcome.ui.StartFlow.applyConfig;
import static com.galvovex.product.welcome.ui.StartFlow.openStarted;
import static com.galvovex.product.welcome.ui.StartFlow.rowsOf;
import static com.galvovex.product.welcome.ui.StartFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.activity.ImageGalleryActivity;
import com.galvovex.product.activity.VideoViewActivity;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.newsdetail.bean.LivingResponse;
import com.galvovex.product.newsdetail.bean.SeeLiving;
import com.galvovex.product.newsdetail.presenter2.DetailLivingPresenter;
import com.galvovex.product.stub.NewsData;
import com.galvovex.product.util.AudioPlayer;
import com.galvovex.product.view.MyVideoPlayerView;
import com.galvovex.product.welcome.ui.StartFlow;
import com.galvovex.product.widget.ListViewOfNews;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The live detail as a list tap opens it: the feed shows the live's posts and picks up a new one at
 * the next poll; a post's picture opens the gallery, its video the player; the chat room lists comments.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveDetailTest {
    /**
     * The rule runs the server for each test; its live 1 starts with the three posts the feed
     * asserts expect.
     */
    @Rule
    public final StartFlow.Server server = new StartFlow.Server();
    private ActivityController<LivingListItemDetailActivity> live;

    @After
    public void leaveTheLive() {
        live.pause().stop().destroy(); // the feed's poll timer is process-wide until the screen goes
    }

    @Test
    public void liveFeedShowsPostsAndPicksUpANewPostAfterThePoll() throws Exception {
        LivingListItemDetailActivity activity = openLive();

        final ListView feed = (ListView) activity.findViewById(R.id.see_detail_living_list);
        // The feed lists newest first, so row 0 is the third post and a later post takes row 0.
        waitFor(() -> posts(feed) == 3);
        assertEquals("直播消息3", ((LivingResponse.MainEntity) rowsOf(feed).getItem(0)).getContent());

        // The new post is only listed after the poll shows the new-data button and the button is
        // tapped.
        pollWithANewPost(activity).performClick();
        waitFor(() -> posts(feed) == 4);
        assertEquals("新到的直播消息", ((LivingResponse.MainEntity) rowsOf(feed).getItem(0)).getContent());
    }

    @Test
    public void fullScreenStaysFullScreenThroughThePoll() throws Exception {
        LivingListItemDetailActivity activity = openLive();
        final ListView feed = (ListView) activity.findViewById(R.id.see_detail_living_list);
        waitFor(() -> posts(feed) == 3);
        View video = activity.findViewById(R.id.video_layout);
        // Full screen sets the video layout's height to MATCH_PARENT; the poll's refresh must
        // leave it so.
        activity.findViewById(R.id.player_button_fullScreen).performClick();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.getLayoutParams().height);

        pollWithANewPost(activity);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.getLayoutParams().height);
    }

    @Test
    public void reachingTheBottomTwiceLoadsTheNextPageOnce() throws Exception {
        // Posts 4 to 40 give the live 40 posts, of which the first page shows 20.
        for (int i = 4; i <= 40; i++) {
            server.data().addLivePost(1, "主持人", "直播消息" + i);
        }
        LivingListItemDetailActivity activity = openLive();
        final ListViewOfNews feed = (ListViewOfNews) activity.findViewById(R.id.see_detail_living_list);
        waitFor(() -> posts(feed) == 20);
        flingToTheBottom(feed);
        // This second idle state arrives before the second page is in; after waiting and idling,
        // exactly 40 rows show, so only one page was loaded, with the oldest post last.
        feed.onScrollStateChanged(feed, AbsListView.OnScrollListener.SCROLL_STATE_IDLE); // another fling ends there before the page is in
        waitFor(() -> posts(feed) >= 40);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40, posts(feed));
        assertEquals("直播消息1", ((LivingResponse.MainEntity) rowsOf(feed).getItem(39)).getContent());
    }

    @Test
    public void tappingAPostsPictureOpensTheGalleryAtThatPicture() throws Exception {
        // One post with two type "1" attachments; tapping item 1 of its picture grid must open the
        // gallery at picture 2 of 2.
        int post = server.data().addLivePost(1, "主持人", "两张现场图");
        server.data().addLiveAttachment(1, post, "1", "img/liveA.png");
        server.data().addLiveAttachment(1, post, "1", "img/liveB.png");
        LivingListItemDetailActivity activity = openLive();
        final ListView feed = (ListView) activity.findViewById(R.id.see_detail_living_list);
        waitFor(() -> posts(feed) == 4);

        pictures(feed).performItemClick(null, 1, 1);
        ImageGalleryActivity gallery = openStarted(activity, ImageGalleryActivity.class);
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.gallery_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", ((TextView) gallery.findViewById(R.id.gallery_indicator)).getText().toString());
        // The gallery receives full URLs built on the server base, one per attachment, in post
        // order.
        assertEquals(server.baseUrl() + "img/liveB.png.2", gallery.getIntent().getStringArrayListExtra("urls").get(1));
    }

    @Test
    public void tappingAPostsVideoPlaysItsUrl() throws Exception {
        String url = server.baseUrl() + "media/livepost.mp4";
        // Lets ShadowMediaPlayer prepare this URL: 60000 ms long and prepared with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        int post = server.data().addLivePost(1, "记者", "现场视频");
        server.data().addLiveAttachment(1, post, "2", "media/livepost.mp4");
        LivingListItemDetailActivity activity = openLive();
        final ListView feed = (ListView) activity.findViewById(R.id.see_detail_living_list);
        waitFor(() -> posts(feed) == 4);

        // A type "2" attachment is grid item 0; tapping it starts the video screen, whose player
        // must have the attachment URL as its data source.
        pictures(feed).performItemClick(null, 0, 0);
        VideoViewActivity video = openStarted(activity, VideoViewActivity.class);
        MyVideoPlayerView player = (MyVideoPlayerView) video.findViewById(R.id.video_view_player);
        assertEquals(DataSource.toDataSource(url), shadowOf(player.getVideoPlayer().mediaPlayer).getDataSource());
    }

    @Test
    public void aSecondTapOnARecordingStillPreparingKeepsItFromPlaying() throws Exception {
        String url = server.baseUrl() + "media/liverec.mp3";
        // Prepared after 1000 ms, so the second tap comes while it is still preparing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(10000, 1000)); // prepared after 1 s
        int post = server.data().addLivePost(1, "记者", "现场录音");
        server.data().addLiveAttachment(1, post, "3", "media/liverec.mp3");
        LivingListItemDetailActivity activity = openLive();
        final ListView feed = (ListView) activity.findViewById(R.id.see_detail_living_list);
        waitFor(() -> posts(feed) == 4);

        // getView with a null convertView builds a fresh row 0 view; its recorder_length view
        // starts and stops playback on tap.
        View recording = rowsOf(feed).getView(0, null, feed).findViewById(R.id.recorder_length);
        recording.performClick();
        recording.performClick(); // stop, before the recording is prepared
        // Advances the looper 2 s, past the 1 s prepare delay, so a pending prepared callback has
        // run before the assert.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // AudioPlayer keeps one MediaPlayer in a static private field named "player", read here by
        // reflection.
        Field shared = AudioPlayer.class.getDeclaredField("player");
        shared.setAccessible(true);
        assertFalse("the stopped recording does not start once prepared", ((MediaPlayer) shared.get(null)).isPlaying());
    }

    @Test
    public void chatRoomListsTheLivesCommentsAndAPostedOne() throws Exception {
        applyConfig(server.baseUrl()); // the splash's config: anonymous comments allowed
        LivingListItemDetailActivity activity = openLive();
        LiveCommentListFragment chat = openChatRoom(activity);
        final TextView noComments = chat.nodataTextView;
        // The chat room starts with no comments, so its no-data text is shown.
        waitFor(() -> noComments.getVisibility() == View.VISIBLE);
        // Added after the first load, this comment is only listed once the list refreshes.
        server.data().addComment(1, 1, "网友甲", "现场好热闹");
        final ListView list = chat.lvCommentList;

        activity.findViewById(R.id.see_list_item_detail_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // clicks are taken again once the looper has run
        ((EditText) activity.commentDialog.findViewById(R.id.comment_init_edit)).setText("主持人辛苦了");
        activity.commentDialog.findViewById(R.id.comment_btn_right).performClick();
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // After posting, the refresh must list both comments with the posted one first and hide
        // the no-data text.
        chat.onRefresh(); // the list's pull to refresh
        waitFor(() -> comments(list) == 2);
        assertEquals("主持人辛苦了", ((Comment) rowsOf(list).getItem(0)).getContent());
        assertEquals("现场好热闹", ((Comment) rowsOf(list).getItem(1)).getContent());
        assertEquals(View.GONE, noComments.getVisibility());
    }

    @Test
    public void reachingTheChatRoomsBottomAppendsTheNextPage() throws Exception {
        // 25 comments: the first page lists 20, and the fling must append the remaining 5 with the
        // oldest last.
        for (int i = 1; i <= 25; i++) {
            server.data().addComment(1, 1, "网友" + i, "留言" + i);
        }
        LiveCommentListFragment chat = openChatRoom(openLive());
        final ListViewOfNews list = chat.lvCommentList;
        waitFor(() -> comments(list) == 20);
        flingToTheBottom(list);
        waitFor(() -> comments(list) > 20);
        assertEquals(25, comments(list));
        assertEquals("留言1", ((Comment) rowsOf(list).getItem(24)).getContent());
    }

    /** A new post on the server, then the 10 s poll, run now; returns the new-data button it shows. */
    private View pollWithANewPost(LivingListItemDetailActivity activity) throws Exception {
        server.data().addLivePost(1, "主持人", "新到的直播消息");
        // refreshTask is static; running it performs one poll at once.
        DetailLivingPresenter.refreshTask.run();
        final View newData = activity.findViewById(R.id.newdata_btn);
        waitFor(() -> newData.getVisibility() == View.VISIBLE);
        return newData;
    }

    /** Scrolls the list to its last row, where a fling ends. */
    private static void flingToTheBottom(ListViewOfNews list) {
        // Selecting the last row and idling lays it out before the idle scroll state is sent, as
        // the list would see when a fling ends there.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Selects the live's chat room tab, as a tap on it does. */
    private static LiveCommentListFragment openChatRoom(LivingListItemDetailActivity activity) {
        // Selecting tab 1 adds the chat fragment; the loop then finds it among the fragment
        // manager's fragments, or returns null if none is there.
        activity.mTablayout.getTabAt(1).select();
        LiveCommentListFragment chat = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveCommentListFragment) chat = (LiveCommentListFragment) f;
        }
        return chat;
    }

    /** The live detail as NewsListAdapter.openLive starts it: the live id is the row's linkID. */
    private LivingListItemDetailActivity openLive() {
        // A LIVE article in column 1; seeLiving.fileId "1" names live 1, whose posts and comments
        // the tests add on the server.
        int articleId = server.data().addArticle(1, NewsData.LIVE, "直播稿").id;
        SeeLiving seeLiving = new SeeLiving();
        seeLiving.fileId = "1";
        seeLiving.title = "示例直播";
        Bundle extras = new Bundle();
        extras.putSerializable("seeLiving", seeLiving);
        extras.putString("sourceType", "1");
        extras.putInt("newsid", articleId);
        extras.putString("fullNodeName", "新闻");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivingListItemDetailActivity.class).putExtras(extras);
        // Kept in the field so @After can end the activity and its poll timer.
        live = Robolectric.buildActivity(LivingListItemDetailActivity.class, intent).setup();
        return live.get();
    }

    /** The picture grid of the newest post. */
    private static GridView pictures(ListView feed) {
        // Builds a fresh view of row 0, the newest post, and takes its picture grid.
        return (GridView) rowsOf(feed).getView(0, null, feed).findViewById(R.id.see_detail_living_list_item_comment_gridview);
    }

    private static int comments(ListView list) {
        // A null adapter, before the first load, counts as 0 so waitFor can poll before the list
        // is filled.
        return list.getAdapter() == null ? 0 : rowsOf(list).getCount();
    }

    private static int posts(ListView list) {
        // Same count as comments(), named for the feed's rows.
        return list.getAdapter() == null ? 0 : rowsOf(list).getCount();
    }
}
