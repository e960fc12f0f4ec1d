/*
 * Shows a timed launch ad and then opens the help or home screen. initListeners checks runtime
 * permissions, and initData only runs once they are all granted; it reads preferences, may start
 * push, and posts loadRunnable so the presenter downloads the ad config. Callbacks such as
 * showSplashConfig turn that config into a message to SplashHandler: 206 shows an image, gif or
 * web page, and 207 asks to leave. Timers, a countdown thread, the skip button and image taps post
 * to the same handler. A 207 message only navigates while the static splashDone is true, exiting
 * is false and navigated is still false.
 */
package com.galvovex.product.welcome.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.product.R;
import com.galvovex.product.activity.HelpActivity;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.push.MyGetuiService;
import com.galvovex.product.util.PhoneValidator;
import com.galvovex.product.util.StringUtils2;
import com.galvovex.product.util.ThemeApplier;
import com.galvovex.product.view.VideoView;
import com.galvovex.product.welcome.view.SplashView;
import com.galvovex.product.welcome.beans.ConfigResponse;
import com.galvovex.product.welcome.presenter.SplashContract;
import com.galvovex.product.welcome.presenter.SplashPresenterImpl;
import com.igexin.sdk.PushManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 程序入口，在启动之后，进入到主页之前的广告，可以是图片、动画或者是网页,根据数据修改
 */
public class SplashActivity extends BaseActivity implements SplashView {

