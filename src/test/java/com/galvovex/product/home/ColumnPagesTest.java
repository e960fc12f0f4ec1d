/*
 * Opens column pages as ColumnHelper.openColumn does. The intent it starts from a bare host
 * activity is captured, and the target activity is built by reflection on the class name in that
 * intent, with the same intent, then each test checks what the page loads from the server data and
 * what it shows. Pages hosted in ColumnFragmentActivity are reached through the fragment in its
 * container. Lists count as ready when ColumnStylesTest.rows reaches the expected number, polled
 * with waitFor. Some tests add columns, articles or questions to server.data() before opening, and
 * afterward read questions() to see what a form posted.
 */
package com.galvovex.product.home;

import static com.galvovex.product.home.ColumnStylesTest.rows;
import static com.galvovex.product.welcome.ui.StartFlow.signIn;
import static com.galvovex.product.welcome.ui.StartFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.activity.FullVideoActivity;
import com.galvovex.product.widget.listvideo.VideoSuperPlayer;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.ui.ColumnFragmentActivity;
import com.galvovex.product.home.ui.HomeServiceFragment;
import com.galvovex.product.home.ui.HomeServiceNewsListActivity;
import com.galvovex.product.discovery.ui.NewsDiscoveryDetailActivity;
import com.galvovex.product.home.ui.XHSpecialActivity;
import com.galvovex.product.home.ui.InteractionSubmitActivity;
import com.galvovex.product.home.bean.InteractionBean;
import com.galvovex.product.home.ui.newsFragments.InteractionListFragment;
import com.galvovex.product.home.ui.newsFragments.NewsWebViewFragment;
import com.galvovex.product.home.ui.newsFragments.NewsVideoColumnListFragment;
import com.galvovex.product.home.ui.newsFragments.TabViewPagerFargment;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.search.ui.SearchNewsActivity;
import com.galvovex.product.stub.NewsData;
import com.galvovex.product.util.ColumnHelper;
import com.galvovex.product.welcome.ui.StartFlow;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** Column pages that ColumnHelper.openColumn opens in their own screen, on the server's data. */
@RunWith(RobolectricTestRunner.class)
public class ColumnPagesTest {

    @Rule
    public final StartFlow.Server server = new StartFlow.Server();
    /**
     * The application instance that openColumn receives in every test.
     */
    private ReaderApplication app;

    @Before
    public void setUp() {
        app = ReaderApplication.getInstance();
    }

