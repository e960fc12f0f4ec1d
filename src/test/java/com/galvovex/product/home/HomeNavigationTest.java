/*
 * Signs in, launches the app through its start flow and reaches every page by tapping: the top
 * buttons, the drawer rows, the bottom tabs and the column tabs. The field home always holds the
 * current home screen. A switch of night mode rebuilds home, and rebuilt then looks up the resumed
 * HomeActivity and checks that there is exactly one drawer, one page per tab and no splash screen.
 * Later lookups go through shown, which only accepts fragments whose views are on screen. Because
 * the started screens stay on the event bus, each test ends by moving to a new bus and resetting
 * the night mode.
 */
package com.galvovex.product.home;

import static com.galvovex.product.welcome.ui.StartFlow.rowsOf;
import static com.galvovex.product.welcome.ui.StartFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatDelegate;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.ui.ColumnFragmentActivity;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.home.ui.HomeServiceFragment;
import com.galvovex.product.home.ui.newsFragments.NewsColumnListFragment;
import com.galvovex.product.home.ui.newsFragments.NewsViewPagerFragment;
import com.galvovex.product.memberCenter.ui.SettingActivity;
import com.galvovex.product.memberCenter.ui.fragments.MemberCenterFragment;
import com.galvovex.product.memberCenter.ui.fragments.MyFocusFragment;
import com.galvovex.product.politicalSituation.fragment.PoliticalSituationFragment;
import com.galvovex.product.askgov.ui.AskGovListFragment;
import com.galvovex.product.search.ui.SearchNewsActivity;
import com.galvovex.product.welcome.ui.StartFlow;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.product.widget.niceTabLayoutVp.NiceTabLayout;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** From the launcher, by taps: the home screen's buttons, drawer, bottom and column tabs reach each page. */
@RunWith(RobolectricTestRunner.class)
public class HomeNavigationTest {

    @Rule
    public final StartFlow.Server server = new StartFlow.Server();
    private HomeActivity home;

    /**
     * The order matters: fresh process state first, then a signed-in reader and the permissions,
     * so that the launch reaches home without prompts. More than five tabs means the column list
     * has loaded.
     */
    @Before
    public void launch() throws Exception {
        StartFlow.freshProcess();
        StartFlow.signIn("1", "示例读者");
        StartFlow.grantRequestedPermissions();
        home = StartFlow.launchToHome();
        waitFor("the news tabs", () -> shown(NewsViewPagerFragment.class) != null && tabs().getTabCount() > 5);
    }