    /**
     * On API 23 and above, only the entries not yet granted are requested, together, under request
     * code 1110001.
     */
    private static final String[] REQUIRED_PERMISSIONS = {"android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

    /**
     * These three preference stores are opened in initData and stay null until the permissions
     * pass.
     */
    protected SharedPreferences readerPrefs;
    private SharedPreferences helpPrefs = null;
    private SharedPreferences checkStatePrefs;
    /**
     * Holds the extras from handleArguments; enterMain forwards them to the next screen.
     */
    private Bundle extras;

    /**
     * 当前是否在点击了跳过按钮
     */

    private boolean skipClicked;

    /**
     * 网页广告是否已加载完成
     */
    private boolean pageLoaded;

    /**
     * 广告是否已结束，可以进入主页
     */
    private static boolean splashDone = false;

    /**
     * 是否正在退出程序
     */
    private static boolean exiting = false;

    /**
     * The countdown thread logs under this tag.
     */
    private String logTag = SplashActivity.class.getSimpleName();

    /**
     * Holds the last config given to showSplashConfig; image taps and enterMain read its article.
     */
    private ConfigResponse splashConfig;
    /**
     * Seconds of ad time left, taken from the config's page time. Each 208 message shows it on the
     * skip button and decrements it, and the countdown thread stops once it reaches 0.
     */
    private int displayTime = 0;
    /**
     * Created on the first run of loadRunnable and reused when the error layout is tapped to
     * retry.
     */
    private SplashContract presenter = null;
    /**
     * The handler runs on the main thread, so timer and countdown threads reach the views only
     * through its messages.
     */
    private SplashHandler handler = new SplashHandler(this);

    @Bind(R.id.layout_splash)
    FrameLayout layout;

    @Bind(R.id.layout_error)
    LinearLayout layoutError;

    @Bind(R.id.layout_content)
    FrameLayout layoutContent;

    @Bind(R.id.btnSplashSkip)
    Button btnSplashSkip;

    /* 显示内容的控件 */
    @Bind(R.id.ivSpash)
    ImageView ivSpash;
    @Bind(R.id.vdoViSpash)
    VideoView vdoViSpash;
    @Bind(R.id.flSplashWebview)
    FrameLayout flSplashWebview;

    /**
     * These are the arg2 codes in a 206 message; showSplash switches on them to choose how the ad
     * is shown.
     */
    private final int typeImage = 5;
    private final int typeGif = 6;
    private final int typeVideo = 7;
    private final int typeWeb = 8;

    private WebView webView;

    /**
     * A value of -1 means no saved position; onPause stores the position and onResume seeks back
     * only when it is above 0.
     */
    private int videoPosition = -1;
    /**
     * Set when the ad image is tapped and the config has an article; enterMain then adds that
     * article to the extras.
     */
    private boolean hasAdArticle = false;
    private boolean showHelp = false;
    /**
     * Set first thing in enterMain, so later 207 messages from other timers cannot open the next
     * screen a second time.
     */
    private boolean navigated = false;
    /**
     * Chosen in showSplashConfig and loaded into the image view by showSplash.
     */
    private String imageUrl = null;

    @Override
    protected void handleArguments(Bundle extras) {
        Log.i(simpleClassName, simpleClassName + "SplashActivity getBundleExtras-extras " + extras);
        this.extras = extras;
    }

    @Override
    protected void initViews() {
        // The WebView is made in code and added to the container, which is why onDestroy removes
        // it and destroys it explicitly.
        webView = new WebView(this);
        flSplashWebview.addView(webView);
    }

    @Override
    protected void initListeners() {
        // Runtime permission checks exist only from API 23; on older systems permissions are
        // granted at install, so initData runs at once.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> mPermissionList = new ArrayList<>();
            for (String permission : REQUIRED_PERMISSIONS) {
                if (checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                    mPermissionList.add(permission);
                }
            }
            if (mPermissionList.size() > 0) {//有权限没有通过，请求权限
                requestPermissions(mPermissionList.toArray(new String[0]), 1110001);
            } else { // 全部通过,初始化一些数据
                initData();
            }
        } else {
            // 初始化一些数据
            initData();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, as when the request was interrupted, leads to neither initData nor the
        // dialog.
        if (requestCode == 1110001 && grantResults != null && grantResults.length > 0) {
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when every
            // entry is granted; for example {0, -1, 0} sums to -1 and shows the dialog.
            int sumRet = 0;
            for (int result : grantResults) {
                sumRet += result;
            }
            if (sumRet == PackageManager.PERMISSION_GRANTED) {
                initData();
            } else {
                showPermissionDialog();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The dialog cannot be dismissed, so the user must either open the app's settings page or quit
     * the process.
     */
    private void showPermissionDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage("请在设置里打开应用需要的权限！");
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 跳到app设置界面
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                // Request code 11 makes onActivityResult run the permission check again when the
                // user returns from settings.
                startActivityForResult(intent, 11);
            }
        });
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                // 退出进程
                System.exit(0);
            }
        });
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Running initListeners again either requests the still-missing permissions or proceeds to
        // initData.
        if (requestCode == 11)// 从设置页返回后重新检查权限
            initListeners();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs only after every permission in REQUIRED_PERMISSIONS is granted, or directly below API
     * 23.
     */
    private void initData() {
        //init sharedpreferences
        readerPrefs = this.getSharedPreferences(
                "readerMsg", Context.MODE_PRIVATE);
        helpPrefs = this.getSharedPreferences("helpMsg", Context.MODE_PRIVATE);
        checkStatePrefs = this.getSharedPreferences("checkStateMsg", Context.MODE_PRIVATE);
        //初始化个推
        boolean pushState = checkStatePrefs.getBoolean("pushState", true);
        Log.i(simpleClassName, simpleClassName + "-initData-pushState-" + pushState);
        if (pushState) {
                PushManager.getInstance().initialize(this.getApplicationContext(), MyGetuiService.class);
        }
        // The decor view runs this once its queue is processed, and the runnable then queues the
        // download on the handler, so the config fetch starts after the layout is up rather than
        // inside initData.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                handler.post(loadRunnable);
            }
        });
        recordResumeTime();
    }

    /**
     * Sets the shared card background colour from the stored night-mode flag, which defaults to
     * the day colour.
     */
    public void recordResumeTime() {
        SharedPreferences prefs = getSharedPreferences("NightModeMsg", MODE_PRIVATE);
        boolean currentMode = prefs.getBoolean("nightState", false);
        if (currentMode) {
            app.appConfig.setCardBgColor(getResources().getColor(R.color.card_bg_night));
        } else {
            app.appConfig.setCardBgColor(getResources().getColor(R.color.card_bg_day));
        }
    }

    @OnClick({R.id.ivSpash, R.id.btnSplashSkip, R.id.layout_error})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivSpash:
                // A tap on the image does nothing unless the config carries an article.
                if (splashConfig.getArticle() != null) {
                    btnSplashSkip.setVisibility(View.GONE);
                    // splashDone must be true before 207 is sent, because the handler ignores 207
                    // otherwise.
                    splashDone = true;
                    hasAdArticle = true;
                    handler.obtainMessage(207).sendToTarget();
                }
                break;
            case R.id.btnSplashSkip:
                btnSplashSkip.setVisibility(View.GONE);
                splashDone = true;
                // skipClicked ends the countdown thread's loop.
                skipClicked = true;
                handler.obtainMessage(207).sendToTarget();
                break;
            case R.id.layout_error:
                // Retry uses the same deferred load path as initData and reuses the existing
                // presenter.
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        handler.post(loadRunnable);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Swaps the error layout back to the content layout before each download; showError does the
     * reverse on failure.
     */
    private Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            layoutContent.setVisibility(View.VISIBLE);
            layoutError.setVisibility(View.GONE);
            if (presenter == null) {
                presenter = new SplashPresenterImpl(activityContext, SplashActivity.this);
            }
            presenter.startDownload();
        }
    };


    @Override
    protected boolean hasBackNavigation() {
        return false;
    }

    /**
     * exiting is set so that a 207 from a still-running timer cannot open the home screen while
     * the process is ending.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exiting = true;
        finish();
        System.exit(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected boolean isImmersiveMode() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "Splash";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check is above 0, so both the initial -1 and a position of 0 skip the seek and
        // restart.
        if (videoPosition > 0) {
            vdoViSpash.seekTo(videoPosition);
            vdoViSpash.start();
        }
        if (layout != null)
            ThemeApplier.applyTheme(this, layout, app.getThemeMode());
    }

    @Override
    protected void onPause() {
        super.onPause();
        vdoViSpash.pause();
        videoPosition = vdoViSpash.getCurrentPosition();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vdoViSpash.destroyDrawingCache();
        if (flSplashWebview != null) {
            flSplashWebview.removeAllViews();
        }
        // The WebView's children are removed before destroy is called on it.
        webView.removeAllViews();
        webView.destroy();
        System.gc();
    }

    /**
     * 开始加载广告配置文件
     */
    @Override
    public void showConfigLoading() {
        Log.i(simpleClassName, simpleClassName + "开始加载配置文件");
    }

    /**
     * 显示错误信息
     */
    @Override
    public void showError(String errorMsg) {
        // errorMsg is only logged; the visible error layout doubles as a retry button through
        // onClick.
        Log.i(simpleClassName, simpleClassName + "-showError-" + errorMsg);
        layoutContent.setVisibility(View.GONE);
        layoutError.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNetError() {
        Log.i(simpleClassName, simpleClassName + "-showNetError-");
        showError("");
    }

    @Override
    public void showToast(String errorMsg) {

    }

    /**
     * 配置文件加载完成
     */
    @Override
    public void onConfigLoaded() {
        Log.i(simpleClassName, simpleClassName + "配置文件加载完成");
    }

    /**
     * 显示广告页面
     */
    @Override
    public void showSplashConfig(ConfigResponse config) {
        // A null config skips the ad and goes straight to the leave path.
        if (config != null) {
            splashConfig = config;
            Message message = handler.obtainMessage(206);
            Log.i(simpleClassName, simpleClassName +"-splashPage-time-"+ config.toString());
            // Page time is in seconds, because showSplash multiplies it by 1000 for the timer. It
            // is copied to displayTime for the countdown.
            int time = config.getPageTime();
            displayTime = time;
            int type = config.getPageType();
            // Type 0 is an image or gif, type 1 is a web page, and any other type leaves at once.
            switch (type) {
                case 0://图片，gif
                    // The image URL falls back from the big size to the middle size to the small
                    // size, whichever is first non-empty.
                    imageUrl = config.getPicUrlBig();
                    if (StringUtils2.isEmpty(imageUrl)) {
                        imageUrl = config.getPicUrlMiddle();
                    }
                    if (StringUtils2.isEmpty(imageUrl)) {
                        imageUrl = config.getPicSmall();
                    }


                    Log.i(simpleClassName, simpleClassName + "-loadSplashData-time-" + time);
                    Log.i(simpleClassName, simpleClassName + "-loadSplashData-imageURL-" + imageUrl);
                    // The ad needs more than 1 second and a URL. A URL ending in ".gif" becomes
                    // typeGif, and one containing ".png" or ".jpg" in any case becomes typeImage;
                    // for example "a.JPG?v=2" with time 5 is shown as an image for 5 seconds.
                    if (time > 1 && !StringUtils2.isEmpty(imageUrl)) {
                        message.arg1 = time;
                        if (imageUrl.endsWith(".gif")) {
                            message.arg2 = typeGif;
                        } else if (imageUrl.toLowerCase().contains(".png") || imageUrl.toLowerCase().contains(".jpg")) {
                            message.arg2 = typeImage;
                        } else {
                            splashDone = true;
                            // Replacing the message makes the sendToTarget below send 207 instead
                            // of 206.
                            message = handler.obtainMessage(207);
                        }
                        message.sendToTarget();
                    } else {
                        splashDone = true;
                        handler.obtainMessage(207).sendToTarget();
                    }
                    break;
                case 1:
                    String url = config.getPageUrl();
                    // Only URLs starting with "http" are shown; the URL travels in obj and the
                    // seconds in arg1, and unlike images no minimum time is checked.
                    if (!StringUtils2.isBlank(url) && url.startsWith("http")) {
                        message.arg2 = typeWeb;
                        message.obj = url;
                        message.arg1 = time;//记录显示时长
                        message.sendToTarget();
                    } else {
                        splashDone = true;
                        handler.obtainMessage(207).sendToTarget();
                    }
                    break;
                default://发送离开的消息
                    splashDone = true;
                    handler.obtainMessage(207).sendToTarget();
                    break;
            }
        } else {
            splashDone = true;
            handler.obtainMessage(207).sendToTarget();
        }
    }

    /**
     * Handles what each message asks: 206 shows the ad, 207 leaves, 208 counts down the skip label
     * and 209 hides the image. It returns early once the activity in its weak reference is gone.
     */
    private class SplashHandler extends Handler {
        WeakReference<Activity> activityRef = null;

        SplashHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final Activity activity = activityRef.get();
            if (activity == null)
                return;
            switch (msg.what) {
                case 206://广告展示相关
                    showSplash(msg);
                    break;
                case 207:
                    // Several sources may send 207. Resetting splashDone and the navigated check
                    // both make sure only the first accepted 207 calls enterMain.
                    if (splashDone && !exiting) {
                        if (!navigated) {//避免多次进入主页
                            splashDone = false;
                            enterMain();
                        }
                    }
                    break;
                case 208:
                    // The label shows the current value and then decrements it; with displayTime 5
                    // the label ends in 5 and the field becomes 4.
                    btnSplashSkip.setText(getResources().getText(R.string.splashSkipButtonText).toString() + (displayTime--));
                    break;
                case 209:
                    ivSpash.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Marks navigation as done, forwards the extras, then opens the help screen or the home screen
     * and finishes this activity so Back does not return to the ad.
     */
    private void enterMain() {
        navigated = true;
        showHelp = PhoneValidator.shouldShowHelp(activityContext, true);
        Log.i(simpleClassName, simpleClassName + "-isShowHelp-:" + showHelp);

        // Extras received by this activity are passed on, with the ad article added when the ad
        // image was tapped.
        // The home screen reads its extras unchecked, so it always gets a bundle.
        if (extras == null) {
            extras = new Bundle();
        }
        if (hasAdArticle) {
            extras.putBoolean("isHasAdArticalContent", hasAdArticle);
            extras.putSerializable("AdArticalContent", splashConfig.getArticle());
        }
        // The help screen is shown only when both the validator and the app config's showHelper
        // flag allow it.
        if (showHelp && app.appConfig.showHelper) {
            Intent intent = new Intent();
            intent.setClass(this.getApplication().getApplicationContext(),
                    HelpActivity.class);
            if (extras != null) {
                intent.putExtras(extras);
            }
            startActivity(intent);
            this.finish();
        } else {

            Intent intent = new Intent();
            intent.setClass(this.getApplication().getApplicationContext(),
                    HomeActivity.class);
            if (extras != null) {
                intent.putExtras(extras);
            }
            startActivity(intent);
            this.finish();

        }

    }

    /**
     * Without a network the ad is skipped at once. Otherwise the skip button appears with the
     * seconds left, and images and gifs start their timer and countdown here, while web pages
     * start them only when loading finishes or fails.
     */
    private void showSplash(Message msg) {
        if (InfoHelper.checkNetWork(activityContext)) {
            // The visibility check keeps a repeated 206 from resetting the label that is already
            // counting.
            if (btnSplashSkip.getVisibility() != View.VISIBLE) {
                btnSplashSkip.setText(getResources().getText(R.string.splashSkipButtonText).toString() + displayTime);
                btnSplashSkip.setVisibility(View.VISIBLE);
            }
            long time = 0;
            //显示计时器
            if (msg.arg2 == typeImage || msg.arg2 == typeGif) {
                // The seconds in arg1 are converted to milliseconds, so 3 becomes a 3000 ms timer
                // that then sets splashDone and sends 207.
                time = msg.arg1 * 1000L;
                // TimerTask runs on the Timer's own thread, so it only sets the flag and posts 207
                // back to the main-thread handler.
                final Timer timer = new Timer();
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        splashDone = true;
                        handler.obtainMessage(207).sendToTarget();
                    }
                };
                timer.schedule(timerTask, time);
                // The countdown thread posts 208 once a second, and the handler updates the label.
                Thread updateTime = new Thread(new CountdownRunnable());
                updateTime.start();
            }
            switch (msg.arg2) {
                case typeGif:
                    vdoViSpash.setVisibility(View.GONE);
                    ivSpash.setVisibility(View.VISIBLE);
                    // Glide shows the bundled splash drawable until the download finishes and
                    // caches to disk, so later launches can reuse the file.
                    Glide.with(getApplicationContext())
                            .load(imageUrl)
                            .placeholder(R.drawable.splash)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivSpash);
                    break;
                case typeImage:
                    vdoViSpash.setVisibility(View.GONE);
                    ivSpash.setVisibility(View.VISIBLE);
                    Glide.with(getApplicationContext())
                            .load(imageUrl)
                            .crossFade(300)
                            .placeholder(R.drawable.splash)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivSpash);

                    // The zoom runs only when startAnimation is 0, and it lasts as long as the
                    // display timer.
                    if (app.appConfig.startAnimation == 0) {
                        startZoomAnimation(time);
                    }
                    break;
                case typeWeb:
                    ivSpash.setVisibility(View.GONE);
                    flSplashWebview.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.VISIBLE);
                    String loadURL = (String) msg.obj;
                    keepUrlsInWebView(webView);
                    webView.loadUrl(loadURL);
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(android.webkit.WebView view, String url) {
                            super.onPageFinished(view, url);
                            // pageLoaded keeps a second onPageFinished from starting another timer
                            // and countdown.
                            if (!pageLoaded) {
                                long time = displayTime * 1000;
                                final Timer timer = new Timer();
                                TimerTask timerTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        splashDone = true;
                                        handler.obtainMessage(207).sendToTarget();
                                    }
                                };
                                timer.schedule(timerTask, time);
                                Thread updateTime = new Thread(new CountdownRunnable());
                                updateTime.start();
                                pageLoaded = true;
                            }
                        }

                        @Override
                        public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                            super.onReceivedError(view, req, rerr);
                            // A load error still ends the ad after the display time, so the user
                            // is not left on a broken page.
                            long time = displayTime * 1000;
                            final Timer timer = new Timer();
                            TimerTask timerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    splashDone = true;
                                    handler.obtainMessage(207).sendToTarget();
                                }
                            };
                            timer.schedule(timerTask, time);
                            Thread updateTime = new Thread(new CountdownRunnable());
                            updateTime.start();
                        }
                    });
                    break;
                case typeVideo:
                    ivSpash.setVisibility(View.GONE);
                    vdoViSpash.setVisibility(View.VISIBLE);
                    // The video view is sized to the full screen dimensions stored on the app
                    // object.
                    vdoViSpash.setLayoutParams(new FrameLayout.LayoutParams(app.screenWidth, app.screenHeight));
                    vdoViSpash.destroyDrawingCache();
                    // For video, obj holds a file path and not a URL.
                    File file = new File(msg.obj.toString());
                    String videoPath = file.getAbsolutePath();
                    vdoViSpash.setVideoPath(videoPath);
                    Log.i(simpleClassName, "videoView.setVideoPath(filePath):--->");
                    vdoViSpash.start();
                    Log.i(simpleClassName, "videoView.start():--->");
                    vdoViSpash.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(android.media.MediaPlayer arg0) {
                            // Completion only sets splashDone; leaving happens when a 207 message
                            // next arrives.
                            splashDone = true;
                        }
                    });
                    break;
                default:
                    break;
            }
        } else {
            //当无网络时直接跳过
            splashDone = true;
            handler.obtainMessage(207).sendToTarget();
        }

    }


    /**
     * Loading the URL in the same view and returning true keeps link taps inside this WebView
     * instead of handing them to another app.
     */
    protected void keepUrlsInWebView(WebView mWebView) {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Does nothing unless the image view exists and is visible. It scales the image from 1 to 1.2
     * around its centre in pixels, for example pivot 540, 960 on a 1080 by 1920 view, and
     * fillAfter keeps it enlarged.
     */
    private void startZoomAnimation(final long time) {

        if (ivSpash == null || ivSpash.getVisibility() != View.VISIBLE) {
            return;
        }

        int pivotX = ivSpash.getWidth() / 2;
        int pivotY = ivSpash.getHeight() / 2;
        ScaleAnimation animation = new ScaleAnimation(1, 1.2f, 1f, 1.2f, pivotX, pivotY);
        animation.setDuration(time);// 动画持续时间
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        ivSpash.startAnimation(animation);// 启动动画效果
    }


    /**
     * Loops while seconds remain and skip was not pressed, sleeping 1 s before each 208 post.
     * Because the handler does the decrement, the loop stops after about displayTime ticks, and an
     * exception during sleep is swallowed so the loop continues.
     */
    public class CountdownRunnable implements Runnable {
        @Override
        public void run() {
            Message message;
            while (displayTime > 0 && !skipClicked) {
                try {
                    Log.i(logTag, "run: displayTime:" + displayTime);
                    Thread.sleep(1000);
                    message = handler.obtainMessage(208);
                    handler.sendMessage(message);

                } catch (Exception e) {

                }
            }
        }
    }

}
