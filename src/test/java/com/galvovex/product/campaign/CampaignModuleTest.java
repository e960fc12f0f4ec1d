package com.galvovex.product.campaign;

import static com.galvovex.product.welcome.ui.StartFlow.hostColumn;
import static com.galvovex.product.welcome.ui.StartFlow.rowsOf;
import static com.galvovex.product.welcome.ui.StartFlow.signIn;
import static com.galvovex.product.welcome.ui.StartFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.campaign.ui.JoinActivity;
import com.galvovex.product.campaign.ui.NewsActivityDetailActivity;
import com.galvovex.product.welcome.ui.StartFlow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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
        waitFor(() -> list.getAdapter() != null && rowsOf(list).getCount() == 2);
        android.view.View running = rowsOf(list).getView(1, null, list);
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
