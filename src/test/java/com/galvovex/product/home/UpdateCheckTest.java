/*
 * Runs UpdatePresenter.checkUpdate against the server rule after choosing the latest version the
 * server reports. It then decides from the dialogs shown whether an update was offered. setUp
 * clears the presenter's static updateChecked flag by reflection before each test. checkAndWait
 * drains the main looper until either the update dialog or any other dialog appears.
 */
package com.galvovex.product.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.home.listener.UpdateVersionDialog;
import com.galvovex.product.home.presenter.UpdatePresenter;
import com.galvovex.product.welcome.ui.StartFlow;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** The version check of the home tabs against the server's MobileApp answer (the app is 1.0.0). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Rule
    public final StartFlow.Server server = new StartFlow.Server();
    /**
     * Host for the presenter and for any dialog it shows.
     */
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        // the check runs once per process: each test is a fresh start
        Field checked = UpdatePresenter.class.getDeclaredField("updateChecked");
        checked.setAccessible(true);
        // Passing null as the target works only because updateChecked is static. A non-static
        // field would throw NullPointerException here.
        checked.setBoolean(null, false);
        activity = Robolectric.setupActivity(AppCompatActivity.class);
        activity.setTheme(R.style.AppTheme);
    }

    private UpdateVersionDialog checkAndWait() throws Exception {
        // A new presenter on every call. Its answer arrives asynchronously, so the loop below
        // polls for it.
        new UpdatePresenter(activity, ReaderApplication.getInstance()).checkUpdate();
        // Up to ten seconds of wall-clock time, checked about every 20 ms. Idling the main looper
        // on each pass runs posted callbacks, such as the one that shows a dialog.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The update dialog is searched for first, so if it and another dialog are both shown,
            // the update dialog is returned.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof UpdateVersionDialog) {
                    return (UpdateVersionDialog) d;
                }
            }
            // the one-time privacy dialog follows the answer, whatever it was
            if (!ShadowDialog.getShownDialogs().isEmpty()) {
                // Any other dialog means the answer was handled without an offer, so null is
                // returned. That null is what sameVersionIsNotOffered expects.
                return null;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no answer");
    }

    @Test
    public void newerVersionIsOffered() throws Exception {
        // 1.1.0 is newer than the app's 1.0.0, and both the version and the notes 修复问题 must appear
        // in the dialog's title view.
        server.data().setLatestVersion("1.1.0", "修复问题");
        UpdateVersionDialog dialog = checkAndWait();
        assertTrue(dialog != null && dialog.isShowing());
        String info = ((TextView) dialog.findViewById(R.id.title)).getText().toString();
        // The drawn text is the assertion's message, so a failure shows what was actually
        // displayed.
        assertTrue(info, info.contains("1.1.0") && info.contains("修复问题"));
    }

    @Test
    public void sameVersionIsNotOffered() throws Exception {
        // The same version with empty notes must end with no update dialog at all.
        server.data().setLatestVersion("1.0.0", "");
        assertEquals(null, checkAndWait());
    }
}
