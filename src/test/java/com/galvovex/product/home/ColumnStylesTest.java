package com.galvovex.product.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.home.bean.InteractionBean;
import com.galvovex.product.home.ui.InteractionSubmitActivity;
import com.galvovex.product.home.ui.SwitchLocationActivity;
import com.galvovex.product.home.ui.newsFragments.InteractionListFragment;
import com.galvovex.product.home.ui.newsFragments.NewsWebViewFragment;
import com.galvovex.product.memberCenter.service.SiteConfig;
import com.galvovex.product.stub.NewsData;
import com.galvovex.product.stub.NewsServer;
import com.galvovex.product.util.GsonUtil;
import com.galvovex.product.welcome.beans.ColumnsResponse;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

/** Each column style's screen as ColumnHelper opens it, on the stand-in server's columns. */
@RunWith(RobolectricTestRunner.class)
public class ColumnStylesTest {

    static NewsServer server;
    private ReaderApplication app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = NewsServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        app = ReaderApplication.getInstance();
        ReaderApplication.siteId = NewsData.SITE_ID;
    }

    @After
    public void signOut() {
        ReaderApplication.isLoggedIn = false;
    }

    // ---- helpers --------------------------------------------------------------------------------

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** A column as the server lists it under its parent. */
    static Column column(int parentId, int id) throws Exception {
        InputStream in = new URL(server.baseUrl() + "getColumns?siteId=" + NewsData.SITE_ID + "&parentColumnId=" + parentId
                + "&version=0&columnType=-1").openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        for (Column c : GsonUtil.fromJson(out.toString("UTF-8"), ColumnsResponse.class).columns) {
            if (c.getColumnId() == id) {
                return c;
            }
        }
        throw new AssertionError("no column " + id);
    }

    /** Puts a column's page in a screen with the arguments ColumnHelper.createColumnFragment gives it. */
    static <T extends Fragment> T show(T fragment, Column column, String... extras) {
        Bundle args = new Bundle();
        for (int i = 0; i + 1 < extras.length; i += 2) {
            args.putString(extras[i], extras[i + 1]);
        }
        args.putInt("thisAttID", column.getColumnId());
        args.putString("theParentColumnName", column.getColumnName());
        args.putInt("theParentColumnID", column.getColumnId());
        args.putSerializable("column", column);
        fragment.setArguments(args);
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        FrameLayout container = new FrameLayout(host);
        container.setId(R.id.container);
        host.setContentView(container);
        host.getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, "" + column.getColumnId()).commitNow();
        return fragment;
    }

    static int rows(final ListView list) {
        ListAdapter a = list.getAdapter();
        return a == null ? 0 : a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static String text(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup && !(v instanceof AbsListView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    // ---- the columns ----------------------------------------------------------------------------

    @Test
    public void webColumnLoadsItsLink() throws Exception {
        Column web = column(1, 16);
        NewsWebViewFragment page = show(new NewsWebViewFragment(), web, "URL", web.getLinkUrl());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(server.baseUrl() + "web/column16.html", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void interactionPostsAreListedAndAReaderPostJoinsThem() throws Exception {
        final Column posts = column(1, 19);
        final InteractionListFragment page = show(new InteractionListFragment(), posts);
        final ListView list = (ListView) page.getView().findViewById(R.id.newslist_fragment);
        waitFor(() -> rows(list) == 2);
        assertEquals("互动话题2", ((InteractionBean) list.getAdapter().getItem(list.getHeaderViewsCount())).getTitle());

        // a signed-in reader writes a post from the list's button
        CacheManager.getInstance(app).put("login_siteID_" + NewsData.SITE_ID,
                "{\"member\":{\"uid\":\"7\",\"userid\":\"7\",\"nickname\":\"读者七\"}}");
        ReaderApplication.isLoggedIn = true;
        page.getView().findViewById(R.id.add_btn).performClick();
        Intent write = shadowOf(page.getActivity()).getNextStartedActivity();
        Activity submit = Robolectric.buildActivity(InteractionSubmitActivity.class, write).setup().get();
        ((EditText) submit.findViewById(R.id.tipoff_title)).setText("新话题");
        ((EditText) submit.findViewById(R.id.tipoff_content)).setText("新内容");
        submit.findViewById(R.id.tipoff_submit).performClick();
        waitFor(submit::isFinishing);

        // once approved it is listed first
        int id = -1;
        for (NewsData.Question q : server.data().questions()) {
            if ("新话题".equals(q.title) && q.columnId == 19 && "7".equals(q.userId)) {
                id = q.id;
            }
        }
        assertTrue(id > 0);
        server.data().answerQuestion(id, "");
        page.onRefresh();
        waitFor(() -> rows(list) == 3);
        assertEquals("新话题", ((InteractionBean) list.getAdapter().getItem(list.getHeaderViewsCount())).getTitle());
    }

    @Test
    public void cityPickedInTheSwitchGoesToTheHomeTabs() throws Exception {
        Intent intent = new Intent(app, SwitchLocationActivity.class).putExtra("theParentColumnId", 12);
        Activity activity = Robolectric.buildActivity(SwitchLocationActivity.class, intent).setup().get();
        final ListView cities = (ListView) activity.findViewById(R.id.switch_location_list);
        waitFor(() -> rows(cities) == 3);
        shadowOf(cities).performItemClick(1);
        assertTrue(activity.isFinishing());
        assertEquals(1, activity.getSharedPreferences("readerMsg", 0).getInt("citySelectedPos", -1));
        SiteConfig.ColumnHolder picked = EventBus.getDefault().getStickyEvent(SiteConfig.ColumnHolder.class);
        assertEquals("城西", picked.column.getColumnName());
        EventBus.getDefault().removeStickyEvent(picked);
    }
}
