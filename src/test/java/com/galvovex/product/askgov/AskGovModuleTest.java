/*
 * Runs the ask-the-government column end to end against the server held by the StartFlow.Server
 * rule, which wraps each test. Each test hosts the column fragment with hostColumn and uses
 * waitFor to pump the main looper until the list has rows. It then taps views and checks the next
 * activity that Robolectric's shadow recorded. The tests cover the category tabs, the login gate
 * before asking, the new post appearing first, and a row opening the detail page.
 */
package com.galvovex.product.askgov;

import static com.galvovex.product.welcome.ui.StartFlow.cacheConfig;
import static com.galvovex.product.welcome.ui.StartFlow.hostColumn;
import static com.galvovex.product.welcome.ui.StartFlow.openStarted;
import static com.galvovex.product.welcome.ui.StartFlow.rowsOf;
import static com.galvovex.product.welcome.ui.StartFlow.signIn;
import static com.galvovex.product.welcome.ui.StartFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.askgov.ui.AskGovActivity;
import com.galvovex.product.askgov.ui.AskGovSubmitActivity;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.welcome.ui.StartFlow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Ask the government (column style 222) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AskGovModuleTest {

    @Rule
    public final StartFlow.Server server = new StartFlow.Server();

    /** Hosts the fragment ColumnHelper makes for a style-222 column. */
    private AppCompatActivity openColumn() {
        // The first argument, 3, is the same number as the FounderReader/3 folder that the third
        // test reads.
        return hostColumn(3, "问政", 222);
    }

    private static String rowTitle(ListView list, int i) {
        // Builds a fresh row view from the adapter, so it does not depend on the ListView having
        // laid out its children; the title sits in android.R.id.text1.
        return ((TextView) rowsOf(list).getView(i, null, list).findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void listShowsPostsAndCategoryTabsOpenTheCategory() throws Exception {
        AppCompatActivity host = openColumn();
        final ListView list = (ListView) host.findViewById(R.id.newslist_fragment);
        // The adapter is checked before rowsOf reads it, so the wait does not fail while the list
        // is still empty.
        waitFor(() -> list.getAdapter() != null && rowsOf(list).getCount() > 0);
        assertEquals("示例问政", rowTitle(list, 0));

        // The first child of news_third_column holds the category tabs; the served data gives two.
        final ViewGroup tabs = (ViewGroup) ((ViewGroup) host.findViewById(R.id.news_third_column)).getChildAt(0);
        waitFor(() -> tabs.getChildCount() == 2);
        tabs.getChildAt(0).performClick();
        // getNextStartedActivity consumes the recorded intent, so each check sees the intent of
        // the tap just made.
        Intent category = shadowOf(host).getNextStartedActivity();
        assertEquals(AskGovActivity.class.getName(), category.getComponent().getClassName());
        // 18 is the group of the first tab as served; the default of 0 would show the extra is
        // missing.
        assertEquals(18, category.getIntExtra("groupId", 0));

        // the category screen embeds the list of that column (问吧)
        AskGovActivity askGov = Robolectric.buildActivity(AskGovActivity.class, category).setup().get();
        final ListView catList = (ListView) askGov.findViewById(R.id.newslist_fragment);
        waitFor(() -> catList.getAdapter() != null && rowsOf(catList).getCount() > 0);
        assertEquals("示例提问", rowTitle(catList, 0));
    }

    @Test
    public void askingNeedsLoginThenTheOwnPostIsListed() throws Exception {
        AppCompatActivity host = openColumn();
        // While nobody is signed in, the add button leads to the login screen instead of the
        // submit form.
        host.findViewById(R.id.add_btn).performClick();
        assertEquals(NewLoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // signed in (as the login screen leaves it)
        signIn("1", "示例读者");
        host.findViewById(R.id.add_btn).performClick();
        Intent ask = shadowOf(host).getNextStartedActivity();
        assertEquals(AskGovSubmitActivity.class.getName(), ask.getComponent().getClassName());
        final AskGovSubmitActivity submit = Robolectric.buildActivity(AskGovSubmitActivity.class, ask).setup().get();
        ((EditText) submit.findViewById(R.id.ask_title)).setText("路灯坏了");
        ((EditText) submit.findViewById(R.id.ask_content)).setText("城东路灯坏了，请尽快修理");
        submit.findViewById(R.id.ask_submit).performClick();
        // The submit screen finishes itself once the post is accepted, and that is what the wait
        // observes.
        waitFor(submit::isFinishing);

        final ListView list = (ListView) openColumn().findViewById(R.id.newslist_fragment);
        // A newly hosted column loads again from the server; a count of 2 means the new post
        // joined the sample one, and index 0 holds the newest.
        waitFor(() -> list.getAdapter() != null && rowsOf(list).getCount() == 2);
        assertEquals("路灯坏了", rowTitle(list, 0));
    }

    @Test
    public void aRowTapOpensThePostInTheDetail() throws Exception {
        cacheConfig(server.baseUrl()); // as the splash caches it: it names the article template
        AppCompatActivity host = openColumn();
        final ListView list = (ListView) host.findViewById(R.id.newslist_fragment);
        waitFor(() -> list.getAdapter() != null && rowsOf(list).getCount() > 0);
        // The row view has its own click listener, so performClick on a view built from the
        // adapter starts the detail without going through the ListView.
        rowsOf(list).getView(0, null, list).performClick();

        final NewsDetailService.NewsDetailActivity detail = openStarted(host, NewsDetailService.NewsDetailActivity.class);
        // The detail's WebView is the first child of layout_newdetail.
        final WebView web = (WebView) ((ViewGroup) detail.findViewById(R.id.layout_newdetail)).getChildAt(0);
        // String.valueOf turns a missing last url into "null", so endsWith can run before anything
        // has loaded.
        waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("localClientTemplate/qaPage.html"));
        // the post as the detail saved it for the page (ColumnContentPresenter: FounderReader/<column>/...)
        File[] saved = new File(detail.getFilesDir(), "FounderReader/3").listFiles();
        // Exactly one file is expected in the column's folder: the post just opened.
        assertEquals(1, saved.length);
        String json = new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(json.contains("示例问政") && json.contains("问政内容"));
    }
}
