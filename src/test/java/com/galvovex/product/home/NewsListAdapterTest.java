/*
 * Checks NewsListAdapter against rows built from plain string maps, where each map is either one
 * article or one embedded module. The article and module helpers build the rows and column wraps
 * them with a Column, and all are handed to the adapter with a bare Activity. The first test pins
 * the view type number of each kind of row, then looks inside a few inflated rows. The second test
 * taps each row in turn, reads the Intent that tap started, and then reads back the records kept
 * by ReadRecordUtil.
 */
package com.galvovex.product.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.galvovex.product.R;
import com.galvovex.product.bean.Column;
import com.galvovex.product.bean.sugar.ReadRecord;
import com.galvovex.product.home.ui.XHSpecialActivity;
import com.galvovex.product.home.ui.adapter.NewsListAdapter;
import com.galvovex.product.newsdetail.DetailVideoActivity;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.newsdetail.LivingListItemDetailActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.util.ReadRecordUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** How the news list draws each kind of article, and where a tap on each leads. */
@RunWith(RobolectricTestRunner.class)
public class NewsListAdapterTest {

    /**
     * Builds one article row as the adapter reads it, with every value a string. fileId also feeds
     * the title, picture and link names so that rows differ. articleType and bigPic are the two
     * keys the tests vary to choose a layout, and every other key is the same for all rows.
     */
    private static HashMap<String, String> article(int fileId, String articleType, String bigPic) {
        HashMap<String, String> map = new HashMap<>();
        // The map holds only strings, so the id is joined to an empty string; 7 becomes "7".
        map.put("fileId", "" + fileId);
        map.put("title", "稿件" + fileId);
        map.put("articleType", articleType);
        map.put("bigPic", bigPic);
        map.put("picSmall", "http://127.0.0.1:18787/img/a" + fileId + "_s.png");
        map.put("pic0", "http://127.0.0.1:18787/img/a" + fileId + "_0.png");
        map.put("linkID", "17");
        map.put("contentUrl", "http://127.0.0.1:18787/web/link" + fileId + ".html");
        map.put("publishtime", "2026-12-14 10:00:00");
        map.put("picCount", "1");
        return map;
    }

    /**
     * Builds a row whose only key, module, holds a JSON object in which type chooses the row kind.
     * data.list is itself an array carried inside a JSON string, so the list argument must use
     * single quotes; a double quote in it would end that string and break the outer JSON.
     */
    private static HashMap<String, String> module(int type, String list) {
        HashMap<String, String> map = new HashMap<>();
        map.put("module", "{\"type\":" + type + ",\"name\":\"模块\",\"moduleID\":21,\"showMore\":1,\"subIDs\":\"21\","
                + "\"targetColumn\":{\"id\":21,\"style\":201},\"data\":{\"type\":0,\"list\":\"" + list + "\"}}");
        return map;
    }

    /**
     * Id 11 and name 要闻 match what the tests pass to the adapter constructor. The style arrives as
     * a string and is parsed, so a non-numeric style throws NumberFormatException before any
     * adapter exists.
     */
    private static Column column(String style) {
        Column column = new Column();
        column.setColumnId(11);
        column.setColumnName("要闻");
        column.setColumnStyle(Integer.parseInt(style));
        return column;
    }

