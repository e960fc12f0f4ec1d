/*
 * Process-wide state for the reader. onCreate seeds the server addresses from string resources and
 * restores the saved city, night mode and font from shared preferences. It also measures the
 * screen and starts tracking whether the active network is Wi-Fi. Screens read and overwrite most
 * values directly as public static or public instance fields, so onCreate must have run before
 * getInstance() or the statics are used. The signed-in account is not held here: getAccount()
 * reads it from CacheManager on every call. Network tracking writes into appConfig, which is why
 * appConfig is built before the first updateNetworkState().
 */
package com.galvovex.product;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v7.app.AppCompatDelegate;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.galvovex.product.bean.Column;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.data.ListStyle;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.LocationUtil;
import com.galvovex.product.util.TaskSubmitUtil;
import com.galvovex.product.welcome.beans.ConfigResponse;
import com.orm.SugarContext;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The application: site and app ids, login state, the server addresses the config sets, columns,
 * list style and image settings, typeface and night mode.
 */
public class ReaderApplication extends Application {

    /**
     * Set only in onCreate, so getInstance() returns null before the application has been created.
     */
    private static ReaderApplication instance;

    public static Context applicationContext;
    public static int siteId;
    public static String appId;
    public static boolean isLoggedIn;
    public static boolean isLoadingNews;
    public static String serverUrl;
    /**
     * City used when nothing was saved under "savedCity" in the "savedCity" preferences.
     */
    public static String defaultCityName = "北京";
    public static String firstColumnName;
    public static String searchColumnName = "搜索";
    public static ArrayList<Column> subscribedColumns = new ArrayList<Column>();
    public static ArrayList<Column> downloadColumns = new ArrayList<Column>();

    // addresses: defaultUrl/fallbackUrl come from the app settings, the rest from the config
    public String defaultUrl;
    public String fallbackUrl;
    public String baseUrl;
    public String amucUrl;
    public String ssoUrl;
    public String rootUrl;
    public String mobileUrl;
    public String activityUrl;
    public String weatherUrl;
    public String template;
    public String version;
    public String androidId;
    public String articleShare;
    public String specialShare;
    public String liveShare;
    public String activityShare;
    public String subjectShare;
    public String qaShare;
    public String picShare;
    public String videoShare;
    public String baoliaoGroupId;
    public String paikeGroupId;
    public String phoneNo;
    public int paperPeriods;
    public int canRead;
    public String siteConfig;
    public String columnVersion;

    public ConfigResponse configResponse;
    public ListStyle appConfig;
    public ArrayList<Column> columns = new ArrayList<Column>();
    public ArrayList<Column> recommendColumns = new ArrayList<Column>();
    public Column specialColumn;
    public Column secondaryColumn;
    public Column locParentColumn;
    public Column messageTreeColumn;
    public boolean subscribeChanged;
    public boolean columnsChanged;
    public HashSet<String> praisedIds = new HashSet<String>();
    public HashSet<Integer> docIds = new HashSet<Integer>();

    public TaskSubmitUtil taskSubmitUtil = new TaskSubmitUtil();
    public String deviceId;
    public String savedCity;
    public String appVersion;
    public boolean isNightMode;
    public boolean authInProgress;
    public boolean fromRegistration;
    public boolean isThirdLogin;
    public int screenWidth;
    public int screenHeight;
    public String screenResolution;
    public LocationUtil locationInfo;
    public Typeface customTypeface;

    /**
     * Re-evaluates appConfig.isWifi on every connectivity broadcast. It is registered at the end
     * of onCreate's setup and unregistered only by exitApp().
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateNetworkState();
        }
    };

    public static ReaderApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applicationContext = getApplicationContext();
        // a new process starts signed out until the saved account is read back (HomeActivity)
        isLoggedIn = false;
        appId = getString(R.string.app_Id);
        defaultUrl = getString(R.string.app_global_address);
        // Until the config replaces them, the fallback and base addresses and the static serverUrl
        // all equal the resource address. Request URLs are built on serverUrl, for example by
        // AskGovPresenter.
        fallbackUrl = defaultUrl;
        baseUrl = defaultUrl;
        serverUrl = fallbackUrl;
        // the member service under the app's server until the config names one
        amucUrl = defaultUrl + "amuc/api/";
        appConfig = new ListStyle(this);
        // Sugar ORM must be initialised before any of its records are read or saved.
        SugarContext.init(this);
        // The platform's per-device ANDROID_ID, used as deviceId.
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        savedCity = getSharedPreferences("savedCity", MODE_PRIVATE).getString("savedCity", defaultCityName);
        isNightMode = getSharedPreferences("NightModeMsg", MODE_PRIVATE).getBoolean("nightState", false);
        // Applies the restored mode as AppCompat's default, so activities created afterwards pick
        // the matching day or night theme.
        AppCompatDelegate.setDefaultNightMode(isNightMode ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        // Mode 0 is MODE_PRIVATE. Without a saved name the system-default label is passed, which
        // leaves customTypeface null.
        setFont(getSharedPreferences("changeFontMsg", 0).getString("fontName", "系统默认"));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Width and height in pixels joined by "*", for example 1080 and 1920 give "1080*1920".
        screenResolution = screenWidth + "*" + screenHeight;
        // Sets isWifi once at start, before the receiver is registered.
        updateNetworkState();
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        locationInfo = new LocationUtil(this);
    }

    private void updateNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service or no active network, info is null and the next line yields
        // false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // True only for a connected Wi-Fi network; mobile data or a disconnected network gives
        // false.
        appConfig.isWifi = info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The signed-in member saved under login_siteID_<siteId>, or null. */
    public Account getAccount() {
        // The key uses siteId at call time, for example siteId 3 reads "login_siteID_3". With
        // nothing cached the method returns null.
        String accountStr = CacheManager.getInstance(this).getAsString("login_siteID_" + siteId);
        return accountStr == null ? null : Account.objectFromData(accountStr);
    }

    /** Called before the process ends on the home screen's second Back: stops listening to the network. */
    public void exitApp() {
        unregisterReceiver(networkReceiver);
    }

    /** The font chosen in FontTypeActivity: 系统默认, or a font of assets/fonts named without ".ttf". */
    public void setFont(String name) {
        // Any other name loads fonts/<name>.ttf from assets, for example "Kai" reads
        // fonts/Kai.ttf.
        customTypeface = "系统默认".equals(name) ? null : Typeface.createFromAsset(getAssets(), "fonts/" + name + ".ttf");
    }

    public Typeface getCustomTypeface() {
        // Falls back to Typeface.DEFAULT, so callers never receive null even when the system font
        // is chosen.
        return customTypeface != null ? customTypeface : Typeface.DEFAULT;
    }

    /** 1 in night mode, 0 in day mode (see ThemeApplier). */
    public int getThemeMode() {
        return isNightMode ? 1 : 0;
    }

    /**
     * The first call appends a parentless mask to the activity's content frame as its last child,
     * on top of the content. A mask that already has a parent is only made visible, so repeated
     * calls never add it twice.
     */
    public void enableNightMode(Activity activity, View nightMask) {
        if (nightMask.getParent() == null) { // a mask the screen made: over its content
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(nightMask);
        }
        nightMask.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves the mask attached and only hides it, so enableNightMode can show it again without
     * re-adding it.
     */
    public void disableNightMode(Activity activity, View nightMask) {
        nightMask.setVisibility(View.GONE);
    }
}
