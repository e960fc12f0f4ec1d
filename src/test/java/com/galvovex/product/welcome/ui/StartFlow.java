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

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.core.network.api.RetrofitFactory;
import com.galvovex.product.data.ApiClient;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.stub.NewsData;
import com.galvovex.product.stub.NewsServer;
import com.galvovex.product.util.ColumnHelper;
import com.galvovex.product.util.GsonUtil;
import com.galvovex.product.welcome.beans.ColumnsResponse;
import com.galvovex.product.welcome.beans.ConfigResponse;
import com.galvovex.product.welcome.presenter.SplashDownloadService;
import com.galvovex.product.welcome.request.WelcomeRepository;
import com.galvovex.product.widget.niceTabLayoutVp.NiceTabLayout;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import retrofit2.Retrofit;

/**
 * Plays the device's part in the start: the user's "allow" on the permission prompt, the system
 * running the services the app starts, and the launcher's intent. Tests that start a screen
 * without the splash take from here what the start would have left: the news server and its site,
 * the config, a signed-in member, a column hosted as its tab; and wait on the looper here.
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

    /**
     * The device the app starts on (robolectric.properties names it as the application): it has an
     * ANDROID_ID before the app starts, as a device has; Robolectric's has none.
     */
    public static class Device extends ReaderApplication {
        @Override
        public void onCreate() {
            android.provider.Settings.Secure.putString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "3f8e2a1c9b7d6054");
            super.onCreate();
        }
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
        return poll(done, timeoutMs, true);
    }

    /** Lets the main thread and the network run until done() holds; fails after 10 s. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        waitFor("the condition", done);
    }

    /** Lets the main thread and the network run until done() holds; fails after 10 s, naming what it waited for. */
    public static void waitFor(String what, Callable<Boolean> done) throws Exception {
        if (!poll(done, 10000, false)) {
            throw new AssertionError("timed out waiting for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static boolean poll(Callable<Boolean> done, long timeoutMs, boolean withServices) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            if (withServices) {
                runStartedServices();
            }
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

    /**
     * The news server stand-in for each test, with the site the splash sets from its config (a
     * test that skips the splash needs it) and the reader signed out; stopped after the test.
     */
    public static final class Server extends ExternalResource {
        private NewsServer server;

        @Override
        protected void before() throws Throwable {
            server = NewsServer.start();
            ReaderApplication.siteId = NewsData.SITE_ID;
            ReaderApplication.isLoggedIn = false;
        }

        @Override
        protected void after() {
            // Requests the test left queued would be answered in the next test, on screens it
            // closed: they are cancelled, and their answers posted before this test's looper ends.
            Retrofit retrofit = ReflectionHelpers.getStaticField(RetrofitFactory.class, "retrofit");
            if (retrofit != null) {
                Dispatcher dispatcher = ((OkHttpClient) retrofit.callFactory()).dispatcher();
                dispatcher.cancelAll();
                long end = System.currentTimeMillis() + 5000;
                while (dispatcher.runningCallsCount() > 0 && System.currentTimeMillis() < end) {
                    Thread.yield();
                }
            }
            server.stop();
            ReaderApplication.isLoggedIn = false;
        }

        public NewsData data() {
            return server.data();
        }

        /** How many requests for the path (without the leading '/') the server has received. */
        public int requests(String path) {
            return server.requests(path);
        }

        /** Takes the server down, as a lost connection would, until restart(). */
        public void stop() {
            server.stop();
        }

        /** Brings the server up again, with its data set afresh. */
        public void restart() throws IOException {
            server = NewsServer.start();
        }

        public String baseUrl() {
            return server.baseUrl();
        }

        /** A column as the server lists it under its parent. */
        public Column column(int parentId, int id) {
            String json = ApiClient.fetch(baseUrl() + "getColumns?siteId=" + NewsData.SITE_ID + "&parentColumnId=" + parentId
                    + "&version=0&columnType=-1");
            for (Column c : GsonUtil.fromJson(json, ColumnsResponse.class).columns) {
                if (c.getColumnId() == id) {
                    return c;
                }
            }
            throw new AssertionError("no column " + id);
        }
    }

    /** Loads the server's config and applies it the way the splash's download service does. */
    public static void applyConfig(String baseUrl) {
        Robolectric.setupService(SplashDownloadService.class).applyConfig(ConfigResponse.objectFromData(
                ApiClient.fetch(baseUrl + "getConfig?appID=" + ReaderApplication.appId)));
    }

    /** Caches the server's config where the splash screen caches it (it names the article template). */
    public static void cacheConfig(String baseUrl) {
        WelcomeRepository.getInstance().cache.put("cache_config_appID_" + ReaderApplication.appId,
                ApiClient.fetch(baseUrl + "getConfig?appID=" + ReaderApplication.appId));
    }

    /** Signs the member in as the login screen leaves it: the account cached for the site. */
    public static void signIn(String uid, String nickname) {
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).put("login_siteID_" + ReaderApplication.siteId,
                "{\"success\":true,\"code\":\"1\",\"member\":{\"uid\":\"" + uid + "\",\"userid\":\"" + uid
                        + "\",\"nickname\":\"" + nickname + "\"}}");
        ReaderApplication.isLoggedIn = true;
    }

    /** Hosts the fragment ColumnHelper makes for a column of the style, as a column tab shows it. */
    public static AppCompatActivity hostColumn(int id, String name, int style) {
        Column column = new Column();
        column.setColumnId(id);
        column.setColumnName(name);
        column.setColumnStyle(style);
        Fragment fragment = ColumnHelper.createColumnFragment(column, null);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** The list's own rows (the list view wraps them with its headers and footers). */
    public static ListAdapter rowsOf(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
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

    /** Taps the bottom tab of that name. */
    public static void tapBottomTab(HomeActivity home, String name) {
        int at = bottomTabs(home).indexOf(name);
        if (at < 0) {
            throw new AssertionError("no bottom tab " + name);
        }
        shadowOf((GridView) home.findViewById(R.id.gv_home_bottom)).performItemClick(at);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the column tab of that name in the shown column pager. */
    public static void tapColumnTab(HomeActivity home, String name) {
        NiceTabLayout strip = (NiceTabLayout) shownView(home.findViewById(R.id.container), NiceTabLayout.class);
        for (int i = 0; strip != null && i < strip.getTabCount(); i++) {
            if (name.equals(((TextView) strip.getTabAt(i)).getText().toString())) {
                strip.getTabAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no tab " + name);
    }

    /** Drops the default event bus: screens started by a test stay registered on it, a later test gets a new one. */
    public static void newEventBus() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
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
