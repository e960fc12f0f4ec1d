/*
 * Shows the detail page of one campaign or event. The event bean and ids come from the launching
 * intent's extras, and the event status sets the join bar and comment-bar labels. A WebView shows
 * the content. loadData asks an ActivityCollectPresenter for the detail and the collect state.
 * onSuccess stores the detail, recomputes the full-registration flag, refreshes the join bar and
 * loads a local HTML template. That page's completion applies the saved font size through
 * JavaScript. Links tapped in the page pass through shouldOverrideUrlLoading and become shares,
 * phone calls, video playback or further loads. initListeners uses the WebView built in initViews,
 * so initViews has to run first.
 */
package com.galvovex.product.campaign.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.activity.VideoViewActivity;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.campaign.presenter.ActivityCollectPresenter;
import com.galvovex.product.campaign.presenter.ActivityPresenter;
import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.campaign.bean.ActivityDetailResponse;
import com.galvovex.product.campaign.view.ActivityView;
import com.galvovex.product.comment.ui.CommentActivity;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.data.BrowseTracker;
import com.galvovex.product.data.PrefsHelper;
import com.galvovex.product.digital.access.ClickThrottle;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.newsdetail.callback.DetailLoadListener;
import com.galvovex.product.newsdetail.callback.ResultCallback;
import com.galvovex.product.newsdetail.net.ArticleRepository;
import com.galvovex.product.provider.CollectProvider;
import com.galvovex.product.share.ShareHelper;
import com.galvovex.product.util.ColumnHitManager;
import com.galvovex.product.util.EventSubmitUtil;
import com.galvovex.product.util.PhoneValidator;
import com.galvovex.product.util.TaskSubmitUtil;
import com.galvovex.product.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动详情
 */
public class NewsActivityDetailActivity extends BaseActivity implements ActivityView, DetailLoadListener, ResultCallback<Object> {

    @Bind(R.id.view_btn_left)
    LinearLayout backBtn;
    /**
     * Holds the WebView that initViews adds in code. setRefreshing hides it until a page finishes
     * loading.
     */
    @Bind(R.id.ll_webview)
    FrameLayout mLayoutNewDetal;             //webview容器
    @Bind(R.id.view_bottom_comment_num)
    TextView commentNumText;                 //评论数
    /**
     * Covers the WebView until a page reaches 100% progress. It is shown again when the page
     * reports a load error.
     */
    @Bind(R.id.content_init)
    View webViewInit;                        //初始化加载view
    @Bind(R.id.btn_share)
    ImageView shareBtn;
    @Bind(R.id.view_btn_collect)
    ImageView collectBtn;
    @Bind(R.id.view_btn_collect_cancle)
    ImageView cancleCollectBtn;
    @Bind(R.id.content_init_progressbar1)
    View nfProgressBar;
    @Bind(R.id.comment_image)
    ImageView commentBtn;
    @Bind(R.id.comment_activity)
    TextView commentActivity;
    @Bind(R.id.join_activity)
    TextView joinActivity;
    @Bind(R.id.join_icon)
    ImageView joinIcon;
    @Bind(R.id.join_layout)
    FrameLayout joinLayout;


    private PopupWindow popupWindow;
    protected Activity activity;
    private SharedPreferences readerPrefs, imagePrefs;
    private WindowManager.LayoutParams windowParams;
    private Window window;
    /**
     * contentUrl is the detail request address passed to the collect presenter. username is taken
     * from the account's member when both exist.
     */
    private String contentUrl, username;
    private int newsId;
    private String fullNodeName;
    /**
     * Mirrors whether the news item is currently collected. setLoadingState sets it and showError
     * flips it, and showError reads it to choose between the remove and add messages.
     */
    private boolean collected;
    private ActivityBean activityBean;
    private ActivityPresenter presenter;

    private int entryType;
    public String articleType;
    private ActivityDetailResponse detailResponse;
    /**
     * Stays false until updateFullState compares target and participant counts. On first display,
     * an open event therefore shows "我要报名".
     */
    private boolean fullRegistration;

