/*
 * Shows a single article in a nested activity, with a bare service that the activity starts when
 * it builds its views and stops in onDestroy; the service only logs start requests.
 * handleArguments reads ids, type and column from the launch bundle, and initViews builds the
 * WebView, night mask and speech synthesizer. initPresenter hands the activity to a presenter as
 * its detail and attachment view, and onSuccess takes the loaded NewsDetailResponse, picks a local
 * HTML template and loads it. Once the page reports full progress, the activity pushes state into
 * it with javascript: URLs. The page answers by navigating to custom schemes that
 * shouldOverrideUrlLoading intercepts, and presenter callbacks keep the collect, praise and follow
 * views in step.
 */
package com.galvovex.product.newsdetail;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.askgov.bean.AskGovBean;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.base.CommentBaseActivity;
import com.galvovex.product.bean.Column;
import com.galvovex.product.comment.presenter.CommentSubmitPresenter;
import com.galvovex.product.comment.ui.CommentActivity;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.data.BrowseTracker;
import com.galvovex.product.data.PrefsHelper;
import com.galvovex.product.digital.access.ClickThrottle;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.memberCenter.ui.SettingActivity;
import com.galvovex.product.newsdetail.bean.FocusData;
import com.galvovex.product.newsdetail.bean.NewsDetailResponse;
import com.galvovex.product.newsdetail.callback.DetailDataCallback;
import com.galvovex.product.newsdetail.callback.DetailLoadListener;
import com.galvovex.product.newsdetail.callback.ResultCallback;
import com.galvovex.product.newsdetail.net.ArticleRepository;
import com.galvovex.product.newsdetail.net.ImageViewEvent;
import com.galvovex.product.newsdetail.net.PraiseStateCache;
import com.galvovex.product.newsdetail.presenter.NewsDetailPresenter;
import com.galvovex.product.newsdetail.presenter2.ColumnContentPresenter;
import com.galvovex.product.newsdetail.presenter2.CommentPresenter;
import com.galvovex.product.search.ui.SearchNewsActivity;
import com.galvovex.product.share.ShareHelper;
import com.galvovex.product.util.ColumnHitManager;
import com.galvovex.product.util.EventSubmitUtil;
import com.galvovex.product.util.ProcessUtil;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.view.BottomDialog;
import com.galvovex.product.view.MyVideoPlayerView;
import com.galvovex.product.view.TextSizeItem;
import com.galvovex.product.view.TextSizeView;
import com.galvovex.product.welcome.beans.ConfigResponse;
import com.galvovex.product.widget.MyAudioPlayerView;
import com.galvovex.product.widget.TypefaceTextView;
import com.google.gson.internal.LinkedTreeMap;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.sunflower.FlowerCollector;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The service has no work of its own: its lifetime is driven by the activity's startService in
 * initViews and stopService in onDestroy, and the memory callbacks only pass through to super.
 */
