/*
 * Robolectric tests that drive the e-paper screen against the local server that the
 * StartFlow.Server rule provides. Each test opens the screen through ColumnHelper from a bare host
 * activity, as the app does for a column of style 102. It then polls with findText until the
 * latest issue's first article title is drawn, and only then acts. The tests cover a recreated
 * screen keeping a single EpaperFragment, a date answer that arrives after the screen is gone, the
 * page wheel on a screen with no data yet, the page label after a history pick, and the round trip
 * from history into the article detail.
 */
package com.galvovex.product.digital;

import static com.galvovex.product.welcome.ui.StartFlow.cacheConfig;
import static com.galvovex.product.welcome.ui.StartFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.digital.epaper.ui.EpapaerActivity;
import com.galvovex.product.digital.epaper.ui.EpaperFragment;
import com.galvovex.product.digital.epaperhistory.ui.HistoryEpaperActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.util.ColumnHelper;
import com.galvovex.product.view.WheelView;
import com.galvovex.product.welcome.ui.StartFlow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The e-paper (column style 102) against the stand-in server: the latest issue, then an earlier one from the history. */
@RunWith(RobolectricTestRunner.class)
public class EpaperModuleTest {

    /**
     * One server per test instance; its baseUrl() is also passed to cacheConfig before the article
     * detail is built.
     */
    @Rule
    public final StartFlow.Server server = new StartFlow.Server();

    /** The shown text view with exactly this text, or null. */
    static View findText(View view, String text) {
        // isShown needs the view and every ancestor to be visible, so hidden copies of the same
        // title are skipped; the comparison is exact on the text's string form, so extra spaces or
        // a prefix do not match.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Depth-first over children in index order, so the first shown match in drawing order
        // wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null means not shown yet; the waitFor lambdas poll until this turns non-null.
        return null;
    }

    /**
     * The returned activity has already been through setup, so it is resumed and visible.
     */
    private static EpapaerActivity openEpaper() {
        return epaperOpened().get();
    }

