/*
 * Checks the city switch screen against the test server's columns: it is opened for parent column
 * 12, and a tapped city row must close it, store the row's position in the shared preferences and
 * post the city's column as a sticky EventBus event. The static helpers count a list's data rows
 * and gather the visible texts under a view.
 */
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
import com.galvovex.product.home.ui.SwitchLocationActivity;
import com.galvovex.product.memberCenter.service.SiteConfig;
import com.galvovex.product.welcome.ui.StartFlow;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each column style's screen as ColumnHelper opens it, on the stand-in server's columns. */
@RunWith(RobolectricTestRunner.class)
public class ColumnStylesTest {

    /**
     * Serves the test data over HTTP for each test; the screens under test load their columns from
     * it.
     */
    @Rule
    public final StartFlow.Server server = new StartFlow.Server();
    private ReaderApplication app;

    @Before
    public void setUp() {
        app = ReaderApplication.getInstance();
    }

    // ---- helpers --------------------------------------------------------------------------------

    static int rows(final ListView list) {
        ListAdapter a = list.getAdapter();
        // Header and footer views are counted in the adapter's total, so they are subtracted: an
        // adapter of 5 with one header and one footer gives 3 rows. A list without an adapter yet
        // counts as 0, so a poll can wait on it.
        return a == null ? 0 : a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Each TextView's text is followed by '|', so two texts "a" and "b" give "a|b|".
     */
    static String text(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        // Lists are not entered, so only the fixed labels around a list are gathered and not its
        // rows.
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
        // The request for cities is asynchronous; the tap only makes sense once all three rows are
        // there.
        waitFor(() -> rows(cities) == 3);
        shadowOf(cities).performItemClick(1);
        assertTrue(activity.isFinishing());
        // Mode 0 is the private preference mode; -1 is the default, so the assertion fails if
        // nothing was stored.
        assertEquals(1, activity.getSharedPreferences("readerMsg", 0).getInt("citySelectedPos", -1));
        SiteConfig.ColumnHolder picked = EventBus.getDefault().getStickyEvent(SiteConfig.ColumnHolder.class);
        assertEquals("城西", picked.column.getColumnName());
        // The event is sticky and stays on the default bus, so it is removed before a later test
        // could receive it.
        EventBus.getDefault().removeStickyEvent(picked);
    }
}