    /**
     * 1 while the item is collected and 0 otherwise. It is passed unchanged to
     * collectPresenter.collect on every collect or cancel tap.
     */
    private int collectFlag;
    private Account account2;
    private int sourceType = 6;
    private int defaultFlag = 0;
    public int defaultFontSize = 0;

    int commentCount;
    private boolean showWebView = true;
    private String collectSourceCode = "6";//收藏类型
    private String secondaryType = "7";
    ActivityCollectPresenter collectPresenter;


    /**
     * Guards against overlapping collect requests. It is set on tap and cleared only at the end of
     * showError, so every tap before that reply only shows a toast.
     */
    private boolean collecting = false;

    @Override
    protected void onDestroy() {
        // Tears the WebView down after the base class cleanup. Setting the field to null makes the
        // null checks in onZoomStep, loadTemplate and handleCustomUrl skip any later calls.
        super.onDestroy();
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }


    /**
     * This is a static field, so it is shared by every instance of this screen. loadTemplate
     * overwrites it before each template load.
     */
    private static String templateUrl = "";//加载的文章url

    WebView webView;              //加载详情的WEBVIEW

    private final String messageOne = "请输入手机号", messageTwo = "请输入姓名", messageThree = "手机号码格式错误";

    @Override
    protected void handleArguments(Bundle var1) {

    }

