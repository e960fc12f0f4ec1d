/*
 * Drives the political-situation column from its news list through the region list to one region's
 * leader news, and checks each screen's rows against the news server the rule starts. At each step
 * a row is clicked, the intent the current activity recorded is taken from its shadow, and the
 * next activity is built from that intent. The screens are created in the order a user would reach
 * them. Before reading each list, the test waits until the list has an adapter, because its rows
 * arrive only after the looper and network have run.
 */
package com.galvovex.product.politicalSituation;

import static com.galvovex.product.welcome.ui.StartFlow.hostColumn;
import static com.galvovex.product.welcome.ui.StartFlow.rowsOf;
import static com.galvovex.product.welcome.ui.StartFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.politicalSituation.ui.LocalPSleaderActivity;
import com.galvovex.product.politicalSituation.ui.LocalPoliticalSituationActivity;
import com.galvovex.product.welcome.ui.StartFlow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Political situation (column style 108) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PoliticalSituationModuleTest {

    @Rule
    public final StartFlow.Server server = new StartFlow.Server();

    /**
     * Reads the text1 label of row i from the unwrapped adapter, so index 0 is the first data row
     * and not a header the list view may add. Passing no convertView inflates a fresh row view.
     */
    private static String text(ListView list, int i) {
        return ((TextView) rowsOf(list).getView(i, null, list).findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void columnListsNewsAndLeadsToTheLocalLeaders() throws Exception {
        // hosted as ColumnHelper makes it for a style-108 column
        AppCompatActivity host = hostColumn(67, "政情", 108);

        final ListView list = (ListView) host.findViewById(R.id.polits_newslist);
        waitFor(() -> list.getAdapter() != null);
        // Counted through rowsOf, so any header or footer rows the list view wraps around the data
        // are left out.
        assertEquals(4, rowsOf(list).getCount());
        assertEquals("地方政情", text(list, 0));
        assertEquals("政情图集3", text(list, 1)); // newest first

        // The click is handled by the row view itself. Robolectric records the started intent
        // rather than launching it, so the intent is taken from the host's shadow.
        rowsOf(list).getView(0, null, list).performClick();
        Intent local = shadowOf(host).getNextStartedActivity();
        LocalPoliticalSituationActivity regions = Robolectric.buildActivity(LocalPoliticalSituationActivity.class, local).setup().get();
        final ListView right = (ListView) regions.findViewById(R.id.locps_newslist2);
        waitFor(() -> right.getAdapter() != null);
        // With a null view and id 0, this fires the item listener for position 0 of the right-hand
        // list. The intent it starts carries the localPsName extra checked next.
        right.performItemClick(null, 0, 0);

        Intent leader = shadowOf(regions).getNextStartedActivity();
        assertEquals("城东区领导", leader.getStringExtra("localPsName"));
        LocalPSleaderActivity leaders = Robolectric.buildActivity(LocalPSleaderActivity.class, leader).setup().get();
        final ListView news = (ListView) leaders.findViewById(android.R.id.list);
        waitFor(() -> news.getAdapter() != null);
        // This list is read through its adapter directly, not through rowsOf, and each row view is
        // itself a TextView.
        assertEquals("城东区领导新闻2", ((TextView) news.getAdapter().getView(0, null, news)).getText().toString());
    }
}
