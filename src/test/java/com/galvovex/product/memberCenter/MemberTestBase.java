/*
 * Base class for the member tests. A JUnit rule runs the server for each test, and setUp resets
 * Glide's per-process singletons and the event bus, then applies the server's config. open builds
 * each activity through setup and records its controller, so that tearDown can pause, stop and
 * destroy every screen a test opened. The helpers type into views and click them, idling the main
 * looper after each click. They also chain the login screen into the register screen, reading the
 * SMS code from the shadow SmsManager.
 */
package com.galvovex.product.memberCenter;

import static com.galvovex.product.welcome.ui.StartFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.telephony.SmsManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.ui.ColumnFragmentActivity;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.memberCenter.ui.EditPasswoedActivity;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.memberCenter.ui.NewRegisterActivity2;
import com.galvovex.product.memberCenter.ui.PersonalInfoActivity;
import com.galvovex.product.welcome.ui.StartFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Shared by the member tests: the stand-in server, the config the splash applies, and screen helpers. */
public abstract class MemberTestBase {

    @Rule
    public final StartFlow.Server server = new StartFlow.Server();
    /** Screens started by a test; destroyed after it so they leave the event buses. */
    private static final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * This field is set in setUp from RuntimeEnvironment, so it refers to each test's new
     * application object.
     */
    ReaderApplication app;

    @After
    public void tearDown() {
        // The controllers are taken through the lifecycle in the order they were opened. The list
        // is static so that the static open can add to it, and it is cleared so the next test
        // starts empty.
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
        started.clear();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Robolectric's setup takes the activity through create, start, resume and visible before
        // it is returned.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    @Before
    public void setUp() throws Exception {
        app = (ReaderApplication) RuntimeEnvironment.getApplication();
        // Glide keeps one instance and one disk cache (on the first app's folder) per process;
        // each test has a new app and folder
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        // Glide's tearDown is private, so it is called by reflection.
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        // Clearing the static wrapper makes the next disk cache open on this test's folder.
        Field diskCache = DiskLruCacheWrapper.class.getDeclaredField("wrapper");
        diskCache.setAccessible(true);
        diskCache.set(null, null);
        // screens of earlier tests that were recreated stay registered on the default bus
        StartFlow.newEventBus();
        // the server's config, applied as the splash's download service does
        StartFlow.applyConfig(server.baseUrl());
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted, so callers see its effect right
        // after click returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the login screen, goes to the register screen through its link and registers. */
    static NewLoginActivity register(String phone, String password) throws Exception {
        final NewLoginActivity login = open(NewLoginActivity.class, null);
        click(login, R.id.btn_regist2);
        Intent toRegister = shadowOf(login).getNextStartedActivity();
        final NewRegisterActivity2 reg = open(NewRegisterActivity2.class, toRegister);
        type(reg, R.id.regist_phone, phone);
        click(reg, R.id.regist_get_sms);
        // The wait ends only once an SMS has been sent and the toast confirming it has appeared.
        waitFor(() -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null
                && lastToast() != null && lastToast().contains("验证码已发送"));
        String sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
        // Every non-digit is stripped from the SMS text, which leaves only the code to type in.
        type(reg, R.id.register_sms_code, sms.replaceAll("\\D", ""));
        type(reg, R.id.edt_regist_pwd_one, password);
        type(reg, R.id.edt_regist_pwd_two, password);
        click(reg, R.id.btn_regist2);
        // The register screen finishes itself when registration succeeds, which is the signal this
        // wait uses.
        waitFor(reg::isFinishing);
        assertTrue(ShadowToast.showedToast("注册成功，请登录"));
        // The login screen that started registration is still open, so it is returned for logIn to
        // use.
        return login;
    }

    static void logIn(NewLoginActivity login, String phone, String password) {
        type(login, R.id.edt_login_phone, phone);
        type(login, R.id.edt_login_password, password);
        click(login, R.id.btn_login);
    }

    /** Registers, then logs in on the same login screen and waits until it closes. */
    static void registerAndLogIn(String phone, String password) throws Exception {
        NewLoginActivity login = register(phone, password);
        logIn(login, phone, password);
        // The login screen finishes on a successful login, which is what this wait checks.
        waitFor(login::isFinishing);
    }

    /** A column screen for the given column style, as ColumnHelper opens one. */
    static Activity openColumn(int style, String name) {
        Column column = new Column();
        column.setColumnStyle(style);
        column.setColumnName(name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColumnFragmentActivity.class);
        intent.putExtra("column", column);
        return open(ColumnFragmentActivity.class, intent);
    }

    static String rowText(ListView list, int position, int id) {
        ListAdapter adapter = list.getAdapter();
        // The position counts content rows only, so the header count is added. Passing a null
        // convertView makes the adapter build a new row view instead of using one attached to the
        // list.
        int row = position + list.getHeaderViewsCount();
        return ((TextView) adapter.getView(row, null, list).findViewById(id)).getText().toString();
    }
}