    @After
    public void leaveTheBus() throws Exception {
        // the started screens stay registered on the default bus: a later test gets a new one
        StartFlow.newEventBus();
        // The default night mode is static for the whole process, so a test that turned it on
        // would otherwise start the next test in night mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    private <T extends Fragment> T shown(Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Unlike a check on the view alone, isShown skips pages that exist but are hidden
            // behind another tab.
            if (type.isInstance(f) && f.getView() != null && f.getView().isShown()) {
                return type.cast(f);
            }
        }
        return null;
    }

    private NiceTabLayout tabs() {
        // This fails with a NullPointerException if the pager is not shown; the wait in launch
        // checks shown first.
        return (NiceTabLayout) shown(NewsViewPagerFragment.class).getView().findViewById(R.id.mainview_column);
    }

    /** The texts of a view and its children. */
    private static List<String> texts(View view, List<String> out) {
        // The children of a TextView are never entered, and the texts are added to out in
        // depth-first order.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static List<String> rowTexts(ListView list) {
        List<String> out = new ArrayList<>();
        // This uses the list's own adapter, so header and footer rows are inflated and included
        // too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts(list.getAdapter().getView(i, null, list), out);
        }
        return out;
    }

    /** Taps the drawer's row of that name; the screen it starts, which must be of the expected type. */
    private <T extends Activity> T tapDrawerRow(ListView drawer, String name, Class<T> expected) {
        for (int i = 0; i < rowsOf(drawer).getCount(); i++) {
            // The items of rowsOf are the drawer's columns, matched by name.
            if (name.equals(((Column) rowsOf(drawer).getItem(i)).getColumnName())) {
                // ListView positions count headers but rowsOf does not, so with one header row 3
                // is clicked at position 4 with id 3.
                drawer.performItemClick(null, i + drawer.getHeaderViewsCount(), i);
                return StartFlow.openStarted(home, expected);
            }
        }
        throw new AssertionError("no drawer row " + name);
    }

    /** Taps the left button; the drawer slides in as the screen is drawn, frame by frame. */
    private void openDrawer() throws Exception {
        View left = home.findViewById(R.id.home_top_left);
        waitFor("the left button", left::isShown);
        left.performClick();
        View decor = home.getWindow().getDecorView();
        // A bitmap the size of the window gives draw a target, and each draw advances the drawer's
        // slide.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 20 frames of 50 ms each advance the clock by one second in total, which finishes the
        // slide animation.
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            decor.draw(canvas);
        }
    }

    @Test
    public void leftButtonOpensTheDrawerWhoseRowsOpenTheirPages() throws Exception {
        openDrawer();
        DrawerLayout drawerLayout = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));

        final ListView drawer = (ListView) home.findViewById(R.id.list_left_drawer);
        // More than eight rows means the server's drawer columns have arrived, not only the fixed
        // rows.
        waitFor("the drawer's rows", () -> rowsOf(drawer).getCount() > 8);
        tapDrawerRow(drawer, "搜索", SearchNewsActivity.class);
        ColumnFragmentActivity follows = tapDrawerRow(drawer, "我的关注", ColumnFragmentActivity.class);
        assertTrue(follows.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MyFocusFragment);
        ColumnFragmentActivity questions = tapDrawerRow(drawer, "我的提问", ColumnFragmentActivity.class);
        // The first two texts of the opened page must be its two tab labels, in this order.
        assertEquals(Arrays.asList("关注", "提问"), texts(questions.findViewById(R.id.container), new ArrayList<String>()).subList(0, 2));
    }

    @Test
    public void rightButtonOpensTheServiceGrid() throws Exception {
        View right = home.findViewById(R.id.home_top_right);
        waitFor("the right button", right::isShown);
        right.performClick();
        ColumnFragmentActivity service = StartFlow.openStarted(home, ColumnFragmentActivity.class);
        assertTrue(service.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeServiceFragment);
    }

    @Test
    public void memberTabShowsTheMemberCenter() throws Exception {
        StartFlow.tapBottomTab(home, "我的");
        waitFor("the member center", () -> shown(MemberCenterFragment.class) != null);
        // The name shown is the one given at sign-in in launch.
        assertEquals("示例读者", ((TextView) home.findViewById(R.id.membercenter_name)).getText().toString());
    }

    @Test
    public void politicalTabShowsItsPage() throws Exception {
        StartFlow.tapColumnTab(home, "政情");
        waitFor("the political situation page", () -> shown(PoliticalSituationFragment.class) != null);
        final ListView list = (ListView) home.findViewById(R.id.polits_newslist);
        // The list is only there once its adapter is set and a row reads "地方政情".
        waitFor("its list", () -> list.getAdapter() != null && rowTexts(list).contains("地方政情"));
    }

    private NewsColumnListFragment local() {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsColumnListFragment && f.getView() != null
                    && "本地".equals(((Column) f.getArguments().getSerializable("column")).getColumnName())) {
                return (NewsColumnListFragment) f;
            }
        }
        return null;
    }

    @Test
    public void localTabShowsItsCities() throws Exception {
        StartFlow.tapColumnTab(home, "本地");
        waitFor("the local list", () -> local() != null);
        final ListView list = (ListView) local().getView().findViewById(R.id.newslist_fragment);
        // The local column's rows are its city sub-columns, which arrive after the list view
        // exists.
        waitFor("the city sub-columns", () -> list.getAdapter() != null && rowTexts(list).contains("城东"));
        assertTrue(rowTexts(list).contains("城西"));
    }

    @Test
    public void pullToRefreshListsEachAskOnce() throws Exception {
        StartFlow.tapBottomTab(home, "问政");
        waitFor("the ask-gov list", () -> shown(AskGovListFragment.class) != null);
        final ListViewOfNews list = (ListViewOfNews) shown(AskGovListFragment.class).getView().findViewById(R.id.newslist_fragment);
        waitFor("its rows", () -> list.getAdapter() != null && rowsOf(list).getCount() > 0);
        int count = rowsOf(list).getCount();
        // The new question is added after the first load, so exactly one extra row can appear.
        server.data().ask(3, "1", "示例读者", "我要问", "新的问政"); // asked meanwhile: listed to its asker

        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The drag goes 590 pixels down from the list's top, which pulls it for a refresh.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 600, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 600, 0));
        // the finger is up: the list reports it idle at its last row
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The condition never holds, so this runs the full 1000 of time and any duplicate reload
        // gets to finish.
        StartFlow.runUntil(() -> false, 1000);
        // Exactly one more row: a second request that appended the rows again would make the count
        // larger.
        assertEquals(count + 1, rowsOf(list).getCount());
    }

    /** The screen of that type in front (a switch of night mode rebuilds it), or null. */
    private static <T extends Activity> T resumed(Class<T> type) {
        // After a night mode switch the old instance is no longer resumed, so this finds the
        // rebuilt screen.
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (type.isInstance(a)) {
                return type.cast(a);
            }
        }
        return null;
    }

    /** Taps the night mode switch on home: home rebuilt. */
    private void switchNight(View nightSwitch) throws Exception {
        // The old instance is kept so that rebuilt can wait for a different one.
        HomeActivity old = home;
        nightSwitch.performClick();
        rebuilt(old);
    }

    /** 设置 from the drawer, over a stopped home: its switch tapped, then back to home, rebuilt. */
    private void switchNightInSettings() throws Exception {
        openDrawer();
        final ListView drawer = (ListView) home.findViewById(R.id.list_left_drawer);
        waitFor("the drawer's rows", () -> rowsOf(drawer).getCount() > 8);
        HomeActivity old = home;
        @SuppressWarnings("unchecked") // the controller the system's stand-in drives home with
        ActivityController<HomeActivity> system = (ActivityController<HomeActivity>) ReflectionHelpers.getField(shadowOf(home), "controller");
        final SettingActivity setting = tapDrawerRow(drawer, "设置", SettingActivity.class);
        // While settings is in front, home is stopped, so the mode switch reaches a home that is
        // in the background.
        system.pause().stop();
        setting.findViewById(R.id.night_wiperswitch).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the settings screen rebuilt in the new mode
        // The settings screen has been rebuilt, so the new instance is looked up rather than the
        // reference from the tap.
        resumed(SettingActivity.class).onBackPressed();
        system.restart().resume();
        rebuilt(old);
    }

    /** The home rebuilt with its drawer and one page per tab, and no splash. */
    private void rebuilt(final HomeActivity old) throws Exception {
        // The rebuilt home counts only once it is a new instance whose bottom grid is laid out
        // with more than one column.
        waitFor("the rebuilt home's tabs", () -> resumed(HomeActivity.class) != old
                && ((GridView) resumed(HomeActivity.class).findViewById(R.id.gv_home_bottom)).getNumColumns() > 1);
        home = resumed(HomeActivity.class);
        // No started activity means the rebuilt home did not go through the splash screen again.
        assertNull(shadowOf(home).getNextStartedActivity());
        // The fragment in the drawer container must be the one home refers to, so no second drawer
        // has been added.
        assertSame(home.getSupportFragmentManager().findFragmentById(R.id.id_left_menu_container), home.drawerFragment);
        List<String> tags = new ArrayList<>();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            tags.add(f.getTag());
        }
        GridView grid = (GridView) home.findViewById(R.id.gv_home_bottom);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Pages are tagged with their column id as a string, and any tag seen twice would mean
            // a duplicate page for that tab.
            assertTrue("one page per tab", Collections.frequency(tags, "" + ((Column) grid.getAdapter().getItem(i)).getColumnId()) <= 1);
        }
        assertTrue(shown(NewsViewPagerFragment.class) != null);
        settle();
    }

    /** Lets the first list load and its pages' requests end, as a user waits for the page. */
    private void settle() throws Exception {
        waitFor("the first list", () -> !StartFlow.firstListTitles(home).isEmpty());
        // The condition never holds, so time runs the full 1000 and the page requests can end.
        StartFlow.runUntil(() -> false, 1000);
    }

    /** The night mode switch among the list's rows, scrolled to the list's end to show it. */
    private static View nightSwitchOf(final ListView list) throws Exception {
        waitFor("the night mode switch", () -> {
            // The switch sits in the last row, and rows are only created once they are scrolled
            // into view, so each poll scrolls to the end first.
            list.setSelection(list.getCount() - 1);
            return list.findViewById(R.id.wiperswitch) != null;
        });
        return list.findViewById(R.id.wiperswitch);
    }

    @Test
    public void nightModeSwitchedFromMyPageTheDrawerOrSettingsKeepsOneHome() throws Exception {
        settle();
        StartFlow.tapBottomTab(home, "我的");
        waitFor("the member center", () -> shown(MemberCenterFragment.class) != null);
        // The first switch, from the member center, turns night mode on; the drawer switch below
        // turns it off again.
        switchNight(nightSwitchOf((ListView) home.findViewById(R.id.membercenter_group4)));

        openDrawer();
        switchNight(nightSwitchOf((ListView) home.findViewById(R.id.list_left_drawer)));

        switchNightInSettings();
        // The third switch, made in settings, turns night mode back on, so the drawer's background
        // is the dark 0xFF303030.
        assertEquals(0xFF303030, ((ColorDrawable) home.drawerFragment.getView().getBackground()).getColor());
        openDrawer();
        // The drawer's switch shows the same state as the settings switch through its "on" field.
        assertEquals(true, ReflectionHelpers.getField(nightSwitchOf((ListView) home.findViewById(R.id.list_left_drawer)), "on"));

        switchNightInSettings();
        // The fourth switch turns night mode off, and the drawer background is opaque white again.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) home.drawerFragment.getView().getBackground()).getColor());
    }
}
