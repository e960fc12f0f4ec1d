/*
 * Runs the settings screen. initViews registers with the event bus, and initListeners reads saved
 * state from shared preferences and the cache, fills in the labels and wires three switches that
 * persist the push, network-reminder and night-mode choices. Row clicks arrive through one onClick
 * that branches on the view id and either opens another screen or shows a dialog. The font-size
 * dialog turns a chosen label into a stored size level. The clear-cache dialog posts an event that
 * clearCacheEvent handles on a background thread before updating the label on the UI thread, and
 * onDestroy undoes the registration made in initViews.
 */
package com.galvovex.product.memberCenter.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.data.DateUtil;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.home.ui.ColumnFragmentActivity;
import com.galvovex.product.home.ui.HomeServiceWebViewActivity;
import com.galvovex.product.memberCenter.service.AdapterRefreshEvent;
import com.galvovex.product.memberCenter.service.CacheClearEvent;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.nightmode.manager.NightModeManager;
import com.galvovex.product.push.MyGetuiService;
import com.galvovex.product.util.ThemeApplier;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.widget.ShSwitchView;
import com.galvovex.product.zxing.MipcaActivityCapture;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener so onClick can also serve directly as a listener; the bound rows
 * reach it through the listeners attached at binding time.
 */
public class SettingActivity extends BaseActivity
        implements View.OnClickListener {
    private String TAG = "SettingActivity";
    /**
     * Opened in initListeners. It holds the stored content size level and receives the
     * cache-cleared flag after a clear.
     */
    protected SharedPreferences readerPrefs;
    private SharedPreferences fontTypePrefs;
    @Bind(R.id.mysetting_clear_tv)
    TextView mysettingClearTv;
    /**
     * Holds the push and network-reminder switch states. It is opened in initListeners before
     * loadPreferences and setConnEnabled use it, so neither may run earlier.
     */
    private SharedPreferences checkStatePrefs;
    @Bind(R.id.push_wiperswitch)
    ShSwitchView pushWiperswitch;
    @Bind(R.id.conn_wiperswitch)
    ShSwitchView connWiperSwitch;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Loaded by loadPreferences and used to set the initial switch positions; later switch changes
     * go straight to the preferences without updating these fields.
     */
    private boolean pushEnabled;
    private boolean connEnabled;
    /**
     * Labels in index order, filled near the end of initListeners. The dialog's selected row index
     * is looked up here, so its order has to line up with the entries of
     * R.array.preference_values.
     */
    private ArrayList<String> fontSizeLabels = new ArrayList<>();
    @Bind(R.id.fonstsize)
    TextView fonstsize;
    @Bind(R.id.btn_setting_fontsize)
    RelativeLayout btnSettingFontsize;
    @Bind(R.id.btn_setting_push)
    RelativeLayout btnSettingPush;
    @Bind(R.id.btn_setting_conn)
    RelativeLayout btnSettingConn;
    @Bind(R.id.btn_setting_clean)
    RelativeLayout btnSettingClean;
    @Bind(R.id.btn_setting_feedback)
    RelativeLayout btnSettingFeedback;
    @Bind(R.id.btn_setting_zxing)
    RelativeLayout btnSettingZxing;
    @Bind(R.id.btn_setting_invitation)
    RelativeLayout btnSettingInvitation;
    @Bind(R.id.setting_version)
    TextView settingVersion;
    @Bind(R.id.btn_setting_mine)
    RelativeLayout btnSettingMine;
    @Bind(R.id.btn_night_mode)
    RelativeLayout btnNightMode;
    @Bind(R.id.night_wiperswitch)
    ShSwitchView nightMode;
    @Bind(R.id.btn_setting_font_type)
    RelativeLayout btnFontType;
    @Bind(R.id.setting_layout)
    LinearLayout rootView;
    @Bind(R.id.font_type)
    TextView fontType;
    /**
     * Stays empty if the package lookup fails, leaving a version label of just V.
     */
    private String versionName = "";
    /**
     * Size level kept in the cache: 0 is the default, negative is smaller and positive is larger.
     */
    private int fontSizeLevel = 0;
    private boolean nightModeOn;
    private String cacheSize;

    @Override
    protected void handleArguments(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected boolean hasBackNavigation() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "设置";
    }

    @Override
    protected void initListeners() {
        // Both stores have to be open before loadPreferences and setConnEnabled read or write
        // them.
        readerPrefs = getSharedPreferences("readerMsg", 0);
        checkStatePrefs = getSharedPreferences("checkStateMsg", 0);
        loadPreferences();
        loadCacheSize();
        recordResumeTime();
        mysettingClearTv.setText(cacheSize);
        // Writes the loaded network-reminder state straight back and copies it into the app
        // config, so the config matches the stored value as soon as the screen opens.
        setConnEnabled(connEnabled);
        //计算字体大小
        String fontSize = CacheManager.getInstance(this).getAsString("detailFontSize_siteID_" + ReaderApplication.siteId);
        // The cached level replaces the one loadPreferences read. A missing or empty string, or
        // the literal text null, means the default 0, while any other non-numeric text would make
        // parseInt throw.
        if (fontSize != null && !"".equalsIgnoreCase(fontSize) && !"null".equalsIgnoreCase(fontSize)) {
            fontSizeLevel = Integer.parseInt(fontSize);
        } else {
            fontSizeLevel = 0;
        }
        // Maps the level to a label and to the dialog's preselected index. For example, a cached
        // "3" gives level 3, label 大 and index 2, and "-1" gives 小 and index 0. The branches cover
        // 0, negatives, 1 to 5 and 7 to 10.
        if (fontSizeLevel == 0) {
            fonstsize.setText("中");
            fontSizeIndex = 1;
        } else if (fontSizeLevel < 0) {
            fonstsize.setText("小");
            fontSizeIndex = 0;
        } else if (fontSizeLevel > 0 && fontSizeLevel < 6) {
            fonstsize.setText("大");
            fontSizeIndex = 2;
        } else if (6 < fontSizeLevel && fontSizeLevel < 11) {
            fonstsize.setText("超大");
            fontSizeIndex = 3;
        }

        // The initial position is set before the listener is attached, so this call cannot trigger
        // setPushEnabled.
        pushWiperswitch.setOn(pushEnabled);
        //开关监听
        pushWiperswitch.setOnSwitchStateChangeListener(new ShSwitchView.SwitchStateListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                setPushEnabled(isOn);
            }
        });
        //设置网络提醒开关默认状态
        connWiperSwitch.setOn(connEnabled);
        //开关监听
        connWiperSwitch.setOnSwitchStateChangeListener(new ShSwitchView.SwitchStateListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                setConnEnabled(isOn);
            }
        });
        // 设置夜间模式开关默认状态
        nightMode.setOn(nightModeOn);
        //开关监听
        nightMode.setOnSwitchStateChangeListener(new ShSwitchView.SwitchStateListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                // Passes this activity so the day or night styling is reapplied to the screen
                // currently shown.
                setNightMode(SettingActivity.this, isOn);
            }
        });

        // A failed lookup is only printed, and versionName and app.appVersion then keep their
        // previous values.
        try {
            String package_name = getPackageName();
            versionName = getPackageManager().getPackageInfo(package_name, 0).versionName;
            app.appVersion = versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Positions 0 to 3 line up with the fontSizeIndex values chosen above.
        fontSizeLabels.add("小");
        fontSizeLabels.add("中");
        fontSizeLabels.add("大");
        fontSizeLabels.add("超大");

        settingVersion.setText("V" + versionName);
    }

    /**
     * Handles every bound row by its id; an id without a case does nothing.
     */
    @Override
    @OnClick({R.id.btn_setting_fontsize, R.id.btn_setting_push, R.id.btn_setting_clean, R.id.btn_setting_feedback,
            R.id.btn_setting_invitation, R.id.btn_setting_zxing, R.id.btn_setting_offline, R.id.btn_setting_userinfo,
            R.id.btn_setting_mine, R.id.btn_setting_font_type, R.id.btn_setting_splash})
    public void onClick(View v) {
        switch (v.getId()) {
            // Shows the single-choice font-size dialog.
            case R.id.btn_setting_fontsize:
                saveDurationStatistics();
                break;
            // Clicking the push row does nothing; push is toggled only through pushWiperswitch.
            case R.id.btn_setting_push:
                break;
            case R.id.btn_setting_clean:
                showClearCacheDialog();
                break;
            case R.id.btn_setting_feedback:
                // An empty bundle is attached, so FeedBackActivity receives no extras.
                Intent intent = new Intent(this, FeedBackActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.btn_setting_zxing:
                startActivity(new Intent(this, MipcaActivityCapture.class));
                break;

            case R.id.btn_setting_invitation:

                Intent intent1 = new Intent(this, HomeServiceWebViewActivity.class);
                Bundle bundle1 = new Bundle();
                // Keeps amucUrl up to the first occurrence of amuc and appends the invite page
                // path. If amucUrl lacks that text, indexOf returns -1 and substring throws.
                String url = app.amucUrl.substring(0, app.amucUrl.indexOf("amuc")) + "amucsite/invite/invite.html";
                bundle1.putString("url", url);
                bundle1.putString("title", "输入邀请码");
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;

            case R.id.btn_setting_offline:
                ColumnFragmentActivity.start(activityContext, 308, "离线下载");
                break;

            case R.id.btn_setting_mine:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.btn_setting_font_type:
                startActivity(new Intent(this, FontTypeActivity.class));
                break;

            case R.id.btn_setting_userinfo:
                Intent mIntent = new Intent();
                // Logged-in users go to their profile, and everyone else is sent to the login
                // screen.
                if (app.isLoggedIn) {
                    mIntent.setClass(activityContext, PersonalInfoActivity.class);
                } else {
                    mIntent.setClass(activityContext, NewLoginActivity.class);
                }
                activityContext.startActivity(mIntent);
                break;
            case R.id.btn_setting_splash:
                startActivity(new Intent(activityContext, CoverNewsActivity.class));
                break;
        }
    }

    /**
     * Label of the latest choice in the font-size dialog; applyFontSize compares it against the
     * four labels.
     */
    String fontSizeLabel = "中";
    /**
     * 当前正文字体索引
     */
    int fontSizeIndex = 0;

    /**
     * 设置正文字号
     */
    private void saveDurationStatistics() {
        Log.e("setFontSize : ", fontSizeLabels.toString() + ":" + fontSizeIndex + fontSizeLabel);
        // The dialog preselects fontSizeIndex, so it opens on the size derived in initListeners or
        // on the last choice. which is the 0-based row in R.array.preference_values and is used to
        // index fontSizeLabels.
        new MaterialDialog.Builder(this)
                .title("正文字号")
                .items(R.array.preference_values)
                .itemsCallbackSingleChoice(fontSizeIndex, new MaterialDialog.ListCallbackSingleChoice() {

                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // Keeps both index and label so a reopened dialog starts on this choice.
                        // Returning true accepts the selection.
                        fontSizeIndex = which;
                        fontSizeLabel = fontSizeLabels.get(which);
                        Log.i(simpleClassName, simpleClassName + "-fontsize-" + fontSizeLabel);
                        applyFontSize();
                        return true;
                    }


                })
                .positiveText("确定").show();
    }

    /**
     * Only the positive button posts the event; cancelling leaves the cache untouched.
     */
    private void showClearCacheDialog() {
        new MaterialDialog.Builder(this)
                .content("您需要清除缓存吗?")
                .negativeText("取消")
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Type 1 is the value clearCacheEvent checks before deleting anything, and
                        // the deletion itself runs on an event-bus background thread.
                        EventBus.getDefault().post(new CacheClearEvent(1, "清理缓存"));
                    }
                }).show();
    }


    /**
     * 加载偏好设置值
     **/
    private void loadPreferences() {
        // initListeners later overwrites this with the cached level, so this read does not decide
        // the label.
        fontSizeLevel = readerPrefs.getInt("contentViewFontSize", 0);
        pushEnabled = checkStatePrefs.getBoolean("pushState", true);
        pushEnabled = checkStatePrefs.getBoolean("pushState", true);
        connEnabled = checkStatePrefs.getBoolean("connState", false);
        // Read from the application's preferences, the same store setNightMode writes to.
        nightModeOn = app.getSharedPreferences("NightModeMsg", MODE_PRIVATE)
                .getBoolean("nightState", false);
    }

    /**
     * 应用字体大小
     **/
    private void applyFontSize() {
        // Label-to-level mapping: 小 stores minus defaultTextSizeLevel, 中 stores 0, 大 stores plus
        // it and 超大 stores twice it. An unknown label leaves fontSizeLevel unchanged but still
        // saves it.
        TextView view = (TextView) findViewById(R.id.fonstsize);
        if ("小".equals(fontSizeLabel)) {
            fontSizeLevel = -1 * NewsDetailService.NewsDetailActivity.defaultTextSizeLevel;
            view.setText("小");
        } else if ("中".equals(fontSizeLabel)) {
            fontSizeLevel = 0;
            view.setText("中");
        } else if ("大".equals(fontSizeLabel)) {
            fontSizeLevel = 1 * NewsDetailService.NewsDetailActivity.defaultTextSizeLevel;
            view.setText("大");
        } else if ("超大".equals(fontSizeLabel)) {
            fontSizeLevel = 2 * NewsDetailService.NewsDetailActivity.defaultTextSizeLevel;
            view.setText("超大");
        }

        Log.i(TAG, "Setting:saveSetting: contentSize:" + fontSizeLevel);
        onTextSizeChanged(fontSizeLevel);
    }

    @Override
    protected void onTextSizeChanged(int fontSizeLevel) {
        // Stores the level as a string under a per-site key, the same key initListeners reads back
        // and parses.
        CacheManager.getInstance(this).put("detailFontSize_siteID_" + ReaderApplication.siteId, fontSizeLevel + "");
    }


    /**
     * 切换夜间模式
     *
     * @param isOn true:打开夜间模式,false:关闭夜间模式
     */
    public static void setNightMode(BaseActivity activity, boolean isOn) {
        // Static so any BaseActivity can switch modes. It updates the in-memory flag, persists the
        // choice and then restyles the given activity.
        ReaderApplication app = (ReaderApplication) activity.getApplication();
        app.isNightMode = isOn;
        //存储夜间模式状态
        SharedPreferences.Editor prefer = app.getSharedPreferences("NightModeMsg", MODE_PRIVATE).edit();
        prefer.putBoolean("nightState", isOn);
        // apply writes asynchronously, so app.isNightMode, set above, is what takes effect at
        // once.
        prefer.apply();

        // The order differs by branch: night applies the theme before setting the card colour,
        // while day sets the colour first.
        if (isOn) {
            NightModeManager.getInstance().applyNightMode(activity);
            app.appConfig.setCardBgColor((activity.getResources().getColor(R.color.card_bg_night)));
        } else {
            app.appConfig.setCardBgColor((activity.getResources().getColor(R.color.card_bg_day)));
            NightModeManager.getInstance().applyDayMode(activity);
        }
    }

    /**
     * 设置推送
     */
    protected void setPushEnabled(boolean isOn) {
        // The choice is saved before the push service is started or stopped.
        SharedPreferences.Editor prefer = checkStatePrefs.edit();
        prefer.putBoolean("pushState", isOn);
        prefer.apply();
        // Turning push on initializes the push SDK with the app's service class before enabling
        // push; turning it off disables push and then stops the service.
        if (isOn) {
            PushManager.getInstance().initialize(getApplicationContext(), MyGetuiService.class);
            PushManager.getInstance().turnOnPush(getApplicationContext());
        } else {
            PushManager.getInstance().turnOffPush(getApplicationContext());
            PushManager.getInstance().stopService(getApplicationContext());
        }
    }

    /**
     * Persists the network-reminder choice and mirrors it into app.appConfig.connState.
     */
    protected void setConnEnabled(boolean isOn) {
        SharedPreferences.Editor prefer = checkStatePrefs.edit();
        prefer.putBoolean("connState", isOn);
        prefer.apply();
        if (isOn) {
            app.appConfig.connState = true;
        } else {
            app.appConfig.connState = false;
        }
    }

    private void loadCacheSize() {
        // Measures only Glide's photo cache folder and formats the byte count for display.
        cacheSize = DateUtil.formatSize(DateUtil.getFolderSize(Glide.getPhotoCacheDir(activityContext)));
    }

    /**
     * BACKGROUND delivery keeps the disk deletion off the UI thread, and the UI updates are posted
     * back with runOnUiThread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void clearCacheEvent(CacheClearEvent event) {
        // Only type 1 deletes anything; any other type still shows the success toast and refreshes
        // the size.
        if (event.type == 1) {
            Glide.get(activityContext).clearDiskCache();
            // The cache entry holds the keys of offline downloads, and each key is removed one by
            // one. A missing list is skipped.
            List<String> offlineDownloadArray = (List<String>) cache.getAsObject("offlineDownloadKey" + ReaderApplication.siteId);
            if (offlineDownloadArray != null) {
                for (String url : offlineDownloadArray) {
                    cache.remove(url);
                }
            }

        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShortToast(activityContext, "缓存清理成功");
                // Re-measures after the deletion so the label shows the new size.
                loadCacheSize();
                SharedPreferences.Editor editor = readerPrefs.edit();
                // Records in readerPrefs that a clear has happened.
                editor.putBoolean("isClearCache", true);
                editor.apply();
                // The null check covers an event that arrives after unbind has cleared the view
                // fields.
                if (mysettingClearTv != null) {
                    mysettingClearTv.setText(cacheSize);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops event delivery to this destroyed instance.
        EventBus.getDefault().unregister(this);
    }

    public void recordResumeTime() {
        // Shows the saved font name, or the default label when none has been saved.
        fontTypePrefs = getSharedPreferences("changeFontMsg", 0);
        String fontName = fontTypePrefs.getString("fontName", "系统默认");
        fontType.setText(fontName);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshType(AdapterRefreshEvent event) {
        // Only type 2 events reapply the theme to the root layout and show event.content as the
        // font name. The null check skips events that arrive after unbind.
        if (event.type == 2) {
            if (rootView != null) {
                ThemeApplier.applyTheme(this, rootView, app.getThemeMode());
                fontType.setText(event.content);
            }
        }
    }

    @Override
    protected boolean isImmersiveMode() {
        return false;
    }

}