    @Override
    protected void initViews() {
        // Keeps the window and its attributes, takes the account's username when the account and
        // member are both present, and builds the WebView and its settings. It submits a browse
        // task only for logged-in users.
        window = getWindow();
        windowParams = window.getAttributes();
        presenter = new ActivityPresenter(this, app);
        imagePrefs = getSharedPreferences("sharedImagePath", Context.MODE_PRIVATE);
        account = getAccount();
        if (account != null) {
            if (account.getMember() != null) {
                username = account.getMember().getUsername();
            }
        }
        activity = this;
        activityContext = this;
        account2 = getAccount();

        webView = new WebView(this);
        mLayoutNewDetal.addView(webView);
        /*屏幕适配 */
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Maps screen density to the WebView's default zoom: high density gives FAR, medium gives
        // MEDIUM and low gives CLOSE. Any other density, for example 320 dpi, falls through and
        // keeps MEDIUM.
        int densityDpi = metrics.densityDpi;
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);                                       //支持js
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);                         //不使用缓存
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);                 // 支持通过JS打开新窗口
        webSettings.setDomStorageEnabled(true);                                     // 开启DOM storage API 功能
        webSettings.setDefaultZoom(zoomDensity);                                    // 自适应
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webView.setScrollbarFadingEnabled(false);                                      // 滚动条不自动隐藏
        // File access stays on for the local template. From Jelly Bean on, pages loaded from file
        // URLs may not read other files or other origins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        if (ReaderApplication.isLoggedIn) {
            app.taskSubmitUtil.submitTask(activityContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        }
    }

    @Override
    protected void initListeners() {
        // Needs extras on the launching intent, including an ActivityBean under "data". A missing
        // bundle or bean ends in a NullPointerException at the first lookup or at
        // saveDurationStatistics.
        activityContext = NewsActivityDetailActivity.this;
        Intent intent = getIntent();
        // Replaces the launching intent's data and action with the collect provider URI and
        // INSERT. Nothing else in this class reads them back.
        intent.setData(CollectProvider.contentUri);
        intent.setAction("android.intent.action.INSERT");
        app = (ReaderApplication) getApplication();
        readerPrefs = getSharedPreferences("readerMsg", 0);
        Bundle bundle = intent.getExtras();
        newsId = bundle.getInt("theNewsID");
        fullNodeName = bundle.getString("fullNodeName");
        commentCount = bundle.getInt("thecommentCount", 0);
        commentNumText.setText(commentCount + "");
        entryType = bundle.getInt("entryType");
        articleType = bundle.getString("articleType");
        // With entryType 1, the whole comment layout is hidden and the commentActivity label is
        // shown in its place.
        if (entryType == 1) {
            commentActivity.setVisibility(View.VISIBLE);
            findViewById(R.id.comment_layout).setVisibility(View.GONE);
        }


        activityBean = (ActivityBean) bundle.getSerializable("data");
        saveDurationStatistics();
        // Without a content URL in the bean, the detail address is built from server URL, site id,
        // file id and the current milliseconds. For example site 3 and file 7 give
        // "…activityDetail?siteID=3&fileId=7&time=<now>", so every request has a different URL.
        if (StringUtils.isBlank(activityBean.getTheContentUrl())) {
            contentUrl = app.serverUrl + "activityDetail?siteID=" + ReaderApplication.siteId + "&fileId=" + activityBean.getFileId() + "&time=" + System.currentTimeMillis();
        } else {
            contentUrl = activityBean.getTheContentUrl();
        }
        if (bundle.containsKey("thecommentCount")) {
        }
        Log.i("NewsActivityDetailActivity", "NewsContentViewActivity==theNewsID=initParams=" + newsId);
        String fullnodeName = bundle.getString("fullNodeName");

        if (!StringUtils.isBlank(fullnodeName)) {
            this.fullNodeName = fullnodeName;
        }
        // Reads the font level saved by onTextSizeChanged, defaulting to 0. recordResumeTime later
        // replaces it with the cached value.
        textSizeLevel = readerPrefs.getInt("contentViewFontSize", defaultFontSize);
        MobclickAgent.onEvent(activityContext, "newsView");
        // Shows the progress bar and hides the WebView container. onPageFinished reverses both
        // once a page has loaded.
        setLoading(true);
        setRefreshing(false);
        initWebView(0);
    }


    /**
     * Sets the join button and the comment-bar label from the event status. 0 means not started
     * and 2 means ended. Any other value shows either "full", when fullRegistration is set, or the
     * sign-up prompt in the theme colour. It runs once with the intent's bean and again in
     * onSuccess after the detail arrives.
     */
    private void saveDurationStatistics() {
        if (activityBean.getStatusIndex() == 0) {
            joinIcon.setVisibility(View.GONE);
            joinActivity.setText("活动未开始");
            commentActivity.setText("活动未开始");
            joinLayout.setBackgroundResource(R.color.gray);
        } else if (2 == activityBean.getStatusIndex()) {
            joinIcon.setVisibility(View.GONE);
            joinActivity.setText("活动已结束");
            commentActivity.setText("活动已结束");
            joinLayout.setBackgroundResource(R.color.gray);
        } else {
            if (fullRegistration) {
                joinIcon.setVisibility(View.GONE);
                joinActivity.setText("报名人数已满");
                commentActivity.setText("报名人数已满");
                joinLayout.setBackgroundResource(R.color.gray);
            } else {
                joinIcon.setVisibility(View.VISIBLE);
                joinActivity.setText("我要报名");
                commentActivity.setText("我要报名");
                joinLayout.setBackgroundResource(R.color.theme_color);
            }
        }
    }

    @OnClick({R.id.view_btn_left, R.id.btn_share, R.id.view_btn_collect_cancle, R.id.comment_image, R.id.join_activity, R.id.view_btn_collect, R.id.comment_activity})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.view_btn_left:
                // Back steps through the WebView's history first. It closes the screen only when
                // there is no earlier page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.btn_share:
                if (ClickThrottle.isRapidClick()) return;
                share(null);
                break;
            // Collect and cancel share one handler. The direction is carried by collectFlag, not
            // by which button was tapped.
            case R.id.view_btn_collect://收藏
            case R.id.view_btn_collect_cancle://取消收藏
                if (collecting) {
                    ToastUtil.showShortToast(activityContext, "正在处理请稍后");
                    return;
                } else {
                    collecting = true;
                    if ("64".equals(articleType)) {
                        collectSourceCode = "6";
                    }
                    // The break sits inside the else. The busy branch returns instead, so neither
                    // path falls into the comment case.
                    collectPresenter.collect(app.serverUrl, ReaderApplication.siteId, collectSourceCode, newsId, collectFlag);
                    break;
                }

            case R.id.comment_image://评论
                if (ClickThrottle.isRapidClick()) return;
                openComment(false);
                break;
            case R.id.join_activity://我要报名
                // Logged-out users get a toast and the login screen. handleJoin is entered only
                // when logged in.
                if (ReaderApplication.isLoggedIn) {
                    handleJoin();
                } else {
                    ToastUtil.showShortToast(this, "请先登录");
                    startActivity(new Intent(this, NewLoginActivity.class));
                }
                break;
            case R.id.comment_activity:
                break;

        }
    }

    /**
     * Opens the comment screen for this item. It passes the id, the source type both as int 6 and
     * as string "6", and the bean's image and title. isInput is forwarded unchanged.
     */
    public void openComment(boolean isInput) {
        Intent intent = new Intent(activityContext, CommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isInput", isInput);
        bundle.putInt("newsid", newsId);
        bundle.putInt("source", sourceType);
        bundle.putString("sourceType", "6");
        bundle.putString("imageUrl", activityBean.getImageUrl());
        bundle.putString("title", activityBean.getTitle());
        bundle.putInt("type", 0);
        bundle.putBoolean("isPdf", false);
        bundle.putString("fullNodeName", fullNodeName);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    private void handleJoin() {
        if (ReaderApplication.isLoggedIn) {
            Toast.makeText(this, "我要报名", Toast.LENGTH_SHORT);
            // Only status 1 can lead to the JoinActivity form, and only when registration is not
            // full. Status 0 shows "not started", and every other status is treated as ended.
            if (1 == activityBean.getStatusIndex()) {
                if (fullRegistration) {
                    Toast.makeText(this, "报名人数已满", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    b.putSerializable("data", activityBean);
                    b.putInt("articleId", newsId);
                    // The join screen gets the bean, the article id, the device id and the bean's
                    // share URL and title.
                    b.putString("deviceId", PhoneValidator.getDeviceId(activityContext));
                    b.putString("articleUrl", activityBean.getShareUrl());
                    b.putString("articleTitle", activityBean.getTitle());
                    intent.putExtras(b);
                    intent.setClass(activityContext, JoinActivity.class);
                    startActivity(intent);
                }
            } else {
                if (activityBean.getStatusIndex() == 0) {
                    Toast.makeText(this, "活动还没开始", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "活动已结束", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(activityContext, NewLoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Hides the WebView behind the init view, installs the progress and navigation clients, then
     * starts loadData. The flag argument is not read.
     */
    private void initWebView(final int flag) {
        webView.clearCache(true);
        webView.setVisibility(View.INVISIBLE);
        webViewInit.setVisibility(View.VISIBLE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView paramWebView, int progress) {
                // At 100% progress the browse event is submitted, the init view gives way to the
                // WebView and recordResumeTime applies the cached font size to the page.
                if (progress == 100) {

                    EventSubmitUtil.getInstance(app).submitArticleBrowseEvent(newsId + "", fullNodeName);

                    //隐藏初始化进度条
                    webViewInit.setVisibility(View.GONE);
                    if (showWebView) {
                        webView.setVisibility(View.VISIBLE);
                    }
                    recordResumeTime();
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                webViewInit.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("NewsActivityDetailActivity", "shouldOverrideUrlLoading url = " + url);
                if (StringUtils.isBlank(url)) {
                    return true;
                }
                if (url.startsWith("http://") || url.startsWith("https://") || isLocalTemplateUrl(url)) {
                    Log.i("NewsActivityDetailActivity", "NewsActivityDetailActivity-shouldOverrideUrlLoading-url-" + url);
                    webView.loadUrl(url);
                }
                if (url.contains("share://")) {
                    // "wechatmoments" must be tested before "wechat", because the shorter word is
                    // contained in the longer one. A moments link would otherwise go to the
                    // friends share.
                    if (url.contains("wechatmoments")) {
                        share(WechatMoments.NAME);
                    } else if (url.contains("wechat")) {
                        share(Wechat.NAME);
                    } else if (url.contains("qzone")) {
                        share(QQ.NAME);
                    } else if (url.contains("sinaweibo")) {
                        share(SinaWeibo.NAME);
                    }
                    return true;
                }
                // handleCustomUrl returns true for any decoded URL that starts with http, so those
                // loads stop here. The video branch is reached only for other schemes whose text
                // contains "video".
                if (true == handleCustomUrl(url)) {
                    return true;
                }

                if (url.contains("video")) {
                   /*判断播放视频*/
                    if (url.indexOf("http") != -1) { //视频来源http格式
                        Uri uri = Uri.parse(url.substring(url.indexOf("http")));
                        Intent intent = new Intent();
                        intent.setClass(NewsActivityDetailActivity.this, VideoViewActivity.class);
                        intent.putExtra("url", url.substring(url.indexOf("http")));
                        startActivityForResult(intent, 202);
                    } else {
                        ToastUtil.showShortToast(activityContext, "视频路径或格式错误");
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
                // Hides the progress bar and shows the WebView container once any page finishes.
                setLoading(false);
                setRefreshing(true);
            }
        });
        // The touch listener is set on every call. The javascript call runs against whatever page
        // the WebView holds at that moment.
        webView.setOnTouchListener(new PinchZoomTouchListener());
        if (webView != null) {
            webView.loadUrl("javascript:funFromjs()");
        }
        loadData();
    }


    @Override
    protected void onTextSizeChanged(int textSizeValue) {
        HashMap<String, Object> editor = new HashMap<>();
        editor.put("contentViewFontSize", textSizeValue);
        PrefsHelper.save(readerPrefs, editor);
        CacheManager.getInstance(this).put("detailFontSize_siteID_" + ReaderApplication.siteId, "" + textSizeValue);
    }

    /**
     * Reads the per-site cached level. null, "" or the text "null" give 0, and anything else is
     * parsed as an int. For example site 3 with "2" cached under "detailFontSize_siteID_3" calls
     * onZoomStep(2).
     */
    protected void recordResumeTime() {
        String textSize = CacheManager.getInstance(this).getAsString("detailFontSize_siteID_" + ReaderApplication.siteId);
        if (textSize == null || "".equalsIgnoreCase(textSize) || "null".equalsIgnoreCase(textSize)) {
            textSizeLevel = 0;
        } else {
            textSizeLevel = Integer.parseInt(textSize);
        }
        onZoomStep(textSizeLevel);
    }

    /**
     * Sends the step to the page as a quoted string, for example javascript:changeFontSize('2').
     * It relies on the loaded page defining changeFontSize.
     */
    @Override
    protected void onZoomStep(int step) {
        // 调用方法修改文本大小
        String url = "javascript:changeFontSize('" + step + "')";
        if (webView != null) {
            webView.loadUrl(url);
        }
    }


    /**
     * Browse, share and column-hit statistics are recorded even when detailResponse is still null.
     * The share itself happens only after the detail has loaded.
     */
    public void share(String platform) {
        EventSubmitUtil.getInstance(app).submitArticleShareEvent(newsId + "", fullNodeName);
        //记录改栏目的点击数
        ColumnHitManager.getInstance(app).recordHit(newsId + "", fullNodeName);

        if (detailResponse != null) {
            // The shared link is the app's activityShare base plus the news id. For example id 42
            // gives "<activityShare>/42". platform is null from the share button and a platform
            // name from page links.
            String shareUrl = app.activityShare + "/" + newsId;//分享后点击的进入的链接
            String title = detailResponse.title;
            if (detailResponse.subtitle != null) {
                try {
                    detailResponse.subtitle.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ShareHelper shareHelper = ShareHelper.getInstance(this);
            shareHelper.share(detailResponse.title, detailResponse.content,
                    "", "", shareUrl, platform);
        }
    }


    @Override
    protected String getTitleText() {
        return null;
    }

    private boolean handleCustomUrl(String url) {
        // dispatch action according to protocol
        String decodeUrl = decodeUrl(url);
        String jsonText = decodeUrl.replace("file:///", "");

        if (decodeUrl.startsWith("http")) {
            return true;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            return false;
        }
        String action = null;
        try {
            // getString throws when the key is absent. The catch leaves action or tel as null, so
            // a missing key just skips that branch.
            action = jsonObject.getString("map");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String tel = null;
        try {
            tel = jsonObject.getString("numbers");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (action != null) {
            return true;
        }

        if (tel != null) {
            // Dials only while the WebView shows a page inside the local template folder. For
            // example {"numbers":"123,456"} calls tel:123. From other pages the URL is consumed
            // without a call.
            if (webView != null && isLocalTemplateUrl(webView.getUrl())) {
                String[] s = tel.split(",");
                startActivity(new Intent(Intent.ACTION_CALL, Uri
                        .parse("tel:" + s[0])));
            }
            return true;
        }
        return false;
    }

    private boolean isLocalTemplateUrl(String url) {
        if (url == null || !url.startsWith("file://")) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return false;
        }
        try {
            String base = new File(getApplicationContext().getFilesDir(), "FounderReader/localClientTemplate").getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Decodes percent-escapes as UTF-8. It returns "" only if the charset is unsupported.
     */
    private String decodeUrl(String url) {
        try {
            return URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * 加载数据
     */
    private void loadData() {
        trackBrowse();
        // The presenter is created before the network check, so loadCollectStatus and the collect
        // taps always have one. Detail loading, and the attachment of this screen as its callback
        // and load listener, happen only with a network and a non-blank contentUrl.
        collectPresenter = new ActivityCollectPresenter(221, newsId, contentUrl);
        if (InfoHelper.checkNetWork(activityContext)
                && !StringUtils.isBlank(contentUrl)) {
            collectPresenter.attachView((ResultCallback) this);
            collectPresenter.setLoadListener((DetailLoadListener) this);
            collectPresenter.loadDetail();
        }
        // The comment count and the collect state are requested whether or not the detail request
        // started.
        loadCommentCount();
        loadCollectStatus();
    }

    /**
     * 加载收藏状态
     */
    private void loadCollectStatus() {
        collectPresenter.loadCollectState(app.serverUrl, newsId, ReaderApplication.siteId, collectSourceCode);
    }

    /**
     * 加载评论数
     */
    public void loadCommentCount() {
        // A non-empty result replaces the count from the intent. A failure shows "0", and an empty
        // success leaves the old text.
        ArticleRepository.getInstance().loadDiscussCount(app.serverUrl, newsId, sourceType,
                new com.galvovex.product.digital.callback.ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (result != null && result.length() > 0) {
                            commentNumText.setText(result);
                        }
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFail(String result) {
                        if (commentNumText != null) {
                            commentNumText.setText("0");
                        }
                    }
                });
    }


    /**
     * 一次浏览
     */
    private void trackBrowse() {
        // Marks the item as read only when BrowseTracker is enabled for this context.
        if (BrowseTracker.isEnabled(activityContext)) {
            BrowseTracker.markRead(activity, activityContext, newsId);
        }
    }

    @Override
    public void setLoading(boolean show) {
        nfProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRefreshing(boolean show) {
        if (show) {
            // Shows or hides the WebView container, not a refresh indicator.
            mLayoutNewDetal.setVisibility(View.VISIBLE);
        } else {
            mLayoutNewDetal.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError3(boolean isError, Throwable throwable) {
    }

    @Override
    public void onPageReady() {

    }

    @Override
    public void onRetry() {
        // Disables both collect buttons until setLoadingState re-enables them.
        collectBtn.setClickable(false);
        cancleCollectBtn.setClickable(false);
    }

    @Override
    public void onRetry2() {

    }

    /**
     * Receives the loaded collect state. true means collected: the cancel button is shown and
     * collectFlag is 1. false shows the collect button and sets collectFlag to 0.
     */
    @Override
    public void setLoadingState(boolean showState) {
        collectBtn.setClickable(true);
        cancleCollectBtn.setClickable(true);
        if (showState) {//收藏成功
            collected = true;
            collectFlag = 1;//点击为收藏
            collectBtn.setVisibility(View.GONE);
            cancleCollectBtn.setVisibility(View.VISIBLE);
        } else {
            collected = false;
            collectFlag = 0;//点击取消
            collectBtn.setVisibility(View.VISIBLE);
            cancleCollectBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNetworkRestored() {

    }

    @Override
    public void showError(String pageNo) {
        // Treats the text "true" as a successful collect toggle and flips the state from its
        // previous value. Blank or any other text only shows the error toast and leaves the state
        // alone. The busy flag is cleared in every case.
        if (StringUtils.isBlank(pageNo) || (!"true".equals(pageNo))) {
            ToastUtil.showShortToast(activityContext, "收藏接口异常");
        } else {
            EventSubmitUtil.getInstance(app).submitArticleCollectEvent(newsId + "", fullNodeName);
            MobclickAgent.onEvent(activityContext, "android_collect_news", fullNodeName);
            if (collected) {
                ToastUtil.showShortToast(activityContext, "已从我的收藏中移除");
                collectBtn.setVisibility(View.VISIBLE);
                cancleCollectBtn.setVisibility(View.GONE);
                collected = false;
                collectFlag = 0;
            } else {
                ToastUtil.showShortToast(activityContext, "收藏成功");
                collectBtn.setVisibility(View.GONE);
                cancleCollectBtn.setVisibility(View.VISIBLE);
                collected = true;
                collectFlag = 1;
                MobclickAgent.onEvent(activityContext, "add2Fav");
            }
        }
        collecting = false;
    }

    @Override
    public void onJoinResult(String data) {
        // Empty data shows the failure toast. "true" closes the popup if it is showing and
        // confirms the join, "false" shows the system-error toast, and any other value is ignored.
        if (TextUtils.isEmpty(data)) {
            Toast.makeText(getApplicationContext(), "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
        } else {
            switch (data) {
                case "true":
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    //成功
                    Toast.makeText(getApplicationContext(), "成功参加活动", Toast.LENGTH_SHORT).show();
                    break;
                case "false":
                    //系统错误
                    Toast.makeText(getApplicationContext(), "系统错误，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onSuccess(Object data) {
        // The cast assumes the presenter delivers an ActivityDetailResponse. The bean takes its
        // start and end times before anything is refreshed.
        detailResponse = (ActivityDetailResponse) data;
        activityBean.setStartTime(detailResponse.startTime);
        activityBean.setEndTime(detailResponse.endTime);

        //是否已满
        updateFullState();
        saveDurationStatistics();

        // The template replaces the page in the WebView. Its 100% progress then triggers the
        // browse event and the font-size restore.
        loadTemplate();
    }

    /**
     * Full means the target count is not greater than the participant count. For example a target
     * of 50 with 49 participants is open, and with 50 it is full. If the conversion throws, the
     * flag keeps its previous value.
     */
    private void updateFullState() {
        try {
            if (Integer.valueOf(detailResponse.targetNum) > detailResponse.participatorNum) {
                fullRegistration = false;
            } else {
                fullRegistration = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadTemplate() {
        // Builds the file URL of active.html in the local template folder under the app's files
        // directory. That folder is the one isLocalTemplateUrl accepts.
        String fWebsDir = "file://" + getApplicationContext().getFilesDir() + "/FounderReader/localClientTemplate/";
        templateUrl = fWebsDir + "active.html";
        // templateUrl has just been set to a non-empty value, so in practice only the WebView null
        // check can skip the load.
        if (webView != null && templateUrl != null && !templateUrl.trim().equals("")) {
            Log.i("NewsActivityDetailActivity", "NewsActivityDetailActivityTEMPLATE_URL===" + templateUrl);
            webView.loadUrl(templateUrl);
        }
    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onFailMessage(String message) {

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
    protected int getLayoutId() {
        // Supplies the layout that holds every view bound above.
        return R.layout.activity_activity_detail;
    }

    public void onItemClick(View view) {
    }
}
