/*
 * Robolectric tests of the home screen's 订阅 tab against the local server of StartFlow.Server. Most
 * tests open HomeActivity directly through openSubscriptions, which waits for the pager, selects
 * the page titled 订阅 and waits until its empty-list hint is visible. Each test then changes the
 * subscriptions in one way: in the add screen, on the server for a member, or by inserting
 * modules. It then refreshes or returns to the tab and reads the rows of subscribe_columnitem_LV.
 * The login/logout test instead runs the whole start flow and uses openOver and
 * backOnSubscriptions to pause and resume home by hand around each screen it opens. The shared
 * homeScreen controller and the static subscribed list carry state between these steps, and
 * closeHome tears the screen down after each test.
 */
package com.galvovex.product.home;

import static com.galvovex.product.welcome.ui.StartFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.home.ui.AddSubscribeColumnActivity;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.data.ApiClient;
import com.galvovex.product.home.ui.newsFragments.NewsSubscribeFragment;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.memberCenter.ui.PersonalInfoActivity;
import com.galvovex.product.stub.NewsData;
import com.galvovex.product.welcome.ui.StartFlow;
import com.galvovex.product.widget.LinearLayoutForListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The subscription tab: subscribing a column from its add screen lists the column with its articles. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionsTest {

    /** The splash screen sets the site from the server's config before it opens the home screen. */
    @Rule
    public final StartFlow.Server server = new StartFlow.Server();

    /**
     * Set only by openSubscriptions; the test that launches home through StartFlow leaves it null,
     * and closeHome skips the teardown then.
     */
    private ActivityController<HomeActivity> homeScreen;

    @After
    public void closeHome() throws Exception {
        // closing the screen unregisters its fragments from the event bus
        if (homeScreen != null) {
            // Pausing, stopping and destroying the screen runs its fragments' teardown, which
            // unregisters them from the event bus.
            homeScreen.pause().stop().destroy();
        }
        // a home launched from the splash stays registered on the default bus: a later test gets a new one
        StartFlow.newEventBus();
    }

    /**
     * Returns the first NewsSubscribeFragment whose view exists, so a fragment that is not yet
     * created or whose view is already destroyed is skipped; null until the pager builds the 订阅
     * page.
     */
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
        // The intent carries an empty extras Bundle rather than none.
        homeScreen = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtras(new Bundle())).setup();
        final HomeActivity home = homeScreen.get();
        // Both the pager and its adapter must exist before the page titles can be read.
        waitFor("the column tabs", () -> home.findViewById(R.id.vp_news) != null
                && ((ViewPager) home.findViewById(R.id.vp_news)).getAdapter() != null);
        ViewPager pager = (ViewPager) home.findViewById(R.id.vp_news);
        // -1 marks "no page titled 订阅"; the loop keeps the last matching index if there are
        // several.
        int tab = -1;
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // String.valueOf turns a null title into "null", so a page without a title never
            // matches.
            if ("订阅".equals(String.valueOf(pager.getAdapter().getPageTitle(i)))) {
                tab = i;
            }
        }
        pager.setCurrentItem(tab);
        waitFor("the subscription page", () -> subscribePage(home) != null);
        final NewsSubscribeFragment page = subscribePage(home);
        final ListView list = (ListView) page.getView().findViewById(R.id.subscribe_main_newslist);
        // Children beyond one are needed before subscribe_no can be inside the list, and its being
        // visible is the empty state that later tests change.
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
        // The header row's add button starts the add screen; its intent is taken from home's
        // shadow and used to build it.
        Intent add = shadowOf(home).getNextStartedActivity();
        assertEquals(AddSubscribeColumnActivity.class.getName(), add.getComponent().getClassName());
        ActivityController<AddSubscribeColumnActivity> adding = Robolectric.buildActivity(AddSubscribeColumnActivity.class, add).setup();
        final ListView offered = (ListView) adding.get().findViewById(R.id.add_subscribe_columns);
        // The add screen loads its columns in the background, so the poll waits for all three
        // offered children.
        waitFor("the offered columns", () -> offered.getAdapter().getCount() == 3);
        // getView with a null convertView builds a fresh row outside the list; its add button
        // still calls the adapter's handler.
        View row = offered.getAdapter().getView(0, null, offered);
        assertEquals("科技", ((TextView) row.findViewById(R.id.searchcolumn_item_columnname)).getText().toString());
        row.findViewById(R.id.searchcolumn_right_add).performClick();
        // subscribedColumns is a static list on ReaderApplication, so a second subscribe here
        // would make it 2 and never match.
        waitFor("the subscription", () -> ReaderApplication.subscribedColumns.size() == 1);
        // The add screen is torn down before the refresh, as it would be once the reader went
        // back.
        adding.pause().stop().destroy();

        // pulling the page down reloads it: the subscribed column with its first articles
        page.onRefresh();
        // Looked up after onRefresh, so it can be null until the reloaded header is inflated,
        // which the poll allows for.
        final LinearLayoutForListView columns = (LinearLayoutForListView) list.findViewById(R.id.subscribe_columnitem_LV);
        waitFor("the subscribed column", () -> columns != null && columns.getChildCount() == 1);
        View subscribed = columns.getChildAt(0);
        assertEquals("科技", ((TextView) subscribed.findViewById(R.id.subscribelist_item_text)).getText().toString());
        ListView articles = (ListView) subscribed.findViewById(R.id.subscribelist_item_LV);
        assertNotNull(articles.getAdapter());
        // The column row's own list holds the column's first three articles.
        assertEquals(3, articles.getAdapter().getCount());
    }

    @Test
    public void aMembersSubscriptionsAreListedOnPullAfterLoggingIn() throws Exception {
        NewsSubscribeFragment page = openSubscriptions();
        // The subscription is made on the server for member 7010 before sign-in, so the app can
        // learn of it only from the server.
        ApiClient.fetch(server.baseUrl() + "topicSub?siteID=" + NewsData.SITE_ID + "&columnId=201&userID=7010"); // subscribed elsewhere
        StartFlow.signIn("7010", "读者");
        // The pull-to-refresh reload after sign-in is what fetches the member's subscriptions.
        page.onRefresh();
        final LinearLayoutForListView columns = (LinearLayoutForListView) page.getView().findViewById(R.id.subscribe_columnitem_LV);
        waitFor("the member's column", () -> columns.getChildCount() == 1);
        assertEquals("科技", ((TextView) columns.getChildAt(0).findViewById(R.id.subscribelist_item_text)).getText().toString());
    }

    @Test
    public void anInsertedAskModuleShowsItsNameOverItsListWithoutSubscriptions() throws Exception {
        NewsSubscribeFragment page = openSubscriptions();
        // The module is inserted after the page has loaded, so only the refresh can show it.
        server.data().insertModule(20, 3, 3, ""); // the site puts a 问政 module on the page
        page.onRefresh();
        final LinearLayoutForListView rows = (LinearLayoutForListView) page.getView().findViewById(R.id.subscribe_columnitem_LV);
        // The row container is hidden while there are no rows, so both visibility and a single row
        // are awaited.
        waitFor("the module's row", () -> rows.getVisibility() == View.VISIBLE && rows.getChildCount() == 1);
        assertEquals("问政", ((TextView) rows.getChildAt(0).findViewById(R.id.subscribelist_choice_text)).getText().toString());
    }

    @Test
    public void aMembersColumnsComeBeforeTheInsertedModules() throws Exception {
        NewsSubscribeFragment page = openSubscriptions();
        ApiClient.fetch(server.baseUrl() + "topicSub?siteID=" + NewsData.SITE_ID + "&columnId=202&userID=7010"); // subscribed elsewhere
        StartFlow.signIn("7010", "读者");
        // This module lists the subscription column's columns; 202 is among the member's
        // subscriptions, as the inline comment says.
        server.data().insertModule(20, 1, 20, "202"); // recommends 订阅's columns, 体育 among the subscribed
        server.data().insertModule(20, 3, 3, "");
        page.onRefresh();
        final LinearLayoutForListView rows = (LinearLayoutForListView) page.getView().findViewById(R.id.subscribe_columnitem_LV);
        // Three rows in order: the member's column, the recommend module, then the ask module.
        waitFor("the rows", () -> rows.getVisibility() == View.VISIBLE && rows.getChildCount() == 3);
        assertEquals("体育", ((TextView) rows.getChildAt(0).findViewById(R.id.subscribelist_item_text)).getText().toString());
        // The recommend row shows its three columns in a RecyclerView.
        assertEquals(3, ((RecyclerView) rows.getChildAt(1).findViewById(R.id.recommendlist_number_view)).getAdapter().getItemCount());
        assertEquals("问政", ((TextView) rows.getChildAt(2).findViewById(R.id.subscribelist_choice_text)).getText().toString());
        // Only the member's column counts as subscribed; the recommend module does not add to the
        // list.
        assertEquals(1, ReaderApplication.subscribedColumns.size());
    }

    /** The screen the tap on home started, opened as the system does: home is paused beneath it. */
    private static <T extends Activity> T openOver(HomeActivity home, int button, Class<T> type) {
        // The click only records the start; pausing home by hand is what the system would do, and
        // openStarted then builds the recorded screen.
        home.findViewById(button).performClick();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        return StartFlow.openStarted(home, type);
    }

    /** Once the screen above has closed, home is resumed; on 新闻, 订阅 lists these columns. */
    private static void backOnSubscriptions(final HomeActivity home, String... names) throws Exception {
        // Home was paused by hand in openOver, so it is resumed by hand here to keep pause and
        // resume paired.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        StartFlow.tapBottomTab(home, "新闻");
        final List<String> expected = Arrays.asList(names);
        // The shown titles must equal the list in order; an extra, missing or reordered column
        // keeps the poll waiting.
        waitFor("the columns " + expected, () -> {
            LinearLayoutForListView columns = (LinearLayoutForListView) subscribePage(home).getView().findViewById(R.id.subscribe_columnitem_LV);
            List<String> shown = new ArrayList<>();
            // A missing row container counts as no columns instead of failing the poll.
            for (int i = 0; columns != null && i < columns.getChildCount(); i++) {
                shown.add(((TextView) columns.getChildAt(i).findViewById(R.id.subscribelist_item_text)).getText().toString());
            }
            return shown.equals(expected);
        });
    }

    @Test
    public void subscriptionsFollowTheLoginAndTheLogout() throws Exception {
        // Made on the server for user 1 before the process restart, so only logging in as that
        // member can bring it in.
        ApiClient.fetch(server.baseUrl() + "topicSub?siteID=" + NewsData.SITE_ID + "&columnId=203&userID=1"); // the member's, made elsewhere
        StartFlow.freshProcess();
        StartFlow.grantRequestedPermissions();
        final HomeActivity home = StartFlow.launchToHome();
        // More than five column tabs means the home's column list has loaded.
        waitFor("the column tabs", () -> StartFlow.columnTabs(home).size() > 5);
        StartFlow.tapColumnTab(home, "订阅");
        waitFor("the empty subscriptions", () -> subscribePage(home) != null && subscribePage(home).getView().findViewById(R.id.subscribe_no) != null
                && subscribePage(home).getView().findViewById(R.id.subscribe_no).getVisibility() == View.VISIBLE);
        AddSubscribeColumnActivity adding = openOver(home, R.id.subscribe_add, AddSubscribeColumnActivity.class);
        final ListView offered = (ListView) adding.findViewById(R.id.add_subscribe_columns);
        waitFor("the offered columns", () -> offered.getAdapter().getCount() == 3);
        // Row 0 of the add screen is 科技 and row 1 is 体育; each click is awaited before the next so
        // the count grows 1, then 2.
        offered.getAdapter().getView(0, null, offered).findViewById(R.id.searchcolumn_right_add).performClick(); // 科技
        waitFor("科技 subscribed", () -> ReaderApplication.subscribedColumns.size() == 1);
        offered.getAdapter().getView(1, null, offered).findViewById(R.id.searchcolumn_right_add).performClick(); // 体育
        waitFor("体育 subscribed", () -> ReaderApplication.subscribedColumns.size() == 2);
        // While logged out, 订阅 lists the two locally picked columns in the order they were added.
        backOnSubscriptions(home, "科技", "体育");

        StartFlow.tapBottomTab(home, "我的");
        NewLoginActivity login = openOver(home, R.id.membercenter_login, NewLoginActivity.class);
        ((TextView) login.findViewById(R.id.edt_login_phone)).setText("13800000000");
        ((TextView) login.findViewById(R.id.edt_login_password)).setText("demo");
        // The phone and password fields are filled before the button; the wait ends when the login
        // screen finishes.
        login.findViewById(R.id.btn_login).performClick();
        waitFor("the login", login::isFinishing);
        // After login, only the member's server subscription is listed, not the two picked while
        // logged out.
        backOnSubscriptions(home, "财经");

        StartFlow.tapBottomTab(home, "我的");
        PersonalInfoActivity info = openOver(home, R.id.membercenter_login, PersonalInfoActivity.class);
        // The logout button is on the personal info screen, which the same member-center button
        // opens once someone is logged in.
        info.findViewById(R.id.personal_info_btn_logout).performClick();
        waitFor("the logout", info::isFinishing);
        // After logout the two locally picked columns return in their original order.
        backOnSubscriptions(home, "科技", "体育");
    }
}