    /**
     * The column carries only an id, a name and style 102; ColumnHelper picks the target screen
     * from these, and the intent it starts is what the e-paper screen is built from.
     */
    private static ActivityController<EpapaerActivity> epaperOpened() {
        Column column = new Column();
        column.setColumnId(4);
        column.setColumnName("电子报");
        column.setColumnStyle(102);
        // The host is a plain AppCompatActivity used only as the context that starts the column's
        // screen.
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ColumnHelper.openColumn(home, column, ReaderApplication.getInstance());
        // getNextStartedActivity takes the intent ColumnHelper recorded on the host, so the
        // e-paper screen gets exactly the extras the helper set.
        return Robolectric.buildActivity(EpapaerActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    @Test
    public void aTurnedScreenStillHoldsOnePaper() throws Exception {
        ActivityController<EpapaerActivity> epaper = epaperOpened();
        // Waiting for the first article ensures the fragment is attached and loaded before the
        // screen is recreated.
        waitFor(() -> findText(epaper.get().getWindow().getDecorView(), "20261201 第1版 稿件1") != null);
        // recreate saves state, destroys the activity and builds a new one; fragments the manager
        // restores and any the activity adds in onCreate would both appear here.
        epaper.recreate(); // the device is turned
        int papers = 0;
        // Only top-level fragments of the support manager are counted, and only EpaperFragment
        // instances among them.
        for (Fragment shown : epaper.get().getSupportFragmentManager().getFragments()) {
            papers += shown instanceof EpaperFragment ? 1 : 0;
        }
        // Exactly one: zero means the paper was lost and two means it was added again on top of
        // the restored one.
        assertEquals(1, papers);
    }

    @Test
    public void aDateAnsweredAfterTheReaderLeftIsDropped() throws Exception {
        ActivityController<EpapaerActivity> epaper = epaperOpened();
        waitFor(() -> findText(epaper.get().getWindow().getDecorView(), "20261201 第1版 稿件1") != null);
        // The right radio button opens the date dialog; idling the looper runs the posted work so
        // the dialog exists.
        epaper.get().findViewById(R.id.digital_radiobtn_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dateDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) dateDialog.findViewById(R.id.datepicker)).updateDate(2026, 10, 30);
        // DatePicker months are zero-based, so updateDate(2026, 10, 30) is 30 November 2026; the
        // positive button then asks for that issue.
        dateDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running one main-looper task at a time stops right after the dialog closes, so the
        // answer to the request has not been handled yet.
        while (dateDialog.isShowing()) {
            shadowOf(Looper.getMainLooper()).runOneTask(); // "设置" asks for 2026-11-30, then the dialog closes
        }
        // Back and a full teardown happen while that request is still unanswered.
        epaper.get().onBackPressed(); // the reader leaves before the answer comes
        epaper.pause().stop().destroy();

        // back on the e-paper later: it opens, after the late answer (one request at a time) was handled
        final EpapaerActivity again = openEpaper();
        // A new screen still opens on the 20261201 issue, so the late 11-30 answer neither reached
        // it nor changed what the next screen shows.
        waitFor(() -> findText(again.getWindow().getDecorView(), "20261201 第1版 稿件1") != null);
    }

    @Test
    public void aNewPaperScreenHasNoPagesToPickBeforeItsLayoutComes() throws Exception {
        final EpapaerActivity first = openEpaper();
        waitFor(() -> findText(first.getWindow().getDecorView(), "20261201 第1版 稿件1") != null);
        // another e-paper screen, tapped before the looper has run: no answer has reached it yet
        EpapaerActivity second = Robolectric.buildActivity(EpapaerActivity.class).create().start().resume().get();
        // The left button opens the page wheel; without page data the screen must show no wheel
        // and toast instead.
        second.findViewById(R.id.digital_radiobtn_left).performClick();
        // The first screen showed no dialog in this test, so any dialog here would be a wheel
        // filled from the first screen's pages.
        assertNull("a wheel of the first screen's pages", ShadowDialog.getLatestDialog());
        assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageChosenOnTheWheelShowsItsNumberUntilAnEarlierIssueIsPicked() throws Exception {
        final EpapaerActivity epaper = openEpaper();
        final View root = epaper.getWindow().getDecorView();
        waitFor(() -> findText(root, "20261201 第1版 稿件1") != null);
        epaper.findViewById(R.id.digital_radiobtn_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog wheelDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The wheel's first child is the group of rows; its first row's layout height is the
        // height of one row.
        WheelView wheel = (WheelView) wheelDialog.findViewById(R.id.wheel_view_wv);
        // scrolled one row down: the second page
        wheel.scrollTo(0, ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getLayoutParams().height);
        // Scrolling by exactly one row height moves the selection from index 0 to index 1, so the
        // label below reads "02".
        wheelDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("02", ((TextView) epaper.findViewById(R.id.digital_left_num)).getText().toString());

        // an earlier issue from the history opens at its first page, and the label says so
        epaper.findViewById(R.id.main_history_btn).performClick();
        // The intent that started the history screen is kept and reused as the request when its
        // result is handed back.
        Intent toHistory = shadowOf(epaper).getNextStartedActivity();
        HistoryEpaperActivity history = Robolectric.buildActivity(HistoryEpaperActivity.class, toHistory).setup().get();
        final ListView issues = (ListView) history.findViewById(android.R.id.list);
        waitFor(() -> issues.getAdapter() != null);
        // Position 1 (id 1) is the second listed issue, the one dated 20261130; the null view is
        // not used here.
        issues.performItemClick(null, 1, 1);
        // receiveResult calls the e-paper screen's onActivityResult with the history's result
        // intent and code 2001.
        shadowOf(epaper).receiveResult(toHistory, 2001, shadowOf(history).getResultIntent());
        waitFor(() -> findText(root, "20261130 第1版 稿件1") != null);
        // Loading the earlier issue resets the page label to the first page, "01", even though
        // "02" was chosen before.
        assertEquals("01", ((TextView) epaper.findViewById(R.id.digital_left_num)).getText().toString());
    }

    @Test
    public void earlierIssueChosenInTheHistoryOpens() throws Exception {
        final EpapaerActivity epaper = openEpaper();
        final View root = epaper.getWindow().getDecorView();
        final TextView date = (TextView) epaper.findViewById(R.id.digital_right_date);
        waitFor(() -> findText(root, "20261201 第1版 稿件1") != null);
        // The date label shows the latest issue's date in yyyy-MM-dd form.
        assertEquals("2026-12-01", date.getText().toString());

        epaper.findViewById(R.id.main_history_btn).performClick();
        Intent toHistory = shadowOf(epaper).getNextStartedActivity();
        HistoryEpaperActivity history = Robolectric.buildActivity(HistoryEpaperActivity.class, toHistory).setup().get();
        final ListView issues = (ListView) history.findViewById(android.R.id.list);
        waitFor(() -> issues.getAdapter() != null);
        // The history lists three issues for this server.
        assertEquals(3, issues.getAdapter().getCount());
        issues.performItemClick(null, 1, 1);
        // Picking an issue finishes the history screen at once with result code 2001.
        assertTrue(history.isFinishing());
        assertEquals(2001, shadowOf(history).getResultCode());
        // The exact string is compared, so any change to how the history writes its selectData
        // extra fails here.
        assertEquals("1:20261130", shadowOf(history).getResultIntent().getStringExtra("selectData"));

        shadowOf(epaper).receiveResult(toHistory, 2001, shadowOf(history).getResultIntent());
        waitFor(() -> findText(root, "20261130 第1版 稿件1") != null);
        assertEquals("2026-11-30", date.getText().toString());

        // an e-paper article opens in the article detail as a paper (isPdf) article
        findText(root, "20261130 第1版 稿件1").performClick();
        Intent toDetail = shadowOf(epaper).getNextStartedActivity();
        // Tapping a shown article must start an activity; null would mean the tap did nothing.
        assertNotNull(toDetail);
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        // isPdf defaults to false, so only an explicit true extra passes.
        assertTrue(toDetail.getBooleanExtra("isPdf", false));
        // the detail reads it as a paper article (getPaperArticle) into the page's data
        cacheConfig(server.baseUrl());
        // cacheConfig is given the server's URL before the detail is built.
        NewsDetailService.NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailService.NewsDetailActivity.class, toDetail).setup().get();
        // The detail writes the article JSON under its files directory; the test waits for that
        // file rather than for the view.
        final File json = new File(detail.getFilesDir(), "FounderReader/localClientTemplate/articleJson.js");
        // The file is read as UTF-8 because the title it must contain is Chinese; a missing file
        // keeps the poll waiting.
        waitFor(() -> json.exists() && new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8).contains("20261130 第1版 稿件1"));
    }
}
