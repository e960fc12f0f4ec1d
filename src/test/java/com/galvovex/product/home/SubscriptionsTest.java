package com.galvovex.product.home;

import static com.galvovex.product.welcome.ui.StartFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.home.ui.AddSubscribeColumnActivity;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.data.ApiClient;
import com.galvovex.product.home.ui.newsFragments.NewsSubscribeFragment;
import com.galvovex.product.stub.NewsData;
import com.galvovex.product.welcome.ui.StartFlow;
import com.galvovex.product.widget.LinearLayoutForListView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The subscription tab: subscribing a column from its add screen lists the column with its articles. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionsTest {

    /** The splash screen sets the site from the server's config before it opens the home screen. */
    @Rule
    public final StartFlow.Server server = new StartFlow.Server();

    private ActivityController<HomeActivity> homeScreen;

    @After
    public void closeHome() {
        // closing the screen unregisters its fragments from the event bus
        if (homeScreen != null) {
            homeScreen.pause().stop().destroy();
        }
    }

    private static NewsSubscribeFragment subscribePage(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsSubscribeFragment && f.getView() != null) {
                return (NewsSubscribeFragment) f;
            }
        }
        return null;
    }

    /** The home screen's 订阅 tab, waited for until it shows its empty list. */
    private NewsSubscribeFragment openSubscriptions() throws Exception {
        homeScreen = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtras(new Bundle())).setup();
        final HomeActivity home = homeScreen.get();
        waitFor("the column tabs", () -> home.findViewById(R.id.vp_news) != null
                && ((ViewPager) home.findViewById(R.id.vp_news)).getAdapter() != null);
        ViewPager pager = (ViewPager) home.findViewById(R.id.vp_news);
        int tab = -1;
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if ("订阅".equals(String.valueOf(pager.getAdapter().getPageTitle(i)))) {
                tab = i;
            }
        }
        pager.setCurrentItem(tab);
        waitFor("the subscription page", () -> subscribePage(home) != null);
        final NewsSubscribeFragment page = subscribePage(home);
        final ListView list = (ListView) page.getView().findViewById(R.id.subscribe_main_newslist);
        waitFor("the empty subscription list", () -> list.getChildCount() > 1
                && list.findViewById(R.id.subscribe_no) != null
                && list.findViewById(R.id.subscribe_no).getVisibility() == View.VISIBLE);
        return page;
    }

    @Test
    public void subscribedColumnIsListedWithItsArticles() throws Exception {
        final NewsSubscribeFragment page = openSubscriptions();
        final HomeActivity home = homeScreen.get();
        final ListView list = (ListView) page.getView().findViewById(R.id.subscribe_main_newslist);

        // the header row opens the add screen, which offers the subscription column's children
        list.findViewById(R.id.subscribe_add).performClick();
        Intent add = shadowOf(home).getNextStartedActivity();
        assertEquals(AddSubscribeColumnActivity.class.getName(), add.getComponent().getClassName());
        ActivityController<AddSubscribeColumnActivity> adding = Robolectric.buildActivity(AddSubscribeColumnActivity.class, add).setup();
        final ListView offered = (ListView) adding.get().findViewById(R.id.add_subscribe_columns);
        waitFor("the offered columns", () -> offered.getAdapter().getCount() == 3);
        View row = offered.getAdapter().getView(0, null, offered);
        assertEquals("科技", ((TextView) row.findViewById(R.id.searchcolumn_item_columnname)).getText().toString());
        row.findViewById(R.id.searchcolumn_right_add).performClick();
        waitFor("the subscription", () -> ReaderApplication.subscribedColumns.size() == 1);
        adding.pause().stop().destroy();

        // pulling the page down reloads it: the subscribed column with its first articles
        page.onRefresh();
        final LinearLayoutForListView columns = (LinearLayoutForListView) list.findViewById(R.id.subscribe_columnitem_LV);
        waitFor("the subscribed column", () -> columns != null && columns.getChildCount() == 1);
        View subscribed = columns.getChildAt(0);
        assertEquals("科技", ((TextView) subscribed.findViewById(R.id.subscribelist_item_text)).getText().toString());
        ListView articles = (ListView) subscribed.findViewById(R.id.subscribelist_item_LV);
        assertNotNull(articles.getAdapter());
        assertEquals(3, articles.getAdapter().getCount());
    }

    @Test
    public void aMembersSubscriptionsAreListedOnPullAfterLoggingIn() throws Exception {
        NewsSubscribeFragment page = openSubscriptions();
        ApiClient.fetch(server.baseUrl() + "topicSub?siteID=" + NewsData.SITE_ID + "&columnId=201&userID=7010"); // subscribed elsewhere
        StartFlow.signIn("7010", "读者");
        page.onRefresh();
        final LinearLayoutForListView columns = (LinearLayoutForListView) page.getView().findViewById(R.id.subscribe_columnitem_LV);
        waitFor("the member's column", () -> columns.getChildCount() == 1);
        assertEquals("科技", ((TextView) columns.getChildAt(0).findViewById(R.id.subscribelist_item_text)).getText().toString());
    }
}
