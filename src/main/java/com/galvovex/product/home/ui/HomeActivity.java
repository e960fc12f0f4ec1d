/*
 * Hosts the home screen: a bottom grid with one cell per column, a container whose page is swapped
 * per column, and a left drawer held by MemberCenterNavigationDrawerFragment. handleArguments
 * reads the launch extras and initViews builds the drawer and the grid. initListeners restores the
 * login, starts loadColumns and may forward to a detail screen chosen from push data or an ad
 * article. loadColumns fills app.columns through updateColumns, which also rebuilds the fragments
 * array that switchFragment and updateDrawerLock index by grid position. EventBus events,
 * registered in onCreate, update the login flag, the grid and the drawer lock, and can open a
 * column download dialog.
 */
package com.galvovex.product.home.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.bean.Column;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.presenter.RedDotPresenter;
import com.galvovex.product.home.ui.adapter.ColumnItemAdapter;
import com.galvovex.product.home.ui.newsFragments.NewsViewPagerFragment;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.service.AdapterRefreshEvent;
import com.galvovex.product.memberCenter.service.SiteConfig;
import com.galvovex.product.memberCenter.ui.fragments.MemberCenterNavigationDrawerFragment;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.newsdetail.LivingListItemDetailActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.newsdetail.bean.SeeLiving;
import com.galvovex.product.receiver.ConnectionChangeReceiver;
import com.galvovex.product.util.ColumnDownloader;
import com.galvovex.product.util.ColumnHelper;
import com.galvovex.product.util.ColumnHitManager;
import com.galvovex.product.util.GsonUtil;
import com.galvovex.product.util.PhoneValidator;
import com.galvovex.product.util.TaskSubmitUtil;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.view.updateversionprogress.NumberProgressBar;
import com.galvovex.product.welcome.beans.ColumnsResponse;
import com.galvovex.product.welcome.beans.ConfigResponse;
import com.galvovex.product.welcome.request.WelcomeRepository;
import com.galvovex.product.welcome.ui.SplashActivity;
import com.iflytek.cloud.SpeechUtility;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity implements MemberCenterNavigationDrawerFragment.NavigationDrawerCallbacks {

    @Bind(R.id.layout_error)
    LinearLayout layoutError;
    @Bind(R.id.container)
    FrameLayout layoutContainer;
    @Bind(R.id.help_image)
    ImageView help_image;
    @Bind(R.id.gv_home_bottom)
    GridView bottomGridView;
    @Bind(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    /**
     * 当前fragment 索引
     */
    private int currentIndex = 0;
    /**
     * One slot per entry in app.columns, reallocated by updateColumns and filled with the pages
     * the fragment manager restored (by their tag, the column id); a null slot means that
     * column's fragment has not been created yet.
     */
    private Fragment[] fragments;
    private FragmentManager fragmentManager;
    private String tag = "HomeActivity";
    private ColumnItemAdapter columnAdapter;
    /**
     * Sent to loadAllColumns as a decimal string; nothing in this class changes it or lastSyncTime
     * from 0.
     */
    private long lastLoadTime = 0;
    private long lastSyncTime = 0;
    private Bundle extras;

    private boolean fromGetui = false;//判断是否是个推推送的

    /**
     * Holds JSON text from the extras, read only when fromGetui is true; buildGetuiIntent parses
     * it.
     */
    private String getuiData;

    private boolean hasAdArticle = false;//是否有开屏广告

    /**
     * Read from the extras only when hasAdArticle is true; saveDurationStatistics dereferences it.
     */
    private ConfigResponse.ArticleEntity adArticle;
    /**
     * Dialog, task and progress bar of the current column download. Each showDownloadDialog call
     * replaces all three, and Cancel sets downloadTask to null.
     */
    private AlertDialog downloadDialog;
    private ColumnDownloader downloadTask;
    private NumberProgressBar progressBar;
    private ConnectionChangeReceiver connectionReceiver;

    public MemberCenterNavigationDrawerFragment drawerFragment;
    /**
     * Preferences file named by tag. showHelp reads false when the key is absent, and tapping the
     * help overlay writes false back.
     */
    private SharedPreferences prefs;
    private boolean showHelp;
    RedDotPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected boolean hasBackNavigation() {
        return false;
    }

    @Override
    protected boolean isImmersiveMode() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "首页";
    }

    @Override
    protected void handleArguments(Bundle extras) {
        Log.i(simpleClassName, simpleClassName + "HomeActivity getBundleExtras-extras " + extras);

        this.extras = extras;
        // getBoolean gives false for a missing key, so a launch without these extras skips push
        // and ad forwarding; extras itself must be non-null here.
        fromGetui = this.extras.getBoolean("isFromGeTui");
        if (fromGetui) {
            getuiData = this.extras.getString("getuiData");
        }
        hasAdArticle = this.extras.getBoolean("isHasAdArticalContent");
        if (hasAdArticle) {
            adArticle = (ConfigResponse.ArticleEntity) this.extras.getSerializable("AdArticalContent");
        }
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = getSharedPreferences(tag, 0);
        showHelp = prefs.getBoolean("showHelp", false);
    }

    @Override
    public boolean onFlingToRight(float fromX, float fromY) {
        return false;
    }

    @Override
    protected void initViews() {
        fragmentManager = getSupportFragmentManager();
        // After a recreate (night mode) the container holds the restored drawer fragment, taken
        // here; otherwise a new one is added.
        drawerFragment = (MemberCenterNavigationDrawerFragment) fragmentManager.findFragmentById(R.id.id_left_menu_container);
        if (drawerFragment == null) {
            drawerFragment = new MemberCenterNavigationDrawerFragment();
            fragmentManager.beginTransaction().add(R.id.id_left_menu_container, drawerFragment).commit();
        }
        // Any failure setting up the drawer sends the user back to SplashActivity.
        try {
            drawerFragment.setupDrawer(this, toolbar, drawerFragment.getId(), (DrawerLayout) findViewById(R.id.drawer_layout));
        } catch (Exception e) {
            startActivity(new Intent(activityContext, SplashActivity.class));
        }
        Bundle bundle89s = new Bundle();
        bundle89s.putSerializable("column", ColumnHelper.findColumnByStyle(app.columns, 218));
        // The overlay is shown only while the stored flag is true; the tap hides it and stores
        // false, so later launches skip it.
        if (showHelp) {
            help_image.setVisibility(View.VISIBLE);
            help_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    help_image.setVisibility(View.GONE);
                    prefs.edit().putBoolean("showHelp", false).commit();
                }
            });
        }
        // Position 0 starts selected, matching the switchFragment(0) that loadColumns runs once
        // columns arrive.
        columnAdapter = new ColumnItemAdapter(activityContext, app.columns);
        columnAdapter.setSelectedPosition(0);
        bottomGridView.setAdapter(columnAdapter);
        bottomGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // currentIndex must be set before updateDrawerLock, which reads
                // fragments[currentIndex]. Passing false only locks or unlocks the drawer; it
                // never opens it from a grid tap.
                currentIndex = position;
                switchFragment(position);
                columnAdapter.setSelectedPosition(position);
                columnAdapter.notifyDataSetChanged();
                updateDrawerLock(false);
            }
        });

    }

    /**
     * 切换fragment
     */
    private void switchFragment(int position) {
        // Records a hit for the chosen column. Then, in one transaction, it creates or shows that
        // position's fragment and hides every other one already created.
        ColumnHitManager.getInstance(app).recordHit(app.columns.get(position).getColumnId());
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // fragments must have one slot per column, and position must be valid in both fragments
        // and app.columns. Example: with {A, null, C}, switching to 1 creates page 1 and hides A
        // and C.
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = fragments[i];
            if (i == position) {
                if (fragment == null) {
                    // The new fragment is built with the same transaction, and it is stored so
                    // later switches only show or hide it.
                    fragment = ColumnHelper.createColumnFragment(app.columns.get(position), transaction);
                    fragments[position] = fragment;
                } else {
                    transaction.show(fragment);
                }
            } else {
                if (fragment != null) {
                    transaction.hide(fragment);
                }
            }
        }

        // commitAllowingStateLoss lets the switch run even after the activity state has been
        // saved; the change can then be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void initListeners() {
        // Login is restored before the column request and before any forwarding below.
        restoreLoginState();

        loadColumns();//加载栏目

        // The flag is cleared once the intent starts, so this path does not forward the same push
        // data again; a null intent leaves it set.
        if (fromGetui) {
            Log.i(simpleClassName, simpleClassName + "-isFromGeTui-" + fromGetui);
            Intent intent = buildGetuiIntent();
            if (intent != null) {
                fromGetui = false;
                startActivity(intent);
            }
        }
        if (hasAdArticle) {
            Log.i(simpleClassName, simpleClassName + "-isHasAdArticalContent-" + hasAdArticle);
            // Returns null for article types other than 0 and 4, in which case nothing opens and
            // hasAdArticle stays true.
            Intent intent = saveDurationStatistics();
            if (intent != null) {
                hasAdArticle = false;
                startActivity(intent);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        // Only the first event of a BACK press is handled here. An open drawer is closed and false
        // is returned; otherwise recordResumeTime runs and true is returned. Other keys and
        // repeated BACK events go to the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (drawerFragment != null && drawerFragment.isDrawerOpen()) {
                drawerFragment.closeDrawer();
                return false;
            }
            recordResumeTime();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    private boolean exitPending = false;

    /**
     * The first call sets exitPending, shows a hint and schedules a Timer to clear the flag after
     * 2000 ms. A second call inside that window finishes the activity, calls exitApp and ends the
     * process. Example: presses at 0 and 1500 ms exit; presses at 0 and 2500 ms only show the hint
     * again.
     */
    public void recordResumeTime() {
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(HomeActivity.this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
            Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    exitPending = false;
                }
            };
            timer.schedule(timerTask, 2000);
        } else {
            finish();
            getReaderApplication().exitApp();
            System.exit(0);
        }
    }

    public void onClick(View view) {
        int id = view.getId();
        // Only the error layout is handled; tapping it retries loadColumns.
        if (id == R.id.layout_error) {
            loadColumns();
            ToastUtil.showLongToast(this, "aaa");
        }
    }

    /**
     * 构造个推intent
     */
    private Intent buildGetuiIntent() {
        // Returns null when getuiData is null or empty.
        Intent intent_getui = null;
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromGeTui", fromGetui);
        if (getuiData != null && !getuiData.equals("")) {
            try {
                JSONObject dataJson = new JSONObject(getuiData);
                // optInt yields 0 when "type" is missing, so such data falls through to the news
                // detail branch. Otherwise 4 opens a web link, 1 an image view, 3 a special page
                // and 6 a live item.
                int newsType = dataJson.optInt("type");
                if (newsType == 4) {
                    intent_getui = new Intent(this, LinkWebViewActivity.class);
                    bundle.putInt("theNewsID", dataJson.getInt("theNewsID"));
                    bundle.putString("URL", dataJson.getString("linkurl"));
                } else if (newsType == 1) {
                    intent_getui = new Intent(this, ImageViewActivity.class);
                    bundle.putInt("news_id", dataJson.getInt("theNewsID"));
                    bundle.putInt("column_id", 0);
                    bundle.putInt("countPraise", 0);
                } else if (newsType == 3) {
                    intent_getui = new Intent(this, XHSpecialActivity.class);
                    // linkID is read as an int and passed on as its decimal string.
                    bundle.putString("specialnodeid", dataJson.getInt("linkID") + "");
                    bundle.putInt("newsid", dataJson.getInt("theNewsID"));
                } else if (newsType == 6) {
                    intent_getui = new Intent(this, LivingListItemDetailActivity.class);
                    SeeLiving seeLiving = new SeeLiving();

                    seeLiving.fileId = dataJson.getString("linkID");
                    seeLiving.title = dataJson.getString("getui_title");
                    // optString gives an empty string instead of throwing when url or
                    // multimediaLink is missing.
                    seeLiving.url = dataJson.optString("url");
                    seeLiving.multimediaLink = dataJson.optString("multimediaLink");
                    bundle.putSerializable("seeLiving", seeLiving);
                    bundle.putInt("newsid", dataJson.getInt("theNewsID"));
                } else {
                    intent_getui = new Intent(this, NewsDetailService.NewsDetailActivity.class);
                    bundle.putInt("countPraise", 0);
                    bundle.putInt("news_id", dataJson.getInt("theNewsID"));
                    bundle.putInt("column_id", 0);
                    bundle.putString("theTitle", dataJson.getString("getui_title"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (intent_getui != null) {
                intent_getui.putExtras(bundle);
            }
        }

        return intent_getui;
    }

    /**
     * 构造开屏广告文章的intent
     */
    private Intent saveDurationStatistics() {
        // Type 0 goes to the news detail with theNewsID, theTitle and contentUrl. Type 4 goes to
        // LinkWebViewActivity with fileId, title, URL and shareUrl. Both also carry the flag and
        // the article itself.
        Intent intent_adContent = new Intent();
        Bundle bundle = new Bundle();
        if (adArticle.getArticleType() == 0) {
            Log.i(simpleClassName, simpleClassName + "-isHasAdArticalContent-" + 0);
            bundle.putBoolean("isHasAdArticalContent", hasAdArticle);
            bundle.putInt("theNewsID", adArticle.getFileId());
            bundle.putString("theTitle", adArticle.getTitle());
            bundle.putString("contentUrl", adArticle.getContentUrl());
            bundle.putSerializable("adArticalContent", adArticle);
            intent_adContent.putExtras(bundle);
            intent_adContent.setClass(this, NewsDetailService.NewsDetailActivity.class);
        } else if (adArticle.getArticleType() == 4) {
            Log.i(simpleClassName, simpleClassName + "-isHasAdArticalContent-" + 1);
            bundle.putBoolean("isHasAdArticalContent", hasAdArticle);
            bundle.putInt("fileId", adArticle.getFileId());
            bundle.putString("title", adArticle.getTitle());
            bundle.putString("URL", adArticle.getContentUrl());
            bundle.putString("shareUrl", adArticle.getContentUrl());
            bundle.putSerializable("adArticalContent", adArticle);
            intent_adContent.putExtras(bundle);
            intent_adContent.setClass(this, LinkWebViewActivity.class);
        }
        // An intent with no class set means neither type matched, so null is returned.
        return intent_adContent.getComponent() != null ? intent_adContent : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy. Sticky subscribers such as refreshLoginInfo and
        // loginout receive the last posted event of their type as soon as registration happens.
        EventBus.getDefault().register(this);
        presenter = new RedDotPresenter(this);
        presenter.fetchRedDot();
        // Listens for CONNECTIVITY_ACTION while the activity lives; onDestroy releases it.
        connectionReceiver = new ConnectionChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectionReceiver, filter);

        SpeechUtility.createUtility(activityContext, "appid=YOUR_IFLYTEK_APPID");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The null check and reset keep unregisterReceiver from running twice, which would throw
        // IllegalArgumentException.
        if (connectionReceiver != null) {
            unregisterReceiver(connectionReceiver);
            connectionReceiver = null;
        }
    }

    private void restoreLoginState() {
        // The cached account JSON is keyed per site, as login_siteID_ followed by
        // ReaderApplication.siteId.
        String account_str = cache.getAsString("login_siteID_" + ReaderApplication.siteId);
        Log.i(simpleClassName, simpleClassName + "-setLoginInfo-account_str-" + account_str);
        // A missing or blank entry leaves isLoggedIn as it was.
        if (account_str != null && !account_str.trim().equals("")) {
            account = Account.objectFromData(account_str);
            // An entry that fails to parse, has an empty code or lacks a member counts as logged
            // out and is removed from the cache.
            if (account == null || account.getCode().equals("") || account.getMember() == null) {
                ReaderApplication.isLoggedIn = false;
                cache.remove("login_siteID_" + ReaderApplication.siteId);
            } else {
                ReaderApplication.isLoggedIn = true;
                if (account.getIsThirdPartyLogin()) {
                    app.isThirdLogin = true;
                }
                // Posting sticky delivers the account to refreshLoginInfo here, already registered
                // in onCreate, and to any subscriber that registers later.
                EventBus.getDefault().postSticky(new SiteConfig.AccountHolder(account));
            }
        }
        // Also runs when isLoggedIn was already true from elsewhere, not only for the account
        // restored above.
        if (ReaderApplication.isLoggedIn) {
            app.taskSubmitUtil.submitTask(activityContext, TaskSubmitUtil.TaskType.APP_START);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshLoginInfo(SiteConfig.AccountHolder holder) {
        // A holder with a null account leaves the flag unchanged.
        if (holder.account != null) {
            ReaderApplication.isLoggedIn = true;
            Log.i(simpleClassName, simpleClassName + "-refreshLoginInfo-" + holder.account.getMember().getUsername());
        }
    }

    /**
     * Uses EventBus's default thread mode, so it runs on the thread that posted the event.
     */
    @Subscribe
    public void refreshRedDoc(SiteConfig.RetryEvent event) {
        columnAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void download(SiteConfig.EmptyEvent event) {
        showDownloadDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void loginout(SiteConfig.RefreshEvent event) {
        ReaderApplication.isLoggedIn = false;
    }

    /**
     * 加载栏目列表
     */
    public void loadColumns() {
        // The site id and both timestamps go as decimal strings, e.g. "0" for each timestamp.
        WelcomeRepository.getInstance().loadAllColumns(ReaderApplication.siteId + "", lastLoadTime + "", lastSyncTime + "", new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // A blank response or one with no columns swaps the container for the error
                // layout, which retries on tap through onClick.
                if (StringUtils.isBlank(response) || response == null || response.length() <= 0) {
                    layoutContainer.setVisibility(View.GONE);
                    layoutError.setVisibility(View.VISIBLE);

                    return;
                }

                ColumnsResponse result = GsonUtil.fromJson(response, ColumnsResponse.class);
                if (result == null || result.columns == null || result.columns.size() <= 0) {
                    //显示错误信息
                    layoutContainer.setVisibility(View.GONE);
                    layoutError.setVisibility(View.VISIBLE);
                    return;
                }
                layoutError.setVisibility(View.GONE);
                layoutContainer.setVisibility(View.VISIBLE);
                // updateColumns must run before switchFragment(0), since it rebuilds the fragments
                // array that switchFragment indexes.
                updateColumns(result.columns);
                // Columns may all be filtered out by updateColumns even when the response had
                // some; then no page is selected.
                if (app.columns != null && app.columns.size() > 0) {
                    // One grid cell per column; with a single column the bar is hidden entirely.
                    bottomGridView.setNumColumns(app.columns.size());
                    columnAdapter.notifyDataSetChanged();
                    switchFragment(0);
                    if (app.columns.size() == 1) {
                        bottomGridView.setVisibility(View.GONE);
                    }
                }
                // Posts specialColumn when its style index is 218. It keeps the value from the
                // first load, since updateColumns only sets it while null.
                if (app.specialColumn != null && app.specialColumn.getColumnStyleIndex() == 218) {
                    EventBus.getDefault().post(app.specialColumn);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFail(String s) {
                // A failed request shows the same error layout as an empty response.
                layoutContainer.setVisibility(View.GONE);
                layoutError.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 整理栏目
     *
     * @param allColumns
     */
    private void updateColumns(ArrayList<Column> allColumns) {
        // Only columns with type index 4003 enter app.columns, in response order. The first 4004
        // and 4005 columns seen become specialColumn and secondaryColumn, but only while those are
        // null; other types are dropped. Example: types [4003, 4004, 4003, 4005, 4004] give two
        // columns, the first 4004 as special and the 4005 as secondary.
        app.columns.clear();
        for (Column column : allColumns) {
            if (column.getColumnTypeIndex() == 4003) {
                app.columns.add(column);
            } else if (column.getColumnTypeIndex() == 4004) {
                if (app.specialColumn == null) {
                    app.specialColumn = column;
                }
            } else if (column.getColumnTypeIndex() == 4005) {
                if (app.secondaryColumn == null) {
                    app.secondaryColumn = column;
                }
            }
        }
        // Looking each page up by column id lets switchFragment reuse pages already held by the
        // fragment manager instead of creating them again.
        fragments = new Fragment[app.columns.size()];
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = fragmentManager.findFragmentByTag("" + app.columns.get(i).getColumnId());
        }
    }

    private void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        progressBar = new NumberProgressBar(activityContext, null);
        // Puts 30 dp of padding on the left, top and right of the progress bar, with none at the
        // bottom.
        progressBar.setPadding(PhoneValidator.dpToPx(activityContext, 30.0F), PhoneValidator.dpToPx(activityContext, 30.0F), PhoneValidator.dpToPx(activityContext, 30.0F), 0);
        // Works through ReaderApplication.downloadColumns. Both callbacks show a toast and dismiss
        // the dialog, printing any exception from the dismiss.
        downloadTask = new ColumnDownloader(activityContext, progressBar, builder, ReaderApplication.downloadColumns, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                ToastUtil.showShortToast(activityContext, "下载完成");
                if (downloadDialog != null) {
                    try {
                        downloadDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFail(String s) {
                ToastUtil.showShortToast(activityContext, "下载失败");
                if (downloadDialog != null) {
                    try {
                        downloadDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        downloadTask.downloadNext();
        builder.setTitle("下载中");
        // Not cancelable, so the dialog closes only through the Cancel button, which cancels and
        // drops the task, or through a callback.
        builder.setCancelable(false);
        builder.setView(progressBar);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                downloadTask.cancel();
                downloadTask = null;
                dialog.dismiss();
            }
        });

        downloadDialog = builder.create();
        downloadDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshType(AdapterRefreshEvent event) {
        // Only type 2 redraws the grid; the null check covers events delivered while columnAdapter
        // has not been created yet.
        if (event.type == 2 && columnAdapter != null) {
            columnAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void refreshDrawerLayout(SiteConfig.ToggleState state) {
        // Runs on the posting thread, since no thread mode is given.
        updateDrawerLock(state.isDrawerOpen);
    }

    public void updateDrawerLock(boolean open) {
        // The drawer is usable only when the current page is a NewsViewPagerFragment whose
        // leftColumn has style index 218. Then it is unlocked and, when open is true, opened; any
        // other page, including a null slot, locks it closed.
        boolean enable = false;
        // currentIndex must be a valid index of fragments, so this depends on updateColumns having
        // built the array.
        Fragment currentFragment = fragments[currentIndex];
        if (currentFragment instanceof NewsViewPagerFragment) {
            Column column = ((NewsViewPagerFragment) currentFragment).leftColumn;
            if (column != null && column.getColumnStyleIndex() == 218) {
                enable = true;
            }
        }
        if (enable) {
            if (open) {
                drawerFragment.openDrawer();
            }
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void ListViewToTop(SiteConfig.LoadState state) {


    }
}
