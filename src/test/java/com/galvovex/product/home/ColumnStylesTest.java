package com.galvovex.product.home;

import static com.galvovex.product.welcome.ui.StartFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.ui.SwitchLocationActivity;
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