public class NewsDetailService extends Service{
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind; the service is only ever started.
        return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("NewsDetailService", "onStartCommand start id " + startId + " : " + intent);
        // START_NOT_STICKY tells the system not to recreate the service after killing it, so it
        // exists only between the activity's start and stop calls.
        return START_NOT_STICKY;
    }
    @Override
    public void onCreate(){
        super.onCreate();
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
    }
    @Override
    public void onLowMemory(){
        super.onLowMemory();
    }
    @Override
    public void onTrimMemory(int level){
        super.onTrimMemory(level);
    }
    /**
     * Implements three callback interfaces so presenters can report load, collect and follow
     * results back to it. Most fields below hold per-article state that handleArguments and the
     * callbacks write and the page-load handler reads.
     */
    public static class NewsDetailActivity extends CommentBaseActivity implements DetailLoadListener, DetailDataCallback, ResultCallback {

        public static int defaultTextSizeLevel = 5;
        /**
         * Set by parseAuthorInfo when the article has at least one entry in audios, and read once
         * at full page progress to show or hide frame_audio.
         */
        private boolean hasAudio = false;
        // audio
        private boolean commentEnabled = true;
        /**
         * Seeded from PraiseStateCache in initListeners and set again from the cache's add result
         * after a successful praise request.
         */
        private boolean isPraised = false; //是否点过赞
        /**
         * Taken from the bundle's countPraise; it is never incremented, so the label shows
         * praiseCount + 1 whenever the article counts as praised.
         */
        private int praiseCount = 0; //点赞数
        /**
         * Defaults to 0 and is set to 3 for PDF articles or 5 for askGov entries, unless the
         * bundle carries an explicit "source". It is passed to the comment-count request and the
         * comment screen.
         */
        private int source = 0;
        private int currentState = 0;
        public String articleType;
        private String leftImageUrl; // 文章图片路径
        /**
         * "0" stands for no known member; the collect handlers see it as a cue to read the account
         * again before sending.
         */
        private String userId = "0";
        private String title = "";
        /**
         * 1 when the article is in the user's collection and 0 otherwise. It is sent with
         * submitAttachment and flipped by setLoadingState and showError.
         */
        private int collectState = 0;
        /**
         * String form of the source sent with collect and page-view requests: "3" for PDF, "5" for
         * askGov, otherwise "0".
         */
        private String sourceType = "0";
        /**
         * Stays null until parseAuthorInfo finds an author map in the article; authorId is only
         * ever assigned alongside it.
         */
        private FocusData authorFocus = null; //相关作者数据
        private boolean isSubAuthor = false; //是否订阅该作者
        /**
         * False from onAddFollowStart or onCancelFollowStart until the matching result arrives;
         * toggleFollow sends nothing while it is false.
         */
        private boolean followEnabled = true;
        /**
         * Comes from the config's discuss section; the value "2" hides the comment buttons
         * whatever commentEnabled says.
         */
        private String auditType = "";
        private boolean showAnonymous = false;
        private boolean hasAdContent = false;
        /**
         * Set by toggleFollow and cleared by the follow result callbacks. While it is true, the
         * page's follow link only shows a wait toast.
         */
        private boolean followPending = false;
        private String logTag = "NewsDetailActivity";
        //other
        private ArrayList<HashMap<String, String>> itemList = new ArrayList<>();
        private boolean isOffline;
        private ConfigResponse.ArticleEntity adArticle;
        private boolean isScribeArticle;
        private boolean isPdf;
        /**
         * Forced to -1 for ad articles and otherwise read from the bundle or the askGov bean's
         * group id.
         */
        private int columnId;
        private String fullNodeName;
        private int newsId; //整数型的newsId
        private PopupWindow sharePopup;
        private Column column;
        private String authorId;
        private String authorName;
        /**
         * Built in code instead of the layout and added to mLayoutNewDetal. onDestroy sets it to
         * null, which is why every javascript helper checks it first.
         */
        private WebView webView;
        private Window window;
        /**
         * Captured once in initViews; the share popup dims the window by setting alpha to 0.7 and
         * sets it back to 1 on dismiss.
         */
        private WindowManager.LayoutParams windowParams;
        private SharedPreferences readerPrefs;
        private Account account;
        NewsDetailPresenter presenter;
        private CommentPresenter followPresenter;
        private SpeechSynthesizer speechSynthesizer;
        private SharedPreferences voicePrefs;
        /**
         * Latest buffering and speaking percentages reported by synthListener; only the listener
         * writes them.
         */
        private int bufferProgress = 0;
        private int speakProgress = 0;
        private boolean isSpeaking = false;
        /**
         * A new lock is created and acquired in every onResume. onPause and onDestroy release it
         * when it is held, and video playback acquires it again if it is not held.
         */
        private PowerManager.WakeLock wakeLock;

        private View nightMask;
        private Button sizeCancelBtn;
        private String userName;
        private TextSizeView textSizeView;
        /**
         * Guards the full-progress block so the page-state sync runs only once; nothing in the
         * shown code sets it back to false.
         */
        private boolean pageLoaded;
        /**
         * Fixed voice and engine; with the cloud engine type, configureSpeech always takes its
         * cloud branch and sends voiceName as the speaker.
         */
        private String voiceName = "xiaoyan";
        private String engineType = SpeechConstant.TYPE_CLOUD;

        /**
         * 初始化监听。
         */
        private InitListener initListener = new InitListener () {
            // Any code other than ErrorCode.SUCCESS only produces a toast with that code; the
            // synthesizer reference is kept either way.
            @Override
            public void onInit(int code) {
                Log.i(logTag, "InitListener init() code = " + code);
                if (code != ErrorCode.SUCCESS) {
                    ToastUtil.showShortToast(activityContext, "初始化失败,错误码：" + code);
                }
            }
        };
        /**
         * Reports playback events from the synthesizer: toasts on begin, pause and resume,
         * progress percentages into fields, and cleanup on completion.
         */
        private SynthesizerListener synthListener = new SynthesizerListener() {
            @Override
            public void onSpeakBegin() {
                ToastUtil.showShortToast(activityContext, "开始播放");
            }

            @Override
            public void onSpeakPaused() {
                ToastUtil.showShortToast(activityContext, "暂停播放");
            }

            @Override
            public void onSpeakResumed() {
                ToastUtil.showShortToast(activityContext, "继续播放");
            }

            @Override
            public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
                bufferProgress = percent;
            }

            @Override
            public void onSpeakProgress(int percent, int beginPos, int endPos) {
                speakProgress = percent;
            }

            @Override
            public void onCompleted(SpeechError error) {
                // A null error means the text was spoken to the end, so the audio bar is hidden;
                // with an error the bar stays and the error's plain description is shown.
                if (error == null) {
                    ToastUtil.showShortToast(activityContext, "播放完成");
                    audioLayout.setVisibility(View.GONE);
                } else if (error != null) {
                    ToastUtil.showShortToast(activityContext, error.getPlainDescription(true));
                }
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
            }
        };

        //audio
        @Bind(R.id.view_btn_audio)
        ImageButton audioBtn;  //显示音频
        @Bind(R.id.view_btn_audio_cancle)
        ImageButton cancleAudioBtn; //取消音频
        @Bind(R.id.tv_detailed_comment_num)
        TextView commentNumText; //评论
        /**
         * Holds the code-built WebView; setRefreshing toggles this container rather than the
         * WebView itself.
         */
        @Bind(R.id.layout_newdetail)
        FrameLayout mLayoutNewDetal; // Webview
        @Bind(R.id.content_init_progressbar)
        public MaterialProgressBar nfProgressBar; // 加载滚动条
        @Bind(R.id.layout_error)
        public LinearLayout layoutError; //错误界面视图
        @Bind(R.id.collect_layout)
        View collectLayout; // 收藏视图
        @Bind(R.id.img_btn_detail_share)
        public View shareBtn; // 详细分享按钮
        @Bind(R.id.img_btn_detail_collect)
        public View collectBtn; // 收藏按钮
        @Bind(R.id.img_btn_detail_collect_cancle)
        public View collectCancleBtn; // 收藏取消按钮
        @Bind(R.id.img_detail_praise)
        public View praiseBtn; // 赞
        @Bind(R.id.img_detail_praise_cancle)
        public View praiseCancleBtn; // 赞
        @Bind(R.id.tv_detail_praise_num)
        public TypefaceTextView praiseNumTV; // 点赞号
        @Bind(R.id.img_btn_comment_publish)
        public View commontBtn; //图片发表评论
        @Bind(R.id.img_btn_detail_speak)
        public View speakCommontBtn; //说说评论
        @Bind(R.id.img_btn_commont_viewer)
        View imgBtnCommontViewer; //查看评论
        /**
         * Hidden in landscape and shown in portrait by onConfigurationChanged, together with the
         * full-screen window flags.
         */
        @Bind(R.id.newsdetail_bar)
        View bar;
        @Bind(R.id.video_videoview)
        MyVideoPlayerView vVideoView; //视频
        /**
         * Shown by playAudio when a page media link ends in .mp3; a video link uses vVideoView
         * instead.
         */
        @Bind(R.id.video_audioview)
        MyAudioPlayerView vAudioView;
        /**
         * The text-to-speech bar, shown when the page's audio link starts speaking and hidden on
         * completion or cancel.
         */
        @Bind(R.id.ll_detail_audio)
        RelativeLayout audioLayout;
        @Bind(R.id.lldetail_back)  //左上角的返回按钮
        public LinearLayout backBtn;
        @Bind(R.id.layout_detail_bottom)
        public RelativeLayout layoutBottom; //底部视图
        @Bind(R.id.lldetail_more)
        LinearLayout rightMore;
        @Bind(R.id.content_view_audio)
        FrameLayout frame_audio;
        @Bind(R.id.comment_list_layout)
        LinearLayout commentListLayout;
        @Bind(R.id.news_detail_audio_resume)
        ImageView audioResume; //音频播放
        @Bind(R.id.news_detail_audio_pause)
        ImageView audioPause; //暂停播放
        @Bind(R.id.news_detail_audio_cancel)
        ImageView audioCancel; //取消播放
        @Bind(R.id.news_detail_audio_title)
        TextView autioTitle; //音频名称
        @Bind(R.id.news_detail_audio_content)
        TextView audioContentTitle;
        /**
         * Mirrors collectState as a boolean; it chooses the popup's collect icon and which toast
         * showError shows.
         */
        private boolean isCollected = false;






        /**
         * Only request 10084, started by openAuthorFocus, with result 1005 carries a follow state
         * back under "isSubAuthorInt". The value is copied into isSubAuthor, authorFocus and the
         * page. authorFocus is set here because openAuthorFocus only starts with authorId set, and
         * parseAuthorInfo assigns both together.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if(requestCode == 10084 && resultCode == 1005){
                isSubAuthor = data.getExtras().getBoolean("isSubAuthorInt");
                authorFocus.setIsSubAuthor(isSubAuthor);
                syncFollowState(isSubAuthor);
            }
        }
        @Override
        protected void initViews() {
            String currentProcName = ProcessUtil.getCurrentProcessName(getApplicationContext());
            Log.i(logTag,"process:"+currentProcName);
            // Starts NewsDetailService so its lifetime matches this activity's; onDestroy stops
            // it.
            Intent service = new Intent(this,NewsDetailService.class);
            startService(service);

            // The synthesizer is created up front, and initListener reports an init failure later.
            // The audio link handles a null synthesizer with a failure toast.
            speechSynthesizer = SpeechSynthesizer.createSynthesizer(activityContext, initListener);
            voicePrefs = getSharedPreferences("voice", Context.MODE_PRIVATE);
            // Without a config or discuss section, auditType stays "" and showAnonymous stays
            // false, which means comments follow commentEnabled and need a login.
            if (app.configResponse != null) {
                ConfigResponse.Discuss discuss = app.configResponse.getDiscuss();
                if (discuss != null) {
                    auditType = discuss.getAuditType();
                    showAnonymous = discuss.isShowAnonymous();
                }
            }
            window = getWindow();
            windowParams = window.getAttributes();
            readerPrefs = getSharedPreferences("readerMsg", MODE_PRIVATE);
            account = getAccount();
            if (account != null) {
                if(account!=null&&account.getMember()!=null){
                    userId = account.getMember().getUid();
                    userName = account.getMember().getUsername();
                }
            }

            //夜间模式 遮罩层
            nightMask = new View(this);
            // The fixed id lets enableNightMode identify the mask view. The ARGB colour 0x80000000
            // is black at alpha 0x80 of 0xFF, about half transparent.
            nightMask.setId(R.id.view_nightmode_mask);
            nightMask.setBackgroundColor(0x80000000);
            if (app.isNightMode)
                app.enableNightMode(this, nightMask);

            // Registration lets getData receive ImageViewEvent on the main thread; onDestroy
            // unregisters.
            EventBus.getDefault().register(this);
            layoutBottom.setVisibility(View.GONE); // 没有准备好底部视图不显示
            // webView 初始化
            webView = new WebView(this);
            DisplayMetrics metrics = getResources().getDisplayMetrics();

            // Maps screen density to the WebView's default zoom: high density gives FAR, medium
            // gives MEDIUM, low gives CLOSE. Any other density, for example 320 dpi, falls through
            // and keeps MEDIUM.
            WebSettings.ZoomDensity zoomDensity = ZoomDensity.MEDIUM;
            switch (metrics.densityDpi) {
                case DisplayMetrics.DENSITY_HIGH:
                    zoomDensity = ZoomDensity.FAR;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    zoomDensity = ZoomDensity.MEDIUM;
                    break;
                case DisplayMetrics.DENSITY_LOW:
                    zoomDensity = ZoomDensity.CLOSE;
                    break;
            }

            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setTextSize(WebSettings.TextSize.NORMAL);
            // LOAD_NO_CACHE makes every load read the template and its resources afresh instead of
            // from the WebView cache.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setDefaultZoom(zoomDensity);
            webSettings.setAllowFileAccess(true);
            webSettings.setAllowContentAccess(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                webSettings.setAllowFileAccessFromFileURLs(false);
                webSettings.setAllowUniversalAccessFromFileURLs(false);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 4.4 开启webview调试
                webView.setWebContentsDebuggingEnabled(true);
            }

            webView.setScrollbarFadingEnabled(false);
            webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view,int progress){
                    super.onProgressChanged(view, progress);

                    // Progress is reported many times per load; this block runs on the first
                    // report of 100 only, because pageLoaded then blocks every later pass.
                    if (progress == 100 && !pageLoaded) { // 页面加载完毕
                        EventSubmitUtil.getInstance(app).submitArticleBrowseEvent(""+newsId, fullNodeName);

                        // The page's isShare gets isPdf and its isWx gets isScribeArticle, so the
                        // template can adapt its share and WeChat-style parts.
                        syncShareState(isPdf);
                        syncWeChatState(isScribeArticle);

                        // Must run before the checks below, because it sets authorId, hasAudio and
                        // commentEnabled from the loaded article.
                        parseAuthorInfo();
                        //加载关注信息
                        if (authorId != null&&!authorId.equals("")) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("userID", userId);
                            params.put("authorID", authorId);
                            followPresenter.submitAction(app.serverUrl, params);
                        }
                        if(hasAudio) {
                            frame_audio.setVisibility(View.VISIBLE);
                        }else{
                            frame_audio.setVisibility(View.GONE);
                        }

                        // Decides the three comment buttons: auditType "2" hides them, and
                        // otherwise commentEnabled decides. For example, auditType "" with
                        // discussClosed 1 leaves them INVISIBLE, which keeps their layout space
                        // instead of collapsing it.
                        if(!StringUtils.isBlank(auditType)){
                            if(!auditType.equals("2")) {
                                if(commentEnabled) {
                                    imgBtnCommontViewer.setVisibility(View.VISIBLE);
                                    commontBtn.setVisibility(View.VISIBLE);
                                    speakCommontBtn.setVisibility(View.VISIBLE);
                                }else{
                                    imgBtnCommontViewer.setVisibility(View.INVISIBLE);
                                    commontBtn.setVisibility(View.INVISIBLE);
                                    speakCommontBtn.setVisibility(View.INVISIBLE);
                                }
                            }else{
                                imgBtnCommontViewer.setVisibility(View.INVISIBLE);
                                commontBtn.setVisibility(View.INVISIBLE);
                                speakCommontBtn.setVisibility(View.INVISIBLE);
                            }
                        }else {
                            if (commentEnabled) {
                                imgBtnCommontViewer.setVisibility(View.VISIBLE);
                                commontBtn.setVisibility(View.VISIBLE);
                                speakCommontBtn.setVisibility(View.VISIBLE);
                            } else {
                                imgBtnCommontViewer.setVisibility(View.INVISIBLE);
                                commontBtn.setVisibility(View.INVISIBLE);
                                speakCommontBtn.setVisibility(View.INVISIBLE);
                            }
                        }
                        Log.i(simpleClassName, simpleClassName + "-onProgressChanged-");

                        // Runs after the page has loaded, so the javascript: call that
                        // loadFontSizePref makes reaches the template's script.
                        loadFontSizePref();
                        // Passes the cached praise state to resetPraiseState, which acts only when
                        // the article is already praised.
                        resetPraiseState(isPraised);
                        pageLoaded = true;
                    }

                }
            });
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    Log.i(simpleClassName, simpleClassName + "-onReceivedError-");
                }

                // Reverses initListeners' loading state: the bottom bar appears, the spinner hides
                // and the WebView container becomes visible.
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    layoutBottom.setVisibility(View.VISIBLE);
                    setLoading(false);
                    setRefreshing(true);
                    Log.i(simpleClassName, simpleClassName + "-onPageFinished-");
                }

                // Every path returns true, so the WebView never follows a link by itself. http(s)
                // links are loaded explicitly and then still go through the scheme checks, which
                // use contains and are tested in the order written. For example, a URL containing
                // both "image" and "video" opens the image viewer.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (StringUtils.isBlank(url))
                        return true;

                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        webView.loadUrl(url);
                    }

                    if(handleRelatedArticle(url)){//点击相关文章
                        return true;
                    } else if (url.contains("praiseclick://")) { //点赞
                        // The page's praise link always asks for a praise, while the bottom button
                        // first checks isPraised.
                        praiseArticle(true);
                    } else if (url.contains("audio://")) { //音频
                        if(!isSpeaking) {
                            if (speechSynthesizer != null) {
                                isSpeaking = true;
                                audioContentTitle.setText(detailResponse.title);
                                audioLayout.setVisibility(View.VISIBLE);

                                audioPause.setVisibility(View.VISIBLE);
                                audioResume.setVisibility(View.GONE);
                                FlowerCollector.onEvent(activityContext, "tts_play");
                                // Builds plain text from title plus content: tags are stripped
                                // with the pattern </?[^<]+>, then line separators, spaces and
                                // &nbsp; are removed. For example, "<p>Hello world</p>" becomes
                                // "Helloworld".
                                String text = detailResponse.title+detailResponse.content;
                                text = text.replaceAll("</?[^<]+>","");
                                text = text.replaceAll(System.getProperty("line.separator"),"");
                                text = text.replaceAll(" ","");
                                text = text.replaceAll("&nbsp;","");
                                // Parameters are applied right before startSpeaking, and
                                // configureSpeech first clears any earlier parameter set.
                                configureSpeech();
                                int code = speechSynthesizer.startSpeaking(text, synthListener);
                                if (code != ErrorCode.SUCCESS) {
                                    ToastUtil.showShortToast(activityContext, "语音合成失败");
                                }

                            } else {
                                isSpeaking = false;
                                ToastUtil.showShortToast(activityContext, "创建播报失败");
                            }
                        }else{
                            // A second tap on the audio link while isSpeaking is true stops
                            // synthesis and hides the bar.
                            audioLayout.setVisibility(View.GONE);
                            isSpeaking = false;
                            speechSynthesizer.stopSpeaking();
                        }
                    }else if (url.contains("showauthorlist")) { //开启相关作者订阅界面
                        openAuthorFocus();
                    }else if (url.contains("relatedauthor")) { //订阅或取消订阅作者
                        // While a follow request is outstanding, repeated taps only toast.
                        if(followPending) {
                            ToastUtil.showShortToast(activityContext, "正在操作，请稍后");
                        }else{
                            toggleFollow(isSubAuthor);
                        }
                    }else if (url.contains("image")) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();

                        String[] fArray = url.split("http:");
                        String httpURL = null;
                        if (fArray.length > 0) {
                            httpURL = "http:" + fArray[fArray.length - 1];
                        }
                        Log.i(simpleClassName, simpleClassName + "image--httpURL:" + httpURL);
                        // Column styles 5001 and 5002 pass hiddenButton to the image viewer.
                        if (column != null && (column.getColumnStyleIndex() == 5001 || column.getColumnStyleIndex() == 5002)) {
                            bundle.putBoolean("hiddenButton", true);
                        }
                        // The event is posted sticky before the viewer starts, so the viewer can
                        // pick it up after it is created. It carries the first image group's array
                        // and the position of the tapped image.
                        ImageViewEvent imageViewEvent = new ImageViewEvent(newsId, true, detailResponse.title, findImagePosition(httpURL), detailResponse.images.get(0).imagearray, source,detailResponse,sourceType);
                         EventBus.getDefault().postSticky(imageViewEvent);
                        intent.putExtras(bundle);
                        intent.setClass(activityContext, ImageViewActivity.class);
                        activityContext.startActivity(intent);

                    }else if (url.contains("video")) { //视频
                        // Only one player at a time: when either player view is showing, the tap
                        // just toasts.
                        if(vVideoView.isShown()||vAudioView.isShown()){
                            ToastUtil.showShortToast(activityContext, "正在播放");
                            return true;
                        }else {
                            int index = url.indexOf("http");
                            if (index < 0) {
                                ToastUtil.showShortToast(activityContext, "音视频加载有误");
                                return true;
                            }
                            String videoURL = url.substring(index);
                            vVideoView.setExitMode(1);
                            vVideoView.getVideoPlayer().setAutoPlay(true);
                            // A link ending in .mp3 goes to the audio player. Anything else plays
                            // in the video view in mode 10, with the wake lock acquired if it is
                            // not held.
                            if (url.endsWith(".mp3")) { //处理音频
                                playAudio(videoURL);

                            } else { //处理视频
                                vVideoView.setMode(10);
                                vVideoView.showLoading();
                                vVideoView.setVideoURI(videoURL);
                                vVideoView.setVisibility(View.VISIBLE);
                                if (!wakeLock.isHeld()) {
                                    wakeLock.acquire();
                                }
                            }
                        }
                    } else if (url.contains("share://")) {

                        // wechatmoments is tested before wechat because "wechatmoments" also
                        // contains "wechat"; swapping the order would send moments links to the
                        // friend target.
                        if (url.contains("wechatmoments")) {//微信朋友圈
                            showMessage(WechatMoments.NAME);
                        } else if (url.contains("wechat")) {//微信好友
                            showMessage(Wechat.NAME);
                        } else if (url.contains("qzone")) {
                            showMessage(QQ.NAME);
                        } else if(url.contains("sinaweibo")){ //新浪微博
                            showMessage(SinaWeibo.NAME);
                        }
                    } else if (url.contains("articletag:///")) { // 文章标签点击,进入搜索列表
                        String[] fArray = url.split("\\/\\/\\/");
                        String tag = fArray[1];
                        try {
                            tag = URLDecoder.decode(tag, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        Intent classifyIntent = new Intent();
                        classifyIntent.setClass(activityContext, SearchNewsActivity.class);
                        Bundle classifyBundle = new Bundle();
                        classifyBundle.putString("keyWordsStr",tag);
                        classifyIntent.putExtras(classifyBundle);
                        startActivity(classifyIntent);

                    } else if (url.contains("adv:///")) { //点击广告

                        Bundle bundle2 = new Bundle();
                        bundle2.putString("URL", url.substring(7));
                        bundle2.putBoolean("isHasShare", true);
                        Intent intent = new Intent();
                        intent.putExtras(bundle2);
                        intent.setClass(activityContext, LinkWebViewActivity.class);
                        startActivity(intent);
                    }
                    return true;
                }
            });
            vVideoView.setActivity(this);
            // Pinch gestures on the page go to BaseActivity's zoom listener.
            webView.setOnTouchListener(new BaseActivity.PinchZoomTouchListener());
            if (webView != null)
                webView.loadUrl("javascript:funFromjs()");
            // The WebView joins the view tree only at this point, inside the container that
            // setRefreshing shows and hides.
            mLayoutNewDetal.addView(webView);


        }

        @Override
        protected void initListeners() {

            // Shows the spinner and hides the content until onPageFinished reverses both.
            setLoading(true);
            setRefreshing(false);

            //判断赞的状态
            isPraised = PraiseStateCache.getInstance().contains(""+newsId);
            praiseNumTV.setText(isPraised ? ""+(praiseCount+1) : ""+praiseCount);

            recordBrowseHistory();//浏览记录

            // The error layout's click calls initPresenter again to retry.
            initPresenter();

        }

        /**
         * Fills the article identity from one of three sources: an ad article, an askGov bean, or
         * plain extras. Ad articles get column -1 and are treated as neither PDF nor offline, and
         * askGov entries get source 5. For plain extras a PDF gets source 3, and an explicit
         * "source" of 3 forces isPdf. For example, isPdf false with source 3 gives isPdf true
         * while sourceType stays "0". A null bundle leaves every default in place.
         */
        @Override
        protected void handleArguments(Bundle bundle) {

            if (bundle != null) {
                hasAdContent = bundle.getBoolean("isHasAdArticalContent",false);
                adArticle = (ConfigResponse.ArticleEntity) bundle.getSerializable("adArticalContent");
                isScribeArticle = bundle.getBoolean("scribeArticle",false);
                if (adArticle != null) {
                    newsId = adArticle.getFileId();
                    articleType = adArticle.getArticleType()+"";
                    columnId = -1;
                    isPdf = false;
                    isOffline = false;
                }else
                {
                    AskGovBean mAskGovBean = (AskGovBean) bundle.get("askGovBean");
                    if (mAskGovBean != null){
                        newsId = mAskGovBean.getFileId();
                        articleType =  bundle.getString("articleType");
                        columnId = mAskGovBean.getGroupId();
                        leftImageUrl =  mAskGovBean.getImageUrl();
                        title = mAskGovBean.getTitle();
                        column =  (Column) bundle.getSerializable("column");
                        sourceType = "5";
                        source = 5;
                    }else{
                        fullNodeName = bundle.getString("fullNodeName");
                        columnId = bundle.getInt("column_id");
                        newsId = bundle.getInt("news_id");
                        leftImageUrl = bundle.getString("leftImageUrl");
                        praiseCount = bundle.getInt("countPraise");
                        isPdf = bundle.getBoolean("isPdf");
                        title =  bundle.getString("theTitle");
                        column =  (Column) bundle.getSerializable("column");
                        articleType =  bundle.getString("articleType");
                        isOffline = bundle.getBoolean("isOffline");
                        if (isPdf) {
                            source = 3;
                            sourceType = "3";
                        }else
                        {
                            source = 0;
                        }

                        if(bundle.containsKey("source")) {
                            source = bundle.getInt("source", 0);
                            if(source == 3)
                                isPdf = true;
                        }
                    }
                }

            }
        }

        /**
         * 加载字号配置
         */
        private void loadFontSizePref() {

            // The saved level is read per site. A null, empty or "null" value falls back to 0, and
            // the whole level is then sent as one step; for example, "5" sends
            // changeFontSize('5').
            String contentViewFontsizeString = CacheManager.getInstance(this).getAsString("detailFontSize_siteID_" + app.siteId);
            if (null != contentViewFontsizeString &&!"".equalsIgnoreCase(contentViewFontsizeString)&&!"null".equalsIgnoreCase(contentViewFontsizeString)) {
                textSizeLevel =  Integer.parseInt(contentViewFontsizeString);
            } else {
                textSizeLevel = 0;
            }
            onZoomStep(textSizeLevel);
        }

        /**
         * 改变页面文字大小
         *
         * @param i 和基准值的差值
         */
        @Override
        protected void onZoomStep(int i) {
            // The step goes to the page's changeFontSize as a quoted string; for example, -5 gives
            // "javascript:changeFontSize('-5')".
            String jsExecCmd = "javascript:changeFontSize('" + i + "')";
            if (webView != null)
                webView.loadUrl(jsExecCmd);
        }

        @OnClick({R.id.layout_error, R.id.lldetail_back, R.id.lldetail_more, R.id.img_btn_comment_publish,
                R.id.view_btn_audio, R.id.view_btn_audio_cancle, R.id.img_btn_commont_viewer,
                R.id.news_detail_audio_resume, R.id.news_detail_audio_pause, R.id.news_detail_audio_cancel,
                R.id.img_detail_praise, R.id.img_detail_praise_cancle, R.id.img_btn_detail_share,
                R.id.img_btn_detail_collect, R.id.img_btn_detail_collect_cancle, R.id.img_btn_detail_speak})
        public void onClick(View view) {
            // One handler serves every bound id. Most branches first ask
            // ClickThrottle.isRapidClick and drop repeated taps.
            switch (view.getId()) {
                case R.id.lldetail_back:
                    if(!ClickThrottle.isRapidClick()) {

                        finish();
                    }
                    break;
                case R.id.lldetail_more:
                    showSharePopup(webView);
                    break;
                case R.id.img_btn_detail_share:
                    // The bottom share button shares with a null platform through showMessage.
                    if(!ClickThrottle.isRapidClick())
                         saveDurationStatistics();
                    break;
                case R.id.img_btn_detail_collect:
                case R.id.img_btn_detail_collect_cancle:
                    // Collect and uncollect share one path: collectState tells the presenter which
                    // action to take, and collectPending blocks repeats until showError clears it.
                    // A user who is not logged in is sent to the login screen.
                    if(ReaderApplication.isLoggedIn) {
                        if(!collectPending) {
                            if (account == null || "0".equals(userId)) {
                                account = getAccount();
                                userId = account.getMember().getUid();
                            }
                            collectPending = true;
                            presenter.submitAttachment(app.serverUrl, userId, app.siteId, sourceType, newsId, collectState);//收藏与取消
                        }else
                            ToastUtil.showShortToast(activityContext, "正在处理请稍后");
                    }else {
                        startActivity(new Intent(activityContext, NewLoginActivity.class));
                    }
                    break;
                case R.id.img_btn_commont_viewer:
                    if (!ClickThrottle.isRapidClick()) {
                            openComments(false);
                    }
                    break;
                case R.id.img_btn_detail_speak:
                case R.id.img_btn_comment_publish:
                    if(!ClickThrottle.isRapidClick()) {
                            account = getAccount();
                            // With anonymous comments allowed, the input opens without an account;
                            // otherwise a fresh getAccount must return one.
                            if (showAnonymous) {
                                // openCommentInput stores the arguments with setArguments before
                                // the comment view is initialised and the dialog shown.
                                openCommentInput();
                                initCommentView(false);
                                commentDialog.show();
                            } else if (account != null) {
                                openCommentInput();
                                initCommentView(false);
                                commentDialog.show();
                            } else {
                                ToastUtil.showShortToast(activityContext, "请先登录");
                                startActivity(new Intent(activityContext, NewLoginActivity.class));
                            }
                    }
                    break;
                case R.id.layout_error:
                    if (!ClickThrottle.isRapidClick()) {
                        // The retry keeps the existing presenter, asks it to check its template
                        // again, and builds new comment and follow presenters.
                        initPresenter();
                    }
                    break;
                case R.id.img_detail_praise:
                    if (!ClickThrottle.isRapidClick() && !isPraised)
                    {
                        praiseArticle(true);//保存点赞信息
                    }
                    break;
                case R.id.img_detail_praise_cancle:
                    // praiseArticle(false) only shows the already-praised toast; no request is
                    // sent.
                    if (!ClickThrottle.isRapidClick())
                        praiseArticle(false);
                    break;
                case R.id.view_btn_audio:
                    setAudioBarVisible(true);
                    break;
                case R.id.view_btn_audio_cancle:
                    setAudioBarVisible(false);
                    break;
                case R.id.news_detail_audio_resume:
                    isSpeaking = true;
                    audioPause.setVisibility(View.VISIBLE);
                    audioResume.setVisibility(View.GONE);
                    speechSynthesizer.resumeSpeaking();
                    break;
                case R.id.news_detail_audio_pause:
                    // Pause keeps isSpeaking true, so the page's audio link then stops instead of
                    // starting over.
                    isSpeaking = true;
                    audioPause.setVisibility(View.GONE);
                    audioResume.setVisibility(View.VISIBLE);
                    speechSynthesizer.pauseSpeaking();
                    break;
                case R.id.news_detail_audio_cancel:
                    audioLayout.setVisibility(View.GONE);
                    isSpeaking = false;
                    speechSynthesizer.stopSpeaking();
                    break;
                default:
                    break;
            }
        }

        /**
         * Builds the same argument bundle as openComments, except that source starts at 0 and only
         * column styles change it: 5001 gives 8, 5002 gives 9, and 222 gives 5 with matching
         * sourceType strings. The bundle goes to setArguments rather than an intent.
         */
        private void openCommentInput(){

            Bundle bundle = new Bundle();
            bundle.putBoolean("isInput", true);
            bundle.putInt("newsid", newsId);
            bundle.putInt("source", 0);
            bundle.putString("imageUrl", leftImageUrl);
            bundle.putString("title", detailResponse.title);
            if(column != null){
                if(column.getColumnStyleIndex() == 5001){
                    bundle.putInt("source", 8);
                    bundle.putString("sourceType","8");
                }else if(column.getColumnStyleIndex() == 5002){
                    bundle.putInt("source", 9);
                    bundle.putString("sourceType","9");
                }else if(column.getColumnStyleIndex() == 222){
                    bundle.putInt("source", 5);
                    bundle.putString("sourceType","5");
                }
            }

            bundle.putInt("type", 0);
            bundle.putBoolean("isPdf", isPdf);
            bundle.putString("fullNodeName", fullNodeName);
            setArguments(bundle);

        }
        /**
         * 设置语音条是否可见
         * @param isVisible
         */
        private void setAudioBarVisible(boolean isVisible) {
            // Only swaps which of the two audio buttons is showing; speech is not touched.
            if (isVisible) {
                audioBtn.setVisibility(View.GONE);
                cancleAudioBtn.setVisibility(View.VISIBLE);
            } else {
                audioBtn.setVisibility(View.VISIBLE);
                cancleAudioBtn.setVisibility(View.GONE);
            }

        }
        public void onItemClick(View itemView) {
        }
        public void initPresenter() {

            // The presenter is built once per activity. Column styles 5001, 5002, 222 and 311 use
            // ColumnContentPresenter, which the assignment shows is a NewsDetailPresenter subtype;
            // every other case gets a NewsDetailPresenter from the bundle ids.
            if (presenter == null) {
                if(column != null && (column.getColumnStyleIndex()==5001 || column.getColumnStyleIndex()==5002 || column.getColumnStyleIndex()==222 || column.getColumnStyleIndex()==311)){
                    presenter = new ColumnContentPresenter(column,newsId);
                }else {
                    presenter = new NewsDetailPresenter(columnId, newsId,isPdf,isOffline);
                }
                presenter.setDetailView(this);
                presenter.setAttachmentView(this);
            }
            presenter.checkTemplate();
            // Comment and follow presenters are rebuilt on every call, including retries from the
            // error layout.
            commentPresenter = new CommentSubmitPresenter(this,app); //评论提交Presenter
            followPresenter = new CommentPresenter();
            followPresenter.setStatusView(this);
            loadCommentCount();
            recordPageView();

        }


        @Override
        protected void onResume() {
            super.onResume();
            ProcessUtil.log(simpleClassName, "onResume");
            loadCommentCount();
            recordPageView();
            FlowerCollector.onResume(this);
            FlowerCollector.onPageStart(logTag);
            // A new wake lock tagged with logTag replaces the field on every resume and is
            // acquired with no timeout.
            PowerManager powerManager = (PowerManager) this.getSystemService(POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    | PowerManager.ON_AFTER_RELEASE, logTag);

            wakeLock.acquire();
        }

        @Override
        public void setLoading(boolean pullToRefresh) {
            // Shows the spinner only while the flag is true.
            nfProgressBar.setVisibility(pullToRefresh ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onError3(boolean active, Throwable e) {
            // The error layout is visible exactly while active is true; its click retries through
            // initPresenter.
            layoutError.setVisibility(active ? View.VISIBLE : View.GONE);
        }

        @Override
        public void setRefreshing(boolean active) {
            mLayoutNewDetal.setVisibility(active ? View.VISIBLE : View.GONE);
        }

        /**
         * Static, so all instances share it; onSuccess rebuilds it from scratch on every load.
         */
        private static String templateUrl = "";
        private NewsDetailResponse detailResponse; //详情数据

        @Override
        public void onSuccess(Object object) {
            // The result is cast to NewsDetailResponse, so a presenter passing any other type
            // fails here.
            detailResponse = (NewsDetailResponse) object;

            // Templates are read from a fixed folder under the app's files directory.
            templateUrl = "file://"+getApplicationContext().getFilesDir()+"/FounderReader/localClientTemplate/";
            // A scribe article is forced to type "102", which gives wx.html unless column style
            // 5001 or 5002 takes priority.
            if (isScribeArticle)
                articleType = "102";
            // Column styles come first: 5001 gives blog.html and 5002 gives bloke.html, both
            // hiding the collect layout and the comment list. After that articleType "65", "70",
            // "100", "101" and "102" pick their own templates, and anything else gets
            // content_template.html.
            if(column != null && column.getColumnStyleIndex() == 5001){
                templateUrl += "blog.html";  //根据栏目及文章类型选择加载的模板文件
                hideCollectLayout();
                hideCommentList();
            }
            else if(column != null && column.getColumnStyleIndex() == 5002){
                templateUrl += "bloke.html";
                hideCollectLayout();
                hideCommentList();
            }
            else if ( articleType != null&& articleType.equals("65")) {
                templateUrl += "food_template.html";
            }
            else if (articleType != null&& articleType.equals("70")) {
                templateUrl += "content_template_gift.html";
            }
            else if (articleType != null&&articleType.equals("100"))
                templateUrl += "charityPage.html";
            else if (articleType != null&&articleType.equals("101"))
                templateUrl += "qaPage.html";
            else if (articleType != null&&articleType.equals("102"))
                templateUrl += "wx.html";
            else
                templateUrl += "content_template.html";

            if (webView != null && templateUrl != null && !templateUrl.trim().equals("")) {
                webView.loadUrl(templateUrl);
            }
        }

        //隐藏评论列表
        private void hideCommentList() {

            commentListLayout.setVisibility(View.GONE);
        }

        //隐藏收藏视图
        private void hideCollectLayout() {

            collectLayout.setVisibility(View.GONE);
        }

        @Override
        protected String getTitleText() {
            return null;
        }

        @Override
        public void onFailMessage(String body) {
            // Presenter failure text is shown to the user as-is.
            ToastUtil.showShortToast(activityContext, body);
        }

        @Override
        protected boolean hasBackNavigation() {
            // False here; the layout's own back control, lldetail_back, handles navigation
            // instead.
            return false;
        }


        /**
         * Opens the comment screen with the field source, which column styles 5001, 5002 and 222
         * override. The title comes from detailResponse, so the article must be loaded;
         * onFlingToLeft checks that first.
         */
        public void openComments(boolean isInput) {
            Intent intent = new Intent(activityContext, CommentActivity.class);
            Bundle bundle  = new Bundle();
            bundle.putBoolean("isInput", isInput);
            bundle.putInt("newsid", newsId);
            bundle.putInt("source", source);
            bundle.putString("imageUrl", leftImageUrl);
            bundle.putString("title", detailResponse.title);
            if(column != null){
                if(column.getColumnStyleIndex() == 5001){
                    bundle.putInt("source", 8);
                    bundle.putString("sourceType","8");
                }else if(column.getColumnStyleIndex() == 5002){
                    bundle.putInt("source", 9);
                    bundle.putString("sourceType","9");
                }else if(column.getColumnStyleIndex() == 222){
                    bundle.putInt("source", 5);
                    bundle.putString("sourceType","5");
                }
            }

            bundle.putInt("type", 0);
            bundle.putBoolean("isPdf", isPdf);
            bundle.putString("fullNodeName", fullNodeName);
            intent.putExtras(bundle);
            startActivity(intent);
        }


        //加载评论数
        public void loadCommentCount() {
            // A non-empty result replaces the count text; an empty one keeps the old text, and a
            // failure shows "0".
            ArticleRepository.getInstance().loadDiscussCount(app.serverUrl, newsId, source, new com.galvovex.product.digital.callback.ResultCallback<String>() {
                @Override
                public void onStart() {

                }
                @Override
                public void onSuccess(String result) {
                    //评论数
                    if (result != null && result.length() > 0)
                        commentNumText.setText(result);
                }

                @Override
                public void onFail(String error) {

                    if (commentNumText != null)
                        commentNumText.setText("0");//网络请求失败,显示0
                }
            });
        }

        private void recordPageView() {
            // Reports a page view with the current userId, which may still be "0" when nobody is
            // logged in.
            presenter.submitStatus(app.serverUrl, userId, newsId, app.siteId, sourceType);
        }

        //点赞操作
        public void praiseArticle(final boolean isPraise) {
            // Only the true branch contacts the server, sending the member uid or "0" when there
            // is no account.
            if (isPraise) {
                Account account = getAccount();
                Log.i(simpleClassName, simpleClassName + "-account-" + (account != null));

                ArticleRepository.getInstance().postEvent(account != null ? account.getMember().getUid() : "0",
                        "" + newsId, new com.galvovex.product.digital.callback.ResultCallback<String>(){
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.i(simpleClassName, simpleClassName + "-dealPrise-onSuccess:" + result);
                        // Only the exact body "true" counts as success. The label then shows
                        // praiseCount + 1, so repeated successes keep the same number.
                        if (result != null && result.equals("true")) {
                            isPraised = PraiseStateCache.getInstance().add(""+newsId);
                            syncPraiseState(true);
                            ToastUtil.showShortToast(activityContext,
                                    getResources().getString(R.string.prise_sucess));
                            praiseNumTV.setText("" + (praiseCount+1));
                        } else {
                            ToastUtil.showShortToast(activityContext,
                                    getResources().getString(R.string.prise_failed));
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        Log.i(simpleClassName, simpleClassName + "-dealPrise-onFail:" + error);
                        ToastUtil.showShortToast(activityContext,
                                getResources().getString(R.string.prise_failed));
                    }
                });
            } else {
                ToastUtil.showShortToast(activityContext, "您已经点过赞了");
            }
        }
        //重置按钮状态
        public void resetPraiseState(boolean isPraise) {
            // Acts only when isPraise is true.
            if (isPraise) {
                syncPraiseState(false);
            }
        }

        public void saveDurationStatistics() {
            // Delegates to showMessage with a null platform.
            showMessage(null);
        }

        /* * * * 以 下 分 享 部 分 * * * */
        public void showMessage(String platForm) {
            // The share and hit statistics are recorded before the article check, so they count
            // even when nothing is shared.
            EventSubmitUtil.getInstance(app).submitArticleShareEvent(""+newsId,fullNodeName); //分享事件
            ColumnHitManager.getInstance(app).recordShare("" + newsId, fullNodeName);//统计数据
            if (detailResponse != null) {
                String url = getShareUrl();
                String title = detailResponse.title;
                String subTitle = "";
                if (detailResponse.subtitle != null) {
                    try {
                        subTitle = detailResponse.subtitle.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Shares title, content, leftImageUrl and the computed URL for the chosen
                // platform.
                ShareHelper.getInstance(this).share(detailResponse.title, detailResponse.content, "", leftImageUrl, url, platForm);
            }
        }
        private String getShareUrl(){

            // Default form is articleShare + "/" + newsId + "?site" + siteId; for example,
            // articleShare "S", id 42 and site 1 give "S/42?site1".
            String articlePrefix = "" + app.articleShare + "" + "/" + newsId + "?site" + app.siteId;
            // Type "101" switches to qaShare with siteID and fileId. Column styles 5001 and 5002
            // then override it with &type=1 and &type=2.
            if ("101".equals(articleType)) {

                articlePrefix = "" + app.qaShare + "" + "?siteID=" + app.siteId + "&fileId=" + newsId;
            }
            if(column != null &&  column.getColumnStyleIndex() == 5001){
                articlePrefix = "" + app.qaShare + "" + "?siteID=" + app.siteId + "&fileId=" + newsId+"&type=1";
            }
            else if(column != null &&  column.getColumnStyleIndex() == 5002){
                articlePrefix = "" + app.qaShare + "" + "?siteID=" + app.siteId + "&fileId=" + newsId+"&type=2";
            }

            // PDF articles always use the server-supplied shareUrl and ignore every prefix built
            // above.
            return isPdf ? detailResponse.shareUrl : articlePrefix;
        }
        //记录浏览日志
        private void recordBrowseHistory() {
            // History is recorded only when BrowseTracker reports tracking as enabled.
            if (BrowseTracker.isEnabled(activityContext)) {
                BrowseTracker.markRead(this, activityContext, newsId);
            }
        }
        //获得图片大图下标,进入图片查看器时需要
        private int findImagePosition(String httpUrl) {
            // Searches the first image group linearly. It returns 0 when nothing matches or the
            // address is null, so the viewer opens on the first image.
            ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> images = detailResponse.images.get(0).imagearray;
            for (int i = 0; i < images.size(); i++) {
                String imageURL = images.get(i).imageUrl;
                if (imageURL != null && imageURL.equals(httpUrl)) {
                    Log.i(simpleClassName, simpleClassName + "-getDetailImagesPosition-current_position:" + i);
                    return i;
                }
            }
            return 0;
        }


        public boolean handleRelatedArticle(String url) {
            if (url.contains("relatedarticle")) { //点击相关文章

                String relatedArticleID = url.substring("relatedarticle:///".length(), url.length() - 3);
                Log.i(simpleClassName, simpleClassName + "-relatedarticleID:" + relatedArticleID);
                // Any URL containing "relatedarticle" returns true, even when no related entry
                // matches, so the caller stops checking other schemes.
                if(relatedArticleID != null &&!relatedArticleID.equals("")) {
                    int relArticleId = Integer.valueOf(relatedArticleID);
                    if (relArticleId >= -1) {
                        NewsDetailResponse.RelatedEntity relatedArticle = null;
                        for(int i=0;i<detailResponse.getRelated().size();i++){
                            if(((NewsDetailResponse.RelatedEntity) detailResponse.getRelated().get(i)).getRelId() == relArticleId){
                                relatedArticle =  (NewsDetailResponse.RelatedEntity) detailResponse.getRelated().get(i);
                                break;
                            }
                        }
                        if(relatedArticle != null){
                            Bundle bundle = new Bundle();
                            Intent intent = new Intent();
                            // Related type 4 opens a link page with share enabled, type 1 opens
                            // the image viewer, and anything else opens another detail activity
                            // with column 0 and zero praises.
                            if(relatedArticle.getArticleType() == 4){
                                bundle.putString("URL",relatedArticle.getRelUrl());
                                bundle.putString("title", relatedArticle.getTitle());
                                bundle.putInt("theNewsID", relatedArticle.getRelId());
                                bundle.putBoolean("isHasShare", true);
                                intent.setClass(activityContext, LinkWebViewActivity.class);
                            }else if(relatedArticle.getArticleType() == 1){
                                bundle.putInt("column_id", 0); // 栏目ID
                                bundle.putInt("news_id", relatedArticle.getRelId()); // 新闻ID
                                bundle.putInt("countPraise", 0); // 赞数目
                                intent.setClass(activityContext, ImageViewActivity.class);
                            }else{
                                bundle.putInt("column_id", 0); // 栏目ID
                                bundle.putInt("news_id", relatedArticle.getRelId()); // 新闻ID
                                bundle.putInt("countPraise", 0); // 赞数目
                                intent.setClass(activityContext, NewsDetailActivity.class);
                            }
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        return true;
                    }
                    return true;
                }else
                    return true;
            }
            return false;
        }

       private void parseAuthorInfo(){
           if(detailResponse != null) {
               // Derives hasAudio and commentEnabled from the loaded article: a discussClosed of 1
               // disables comments, and 0 or any other value enables them.
               if(detailResponse.audios != null && detailResponse.audios.size()>0){
                   hasAudio = true;
               }else{
                   hasAudio = false;
               }
               if(detailResponse.discussClosed == 0){
                   commentEnabled = true; //默认可以评论
               }else if(detailResponse.discussClosed == 1){
                   commentEnabled = false;
               }else{
                   commentEnabled = true;
               }
               //作者模块
               if (detailResponse.author instanceof com.google.gson.internal.LinkedTreeMap) {
                   authorFocus = new FocusData();
                   //获取作者id
                   double oldId = (Double) ((com.google.gson.internal.LinkedTreeMap) detailResponse.author).get("id");
                   authorFocus.setId((int) oldId);
                   //获取作者职务
                   String duty = (String) ((com.google.gson.internal.LinkedTreeMap) detailResponse.author).get("duty");
                   authorFocus.setDuty(duty);
                   //获取作者描述
                   String description = (String) ((com.google.gson.internal.LinkedTreeMap) detailResponse.author).get("description");
                   authorFocus.setDescription(description);
                   String name = (String) ((com.google.gson.internal.LinkedTreeMap) detailResponse.author).get("name");
                   authorFocus.setName(name);
                   String url = (String) ((com.google.gson.internal.LinkedTreeMap) detailResponse.author).get("url");
                   authorFocus.setUrl(url);
                   authorId = "" + authorFocus.getId();
                   authorName = authorFocus.getName();
               }
           }else {
               // With no article loaded, audio is hidden and comments are disabled.
               hasAudio = false;
               commentEnabled = false;
           }

       }
        @Override
        protected void onDestroy() {
            super.onDestroy();
            // The return event is submitted with newsId and fullNodeName before the resources
            // below are released.
            EventSubmitUtil.getInstance(app).submitReturnEvent(""+newsId, fullNodeName);
            if (presenter != null) {
                presenter.detach();
            }
            if (webView != null) {
                // Child views are removed before destroy so the WebView is emptied before it is
                // torn down; the field is then nulled for the helpers' checks.
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
            if (vVideoView != null) {
                vVideoView.release();
                // The wake lock is released only inside the video-view branch and only when it is
                // held.
                if(wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }
            if (vAudioView != null) {
                vAudioView.release();
            }

            if(speechSynthesizer != null){
                // Speech is stopped before the synthesizer is destroyed.
                speechSynthesizer.stopSpeaking();
                speechSynthesizer.destroy();
            }
            EventBus.getDefault().unregister(this);

            ShareHelper.getInstance(this).release();
            // Ends the service started in initViews.
            Intent done = new Intent(this,NewsDetailService.class);
            stopService(done);
        }
        @Override
        protected void onPause() {
            // Pausing pauses the video and releases the wake lock; onResume creates a new one.
            if (vVideoView != null) {
                vVideoView.pause();
                if(wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }
            FlowerCollector.onPageEnd(logTag);
            FlowerCollector.onPause(this);
            super.onPause();
        }

        @Override
        public void onError2(String url) {

        }
        @Override
        public void onBackPressed() {
            super.onBackPressed();
            // finish follows super.onBackPressed, which the activity's default already finishes;
            // the extra call ends the screen either way.
            finish();
        }
        @Override
        public void onLoadStart() {
        }

        @Subscribe(sticky = false,threadMode = ThreadMode.MAIN)
        public void getData(ImageViewEvent image) {
        }

        @Override
        public void onLoadFinish() {
        }

        @Override
        public void onProgress() {
        }

        @Override
        public void onComplete2() {
        }
        //同步分享按钮
        private void syncShareState(boolean isTopic) {

            if (webView != null) {
                // Passes the boolean as a bare script literal, for example
                // "javascript:isShare(true)".
                String jsExecCmd = "javascript:isShare(" + isTopic + ")";
                webView.loadUrl(jsExecCmd);
            }
        }
        private void syncWeChatState(boolean isWechat) {
            if (webView != null) {
                String jsExecCmd = "javascript:isWx(" + isWechat + ")";
                webView.loadUrl(jsExecCmd);
            }
        }

        //收藏网络请求中并等待返回
        private boolean collectPending = false;
        //分享界面
        private void showSharePopup(View anchorView) {
            // A new popup is built on every open; it is focusable and dismisses on outside
            // touches.
            View mContentView = View.inflate(activityContext, R.layout.newsdetail_popwindow, null);
            sharePopup = new PopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            sharePopup.setOutsideTouchable(true);
            sharePopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            // 设置背景透明的效果
            windowParams.alpha = 0.7f;
            window.setAttributes(windowParams);
            // 设置popWindow的显示和消失动画
            sharePopup.setAnimationStyle(R.style.PopupAnimation);
            // 在底部显示
            sharePopup.showAtLocation(anchorView,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // popWindow消失监听方法
            sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    windowParams.alpha = 1f;
                    window.setAttributes(windowParams);
                }
            });
            LinearLayout popMoments = (LinearLayout) mContentView.findViewById(R.id.popwindow_wechatmoments);
            LinearLayout popWechat = (LinearLayout) mContentView.findViewById(R.id.popwindow_wechat);
            LinearLayout popQQ = (LinearLayout) mContentView.findViewById(R.id.popwindow_qq);
            LinearLayout popQzone = (LinearLayout) mContentView.findViewById(R.id.popwindow_qzone);
            LinearLayout popWeibo = (LinearLayout) mContentView.findViewById(R.id.popwindow_sinaweibo);
            LinearLayout popNightmode = (LinearLayout) mContentView.findViewById(R.id.popwindow_night);
            LinearLayout popFontsize = (LinearLayout) mContentView.findViewById(R.id.popwindow_fontsize);
            LinearLayout popCopyUrl = (LinearLayout) mContentView.findViewById(R.id.popwindow_copy_url);
            LinearLayout popCollect = (LinearLayout) mContentView.findViewById(R.id.popwindow_collect);
            //跳转到系统分享界面
            LinearLayout popMoreShare = (LinearLayout) mContentView.findViewById(R.id.popwindow_more_share);
            ImageView popCollectImg = (ImageView) mContentView.findViewById(R.id.popwindow_collect_img);
            //设置收藏图片
            if (isCollected) {
                popCollectImg.setImageResource(R.drawable.share_collect_cancle);
            } else {
                popCollectImg.setImageResource(R.drawable.share_collect);
            }

            popMoments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMessage(WechatMoments.NAME);
                    sharePopup.dismiss();
                }
            });

            popWechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMessage(Wechat.NAME);
                    sharePopup.dismiss();
                }
            });
            popQQ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMessage(QQ.NAME);
                    sharePopup.dismiss();
                }
            });
            popQzone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMessage(QZone.NAME);
                    sharePopup.dismiss();
                }
            });
            popWeibo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMessage(SinaWeibo.NAME);
                    sharePopup.dismiss();
                }
            });
            //手机分享
            popMoreShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plain-text system share of the title and share URL separated by a newline,
                    // always through a chooser.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, detailResponse.title + "\n" + getShareUrl());
                    shareIntent.setType("text/plain");
                    //设置分享列表的标题，并且每次都显示分享列表
                    startActivity(Intent.createChooser(shareIntent, "分享到"));
                }
            });
            // 夜间模式切换
            popNightmode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles night mode through SettingActivity, using the application's current
                    // flag.
                    SettingActivity.setNightMode((BaseActivity)activityContext, !app.isNightMode);
                    sharePopup.dismiss();
                }
            });
            //字号
            popFontsize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTextSizeDialog();
                    sharePopup.dismiss();
                }
            });
            //复制连接
            popCopyUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the same URL that sharing uses, labelled with the app_name_plus
                    // string.
                    String url =  getShareUrl();
                    ClipboardManager cm = (ClipboardManager)activityContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setPrimaryClip(ClipData.newPlainText(activityContext.getString(R.string.app_name_plus), url));
                    Toast.makeText(activityContext, "所选内容已成功复制到剪贴板", Toast.LENGTH_SHORT).show();
                    sharePopup.dismiss();
                }
            });
            //收藏
            popCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //登录状态
                    if (ReaderApplication.isLoggedIn) {
                        if (!collectPending) {
                            if (account == null || "0".equals(userId)) {
                                account = getAccount();
                                userId = account.getMember().getUid();
                            }
                            collectPending = true;
                            presenter.submitAttachment(app.serverUrl, userId, app.siteId, sourceType, newsId, collectState);
                            sharePopup.dismiss();
                        } else
                            ToastUtil.showShortToast(activityContext, "正在处理请稍后");
                    } else {
                        //登录
                        Intent intent = new Intent(activityContext, NewLoginActivity.class);
                        startActivity(intent);
                    }

                }
            });

        }
        /**
         * 显示字号调整界面
         */

        private void showTextSizeDialog() {
            View textSizeEditLayout = View.inflate(activityContext, R.layout.text_size_edit_view, null);
            final BottomDialog dialog = new BottomDialog(activityContext).builder().setContentView(textSizeEditLayout).setCancelable(true);

            dialog.show();
            textSizeView  = (TextSizeView) textSizeEditLayout.findViewById(R.id.custom_view);
            sizeCancelBtn = (Button)textSizeEditLayout.findViewById(R.id.btn_cancel);


            //设置文字大小
            List<TextSizeItem> textSizeItemList = new ArrayList<>();
            // Display sizes per label; the page receives level steps instead of these numbers.
            textSizeItemList.add(new TextSizeItem("小",12));
            textSizeItemList.add(new TextSizeItem("中",14));
            textSizeItemList.add(new TextSizeItem("大",15));
            textSizeItemList.add(new TextSizeItem("超大",16));

            textSizeView.setItems(textSizeItemList);
            // Current level maps to the view index: -5 gives 0, 0 gives 1, 5 gives 2 and 10 gives
            // 3.
            textSizeView.setScale(getTextSizeLevel());
            textSizeView.setPositionClick(new TextSizeView.OnPositionClickListener() {
                @Override
                public void onPositionClick(int position) {

                    // Positions 1 to 4 select levels -5, 0, 5 and 10; any other position leaves
                    // fontSizeBase as it was.
                    switch (position){
                        case 1:
                            fontSizeBase =  -5;
                            break;
                        case 2:
                            fontSizeBase =  0;
                            break;
                        case 3:
                            fontSizeBase =  5;
                            break;
                        case 4:
                            fontSizeBase =  10;
                            break;

                    }
                    // The page gets only the difference from the current level. For example, going
                    // from level 0 to position 3 gives 5 - 0 = 5, so changeFontSize('5') is sent
                    // and the level then becomes 5.
                    int changeSize = fontSizeBase - textSizeLevel;
                    Log.i(logTag, "AAA-selecterSize:" + fontSizeBase);
                    Log.i(logTag, "AAA-changeSize:" + changeSize);
                    onTextSizeChanged(fontSizeBase);
                    onZoomStep(changeSize);
                    textSizeLevel = fontSizeBase;
                }
            });
            sizeCancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        private int getTextSizeLevel(){

            // Unknown levels fall back to index 1, the 0 level.
            if(textSizeLevel == -5)
                return 0;
            else if(textSizeLevel == 0)
                return 1;
            else if(textSizeLevel == 5)
                return 2;
            else if(textSizeLevel == 10)
                return 3;
            else
                return 1;

        }
        /**
         * 字号改变,SharePreference存储
         */
        @Override
        protected void onTextSizeChanged(int fontSizeBase) {
            HashMap<String, Object> map = new HashMap<>();
            // Saved in two places: readerPrefs under contentViewFontSize, and CacheManager under
            // the per-site key that loadFontSizePref reads on the next load.
            map.put("contentViewFontSize", fontSizeBase);
            PrefsHelper.save(readerPrefs, map);

            //进行本地存储
            CacheManager cacheManager = CacheManager.getInstance(NewsDetailActivity.this);
            cacheManager.put("detailFontSize_siteID_"+app.siteId, ""+fontSizeBase);
        }

        /**
         * 显示赞
         * @param isPraised
         */
        private void syncPraiseState(boolean isPraised ) {
            // For example, true gives "javascript:isPraised(true)".
            String jsExecCmd = "javascript:isPraised(" + String.valueOf(isPraised) + ")";
            if (webView != null)
                webView.loadUrl(jsExecCmd);
        }

        /**
         * 关注/取消时调用
         * @param isSubAuthor
         */
        private void toggleFollow(boolean isSubAuthor) {
            // A logged-in user's account is read again before sending. Subscribing goes through
            // requestStatus with names, and unsubscribing through requestCounts without them;
            // either needs authorId, userId and followEnabled.
            if (ReaderApplication.isLoggedIn) {
                account = getAccount();
                userId = account.getMember().getUid();
                userName = account.getMember().getUsername();
                followPending = true;
                if (!isSubAuthor) {//订阅
                    if(authorId != null && !authorId.equals("") && userId != null && !userId.equals("") && followEnabled){
                        HashMap<String, String> params = new HashMap<>();
                        params.put("siteID", ""+app.siteId);
                        params.put("userID", userId);
                        params.put("userName", userName);
                        params.put("authorID", authorId);
                        params.put("authorName", authorName);
                        followPresenter.requestStatus(app.serverUrl, params);
                    }
                } else { //取消订阅
                    if(authorId != null && !authorId.equals("") && userId != null && !userId.equals("") && followEnabled){
                        HashMap<String, String> params = new HashMap<>();
                        params.put("siteID", ""+app.siteId);
                        params.put("userID", userId);
                        params.put("authorID", authorId);
                        followPresenter.requestCounts(app.serverUrl, params);
                    }
                }
            }else{
                // Without a login the pending flag is cleared and the login screen opens.
                followPending = false;
                ToastUtil.showShortToast(activityContext, "请先登录");
                Intent intent = new Intent();
                intent.setClass(activityContext, NewLoginActivity.class);
                startActivity(intent);
            }
        }
        private void openAuthorFocus() {
            //开启[相关作者]订阅界面
            if(authorId!=null&&!authorId.equals("")){
                Intent intent = new Intent();
                intent.setClass(activityContext, MyFocusDetaileActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("current_focus_data",authorFocus);
                intent.putExtras(bundle);
                startActivityForResult(intent,10084);
            }
        }
        /**
         * 同步当前作者订阅
         * @param isSubAuthor
         */
        private void syncFollowState(boolean isSubAuthor) {
            if (webView != null) {
                // The page receives 1 for subscribed and 0 otherwise.
                String result = isSubAuthor ? "1" : "0";
                String jsExecCmd = "javascript:changeFollowImg(" + result + ")";
                webView.loadUrl(jsExecCmd);
            }
        }


        /* 保存 更新标示 */
        private void saveHelpFlag(Boolean isRefresh){

            SharedPreferences readerHelpPrefs = getSharedPreferences("helpMsg",
                    MODE_PRIVATE);
            SharedPreferences.Editor editor = readerHelpPrefs.edit();
            // isRefresh ends up true after an unfollow or a failed follow, and false after a
            // follow or a failed unfollow; commit writes it synchronously.
            editor.putBoolean("isRefresh", isRefresh);
            editor.commit();
        }

        /* 开始提交关注数据 */
        @Override
        public void onAddFollowStart() {
            followEnabled = false;
        }

        /* 关注数据请求结果 */
        @Override
        public void onDataLoaded(HashMap<String, String> resultDataHashMap) {
            // Re-enables following before the result is inspected. A reply without a "success" key
            // leaves isSubAuthor unchanged.
            followEnabled = true;
            followPending = false;
            if (resultDataHashMap.containsKey("success")) {
                if (resultDataHashMap.get("success").equals("true")) {
                    isSubAuthor = true;
                    syncFollowState(true);
                    saveHelpFlag(false);
                    ToastUtil.showShortToast(activityContext, "添加关注成功");
                } else {
                    isSubAuthor = false;
                    syncFollowState(false);
                    saveHelpFlag(true);
                    ToastUtil.showShortToast(activityContext, "添加关注失败,请稍后再试");
                }
            }
            // authorFocus is non-null here because a follow request is only sent when authorId,
            // set together with it, is non-empty.
            authorFocus.setIsSubAuthor(isSubAuthor);
        }

        /* 开始提交取消关注数据 */
        @Override
        public void onCancelFollowStart() {
            followEnabled = false;
        }

        /* 取消关注 */
        @Override
        public void onDataUpdated(HashMap<String, String> hashMap) {
            // Mirror of onDataLoaded for unfollowing: success clears the subscription, and failure
            // keeps it.
            followEnabled = true;
            followPending = false;
            if (hashMap.containsKey("success")) {
                if (hashMap.get("success").equals("true")) {
                    isSubAuthor = false;
                    syncFollowState(false);
                    saveHelpFlag(true);
                    ToastUtil.showShortToast(activityContext, "取消成功");
                } else {
                    isSubAuthor = true;
                    syncFollowState(true);
                    saveHelpFlag(false);
                    ToastUtil.showShortToast(activityContext, "取消失败,请稍后再试");
                }
            }
            authorFocus.setIsSubAuthor(isSubAuthor);
        }

        @Override
        public void onLoadCancel() {
            // Resets the subscription flag without updating the page or authorFocus.
            isSubAuthor = false;
        }

        /*
         * 初始化文章作者订阅情况
         */
        @Override
        public void onStateChanged(Boolean isSub) {
            // Applies the initial subscription state from the query sent at page load. authorFocus
            // is checked because this can arrive without one.
            isSubAuthor = isSub;
            syncFollowState(isSub);
            if(authorFocus != null)
                authorFocus.setIsSubAuthor(isSubAuthor);
        }

        @Override
        public void onSuccess(String siteCode) {

        }

        @Override
        public boolean onFlingToLeft(float v, float v1) {
            // A left fling opens the comment list only when comments are enabled and the article
            // is loaded; returning true consumes the gesture.
            if (commentEnabled && detailResponse != null) {
                openComments(false);
                return true;
            }
            return false;
        }
        /*
         语音合成参数设置
         */
        private void configureSpeech() {
            // Clears every earlier parameter before the new ones are set.
            speechSynthesizer.setParameter(SpeechConstant.PARAMS, null);

            if (engineType.equals(SpeechConstant.TYPE_CLOUD)) {
                // 设置使用云端引擎
                speechSynthesizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
                // 设置发音人
                speechSynthesizer.setParameter(SpeechConstant.VOICE_NAME,voiceName);
                // Speed, pitch and volume come from the voice preferences as strings, each
                // defaulting to "50".
                speechSynthesizer.setParameter(SpeechConstant.SPEED,voicePrefs.getString("speed_preference", "50"));
                //设置合成音调
                speechSynthesizer.setParameter(SpeechConstant.PITCH,voicePrefs.getString("pitch_preference", "50"));
                speechSynthesizer.setParameter(SpeechConstant.VOLUME,voicePrefs.getString("volume_preference", "50"));
            } else {
                // The local engine gets an empty voice name.
                speechSynthesizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_LOCAL);
                speechSynthesizer.setParameter(SpeechConstant.VOICE_NAME,"");
            }

            //设置播放器音频流类型
            speechSynthesizer.setParameter(SpeechConstant.STREAM_TYPE,voicePrefs.getString("stream_preference", "3"));
            // 设置播放合成音频打断音乐播放
            speechSynthesizer.setParameter(SpeechConstant.KEY_REQUEST_FOCUS, "true");
        }

        //播放音频
        private void playAudio(final String audioUrl){
            try {
                Log.i("audio","vVideoView=VISIBLE");
                // The audio view is shown and given its URL and the article title.
                vAudioView.setVisibility(View.VISIBLE);
                vAudioView.player.setUrl(audioUrl);
                String imgUrl = null;
                vAudioView.setTitle(detailResponse.title);

                try {
                    // The first image of the first group becomes the background; a lookup failure
                    // is swallowed and leaves no background.
                    if(!StringUtils.isBlank(detailResponse.images.get(0).imagearray.get(0).imageUrl)){
                        imgUrl = detailResponse.images.get(0).imagearray.get(0).imageUrl;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                if(!StringUtils.isBlank(imgUrl))
                    vAudioView.setBgImageUrl(imgUrl);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            Log.d(logTag, "onConfigurationChanged");
            super.onConfigurationChanged(newConfig);
            // 检测屏幕的方向：纵向或横向
            if (this.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE) { //当前为横屏
                Log.d(logTag, "切换为横屏");
                vVideoView.enterFullScreen();
                bar.setVisibility(View.GONE);
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(params);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            } else if (this.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT) { //当前为竖屏
                Log.d(logTag, "切换为竖屏");
                vVideoView.exitFullScreen();
                bar.setVisibility(View.VISIBLE);
                vVideoView.exitFullScreen();

                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(params);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }

        }

        @Override
        protected int getLayoutId() {
            return R.layout.activity_newdetail;
        }

        @Override
        protected boolean isImmersiveMode() {
            return false;
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void setLoadingState(boolean collected) {
            // Collect state reported by the presenter: both buttons become clickable again, and
            // the visible one follows the new state.
            collectBtn.setClickable(true);
            collectCancleBtn.setClickable(true);
            if (collected) {
                isCollected = true;
                collectState = 1;
                collectBtn.setVisibility(View.GONE);
                collectCancleBtn.setVisibility(View.VISIBLE);
            } else {
                isCollected = false;
                collectState = 0;
                collectBtn.setVisibility(View.VISIBLE);
                collectCancleBtn.setVisibility(View.GONE);
            }
        }

        /**
         * 收藏请求中
         */
        @Override
        public void onRetry() {
            // Both collect buttons stay unclickable while a request runs, until setLoadingState
            // enables them again.
            collectBtn.setClickable(false);
            collectCancleBtn.setClickable(false);
        }

        /**
         * 收藏请求结束
         */
        @Override
        public void showError(String body) {
            // Only a body of exactly "true" counts as success. The new state is the opposite of
            // isCollected, so a success while collected removes the article and shows the matching
            // toast.
            if (!StringUtils.isBlank(body) && "true".equals(body)) {
                EventSubmitUtil.getInstance(app).submitArticleCollectEvent(""+newsId,fullNodeName);
                MobclickAgent.onEvent(activityContext,"android_collect_news",fullNodeName);
                if (isCollected) {
                    ToastUtil.showShortToast(activityContext, "已从我的收藏中移除");
                    collectBtn.setVisibility(View.VISIBLE);
                    collectCancleBtn.setVisibility(View.GONE);

                    isCollected = false;
                    collectState = 0;
                } else {
                    ToastUtil.showShortToast(activityContext, "收藏成功");
                    collectBtn.setVisibility(View.GONE);
                    collectCancleBtn.setVisibility(View.VISIBLE);
                    isCollected = true;
                    collectState = 1;
                    MobclickAgent.onEvent(activityContext, "add2Fav");
                }
            } else {
                ToastUtil.showShortToast(activityContext, "收藏接口异常");
            }
            // Cleared on every result, so a failed request can be tried again at once.
            collectPending = false;
        }

        @Override
        protected void loadContent(Bundle savedInstanceState) {

        }



    }
}
