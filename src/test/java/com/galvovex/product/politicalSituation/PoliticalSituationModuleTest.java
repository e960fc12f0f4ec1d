package com.galvovex.product.politicalSituation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.politicalSituation.ui.LocalPSleaderActivity;
import com.galvovex.product.politicalSituation.ui.LocalPoliticalSituationActivity;
import com.galvovex.product.stub.NewsData;
import com.galvovex.product.stub.NewsServer;
import com.galvovex.product.util.ColumnHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** Political situation (column style 108) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PoliticalSituationModuleTest {

    private static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = NewsServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static String text(ListView list, int i) {
        return ((TextView) rows(list).getView(i, null, list).findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void columnListsNewsAndLeadsToTheLocalLeaders() throws Exception {
        ReaderApplication.siteId = NewsData.SITE_ID;
        // hosted as ColumnHelper makes it for a style-108 column
        Column column = new Column();
        column.setColumnId(67);
        column.setColumnName("政情");
        column.setColumnStyle(108);
        Fragment fragment = ColumnHelper.createColumnFragment(column, null);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        final ListView list = (ListView) host.findViewById(R.id.polits_newslist);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(4, rows(list).getCount());
        assertEquals("地方政情", text(list, 0));
        assertEquals("政情图集3", text(list, 1)); // newest first

        rows(list).getView(0, null, list).performClick();
        Intent local = shadowOf(host).getNextStartedActivity();
        LocalPoliticalSituationActivity regions = Robolectric.buildActivity(LocalPoliticalSituationActivity.class, local).setup().get();
        final ListView right = (ListView) regions.findViewById(R.id.locps_newslist2);
        waitFor(() -> right.getAdapter() != null);
        right.performItemClick(null, 0, 0);

        Intent leader = shadowOf(regions).getNextStartedActivity();
        assertEquals("城东区领导", leader.getStringExtra("localPsName"));
        LocalPSleaderActivity leaders = Robolectric.buildActivity(LocalPSleaderActivity.class, leader).setup().get();
        final ListView news = (ListView) leaders.findViewById(android.R.id.list);
        waitFor(() -> news.getAdapter() != null);
        assertEquals("城东区领导新闻2", ((TextView) news.getAdapter().getView(0, null, news)).getText().toString());
    }
}
