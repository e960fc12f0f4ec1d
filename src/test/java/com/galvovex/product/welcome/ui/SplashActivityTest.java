/*
 * Tests SplashActivity when the server is unreachable, when the config has no paperPeriods, and
 * when permissions are denied. Each test first drops the welcome repository singleton through
 * StartFlow.freshProcess. A server that a test starts is kept in a field so tearDown can stop it.
 * The splash is built from the launcher intent and driven with StartFlow.runUntil, which runs
 * started intent services and idles the main looper.
 */
package com.galvovex.product.welcome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.stub.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.Arrays;

/** The splash's other ways: the server can't be reached (error layout, retry), a config without paperPeriods, a permission denied. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Stays null when a test starts no server, as in the denied-permission test, which is why
     * tearDown checks it.
     */
    private NewsServer server;

    @Before
    public void setUp() {
        // Without this, the repository would keep the cache of an earlier test's application.
        StartFlow.freshProcess();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void serverDownShowsErrorLayoutThenRetryLoadsConfigAndSkipOpensHome() throws Exception {
        // Granting permissions first lets the splash skip the prompt and go straight to loading
        // the config.
        StartFlow.grantRequestedPermissions();
        // The held port answers nothing, so the config request fails and the error layout shows.
        ServerSocket down = StartFlow.serverDown();
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, StartFlow.launcherIntent()).setup().get();
        final View error = splash.findViewById(R.id.layout_error);
        // runUntil returns false when it times out, so a missing error layout fails here after 10
        // 000 ms.
        assertTrue("error layout shown", StartFlow.runUntil(() -> error.getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, splash.findViewById(R.id.layout_content).getVisibility());

        // The socket is closed before the server starts because NewsServer.start needs the port
        // free.
        down.close();
        server = NewsServer.start();
        // Tapping the error layout is the retry.
        error.performClick();
        final Button skip = (Button) splash.findViewById(R.id.btnSplashSkip);
        assertTrue("ad shown after retry", StartFlow.runUntil(() -> skip.getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, error.getVisibility());

        skip.performClick();
        // The result is not asserted. If the splash does not end, the next-activity check below
        // fails instead.
        StartFlow.runUntil(splash::isFinishing, 2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aConfigWithoutPaperPeriodsStillOpensHome() throws Exception {
        StartFlow.grantRequestedPermissions();
        server = NewsServer.start();
        server.data().setPaperPeriods(null); // the site's config names no e-paper periods
        HomeActivity home = StartFlow.launchToHome();
        // With no periods named in the config, the application's paperPeriods stays 0.
        assertEquals(0, ((ReaderApplication) home.getApplication()).paperPeriods);
    }

    @Test
    public void deniedPermissionAsksToOpenSettingsOrExit() {
        // No permissions are granted in this test, so the splash requests them.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, StartFlow.launcherIntent()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(1110001, request.requestCode);
        // Every requested permission is answered as denied, with one result per permission.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("去设置", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The skip button stays hidden because no config is loaded after the denial.
        assertEquals(View.GONE, splash.findViewById(R.id.btnSplashSkip).getVisibility());
    }
}
