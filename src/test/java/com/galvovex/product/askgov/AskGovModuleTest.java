package com.galvovex.product.askgov;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.askgov.ui.AskGovActivity;
import com.galvovex.product.askgov.ui.AskGovSubmitActivity;
import com.galvovex.product.bean.Column;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.stub.NewsData;
import com.galvovex.product.stub.NewsServer;
import com.galvovex.product.util.ColumnHelper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Ask the government (column style 222) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AskGovModuleTest {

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

    @Before
    public void setUp() {
        ReaderApplication.siteId = NewsData.SITE_ID;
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

    /** Hosts the fragment ColumnHelper makes for a style-222 column. */
    private AppCompatActivity openColumn() {
        Column column = new Column();
        column.setColumnId(3);
        column.setColumnName("问政");
        column.setColumnStyle(222);
        Fragment fragment = ColumnHelper.createColumnFragment(column, null);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** The list's own rows (the list view wraps them with its header and footer). */
    private static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static String rowTitle(ListView list, int i) {
        return ((TextView) rows(list).getView(i, null, list).findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void listShowsPostsAndCategoryTabsOpenTheCategory() throws Exception {
        AppCompatActivity host = openColumn();
        final ListView list = (ListView) host.findViewById(R.id.newslist_fragment);
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() > 0);
        assertEquals("示例问政", rowTitle(list, 0));

        final ViewGroup tabs = (ViewGroup) ((ViewGroup) host.findViewById(R.id.news_third_column)).getChildAt(0);
        waitFor(() -> tabs.getChildCount() == 2);
        tabs.getChildAt(0).performClick();
        Intent category = shadowOf(host).getNextStartedActivity();
        assertEquals(AskGovActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(18, category.getIntExtra("groupId", 0));

        // the category screen embeds the list of that column (问吧)
        AskGovActivity askGov = Robolectric.buildActivity(AskGovActivity.class, category).setup().get();
        final ListView catList = (ListView) askGov.findViewById(R.id.newslist_fragment);
        waitFor(() -> catList.getAdapter() != null && rows(catList).getCount() > 0);
        assertEquals("示例提问", rowTitle(catList, 0));
    }

    @Test
    public void askingNeedsLoginThenTheOwnPostIsListed() throws Exception {
        AppCompatActivity host = openColumn();
        host.findViewById(R.id.add_btn).performClick();
        assertEquals(NewLoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // signed in (as the login screen leaves it)
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).put("login_siteID_" + NewsData.SITE_ID,
                "{\"success\":true,\"member\":{\"uid\":\"1\",\"userid\":\"1\",\"nickname\":\"示例读者\"}}");
        ReaderApplication.isLoggedIn = true;
        host.findViewById(R.id.add_btn).performClick();
        Intent ask = shadowOf(host).getNextStartedActivity();
        assertEquals(AskGovSubmitActivity.class.getName(), ask.getComponent().getClassName());
        final AskGovSubmitActivity submit = Robolectric.buildActivity(AskGovSubmitActivity.class, ask).setup().get();
        ((EditText) submit.findViewById(R.id.ask_title)).setText("路灯坏了");
        ((EditText) submit.findViewById(R.id.ask_content)).setText("城东路灯坏了，请尽快修理");
        submit.findViewById(R.id.ask_submit).performClick();
        waitFor(submit::isFinishing);

        final ListView list = (ListView) openColumn().findViewById(R.id.newslist_fragment);
        waitFor(() -> list.getAdapter() != null && rows(list).getCount() == 2);
        assertEquals("路灯坏了", rowTitle(list, 0));
    }
}
