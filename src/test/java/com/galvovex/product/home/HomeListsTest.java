/*
 * Drives the home screen against the test server: the column tab strip, one column's paged news
 * list with its refresh and "more" footer, the load error's retry, adding, moving and removing
 * columns in the column panel, and the member drawer's red dot. Every test starts home through
 * startHome, which records the controller so that closeHome can tear each screen down afterwards.
 * The helpers read state only from fragments whose views exist. They return empty lists while
 * nothing has loaded yet, so that waitFor can keep polling until data shows up.
 */
package com.galvovex.product.home;

import static com.galvovex.product.welcome.ui.StartFlow.rowsOf;
import static com.galvovex.product.welcome.ui.StartFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.home.ui.adapter.HeaderWrapperAdapter;
import com.galvovex.product.home.ui.adapter.NewsListAdapter;
import com.galvovex.product.home.ui.newsFragments.NewsColumnListFragment;
import com.galvovex.product.home.ui.newsFragments.NewsViewPagerFragment;
import com.galvovex.product.stub.NewsData;
import com.galvovex.product.view.DragGridView;
import com.galvovex.product.welcome.ui.StartFlow;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.product.widget.niceTabLayoutVp.NiceTabLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The home screen's column tabs and a column's news list, on the stand-in server's data. */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {

    /** The splash screen sets the site from the server's config before it opens the home screen. */
    @Rule
    public final StartFlow.Server server = new StartFlow.Server();

    /**
     * Every home screen a test starts, the second one of a restart test included, so that all of
     * them are closed.
     */
    private final List<ActivityController<HomeActivity>> started = new ArrayList<>();

    @After
    public void closeHome() {
        // closing the screens unregisters their fragments from the event bus
        for (ActivityController<HomeActivity> controller : started) {
            // Destroying a screen also destroys its fragments; if they stayed registered on the
            // bus, the next test's events would reach them.
            controller.pause().stop().destroy();
        }
    }

    private HomeActivity startHome() {
        // The extras are an empty Bundle rather than none. buildActivity supplies the component.
        Intent intent = new Intent().putExtras(new Bundle());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        started.add(controller);
        return controller.get();
    }

    private static <T extends Fragment> T fragment(HomeActivity home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // A fragment whose view is still null has not been created yet, so it is skipped in
            // favour of one that has; null means none is ready.
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static List<String> tabs(HomeActivity home) {
        NewsViewPagerFragment pager = fragment(home, NewsViewPagerFragment.class);
        List<String> titles = new ArrayList<>();
        // Before the pager exists the result is simply empty, which lets the callers poll with
        // size checks.
        if (pager != null) {
            NiceTabLayout strip = (NiceTabLayout) pager.getView().findViewById(R.id.mainview_column);
            for (int i = 0; i < strip.getTabCount(); i++) {
                // The strip's tabs are TextViews, so each one's text is the column name.
                titles.add(((TextView) strip.getTabAt(i)).getText().toString());
            }
        }
        return titles;
    }

    /** The titles the column's news list shows below its header rows. */
    private static List<String> titles(ListViewOfNews listView) {
        ListAdapter adapter = rowsOf(listView);
        List<String> titles = new ArrayList<>();
        // Until the news rows arrive, the list is not wrapped in a HeaderWrapperAdapter, and the
        // result is empty.
        if (!(adapter instanceof HeaderWrapperAdapter)) {
            return titles;
        }
        // The delegate holds only the news items, so header rows are not counted and the indexes
        // start at the first article.
        NewsListAdapter news = (NewsListAdapter) ((HeaderWrapperAdapter) adapter).getDelegate();
        for (int i = 0; i < news.getCount(); i++) {
            titles.add(news.getItemMap(i).get("title"));
        }
        return titles;
    }

    @Test
    public void firstColumnListShowsServerArticlesAndLoadsNextPage() throws Exception {
        final HomeActivity home = startHome();
        // More than 10 titles means that the first page has arrived, not just a partial state.
        waitFor("the first column's list", () -> {
            NewsColumnListFragment list = fragment(home, NewsColumnListFragment.class);
            return list != null && titles((ListViewOfNews) list.getView().findViewById(R.id.newslist_fragment)).size() > 10;
        });
        assertEquals("要闻", tabs(home).get(0));
        NewsColumnListFragment list = fragment(home, NewsColumnListFragment.class);
        final ListViewOfNews listView = (ListViewOfNews) list.getView().findViewById(R.id.newslist_fragment);
        final List<String> firstPage = titles(listView);
        assertTrue(firstPage.contains("要闻视频25"));
        // The first page ends before "要闻新闻2", so the assertion after loading the next page shows
        // where that title came from.
        assertTrue(!firstPage.contains("要闻新闻2"));

        // a further page exists, so the list shows its "more" footer
        waitFor("the more footer", () -> listView.getFooterViewsCount() == 1);

        // reaching the end of the list asks for the next page (the column holds 25 articles)
        list.onGetBottom();
        // The next page is added to the list rather than replacing it, which the containsAll check
        // below confirms.
        waitFor("the next page", () -> titles(listView).size() > firstPage.size());
        List<String> both = titles(listView);
        assertTrue(both.containsAll(firstPage));
        assertTrue(both.contains("要闻新闻2"));
        // that was the last page: the footer goes
        waitFor("no more footer", () -> listView.getFooterViewsCount() == 0);

        // pulling down reloads the first page
        list.onRefresh();
        // The refresh replaces the two pages with the first one alone, so the size drops back to
        // exactly that of the first page, in the same order.
        waitFor("the refreshed first page", () -> titles(listView).size() == firstPage.size());
        assertEquals(firstPage, titles(listView));
    }

    @Test
    public void tapOnTheLoadErrorShowsTheColumnsOnceTheServerIsBack() throws Exception {
        StartFlow.freshProcess(); // no columns cached by an earlier test
        // The server is stopped before home starts, so the first column request fails and the
        // error layout appears.
        server.stop();
        final HomeActivity home = startHome();
        final View error = home.findViewById(R.id.layout_error);
        waitFor("the load error", error::isShown);
        // The server comes back before the tap, so the retry the tap starts can succeed.
        server.restart();
        error.performClick();
        waitFor("the first column's list", () -> {
            NewsColumnListFragment list = fragment(home, NewsColumnListFragment.class);
            return list != null && list.getView().isShown()
                    && titles((ListViewOfNews) list.getView().findViewById(R.id.newslist_fragment)).size() > 10;
        });
        assertFalse(error.isShown());
    }

    @Test
    public void addedColumnShowsItsTabAndSurvivesRestart() throws Exception {
        final HomeActivity home = startHome();
        // Waiting for more than three tabs makes sure the server's columns are shown, not an empty
        // strip.
        waitFor("the column tabs", () -> tabs(home).size() > 3);
        assertTrue(!tabs(home).contains("国际"));

        NewsViewPagerFragment pager = fragment(home, NewsViewPagerFragment.class);
        // The subscribe button opens the column panel; idling the main looper runs the posted work
        // that builds it.
        pager.getView().findViewById(R.id.rl_news_subcribe).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView unselected = (GridView) pager.columnPanelView.findViewById(R.id.custom_gridview_under);
        int position = -1;
        for (int i = 0; i < unselected.getAdapter().getCount(); i++) {
            // Each row is inflated fresh from the adapter. The loop keeps the last position whose
            // label matches.
            View row = unselected.getAdapter().getView(i, null, (ViewGroup) unselected);
            if ("国际".equals(((TextView) row.findViewById(R.id.custom_item_text)).getText().toString())) {
                position = i;
            }
        }
        assertTrue("国际 is offered in the panel", position >= 0);
        // The item click is made without a row view, with the position passed as the id as well.
        unselected.performItemClick(null, position, position);
        pager.columnPopupWindow.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tabs(home).contains("国际"));

        // A second home screen in the same process has to show the added column from stored state.
        final HomeActivity again = startHome();
        waitFor("the column tabs after a restart", () -> tabs(again).size() > 3);
        assertTrue(tabs(again).contains("国际"));
    }

    @Test
    public void removedAndMovedColumnsStayAfterRestart() throws Exception {
        // the panel caches a removal through WelcomeRepository, which would keep an earlier test's cache
        StartFlow.freshProcess();
        final HomeActivity home = startHome();
        // More than four tabs are needed, since the move below targets the fifth position.
        waitFor("the column tabs", () -> tabs(home).size() > 4);
        List<String> expected = tabs(home);

        NewsViewPagerFragment pager = fragment(home, NewsViewPagerFragment.class);
        pager.getView().findViewById(R.id.rl_news_subcribe).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DragGridView grid = pager.aboveGridView;
        // a long press on the third column starts the edit mode and its drag; the finger moves onto the fifth and lifts
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(2), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        View fifth = grid.getChildAt(4);
        // The centre of the fifth cell, where the drag ends.
        float x = fifth.getLeft() + fifth.getWidth() / 2f, y = fifth.getTop() + fifth.getHeight() / 2f;
        // Only a move and an up are sent: the long press above has already started the drag.
        grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // This mirrors the move on the expected list. Tabs A B C D E F become A B D E C F.
        expected.add(4, expected.remove(2));
        // the edit mode shows delete marks: the column now third is removed
        grid.getChildAt(2).findViewById(R.id.custom_item_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The removal then takes out index 2, so A B D E C F becomes A B E C F.
        expected.remove(2);
        // Closing the panel applies the edited columns to the tab strip.
        pager.columnPanelView.findViewById(R.id.closeBar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expected, tabs(home));

        final HomeActivity again = startHome();
        // The restarted home has to load the moved and reduced order, not the server's original
        // one.
        waitFor("the column tabs after a restart", () -> tabs(again).size() > 3);
        assertEquals(expected, tabs(again));
    }

    /** Whether the member drawer's row of that name, drawn as the list draws it, shows its red dot. */
    private static boolean redDot(ListView drawer, String name) {
        ListAdapter rows = rowsOf(drawer);
        for (int i = 0; i < rows.getCount(); i++) {
            // Each row is inflated fresh with no recycled view, as the list itself would draw it.
            View row = rows.getView(i, null, drawer);
            if (name.equals(((TextView) row.findViewById(R.id.left_item)).getText().toString())) {
                return row.findViewById(R.id.left_item_reddoc).getVisibility() == View.VISIBLE;
            }
        }
        // A missing row fails the test instead of counting as having no dot.
        throw new AssertionError("no drawer row " + name);
    }

    @Test
    public void answeredQuestionShowsRedDotInMemberDrawer() throws Exception {
        // the home screen asks the server's redDot (RedDotPresenter) and the drawer redraws its rows from the answer
        for (NewsData.Question q : server.data().questions()) {
            // Only the first question of user "1" is answered, so exactly one answered question
            // exists for that reader.
            if ("1".equals(q.userId)) {
                server.data().answerQuestion(q.id, "答复");
                break;
            }
        }
        // The sign-in happens before home starts, so the red dot request home makes is for user
        // "1".
        StartFlow.signIn("1", "示例读者");
        HomeActivity home = startHome();
        final ListView drawer = (ListView) home.findViewById(R.id.list_left_drawer);
        waitFor("the drawer's rows", () -> rowsOf(drawer).getCount() > 3);
        waitFor("the red dot of 我的问政", () -> redDot(drawer, "我的问政"));
        assertFalse(redDot(drawer, "我的收藏"));
    }
}
