package com.galvovex.product.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.campaign.ui.JoinActivity;
import com.galvovex.product.campaign.ui.NewsActivityDetailActivity;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.stub.NewsData;
import com.galvovex.product.stub.NewsServer;
import com.galvovex.product.util.ColumnHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Campaigns (column style 221): the list, the detail page and signing up, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CampaignModuleTest {

    private static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = NewsServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        ReaderApplication.isLoggedIn = false;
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

    @Test
    public void collectingAndSigningUpFromTheList() throws Exception {
        ReaderApplication.siteId = NewsData.SITE_ID;
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).put("login_siteID_" + NewsData.SITE_ID,
                "{\"success\":true,\"member\":{\"uid\":\"1\",\"userid\":\"1\",\"nickname\":\"示例读者\"}}");
        ReaderApplication.isLoggedIn = true;
        // hosted as ColumnHelper makes it for a style-221 column
        Column column = new Column();
        column.setColumnId(15);
        column.setColumnName("活动");
        column.setColumnStyle(221);
        Fragment fragment = ColumnHelper.createColumnFragment(column, null);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        final ListView list = (ListView) host.findViewById(R.id.activitylist_fragment);
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 2);
        android.view.View running = rows(list).getView(1, null, list);
        assertEquals("示例活动", ((TextView) running.findViewById(R.id.news_item_title)).getText().toString());
        assertEquals("活动进行中", ((TextView) running.findViewById(R.id.activity_status)).getText().toString());

        running.performClick();
        Intent toDetail = shadowOf(host).getNextStartedActivity();
        final NewsActivityDetailActivity detail = Robolectric.buildActivity(NewsActivityDetailActivity.class, toDetail).setup().get();
        // collect the campaign (source "6")
        detail.findViewById(R.id.view_btn_collect).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.data().hasFavourite("1", 1));

        detail.findViewById(R.id.join_activity).performClick();
        Intent toJoin = shadowOf(detail).getNextStartedActivity();
        assertEquals(JoinActivity.class.getName(), toJoin.getComponent().getClassName());

        final JoinActivity join = Robolectric.buildActivity(JoinActivity.class, toJoin).setup().get();
        ((EditText) join.findViewById(R.id.join_name)).setText("张三");
        ((EditText) join.findViewById(R.id.join_phone)).setText("13800000000");
        join.findViewById(R.id.join_submit).performClick();
        waitFor(join::isFinishing);
        assertEquals("成功参加活动", ShadowToast.getTextOfLatestToast());
        assertTrue(server.data().joinedOf(1).contains("1"));
    }
}
