/*
 * Drives the comment screens end to end against the server rule. Each test opens CommentActivity
 * with the extras the article screen sends, types into its comment dialog and taps send, then
 * checks both what the server stored and what the list and reply screens show. Every test creates
 * its own article in setUp, so the comment count for that article starts at zero. Comments are
 * read back through a second CommentActivity opened with isInput false, whose list lives in the
 * fragment in the comment container. The helpers idle the main looper after each click so that
 * posted UI work runs before the assertions.
 */
package com.galvovex.product.comment.ui;

import static com.galvovex.product.welcome.ui.StartFlow.applyConfig;
import static com.galvovex.product.welcome.ui.StartFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.provider.CommentPraiseProvider;
import com.galvovex.product.stub.NewsData;
import com.galvovex.product.util.multiplechoicealbun.AlbumActivity;
import com.galvovex.product.welcome.ui.StartFlow;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Writing, listing, replying to and praising comments against the stand-in news server, through the
 * comment screens as the article screen opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentFlowTest {
    /**
     * Supplies the data store and base URL for each test; tests add and inspect records only
     * through server.data().
     */
    @Rule
    public final StartFlow.Server server = new StartFlow.Server();
    /**
     * Id of the article made in setUp; every opened comment screen gets it as the newsid extra,
     * and posted comments are looked up under it with commentsOf.
     */
    private int articleId;

    @Before
    public void setUp() throws Exception {
        // Column 11 and type NEWS give a plain article; only its returned id is kept.
        articleId = server.data().addArticle(11, NewsData.NEWS, "评论测试").id;
        // the config the splash screen loads and applies: comments allowed without login
        applyConfig(server.baseUrl());
    }

    @Test
    public void commentPostedFromTheArticleIsListedAndRepliedTo() throws Exception {
        // isInput true gives the writer screen, whose commentDialog holds the edit field and the
        // send button used below.
        CommentActivity writer = openComments(true);
        send(writer.commentDialog.findViewById(R.id.comment_init_edit), writer.commentDialog.findViewById(R.id.comment_btn_right), "写得很好");
        // The stored count and the toast are each waited for instead of asserted at once, because
        // the post completes after send returns.
        waitFor(() -> server.data().commentsOf(articleId).size() == 1);
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));

        // A separate screen with isInput false loads the list again from the server, so the row
        // comes from stored data and not from the writer's state.
        CommentActivity reader = openComments(false);
        final ListView list = commentList(reader);
        // rows counts only adapter items that are Comment instances, so header and footer rows
        // never count; one means exactly the posted comment.
        waitFor(() -> rows(list).size() == 1);
        Comment posted = rows(list).get(0);
        assertEquals("写得很好", posted.getContent());

        // tapping the row opens the replies; reply from there
        list.getChildAt(list.getHeaderViewsCount()).performClick();
        // Robolectric records the start of the reply screen without launching it, so its intent is
        // captured here and the screen is built by hand.
        Intent replies = shadowOf(reader).getNextStartedActivity();
        CommentReplyListActivity replyScreen = Robolectric.buildActivity(CommentReplyListActivity.class, replies).setup().get();
        // Tapping the comment layout opens the reply dialog whose views are used next.
        replyScreen.comment_layout.performClick();
        // Clears the earlier success toast, otherwise the toast wait below would pass before the
        // reply is sent.
        ShadowToast.reset();
        send(replyScreen.commentDialog.findViewById(R.id.comment_init_edit), replyScreen.commentDialog.findViewById(R.id.comment_btn_right), "同意");
        // The reply is stored as a second comment of the same article, so the count rises from 1
        // to 2.
        waitFor(() -> server.data().commentsOf(articleId).size() == 2);
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh reply screen built from the same intent loads the replies again from the server.
        final CommentReplyListActivity again = Robolectric.buildActivity(CommentReplyListActivity.class, replies).setup().get();
        waitFor(() -> again.replyList.getAdapter().getCount() == 3); // header row, reply, footer
        // Lays the list out so the child at index 1, the first row after the header row, exists.
        layout(again.replyList);
        assertEquals("同意", ((TextView) again.replyList.getChildAt(1).findViewById(R.id.text_newcomment_content)).getText().toString());
    }

    @Test
    public void aReplySentFromTheMoreRepliesLinkIsStoredUnderItsComment() throws Exception {
        // Parent comment whose id is later compared with the new reply's rootId.
        int parent = server.data().addComment(articleId, 0, "读者甲", "第一条");
        // With the parent and two replies there are three stored comments, so a new reply becomes
        // the fourth, index 3.
        server.data().addReply(parent, "2", "读者乙", "回复一");
        server.data().addReply(parent, "3", "读者丙", "回复二");
        CommentActivity reader = openComments(false);
        final ListView list = commentList(reader);
        waitFor(() -> rows(list).size() == 1);
        // The click goes to the link inside the first comment row and not to the row itself.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.more_reply_text).performClick(); // 查看更多回复
        CommentReplyListActivity replyScreen = Robolectric.buildActivity(CommentReplyListActivity.class,
                shadowOf(reader).getNextStartedActivity()).setup().get();
        replyScreen.comment_layout.performClick();
        send(replyScreen.commentDialog.findViewById(R.id.comment_init_edit), replyScreen.commentDialog.findViewById(R.id.comment_btn_right), "我也说");
        // 4 = parent + two replies + the reply just sent.
        waitFor(() -> server.data().commentsOf(articleId).size() == 4);
        // The newest stored comment names the parent as its root, so the reply hangs under the
        // comment whose link opened the screen.
        assertEquals(parent, server.data().commentsOf(articleId).get(3).rootId);
    }

    @Test
    public void aCommentIsPraisedOnceAndAnEmptyCommentIsNotSent() throws Exception {
        CommentActivity writer = openComments(true);
        // The same send button is tapped twice, first with blank text and then with real text.
        View send = writer.commentDialog.findViewById(R.id.comment_btn_right);
        // Whitespace-only text is refused; the toast and the empty store are checked with no wait,
        // so the refusal takes effect during the click.
        send(writer.commentDialog.findViewById(R.id.comment_init_edit), send, "   ");
        assertEquals("不能发表空评论!", ShadowToast.getTextOfLatestToast());
        assertTrue(server.data().commentsOf(articleId).isEmpty());
        send(writer.commentDialog.findViewById(R.id.comment_init_edit), send, "点赞我");
        waitFor(() -> server.data().commentsOf(articleId).size() == 1);
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));

        CommentActivity reader = openComments(false);
        final ListView list = commentList(reader);
        waitFor(() -> rows(list).size() == 1);
        // The stored record is held so its praises field can be polled as the server updates it.
        final NewsData.Comment stored = server.data().commentsOf(articleId).get(0);
        View row = list.getChildAt(list.getHeaderViewsCount());
        row.findViewById(R.id.comment_prise_fl).performClick();
        waitFor(() -> stored.praises == 1);
        // The cancel image turning visible is the row's sign that it is praised; the count text
        // then reads 1.
        waitFor(() -> row.findViewById(R.id.newcomment_great_cancle_image).getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) row.findViewById(R.id.newcomment_great_count)).getText().toString());
        // A local praise entry for the stored comment id is kept through CommentPraiseProvider.
        assertNotNull(new CommentPraiseProvider(reader).getPraise(stored.id));

        // A second praise tap only shows the already-praised toast.
        row.findViewById(R.id.comment_prise_fl).performClick();
        assertEquals("您已经点过赞了！", ShadowToast.getTextOfLatestToast());
        // The pause and idle give any request from the second tap time to reach the server, so a
        // count still at 1 shows none was sent.
        Thread.sleep(300);
        idle();
        assertEquals(1, stored.praises);
    }

    @Test
    public void aPictureFromTheAlbumIsUploadedBeforeTheComment() throws Exception {
        CommentActivity writer = openComments(true);
        // The gallery button starts the album for a result with request code 200, checked just
        // below.
        writer.commentDialog.findViewById(R.id.commit_gallery).performClick();
        ShadowActivity.IntentForResult started = shadowOf(writer).getNextStartedActivityForResult();
        assertEquals(200, started.requestCode);

        // a picture in the device's media store (it names the file), where the album looks for pictures
        ContentValues image = new ContentValues();
        // Robolectric's media store hands back a DATA path for the inserted picture; the test
        // reads that path and writes the file there.
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.png");
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri stored = writer.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        Cursor row = writer.getContentResolver().query(stored, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        row.moveToFirst();
        File picture = new File(row.getString(0));
        row.close();
        // The parent folders of that path may not exist yet.
        picture.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(picture);
        // A few bytes are written so that a file with content exists at the path.
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        out.close();

        // The album is built from the captured intent and is expected to list the single picture.
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, started.intent).setup().get();
        GridView grid = (GridView) album.findViewById(R.id.album_grid);
        assertEquals(1, grid.getAdapter().getCount());
        // Clicking item 0 with a view made by the adapter selects the picture before done is
        // tapped.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        album.findViewById(R.id.album_done).performClick();
        assertTrue(album.isFinishing());
        // The album's result is handed back by hand, as Robolectric does not deliver it to the
        // writer.
        shadowOf(writer).receiveResult(started.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        idle();
        // The photo layout being visible shows that the chosen picture is attached to the dialog.
        assertEquals(View.VISIBLE, writer.commentDialog.findViewById(R.id.photo_layout).getVisibility());

        send(writer.commentDialog.findViewById(R.id.comment_init_edit), writer.commentDialog.findViewById(R.id.comment_btn_right), "有图");
        waitFor(() -> server.data().commentsOf(articleId).size() == 1);
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stored image URL begins with the server's upload path, which shows the picture was
        // uploaded before the comment was saved.
        assertTrue(server.data().commentsOf(articleId).get(0).imgUrl.startsWith(server.baseUrl() + "upload/"));
    }

    // ---- helpers ----

    /** CommentActivity as the article screen starts it (openComments). */
    private CommentActivity openComments(boolean isInput) {
        // Builds the same Bundle the article screen sends; newsid carries articleId and imageUrl
        // points under the server's base URL.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isInput", isInput);
        bundle.putInt("newsid", articleId);
        bundle.putInt("source", 0);
        bundle.putString("imageUrl", server.baseUrl() + "img/a.png");
        bundle.putString("title", "评论测试");
        bundle.putInt("type", 0);
        bundle.putBoolean("isPdf", false);
        bundle.putString("fullNodeName", "新闻~要闻");
        intent.putExtras(bundle);
        // setup runs the activity through create, start and resume; the idle that follows runs
        // work posted during those steps.
        ActivityController<CommentActivity> controller = Robolectric.buildActivity(CommentActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    /**
     * Sets the text, taps the button, then idles so that the click's posted work has run by the
     * time this returns.
     */
    private static void send(View edit, View button, String text) {
        ((EditText) edit).setText(text);
        button.performClick();
        idle();
    }

    /**
     * The list lives in the fragment placed in the comment fragment container, found by that id.
     */
    private static ListView commentList(CommentActivity activity) {
        CommentListFragment fragment = (CommentListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.comment_fragment_container);
        return fragment.lvCommentList;
    }

    /**
     * Returns an empty list while the adapter is still null; laying the list out afterward lets
     * callers reach row views with getChildAt.
     */
    private static ArrayList<Comment> rows(ListView list) {
        ArrayList<Comment> out = new ArrayList<Comment>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Comment) {
                out.add((Comment) item);
            }
        }
        layout(list);
        return out;
    }

    private static void layout(ListView list) {
        // Gives the list a fixed exact size of 480 by 1600 so it creates child views for its rows,
        // which getChildAt needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
    }

    private static void idle() {
        // Runs every task queued on the main looper, including those that click handlers post.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