    @Test
    public void itemViewFollowsArticleType() {
        // The set-up Activity is both the adapter's context and the place where tapped rows start
        // their screens.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<HashMap<String, String>> items = new ArrayList<>();
        items.add(article(1, "0", "0"));   // article
        items.add(article(2, "0", "1"));   // article, big picture
        items.add(article(3, "1", "0"));   // three pictures
        items.add(article(4, "2", "1"));   // video, big picture
        items.add(article(5, "8", "0"));   // advert
        items.add(article(6, "6", "0"));   // live (special-topic code)
        items.add(article(7, "7", "0"));   // activity
        items.add(module(0, "[{'fileId':'8','title':'稿件8','articleType':'0'}]"));   // inserted column
        items.add(module(1, "[{'columnId':21,'columnName':'国际','columnStyle':'201'}]")); // recommended columns
        // After the rows come 0, the column name, the column id and the Column. The live adapter
        // further down changes only the name, the id and the style.
        NewsListAdapter adapter = new NewsListAdapter(activity, items, 0, "要闻", 11, column("201"));

        // One expected type per row, in order. Row 0 (type "0", no big picture) must be 1, while
        // row 1 (same type with bigPic "1") must be 2. Row 3 (video with a big picture) must be
        // 20, and the two module rows at indexes 7 and 8 must be 13 and 14.
        int[] expected = {1, 2, 3, 20, 9, 7, 11, 13, 14};
        // A null convertView is passed on every call, so each row is inflated fresh and no view is
        // reused across types.
        FrameLayout parent = new FrameLayout(activity);
        for (int i = 0; i < expected.length; i++) {
            assertEquals("type of item " + i, expected[i], adapter.getItemViewType(i));
        }
        // Each lookup targets a child that only that row's layout has, which shows the type really
        // picked the layout. Row 0 needs the article image and row 2 the third picture of the
        // three-picture row.
        assertNotNull(adapter.getView(0, null, parent).findViewById(R.id.news_item_image));
        assertNotNull(adapter.getView(2, null, parent).findViewById(R.id.iamgelist_iv3));
        View video = adapter.getView(3, null, parent);
        // The video row must show its length view, not merely contain it.
        assertEquals(View.VISIBLE, video.findViewById(R.id.video_length).getVisibility());
        assertNotNull(adapter.getView(6, null, parent).findViewById(R.id.activity_status));
        // Module type 0 draws a nested ListView that holds one entry per element of the module's
        // data list, so one element gives a count of 1.
        android.widget.ListView inserted = (android.widget.ListView) adapter.getView(7, null, parent).findViewById(R.id.recommend_list_view);
        assertEquals(1, inserted.getAdapter().getCount());
        // Module type 1 uses the same view id, but as a RecyclerView, so the cast differs from row
        // 7. Its single column entry gives an item count of 1.
        android.support.v7.widget.RecyclerView columns = (android.support.v7.widget.RecyclerView) adapter.getView(8, null, parent).findViewById(R.id.recommend_list_view);
        assertEquals(1, columns.getAdapter().getItemCount());

        // in a live column (225) the special-topic code is drawn as a live row
        NewsListAdapter live = new NewsListAdapter(activity, items, 0, "直播", 14, column("225"));
        // Same rows, but with style 225 the articleType "6" row at index 5 becomes type 19 instead
        // of 7. Here the column style, not the row alone, decides the type.
        assertEquals(19, live.getItemViewType(5));
    }

    @Test
    public void tapOpensTheScreenOfItsTypeAndSavesTheReadRecord() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<HashMap<String, String>> items = new ArrayList<>();
        items.add(article(11, "0", "0"));
        items.add(article(12, "1", "0"));
        items.add(article(13, "2", "0"));
        items.add(article(14, "3", "0"));
        items.add(article(15, "6", "0"));
        items.add(article(16, "8", "0"));
        NewsListAdapter adapter = new NewsListAdapter(activity, items, 0, "要闻", 11, column("201"));
        // The screen expected for each row in order: type 0 opens the news detail, 1 the picture
        // viewer, 2 the video screen, 3 XHSpecialActivity, 6 the live detail, and the advert type
        // 8 the web page.
        Class<?>[] expected = {NewsDetailService.NewsDetailActivity.class, ImageViewActivity.class,
                DetailVideoActivity.class, XHSpecialActivity.class, LivingListItemDetailActivity.class,
                LinkWebViewActivity.class};
        FrameLayout parent = new FrameLayout(activity);
        // The click is performed on the root of the returned view, so each row's tap handling must
        // answer on that root.
        for (int i = 0; i < expected.length; i++) {
            adapter.getView(i, null, parent).performClick();
            // getNextStartedActivity removes the Intent from the shadow's queue, so each pass sees
            // only the start caused by its own click. A tap that started nothing leaves null here
            // and fails with NullPointerException on the next line.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals("screen of item " + i, expected[i].getName(), started.getComponent().getClassName());
        }

        // Only membership is checked, so the order of records and any duplicates don't matter.
        // Both the plain article 11 and the advert 16 must have been recorded by their taps.
        List<ReadRecord> records = ReadRecordUtil.loadReadRecords(activity, null, 0, null);
        List<Integer> read = new ArrayList<>();
        for (ReadRecord record : records) {
            read.add(record.fileid);
        }
        assertTrue(read.contains(11));
        assertTrue(read.contains(16));
    }
}
