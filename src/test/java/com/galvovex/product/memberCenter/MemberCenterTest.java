/*
 * Robolectric tests of the member center's screens and the lists they feed, built on the helpers
 * of MemberTestBase (open, click, openColumn, rowText, server, app). Each test first makes a
 * change, usually on the server's data or through a screen such as the article detail, comment
 * screen, settings or a focus page. It then opens the matching list, mostly through openMine,
 * which goes through the 我的 column screen and ColumnHelper as the app does. It polls rowsOf or the
 * adapter until the rows arrive and checks their text or the intent a row starts. Several tests
 * stop and restart the server or reset process-wide state: night mode, the font, the article
 * repository singleton and the static subscribed list. Each resets that state itself, in a finally
 * block where the state would otherwise leak into later tests.
 */
package com.galvovex.product.memberCenter;

import static com.galvovex.product.welcome.ui.StartFlow.rowsOf;
import static com.galvovex.product.welcome.ui.StartFlow.signIn;
import static com.galvovex.product.welcome.ui.StartFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.product.bean.Column;
import com.galvovex.product.comment.ui.CommentActivity;
import com.galvovex.product.home.ui.ColumnFragmentActivity;
import com.galvovex.product.memberCenter.ui.fragments.ReplyToMeListFragment;
import com.galvovex.product.memberCenter.ui.fragments.SysMsgListFragment;
import com.galvovex.product.newsdetail.MyFocusDetaileActivity;
import com.galvovex.product.newsdetail.bean.FocusData;
import com.galvovex.product.util.ColumnHelper;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.memberCenter.ui.MyMemberCenterActivity;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.ui.FontTypeActivity;
import com.galvovex.product.memberCenter.ui.SettingActivity;
import com.galvovex.product.newsdetail.net.ArticleRepository;
import com.galvovex.product.askgov.bean.AskGovBean;
import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.campaign.ui.NewsActivityDetailActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.stub.NewsData;
import com.galvovex.product.welcome.ui.StartFlow;
import com.galvovex.product.widget.ListViewOfNews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** Member center: its page, settings (cache, night mode), the "my" lists and offline download. */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterTest extends MemberTestBase {

    /** A news column of the stand-in server. */
    static final int COLUMN = 11;

    /**
     * The member is registered and logged in first, because the favourite is stored on the server
     * under the member's uid.
     */
    @Test
    public void collectedArticleIsInMyCollections() throws Exception {
        registerAndLogIn("13900006666", "secret6");
        NewsData.Article article = server.data().columnArticles(COLUMN).get(0);
        Intent read = new Intent(app, NewsDetailService.NewsDetailActivity.class);
        read.putExtra("news_id", article.id);
        read.putExtra("column_id", COLUMN);
        read.putExtra("theTitle", article.title);
        Activity detail = open(NewsDetailService.NewsDetailActivity.class, read);
        click(detail, R.id.img_btn_detail_collect);
        // The collect button's request is asynchronous, so the server's favourites are polled, not
        // the view.
        waitFor(() -> server.data().hasFavourite(app.getAccount().getMember().getUid(), article.id));

        Intent mine = new Intent(app, MyMemberCenterActivity.class).putExtra("mctype", 4);
        final Activity screen = open(MyMemberCenterActivity.class, mine);
        final ListView list = (ListView) screen.findViewById(R.id.newslist_fragment);
        // More adapter items than header and footer views means at least one real row has arrived.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertEquals(article.title, rowText(list, 0, R.id.my_collect_item_title));
    }

    @Test
    public void readArticlesAreInReadHistoryNewestFirst() throws Exception {
        Column headline = new Column();
        headline.setColumnId(COLUMN);
        headline.setColumnStyle("201");
        headline.setColumnName("要闻");
        Intent intent = new Intent(app, ColumnFragmentActivity.class);
        intent.putExtra("column", headline);
        final Activity news = open(ColumnFragmentActivity.class, intent);
        final ListView list = (ListView) news.findViewById(R.id.newslist_fragment);
        // Waiting for more than six items past the headers ensures the loop below finds two titled
        // rows without running off the list.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + 6);
        List<String> read = new ArrayList<>();
        // Starts one past the first data row and skips rows without news_item_title (other
        // layouts), stopping once two titles have been read.
        for (int i = list.getHeaderViewsCount() + 1; read.size() < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView title = (TextView) row.findViewById(R.id.news_item_title);
            if (title != null) {
                row.performClick();
                read.add(title.getText().toString());
                // The short sleep makes the second read later in time than the first, so the
                // newest-first order is defined.
                Thread.sleep(5);
            }
        }

        final Activity history = openColumn(1000004, "阅读历史");
        final ListView records = (ListView) history.findViewById(R.id.newslist_fragment);
        waitFor(() -> records.getAdapter() != null && records.getAdapter().getCount() >= records.getHeaderViewsCount() + 2);
        // Newest first: the second article read is on top, the first one read below it.
        assertEquals(read.get(1), rowText(records, 0, R.id.news_item_title));
        assertEquals(read.get(0), rowText(records, 1, R.id.news_item_title));
    }

    @Test
    public void clearingTheCacheShrinksTheShownSize() throws Exception {
        // A 200 KiB file in Glide's photo cache directory is the only cached content the settings
        // screen then measures.
        FileOutputStream out = new FileOutputStream(new File(Glide.getPhotoCacheDir(app), "picture.0"));
        out.write(new byte[200 * 1024]);
        out.close();
        SettingActivity setting = open(SettingActivity.class, null);
        final TextView size = (TextView) setting.findViewById(R.id.mysetting_clear_tv);
        // 200 × 1024 bytes is shown as "200.00KB", with two decimals.
        assertEquals("200.00KB", size.getText().toString());

        click(setting, R.id.btn_setting_clean);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Clearing runs asynchronously after the dialog's positive button, so the label is polled
        // until it reads "0B".
        waitFor(() -> "0B".equals(size.getText().toString()));
        assertEquals("0B", size.getText().toString());
    }

    @Test
    public void nightModeSwitchedOnDarkensAndMasksTheArticleAndSurvivesARestart() throws Exception {
        // The default night mode is process-wide and static, so the finally block sets it back
        // even when an assertion fails.
        try {
            SettingActivity setting = open(SettingActivity.class, null);
            click(setting, R.id.night_wiperswitch);
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
            NewsData.Article article = server.data().columnArticles(COLUMN).get(0);
            Activity detail = open(NewsDetailService.NewsDetailActivity.class, new Intent(app, NewsDetailService.NewsDetailActivity.class)
                    .putExtra("news_id", article.id).putExtra("column_id", COLUMN).putExtra("theTitle", article.title));
            View mask = detail.findViewById(R.id.view_nightmode_mask);
            // The night mask is added directly under the activity's content view, above the
            // article.
            assertSame(detail.findViewById(android.R.id.content), mask.getParent());
            assertEquals(View.VISIBLE, mask.getVisibility());
            int background = ((ColorDrawable) detail.getWindow().getDecorView().getBackground()).getColor();
            // A red part below 0x80 is taken as a dark background.
            assertTrue(Color.red(background) < 0x80); // the dark theme's

            // Both in-memory flags are reset before onCreate, so it can only turn night mode back
            // on from the stored setting.
            app.isNightMode = false;
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            app.onCreate();
            assertTrue(app.isNightMode);
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        } finally {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    @Test
    public void aChosenFontIsShownInSettingsAndUsedNowAndAfterARestart() throws Exception {
        SettingActivity setting = open(SettingActivity.class, null);
        click(setting, R.id.btn_setting_font_type);
        FontTypeActivity fonts = open(FontTypeActivity.class, shadowOf(setting).getNextStartedActivity());
        RecyclerView list = (RecyclerView) fonts.findViewById(R.id.font_type_list);
        // Three fonts are offered; row 1 is the second, which is not the default.
        assertEquals(3, list.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition needs the list to be laid out, which open has done.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        String name = ((TextView) row.findViewById(R.id.type_name)).getText().toString();
        row.performClick();
        // Settings shows the chosen name right after the tap, without a wait.
        assertEquals(name, ((TextView) setting.findViewById(R.id.font_type)).getText().toString());
        // A newly opened screen's text field uses the chosen typeface, so it is not
        // Typeface.DEFAULT.
        assertNotSame(Typeface.DEFAULT, ((TextView) open(NewLoginActivity.class, null).findViewById(R.id.edt_login_phone)).getTypeface());

        // Clearing the in-memory typeface before onCreate means only the saved choice can bring it
        // back.
        app.customTypeface = null;
        app.onCreate(); // a restart
        assertNotSame(Typeface.DEFAULT, ((TextView) open(NewLoginActivity.class, null).findViewById(R.id.edt_login_phone)).getTypeface());
    }

    @Test
    public void downloadedColumnIsReadableWithTheServerDown() throws Exception {
        Column headline = new Column();
        headline.setColumnId(COLUMN);
        headline.setColumnStyle("201");
        headline.setColumnName("要闻");
        // the article screen's repository is made once per process; this test has a new cache folder
        Field repository = ArticleRepository.class.getDeclaredField("instance");
        repository.setAccessible(true);
        repository.set(null, null);
        // The subscribed list is static, so it is cleared and holds only this column for the
        // download.
        ReaderApplication.subscribedColumns.clear();
        ReaderApplication.subscribedColumns.add(headline);
        SettingActivity setting = open(SettingActivity.class, null);
        click(setting, R.id.btn_setting_offline);
        final Activity offline = open(ColumnFragmentActivity.class, shadowOf(setting).getNextStartedActivity());
        // The download runs in the background; the "下载完成" toast marks its end.
        waitFor(() -> ShadowToast.showedToast("下载完成"));

        // With the server stopped, everything after this must come from the offline copy; finally
        // restarts it for later tests.
        server.stop();
        try {
            final ListView columns = (ListView) offline.findViewById(R.id.offline_list);
            // The offline screen lists exactly the one downloaded column.
            waitFor(() -> columns.getAdapter() != null && columns.getAdapter().getCount() == 1);
            ListView articles = (ListView) columns.getAdapter().getView(0, null, columns).findViewById(R.id.offline_column_articles);
            // Offline article items are maps of strings; fileId and title are read from them.
            HashMap<String, String> article = (HashMap<String, String>) articles.getAdapter().getItem(0);
            articles.getAdapter().getView(0, null, articles).performClick();
            Intent read = shadowOf(offline).getNextStartedActivity();
            // The row starts the article screen with news_id taken from the item's fileId.
            assertEquals(Integer.parseInt(article.get("fileId")), read.getIntExtra("news_id", 0));

            // the article screen's loader, with the server down, answers from the offline copy
            final String[] body = new String[1];
            // A one-element array lets the callback hand its result out; null means no answer yet,
            // and onFail writes "" so a failure ends the wait and the title check fails.
            ArticleRepository.getInstance().loadNewsDetail(app.serverUrl, read.getIntExtra("column_id", 0),
                    read.getIntExtra("news_id", 0), new ResultCallback<String>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(String result) {
                            body[0] = result;
                        }

                        @Override
                        public void onFail(String error) {
                            body[0] = "";
                        }
                    });
            waitFor(() -> body[0] != null);
            // The body answered offline contains the downloaded article's title.
            assertTrue(body[0].contains(article.get("title")));
        } finally {
            server.restart();
        }
    }

    @Test
    public void downloadingAgainListsTheColumnsOnceTheyAreLoaded() throws Exception {
        ReaderApplication.subscribedColumns.clear();
        // The first download covers a single column, so the list counts 1 before the second run.
        ReaderApplication.subscribedColumns.add(server.column(1, COLUMN));
        SettingActivity setting = open(SettingActivity.class, null);
        click(setting, R.id.btn_setting_offline);
        final ColumnFragmentActivity offline = open(ColumnFragmentActivity.class, shadowOf(setting).getNextStartedActivity());
        final ListView list = (ListView) offline.findViewById(R.id.offline_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        // 下载 again with a second column: each background task runs to its end, then the list is counted
        ReaderApplication.subscribedColumns.add(server.column(12, 121));
        // Filled with the list's count right after each background task ends.
        final List<Integer> countedAfterTasks = new ArrayList<>();
        // Every AsyncTask runs on its own thread, and the main thread waits for it inside execute.
        // The count is therefore read before any result posted back to the main looper can run.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread worker = new Thread(task);
            worker.start();
            try {
                worker.join();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            countedAfterTasks.add(list.getAdapter().getCount());
        });
        // The title bar's right view is the download again button.
        offline.getRightView().performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        // the cache loaded in the background reaches the list only on the main thread
        assertEquals(Arrays.asList(1, 1, 1), countedAfterTasks);
        // The second row is the newly added column, named "城东".
        assertEquals("城东", rowText(list, 1, R.id.offline_column_name));
    }

    @Test
    public void postedCommentIsInMyCommentsAndOpensItsArticle() throws Exception {
        // The member signs in before commenting, so the comment is stored under that member.
        signIn("7001", "读者甲");
        int articleId = server.data().addArticle(COLUMN, NewsData.NEWS, "评论过的文章").id;
        comment(articleId, "写得很好");
        // Posting is asynchronous; the server's comment list for the article is polled.
        waitFor(() -> server.data().commentsOf(articleId).size() == 1);

        // The member list screen is opened through the member center; the screen is chosen from
        // the column style 303 and the name "我的评论".
        Activity mine = openMine(303, "我的评论");
        final ListView list = (ListView) mine.findViewById(R.id.newslist_fragment);
        waitFor(() -> rowsOf(list).getCount() == 1);
        assertEquals("写得很好", rowText(list, 0, R.id.mycomment_content));
        // Tapping the comment opens the commented article in the article detail with its id as
        // news_id.
        rowsOf(list).getView(0, null, list).performClick();
        Intent read = shadowOf(mine).getNextStartedActivity();
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(articleId, read.getIntExtra("news_id", 0));
    }

    @Test
    public void aPageThatFailedToLoadIsLoadedOnTheNextScrollToTheEnd() throws Exception {
        signIn("7010", "读者壬");
        // Twenty-five replies are more than one page; the first page shows twenty.
        addReplies(25);
        Activity mine = openMine(303, "我的评论");
        final ListView list = (ListView) mine.findViewById(R.id.newslist_fragment);
        final View hint = mine.findViewById(R.id.myquiz_prepare_ll);
        // The hint being hidden means the first page loaded successfully.
        waitFor(() -> rowsOf(list).getCount() == 20 && !hint.isShown());
        // The condition never holds, so the main looper runs for the full limit and lets the
        // page's remaining requests finish.
        StartFlow.runUntil(() -> false, 1000); // the page's requests end while the reader reads it

        server.stop(); // the connection is lost while the reader scrolls to the end
        // Scrolling to the end with the server down makes the next-page load fail.
        scrollToTheEnd(list);
        // A failed load shows the hint again, and the rows already loaded stay.
        waitFor("the failed load", hint::isShown);
        assertEquals(20, rowsOf(list).getCount());
        server.restart();
        addReplies(25);
        scrollToTheEnd(list);
        // After the restart, the next scroll to the end loads the next page, so a failed page is
        // not skipped for good.
        waitFor("the second page", () -> rowsOf(list).getCount() == 25);
    }

    /** Replies of member 7010 on the server, to a comment on a headline. */
    private void addReplies(int count) {
        // The parent comment is on the first headline article, by another reader, so the replies
        // below belong to member 7010.
        int parent = server.data().addComment(server.data().columnArticles(COLUMN).get(0).id, 0, "示例读者", "原评论");
        for (int i = 0; i < count; i++) {
            server.data().addReply(parent, "7010", "读者壬", "回复" + i);
        }
    }

    /** The list scrolled to its last row and left idle there, as the reader's finger leaves it. */
    private static void scrollToTheEnd(final ListView list) throws Exception {
        // setSelection is repeated inside the poll because the list lays out after it, so the last
        // row may not be visible at once.
        waitFor("the list's end", () -> {
            list.setSelection(list.getCount() - 1);
            return list.getLastVisiblePosition() == list.getCount() - 1;
        });
        ((ListViewOfNews) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Idling the looper runs the posted work that follows the scroll state change.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void joinedCampaignIsInMyActivitiesAndOpensItsDetail() throws Exception {
        signIn("7006", "读者己");
        // The campaign is joined on the server directly; the list must show it from there.
        server.data().join(1, "7006");

        Activity mine = openMine(314, "我的活动");
        final ListView list = (ListView) mine.findViewById(R.id.newslist_fragment);
        waitFor(() -> rowsOf(list).getCount() == 1);
        assertEquals("示例活动", rowText(list, 0, R.id.collect_adapter_item_title));
        rowsOf(list).getView(0, null, list).performClick();
        Intent detail = shadowOf(mine).getNextStartedActivity();
        assertEquals(NewsActivityDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail receives the campaign's id as theNewsID and its bean as data.
        assertEquals(1, detail.getIntExtra("theNewsID", 0));
        assertEquals("示例活动", ((ActivityBean) detail.getSerializableExtra("data")).getTitle());
    }

    @Test
    public void myActivitiesAsksTheServerForItsFirstPageOnce() throws Exception {
        signIn("7008", "读者辛");
        Activity mine = openMine(314, "我的活动");
        final View empty = mine.findViewById(R.id.myquiz_prepare_ll);
        // The empty hint shows once the first, empty page has answered.
        waitFor("the empty list", empty::isShown);
        // Runs the looper until a second request appears or the limit ends, so a repeated
        // first-page request would be counted.
        StartFlow.runUntil(() -> server.requests("amuc/api/member/myActivities") > 1, 1000);
        // The server counts requests per path; exactly one request means the first page was asked
        // for once.
        assertEquals(1, server.requests("amuc/api/member/myActivities"));
    }

    @Test
    public void askedQuestionIsInMyAskGovAndOpensAsAnAskGovPost() throws Exception {
        signIn("7007", "读者庚");
        int id = server.data().ask(3, "7007", "读者庚", "路灯坏了", "城东路灯坏了");

        Activity mine = openMine(311, "我的问政");
        final ListView list = (ListView) mine.findViewById(R.id.newslist_fragment);
        waitFor(() -> rowsOf(list).getCount() == 1);
        assertEquals("路灯坏了", rowText(list, 0, R.id.ask_adapter_item_title));
        // A new question shows the "审核中" flag.
        assertEquals("审核中", rowText(list, 0, R.id.ask_adapter_flag));
        rowsOf(list).getView(0, null, list).performClick();
        Intent detail = shadowOf(mine).getNextStartedActivity();
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // An ask-gov post opens the article detail with articleType "101" and its bean, not as a
        // plain article.
        assertEquals("101", detail.getStringExtra("articleType"));
        assertEquals(id, ((AskGovBean) detail.getSerializableExtra("askGovBean")).getFileId());
    }

    @Test
    public void repliesToMeAndNoticesAreInMyMessages() throws Exception {
        signIn("7002", "读者乙");
        int articleId = server.data().addArticle(COLUMN, NewsData.NEWS, "有回复的文章").id;
        comment(articleId, "我的看法");
        // The reply must go to the stored comment, so the test waits until the server holds it.
        waitFor(() -> server.data().commentsOf(articleId).size() == 1);
        server.data().addReply(server.data().commentsOf(articleId).get(0).id, "7003", "读者丙", "我不同意");
        server.data().addNotice("系统通知", "今晚系统维护");

        Activity messages = openMine(301, "我的消息");
        // Replies and notices sit in separate tab fragments of one screen, found by their exact
        // classes.
        final ListView replies = listOf(messages, ReplyToMeListFragment.class);
        final ListView notices = listOf(messages, SysMsgListFragment.class);
        waitFor(() -> rowsOf(replies).getCount() == 1 && rowsOf(notices).getCount() > 0);
        assertEquals("我不同意", rowText(replies, 0, R.id.mycomment_content));
        assertEquals("今晚系统维护", rowText(notices, 0, R.id.sys_msg_content));
    }

    @Test
    public void followedAuthorIsInMyFollows() throws Exception {
        signIn("7004", "读者丁");
        FocusData author = new FocusData();
        author.setId(5);
        author.setName("记者五");
        final MyFocusDetaileActivity page = open(MyFocusDetaileActivity.class,
                new Intent(app, MyFocusDetaileActivity.class).putExtra("current_focus_data", author));
        click(page, R.id.focus_detail_follow);
        // The follow button's text changes to "取消关注" once the server has stored the follow.
        waitFor(() -> "取消关注".contentEquals(((TextView) page.findViewById(R.id.focus_detail_follow)).getText()));

        Activity follows = openMine(309, "我的关注");
        final ListView list = (ListView) follows.findViewById(R.id.newslist_fragment);
        waitFor(() -> rowsOf(list).getCount() == 1);
        assertEquals("记者五", rowText(list, 0, R.id.sys_msg_title));
    }

    /** Sends a comment on the article from the comment screen, as the article screen opens it. */
    private static void comment(int articleId, String text) {
        // The extras are those the article screen passes to the comment screen for input mode.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
        intent.putExtra("isInput", true).putExtra("newsid", articleId).putExtra("source", 0).putExtra("type", 0)
                .putExtra("title", "").putExtra("isPdf", false).putExtra("fullNodeName", "新闻~要闻");
        CommentActivity writer = open(CommentActivity.class, intent);
        // Idling lets the comment dialog be built and shown before its fields are used.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) writer.commentDialog.findViewById(R.id.comment_init_edit)).setText(text);
        writer.commentDialog.findViewById(R.id.comment_btn_right).performClick();
        // Idling runs the send's posted work; the caller still polls the server because the
        // request itself is asynchronous.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The member column's screen, as the member center opens it through ColumnHelper. */
    private Activity openMine(int style, String name) {
        Column column = new Column();
        column.setColumnStyle(style);
        column.setColumnName(name);
        // The 我的 column screen is opened first and used as the context that starts the member
        // column, as in the app.
        Activity center = openColumn(218, "我的");
        ColumnHelper.openColumn(center, column, app);
        // The started intent is taken from the member center's shadow and used to build the column
        // screen.
        return open(ColumnFragmentActivity.class, shadowOf(center).getNextStartedActivity());
    }

    /** The list of the screen's (tab) fragment of exactly that class. */
    private static ListView listOf(Activity screen, Class<?> type) {
        // A copy of the top-level list is searched breadth-first, with child fragments appended as
        // the loop reaches them; only an exact class match counts, not a subclass.
        List<Fragment> all = new ArrayList<>(((FragmentActivity) screen).getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getClass() == type) {
                // The matched fragment's view is assumed to exist; the list is its
                // newslist_fragment.
                return (ListView) all.get(i).getView().findViewById(R.id.newslist_fragment);
            }
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        // No fragment of that class, at any depth, fails the test.
        throw new AssertionError("no " + type.getSimpleName());
    }
}