    /** Opens the column the way the app does and returns the screen it started. */
    private Activity open(Column column) throws Exception {
        // setupActivity yields a host that has been created, started and resumed.
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        ColumnHelper.openColumn(host, column, app);
        Intent started = shadowOf(host).getNextStartedActivity();
        // A null intent means the column's style started no screen.
        assertNotNull(started);
        // The class comes from the started intent's component name; building with that same intent
        // keeps the column extras.
        return Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started)
                .setup().get();
    }

    private static Fragment page(Activity activity) {
        // Valid only for screens that are ColumnFragmentActivity; any other screen fails the cast.
        return ((ColumnFragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void webColumnLoadsItsLink() throws Exception {
        Column web = server.column(1, 16);
        // a column opened in its own screen, as a list's sub-column tab does
        Intent intent = new Intent(app, ColumnFragmentActivity.class).putExtra("column", web);
        Activity screen = Robolectric.buildActivity(ColumnFragmentActivity.class, intent).setup().get();
        NewsWebViewFragment page = (NewsWebViewFragment) page(screen);
        // Idles so that the page's load of its link has run before the last loaded URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The web page loaded is the column's page under the server's base URL, web/column16.html.
        assertEquals(server.baseUrl() + "web/column16.html", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void interactionPostsAreListedAndAReaderPostJoinsThem() throws Exception {
        final Column posts = server.column(1, 19);
        final InteractionListFragment page = (InteractionListFragment) page(open(posts));
        final ListView list = (ListView) page.getView().findViewById(R.id.newslist_fragment);
        // Two posts are listed; the first row after the headers is the second post.
        waitFor(() -> rows(list) == 2);
        assertEquals("互动话题2", ((InteractionBean) list.getAdapter().getItem(list.getHeaderViewsCount())).getTitle());

        // a signed-in reader writes a post from the list's button
        signIn("7", "读者七");
        // The add button starts the submit screen, which is captured and built by hand.
        page.getView().findViewById(R.id.add_btn).performClick();
        Intent write = shadowOf(page.getActivity()).getNextStartedActivity();
        Activity submit = Robolectric.buildActivity(InteractionSubmitActivity.class, write).setup().get();
        ((EditText) submit.findViewById(R.id.tipoff_title)).setText("新话题");
        ((EditText) submit.findViewById(R.id.tipoff_content)).setText("新内容");
        submit.findViewById(R.id.tipoff_submit).performClick();
        // The submit screen finishes once the post has gone through, so its finishing marks the
        // end of the post.
        waitFor(submit::isFinishing);

        // once approved it is listed first
        int id = -1;
        // Finds the new question by title, column 19 and user 7; if none matches, id stays -1 and
        // the assertion below fails.
        for (NewsData.Question q : server.data().questions()) {
            if ("新话题".equals(q.title) && q.columnId == 19 && "7".equals(q.userId)) {
                id = q.id;
            }
        }
        assertTrue(id > 0);
        server.data().answerQuestion(id, "");
        // A refresh loads the list again, now with three rows and the new post first.
        page.onRefresh();
        waitFor(() -> rows(list) == 3);
        assertEquals("新话题", ((InteractionBean) list.getAdapter().getItem(list.getHeaderViewsCount())).getTitle());
    }

    @Test
    public void videoColumnListsItsVideos() throws Exception {
        Activity screen = open(server.column(0, 2));
        Fragment page = page(screen);
        // Column 2 opens in a screen whose page is the video list fragment.
        assertTrue(page instanceof NewsVideoColumnListFragment);
        final ListView list = (ListView) page.getView().findViewById(R.id.newslist_fragment);
        waitFor(() -> rows(list) > 0);
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertEquals(View.VISIBLE, row.findViewById(R.id.video_icon).getVisibility());

        // played in the row (after the mobile-data warning), then full screen from the portrait
        // screen (the manifest's lock, which Robolectric does not apply by itself)
        screen.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Covers only data rows, between the headers and the footers, registering each videoUrl
        // with Robolectric's media player, with a 60000 ms duration and no prepare delay, so the
        // player accepts the source.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            @SuppressWarnings("unchecked")
            String video = ((HashMap<String, String>) list.getAdapter().getItem(i)).get("videoUrl");
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // Tapping the video icon first shows a dialog; its positive button accepts the warning and
        // starts in-row play.
        row.findViewById(R.id.video_icon).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VideoSuperPlayer player = (VideoSuperPlayer) row.findViewById(R.id.item_video_view);
        assertEquals(View.VISIBLE, player.getVisibility());
        // The fullscreen button starts FullVideoActivity with a video extra that must match the
        // server's media path pattern.
        player.findViewById(R.id.video_fullscreen).performClick();
        Intent full = shadowOf(screen).getNextStartedActivity();
        assertEquals(FullVideoActivity.class.getName(), full.getComponent().getClassName());
        assertTrue(full.getStringExtra("video").matches(server.baseUrl() + "media/v[0-9]+\\.mp4"));
    }

    /** The service grid (column 6) in its own screen, and the grid of one of its groups. */
    private GridView serviceGrid(Activity screen, String group) throws Exception {
        // Child 0 of the service layout is not a group, so the scan starts at 1; if several groups
        // share the title the last one wins, and null is returned when none matches.
        final HomeServiceFragment page = (HomeServiceFragment) page(screen);
        final ViewGroup groups = (ViewGroup) page.getView().findViewById(R.id.service_layout);
        waitFor(() -> groups.getChildCount() > 1);
        GridView grid = null;
        for (int i = 1; i < groups.getChildCount(); i++) {
            if (group.equals(((TextView) groups.getChildAt(i).findViewById(R.id.service_down_title)).getText().toString())) {
                grid = (GridView) groups.getChildAt(i).findViewById(R.id.service_down_grid);
            }
        }
        return grid;
    }

    @Test
    public void serviceGridOpensAService() throws Exception {
        Activity screen = open(server.column(0, 6));
        GridView grid = serviceGrid(screen, "办事指南");
        assertEquals("社保查询", ((Column) grid.getAdapter().getItem(0)).getColumnName());
        // Item 0 of that grid opens its link screen with the column's web page as the URL extra.
        shadowOf(grid).performItemClick(0);
        Intent service = shadowOf(screen).getNextStartedActivity();
        assertEquals(LinkWebViewActivity.class.getName(), service.getComponent().getClassName());
        assertEquals(server.baseUrl() + "web/column631.html", service.getStringExtra("URL"));
    }

    @Test
    public void serviceNewsListIsTitledAndRefreshesInPlace() throws Exception {
        // Column 632 with two articles is what the second item of the service grid opens.
        server.data().addColumn(632, 63, "民生资讯", "4003", "216");
        server.data().addArticle(632, NewsData.NEWS, "民生一");
        server.data().addArticle(632, NewsData.NEWS, "民生二");
        Activity screen = open(server.column(0, 6));
        shadowOf(serviceGrid(screen, "办事指南")).performItemClick(1);
        HomeServiceNewsListActivity news = StartFlow.openStarted(screen, NewsDiscoveryDetailActivity.class);
        // The screen's action bar title is the column name.
        assertEquals("民生资讯", news.getSupportActionBar().getTitle().toString());
        final ListView list = (ListView) news.findViewById(R.id.lv_home_service_newlist);
        waitFor(() -> rows(list) == 2);

        // pulled down after a third article came in: the list is replaced, not appended to
        server.data().addArticle(632, NewsData.NEWS, "民生三");
        news.onRefresh();
        // Waiting for more than two rows and then requiring exactly 3 catches an append, which
        // would give 2 + 3 = 5.
        waitFor(() -> rows(list) > 2);
        assertEquals(3, rows(list));
    }

    @Test
    public void recentReadingOpensAsTabs() throws Exception {
        Activity screen = open(server.column(5, 54));
        // Column 54 opens as a tab pager with two tabs.
        assertTrue(page(screen) instanceof TabViewPagerFargment);
        TabLayout tabs = (TabLayout) page(screen).getView().findViewById(R.id.tablayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("阅读成就", tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void specialTopicShowsItsSubColumns() throws Exception {
        Intent intent = new Intent(app, XHSpecialActivity.class).putExtra("specialnodeid", "17").putExtra("title", "专题")
                .putExtra("newsid", 1);
        // The special topic screen is built directly with its node id, title and news id extras.
        Activity screen = Robolectric.buildActivity(XHSpecialActivity.class, intent).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.special_activity_lv);
        waitFor(() -> rows(list) > 1);
        // The row is built straight from the adapter with no recycled view, so it need not be laid
        // out in the list.
        View first = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("专题导读", ((TextView) first.findViewById(R.id.special_columnitem_TV)).getText().toString());
        // The row's inner list of sub-column articles is not empty.
        assertTrue(((ListView) first.findViewById(R.id.special_columnitem_LV)).getAdapter().getCount() > 0);
    }

    @Test
    public void searchFindsArticlesByTitle() throws Exception {
        Column search = new Column();
        // A column with style 313 and no id still opens the search screen.
        search.setColumnStyle(313);
        search.setColumnName("搜索");
        Activity screen = open(search);
        assertTrue(screen instanceof SearchNewsActivity);
        ((EditText) screen.findViewById(R.id.search_keyword)).setText("视频");
        screen.findViewById(R.id.search_button).performClick();
        final ListView results = (ListView) screen.findViewById(R.id.search_result_list);
        // Results come back through the adapter and the first hit's title holds the keyword.
        waitFor(() -> results.getAdapter().getCount() > 0);
        @SuppressWarnings("unchecked")
        HashMap<String, String> hit = (HashMap<String, String>) results.getAdapter().getItem(0);
        assertTrue(hit.get("title").contains("视频"));
    }

    @Test
    public void selfMediaColumnListsItsArticles() throws Exception {
        // Column 70 with a single article, which is then the list's only row.
        server.data().addColumn(70, 1, "自媒体", "4003", "216");
        server.data().addArticle(70, NewsData.NEWS, "自媒体文章");
        Activity screen = open(server.column(1, 70));
        final ListView list = (ListView) screen.findViewById(R.id.lv_home_service_newlist);
        waitFor(() -> rows(list) == 1);
        @SuppressWarnings("unchecked")
        HashMap<String, String> item = (HashMap<String, String>) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("自媒体文章", item.get("title"));
    }

    @Test
    public void serviceGridTipOffTakesTipsAndRefusesAnEmptyOne() throws Exception {
        Activity screen = open(server.column(0, 6));
        // The tip-off group's first item opens a ColumnFragmentActivity whose page holds the form.
        shadowOf(serviceGrid(screen, "爆料")).performItemClick(0);
        View form = page(StartFlow.openStarted(screen, ColumnFragmentActivity.class)).getView();
        final EditText title = (EditText) form.findViewById(R.id.tipoff_title);
        // Two tips are sent in turn; the title field being cleared marks each as accepted before
        // the next is typed.
        for (String tip : new String[]{"路灯坏了", "井盖丢了"}) {
            title.setText(tip);
            ((EditText) form.findViewById(R.id.tipoff_content)).setText(tip + "，请处理");
            form.findViewById(R.id.tipoff_submit).performClick();
            waitFor(() -> title.getText().length() == 0);
        }
        // A third submit with empty fields only shows the fill-in toast.
        form.findViewById(R.id.tipoff_submit).performClick();
        assertEquals("请填写标题和内容", ShadowToast.getTextOfLatestToast());
        List<String> kept = new ArrayList<>();
        // Exactly the two tips, in the order sent, are stored under column 641, so the empty
        // submit stored nothing.
        for (NewsData.Question q : server.data().questions()) {
            if (q.columnId == 641) {
                kept.add(q.title);
            }
        }
        assertEquals(Arrays.asList("路灯坏了", "井盖丢了"), kept);
    }

    @Test
    public void liveColumnShowsTheComingLives() throws Exception {
        Activity screen = open(server.column(1, 14));
        final ListView list = (ListView) page(screen).getView().findViewById(R.id.newslist_fragment);
        // Both kinds of live must appear in the text of the first rows.
        waitFor(() -> rows(list) > 0 && shown(list).contains("预告直播"));
        assertTrue(shown(list).contains("图文直播"));
    }

    @Test
    public void liveColumnListsAnActivityArticle() throws Exception {
        server.data().addArticle(14, 7, "直播活动"); // articleType 7: an activity row, bound without detail views
        Activity screen = open(server.column(1, 14));
        final ListView list = (ListView) page(screen).getView().findViewById(R.id.newslist_fragment);
        // Five rows, with the activity article among the first rows shown.
        waitFor(() -> rows(list) == 5 && shown(list).contains("直播活动"));
    }

    /** The text of the list's first rows and headers. */
    private static String shown(ListView list) {
        // Joins the text of at most the first three adapter views, each built fresh; min keeps
        // short lists in range.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < Math.min(3, list.getAdapter().getCount()); i++) {
            sb.append(ColumnStylesTest.text(list.getAdapter().getView(i, null, list)));
        }
        return sb.toString();
    }
}
