package com.galvovex.product.welcome.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.GridView;

import com.galvovex.product.R;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.stub.NewsServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Plays the device's part in the start: the user's "allow" on the permission prompt, the system
 * running the services the app starts, and the launcher's intent.
 */
public final class StartFlow {

    private StartFlow() {
    }

    /**
     * Forgets the app's process-wide singletons, as a new process would: the welcome repository
     * keeps the cache of the application it was first made with.
     */
    public static void freshProcess() {
        try {
            java.lang.reflect.Field single = com.galvovex.product.welcome.request.WelcomeRepository.class.getDeclaredField("single");
            single.setAccessible(true);
            single.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The news server down: its port is held (waiting while another run holds it) and every
     * connection is closed unanswered. Close the socket to free the port for NewsServer.start().
     */
    public static ServerSocket serverDown() throws Exception {
        long end = System.currentTimeMillis() + 120000;
        ServerSocket bound;
        while (true) {
            bound = new ServerSocket();
            bound.setReuseAddress(true);
            try {
                bound.bind(new InetSocketAddress("127.0.0.1", NewsServer.PORT));
                break;
            } catch (BindException busy) {
                bound.close();
                if (System.currentTimeMillis() > end) {
                    throw busy;
                }
                Thread.sleep(500);
            }
        }
        final ServerSocket socket = bound;
        Thread refuser = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    socket.accept().close();
                } catch (java.io.IOException closed) {
                    // the socket was closed: the port is free again
                }
            }
        }, "server-down");
        refuser.setDaemon(true);
        refuser.start();
        return socket;
    }

    /** Grants the runtime permissions the splash asks for, as the user's "allow" would. */
    public static void grantRequestedPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            String[] requested = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(app).grantPermissions(requested);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The launcher's intent, resolved from the manifest's MAIN/LAUNCHER entry. */
    public static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            throw new AssertionError("no launcher activity in the manifest");
        }
        return intent.setClassName(app.getPackageName(), info.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Runs the intent services the app has started since the last call, as the system would. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            Class<?> type = Class.forName(started.getComponent().getClassName());
            Robolectric.buildIntentService((Class<? extends IntentService>) type, started).create().handleIntent();
        }
    }

    /** Lets the main thread, the started services and the network run until done() holds, at most timeoutMs. */
    public static boolean runUntil(Callable<Boolean> done, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            runStartedServices();
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(50);
        }
    }

    /** The activity this one started last, created and shown as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openStarted(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /**
     * Starts the launcher activity and lets the splash run: permissions already granted, config
     * from the server, the ad with its countdown to the end, then the home screen it opens.
     */
    public static HomeActivity launchToHome() throws Exception {
        Intent launcher = launcherIntent();
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        if (!runUntil(splash::isFinishing, 10000)) {
            throw new AssertionError("the splash did not end");
        }
        return openStarted(splash, HomeActivity.class);
    }

    /** The bottom tabs' column names. */
    public static List<String> bottomTabs(HomeActivity home) {
        GridView grid = (GridView) home.findViewById(R.id.gv_home_bottom);
        List<String> names = new ArrayList<String>();
        Adapter adapter = grid.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add(((Column) adapter.getItem(i)).getColumnName());
        }
        return names;
    }

    /** The column tabs of the shown column pager (NewsViewPagerFragment). */
    public static List<String> columnTabs(HomeActivity home) {
        List<String> names = new ArrayList<String>();
        View pager = shownView(home.findViewById(R.id.container), ViewPager.class);
        if (pager != null && ((ViewPager) pager).getAdapter() != null) {
            ViewPager vp = (ViewPager) pager;
            for (int i = 0; i < vp.getAdapter().getCount(); i++) {
                names.add(String.valueOf(vp.getAdapter().getPageTitle(i)));
            }
        }
        return names;
    }

    /** The titles in the first shown list of the home screen. */
    public static List<String> firstListTitles(HomeActivity home) {
        List<String> titles = new ArrayList<String>();
        View list = shownView(home.findViewById(R.id.container), AbsListView.class);
        Adapter adapter = list == null ? null : ((AbsListView) list).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item;
            try {
                item = adapter.getItem(i);
            } catch (IndexOutOfBoundsException headerRows) {
                break; // the list's header wrapper counts its header rows too
            }
            if (item instanceof Map && ((Map<?, ?>) item).get("title") != null) {
                titles.add(String.valueOf(((Map<?, ?>) item).get("title")));
            }
        }
        return titles;
    }

    private static View shownView(View root, Class<?> type) {
        if (root == null || !root.isShown()) {
            return null;
        }
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shownView(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
