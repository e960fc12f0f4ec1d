/*
 * Follows a reader through the question column. The answered questions are listed first. A
 * signed-out reader who taps ask is sent to login, and after signIn the same button opens the
 * submit screen. The submitted question then appears in a second hosted column, style 2000002,
 * with its unanswered label, and its detail screen shows the pending status. Both columns talk to
 * the same server the rule starts, so the second list sees what the submit screen sent.
 */
package com.galvovex.product.question;

import static com.galvovex.product.welcome.ui.StartFlow.hostColumn;
import static com.galvovex.product.welcome.ui.StartFlow.signIn;
import static com.galvovex.product.welcome.ui.StartFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.askgov.ui.AskGovSubmitActivity;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.question.ui.QuestionDetailActivity;
import com.galvovex.product.welcome.ui.StartFlow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The question module (column style 107, and the my-ask tab of style 310) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class QuestionModuleTest {

    @Rule
    public final StartFlow.Server server = new StartFlow.Server();

    /**
     * Reads row i as a TextView straight from the adapter, without unwrapping header rows.
     */
    private static String row(ListView list, int i) {
        return ((TextView) list.getAdapter().getView(i, null, list)).getText().toString();
    }

    @Test
    public void askedQuestionAppearsInMyQuestions() throws Exception {
        AppCompatActivity column = hostColumn(18, "问吧", 107);
        final ListView answered = (ListView) column.findViewById(R.id.question_list);
        waitFor(() -> answered.getAdapter() != null);
        assertEquals(1, answered.getAdapter().getCount());
        assertEquals("示例提问（已回答）", row(answered, 0));

        // The rule leaves isLoggedIn false, so the first tap on ask starts the login screen and
        // not the submit screen.
        column.findViewById(R.id.question_ask).performClick();
        assertEquals(NewLoginActivity.class.getName(), shadowOf(column).getNextStartedActivity().getComponent().getClassName());
        // signIn writes the cached account and sets isLoggedIn, so the same button now starts the
        // submit screen. No login activity is ever run.
        signIn("1", "示例读者");
        column.findViewById(R.id.question_ask).performClick();
        Intent ask = shadowOf(column).getNextStartedActivity();
        assertEquals(AskGovSubmitActivity.class.getName(), ask.getComponent().getClassName());
        final AskGovSubmitActivity submit = Robolectric.buildActivity(AskGovSubmitActivity.class, ask).setup().get();
        ((EditText) submit.findViewById(R.id.ask_title)).setText("公交几点收班");
        ((EditText) submit.findViewById(R.id.ask_content)).setText("请问3路公交几点收班？");
        submit.findViewById(R.id.ask_submit).performClick();
        // The submit screen finishes itself once the submission is done. waitFor detects this by
        // polling isFinishing while it idles the looper.
        waitFor(submit::isFinishing);

        // Column id 0 with style 2000002 hosts the my-questions list. It must hold exactly the one
        // question just submitted.
        AppCompatActivity mine = hostColumn(0, "提问", 2000002);
        final ListView asked = (ListView) mine.findViewById(R.id.question_list);
        waitFor(() -> asked.getAdapter() != null);
        assertEquals(1, asked.getAdapter().getCount());
        assertEquals("公交几点收班（未回答）", row(asked, 0));

        // Clicking position 0 starts the detail screen, which is built from the intent the hosting
        // activity recorded.
        asked.performItemClick(null, 0, 0);
        final QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        final TextView status = (TextView) detail.findViewById(R.id.question_detail_status);
        // The status label stays empty until the detail has loaded, so a non-empty text is the
        // wait condition.
        waitFor(() -> status.getText().length() > 0);
        assertEquals("待审批  未回答", status.getText().toString());
    }
}
