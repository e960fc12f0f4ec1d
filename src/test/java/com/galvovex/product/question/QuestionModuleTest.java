package com.galvovex.product.question;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.askgov.ui.AskGovSubmitActivity;
import com.galvovex.product.bean.Column;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.question.ui.QuestionDetailActivity;
import com.galvovex.product.stub.NewsData;
import com.galvovex.product.stub.NewsServer;
import com.galvovex.product.util.ColumnHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The question module (column style 107, and the my-ask tab of style 310) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class QuestionModuleTest {

    private static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = NewsServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        ReaderApplication.isLoggedIn = false;
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Hosts the fragment ColumnHelper makes for a column of the style. */
    private static AppCompatActivity open(int id, String name, int style) {
        Column column = new Column();
        column.setColumnId(id);
        column.setColumnName(name);
        column.setColumnStyle(style);
        Fragment fragment = ColumnHelper.createColumnFragment(column, null);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    private static String row(ListView list, int i) {
        return ((TextView) list.getAdapter().getView(i, null, list)).getText().toString();
    }

    @Test
    public void askedQuestionAppearsInMyQuestions() throws Exception {
        ReaderApplication.siteId = NewsData.SITE_ID;
        ReaderApplication.isLoggedIn = false;
        AppCompatActivity column = open(18, "问吧", 107);
        final ListView answered = (ListView) column.findViewById(R.id.question_list);
        waitFor(() -> answered.getAdapter() != null);
        assertEquals(1, answered.getAdapter().getCount());
        assertEquals("示例提问（已回答）", row(answered, 0));

        column.findViewById(R.id.question_ask).performClick();
        assertEquals(NewLoginActivity.class.getName(), shadowOf(column).getNextStartedActivity().getComponent().getClassName());
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).put("login_siteID_" + NewsData.SITE_ID,
                "{\"success\":true,\"member\":{\"uid\":\"1\",\"userid\":\"1\",\"nickname\":\"示例读者\"}}");
        ReaderApplication.isLoggedIn = true;
        column.findViewById(R.id.question_ask).performClick();
        Intent ask = shadowOf(column).getNextStartedActivity();
        assertEquals(AskGovSubmitActivity.class.getName(), ask.getComponent().getClassName());
        final AskGovSubmitActivity submit = Robolectric.buildActivity(AskGovSubmitActivity.class, ask).setup().get();
        ((EditText) submit.findViewById(R.id.ask_title)).setText("公交几点收班");
        ((EditText) submit.findViewById(R.id.ask_content)).setText("请问3路公交几点收班？");
        submit.findViewById(R.id.ask_submit).performClick();
        waitFor(submit::isFinishing);

        AppCompatActivity mine = open(0, "提问", 2000002);
        final ListView asked = (ListView) mine.findViewById(R.id.question_list);
        waitFor(() -> asked.getAdapter() != null);
        assertEquals(1, asked.getAdapter().getCount());
        assertEquals("公交几点收班（未回答）", row(asked, 0));

        asked.performItemClick(null, 0, 0);
        final QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        final TextView status = (TextView) detail.findViewById(R.id.question_detail_status);
        waitFor(() -> status.getText().length() > 0);
        assertEquals("待审批  未回答", status.getText().toString());
    }
}
