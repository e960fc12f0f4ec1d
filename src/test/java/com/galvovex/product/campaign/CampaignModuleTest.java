/*
 * Covers the campaign column from the list to the detail page, favourites, signing up, sharing and
 * comments. Each step is checked both on screen and in server.data(), the record kept by the
 * rule's server. Both tests sign in as reader "1" first, because collecting, joining and
 * commenting are checked against that reader. hostColumn hosts the style-221 fragment, and waitFor
 * pumps the main looper until the asynchronous loads arrive. Share and Toast output are read back
 * through ShareSDK's recorded requests and ShadowToast.
 */
package com.galvovex.product.campaign;

import static com.galvovex.product.welcome.ui.StartFlow.applyConfig;
import static com.galvovex.product.welcome.ui.StartFlow.hostColumn;
import static com.galvovex.product.welcome.ui.StartFlow.openStarted;
import static com.galvovex.product.welcome.ui.StartFlow.rowsOf;
import static com.galvovex.product.welcome.ui.StartFlow.signIn;
import static com.galvovex.product.welcome.ui.StartFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.campaign.ui.JoinActivity;
import com.galvovex.product.campaign.ui.NewsActivityDetailActivity;
import com.galvovex.product.comment.ui.CommentActivity;
import com.galvovex.product.welcome.ui.StartFlow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import java.util.List;

/** Campaigns (column style 221): the list, the detail page and signing up, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CampaignModuleTest {

    @Rule
    public final StartFlow.Server server = new StartFlow.Server();

    @Test
    public void collectingAndSigningUpFromTheList() throws Exception {
        signIn("1", "示例读者");
        // hosted as ColumnHelper makes it for a style-221 column
        AppCompatActivity host = hostColumn(15, "活动", 221);

        final ListView list = (ListView) host.findViewById(R.id.activitylist_fragment);
        // Two campaigns are served; the running one checked below is at index 1.
        waitFor(() -> list.getAdapter() != null && rowsOf(list).getCount() == 2);
        android.view.View running = rowsOf(list).getView(1, null, list);
        assertEquals("示例活动", ((TextView) running.findViewById(R.id.news_item_title)).getText().toString());
        assertEquals("活动进行中", ((TextView) running.findViewById(R.id.activity_status)).getText().toString());

        // Tapping the running row starts the detail; its intent is replayed through Robolectric to
        // build the detail with the same extras.
        running.performClick();
        Intent toDetail = shadowOf(host).getNextStartedActivity();
        final NewsActivityDetailActivity detail = Robolectric.buildActivity(NewsActivityDetailActivity.class, toDetail).setup().get();
        // collect the campaign (source "6")
        detail.findViewById(R.id.view_btn_collect).performClick();
        // The toast shows that the asynchronous favourite request has finished; after it, the
        // server holds campaign 1 for reader "1".
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.data().hasFavourite("1", 1));

        // join_activity only opens JoinActivity; the sign-up itself happens on its submit button.
        detail.findViewById(R.id.join_activity).performClick();
        Intent toJoin = shadowOf(detail).getNextStartedActivity();
        assertEquals(JoinActivity.class.getName(), toJoin.getComponent().getClassName());

        final JoinActivity join = Robolectric.buildActivity(JoinActivity.class, toJoin).setup().get();
        ((EditText) join.findViewById(R.id.join_name)).setText("张三");
        ((EditText) join.findViewById(R.id.join_phone)).setText("13800000000");
        join.findViewById(R.id.join_submit).performClick();
        // JoinActivity finishes after a successful submit, and the server then lists reader "1"
        // among campaign 1's participants.
        waitFor(join::isFinishing);
        assertEquals("成功参加活动", ShadowToast.getTextOfLatestToast());
        assertTrue(server.data().joinedOf(1).contains("1"));
    }

    @Test
    public void commentingOnAndSharingTheCampaignFromItsDetail() throws Exception {
        applyConfig(server.baseUrl()); // the config the splash applies: it names the campaigns' share link
        signIn("1", "示例读者");
        AppCompatActivity host = hostColumn(15, "活动", 221);
        final ListView list = (ListView) host.findViewById(R.id.activitylist_fragment);
        waitFor(() -> list.getAdapter() != null && rowsOf(list).getCount() == 2);
        rowsOf(list).getView(1, null, list).performClick();
        final NewsActivityDetailActivity detail = openStarted(host, NewsActivityDetailActivity.class);
        // the campaign's detail is in once its page template is loaded
        final WebView page = (WebView) ((ViewGroup) detail.findViewById(R.id.ll_webview)).getChildAt(0);
        waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).endsWith("active.html"));
        waitFor(() -> ShadowToast.showedToast("点击新闻成功!奖励1积分")); // the signed-in reader's browse reward

        // Counting requests before the tap keeps the check independent of shares recorded earlier
        // in the same run.
        int shared = ShareSDK.getRequests().size();
        detail.findViewById(R.id.btn_share).performClick();
        List<Platform.ShareParams> requests = ShareSDK.getRequests();
        assertEquals(shared + 1, requests.size());
        Platform.ShareParams share = requests.get(shared);
        assertEquals("示例活动", share.title);
        // The share url is the activityShare base from the applied config plus "/1", the campaign
        // id; this is why applyConfig runs first.
        assertEquals(((ReaderApplication) detail.getApplication()).activityShare + "/1", share.url);

        Thread.sleep(600); // the detail drops taps closer than 500 ms
        shadowOf(Looper.getMainLooper()).idle(); // and butterknife re-enables taps on the next loop
        detail.findViewById(R.id.comment_image).performClick();
        final CommentActivity comments = openStarted(detail, CommentActivity.class);
        final View empty = comments.findViewById(R.id.tv_no_data);
        waitFor(() -> empty.getVisibility() == View.VISIBLE); // the list of its comments is in: none yet
        comments.findViewById(R.id.img_btn_comment).performClick();
        // Idling runs what the tap posted to the main looper, so commentDialog is showing before
        // its views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) comments.commentDialog.findViewById(R.id.comment_init_edit)).setText("一起去");
        comments.commentDialog.findViewById(R.id.comment_btn_right).performClick();
        waitFor(() -> ShadowToast.showedToast("评论成功"));
        // The server stores exactly one comment for campaign 1, with the typed text and source 6,
        // the same code the favourite used.
        assertEquals(1, server.data().commentsOf(1).size());
        assertEquals("一起去", server.data().commentsOf(1).get(0).content);
        assertEquals(6, server.data().commentsOf(1).get(0).source);
    }
}
