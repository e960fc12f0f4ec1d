/*
 * Runs the full launch with permissions granted and a fresh server. The splash started from the
 * launcher intent loads the config, shows the ad with a counting skip button, and finishes. The
 * HomeActivity it started is then built and checked for the server's bottom tabs, its column tabs,
 * the first list's titles and the left drawer fragment.
 */
package com.galvovex.product.welcome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import com.galvovex.product.R;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.memberCenter.ui.fragments.MemberCenterNavigationDrawerFragment;
import com.galvovex.product.stub.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The start: the launcher's splash loads the config, shows the ad with its countdown, then home shows the server's columns. */
@RunWith(RobolectricTestRunner.class)
public class SplashToHomeTest {

    private NewsServer server;

    @Before
    public void setUp() throws Exception {
        StartFlow.freshProcess();
        StartFlow.grantRequestedPermissions();
        // Order matters here. The process singletons are cleared and the permissions granted
        // before any splash starts, and the server is listening before the splash asks for its
        // config.
        server = NewsServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void splashCountsDownTheAdThenHomeShowsTheServersColumns() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, StartFlow.launcherIntent()).setup().get();
        final Button skip = (Button) splash.findViewById(R.id.btnSplashSkip);
        assertTrue("ad shown", StartFlow.runUntil(() -> skip.getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ivSpash).getVisibility());
        // A LinkedHashSet keeps each distinct skip label once, in the order seen, so a failure
        // message shows the countdown as it ran.
        final Set<String> countdown = new LinkedHashSet<String>();
        assertTrue("splash ends", StartFlow.runUntil(() -> {
            countdown.add(skip.getText().toString());
            return splash.isFinishing();
        }, 8000));
        // Polling every 50 ms plus idling time can miss a step of the countdown. So the label with
        // 3 is required, but only one of the labels with 2 or 1.
        assertTrue(countdown.toString(), countdown.contains("跳过 3") && (countdown.contains("跳过 2") || countdown.contains("跳过 1")));

        // openStarted fails unless the splash's last started intent names HomeActivity.
        final HomeActivity home = StartFlow.openStarted(splash, HomeActivity.class);
        assertTrue("first list loaded", StartFlow.runUntil(() -> !StartFlow.firstListTitles(home).isEmpty(), 10000));
        assertEquals(Arrays.asList("新闻", "视频", "问政", "电子报", "我的"), StartFlow.bottomTabs(home));
        List<String> tabs = StartFlow.columnTabs(home);
        assertEquals("要闻", tabs.get(0));
        // The column tabs are checked only for one name that must be present and one that must be
        // absent, not for their full order.
        assertTrue(tabs.toString(), tabs.contains("本地") && !tabs.contains("国际"));
        assertTrue(StartFlow.firstListTitles(home).contains("要闻新闻24"));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.id_left_menu_container)
                instanceof MemberCenterNavigationDrawerFragment);
    }
}
