/*
 * Activity that plays one news video and shows its title, publish time, play count, comment count,
 * and a list mixing header text, recommended videos and comments. It also handles favoriting,
 * comment entry and sharing. handleArguments reads the article and column ids. initViews builds
 * the presenters and applies the comment configuration. initListeners then starts the detail,
 * comment-count and favorite-status loads. Presenter callbacks fill a single list adapter, hand
 * the video URI to the player and toggle the favorite buttons. showFailure switches to another
 * article by repeating initViews and initListeners. The lifecycle methods pause and resume
 * playback and hold a screen wake lock only between onResume and onPause.
 */
package com.galvovex.product.newsdetail;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.CommentBaseActivity;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.comment.presenter.CommentSubmitPresenter;
import com.galvovex.product.comment.ui.CommentActivity;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.digital.access.ClickThrottle;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.newsdetail.adapter.VideoListAdapter;
import com.galvovex.product.newsdetail.bean.NewsDetailResponse;
import com.galvovex.product.newsdetail.bean.VideoRecommendBean;
import com.galvovex.product.newsdetail.callback.DetailLoadListener;
import com.galvovex.product.newsdetail.net.ArticleRepository;
import com.galvovex.product.newsdetail.presenter.NewsDetailPresenter;
import com.galvovex.product.newsdetail.presenter.VideoPresenterContract;
import com.galvovex.product.newsdetail.presenter2.VideoPresenter;
import com.galvovex.product.newsdetail.view.NewsDetailView;
import com.galvovex.product.share.ShareHelper;
import com.galvovex.product.util.ColumnHitManager;
import com.galvovex.product.util.DateFormatUtil;
import com.galvovex.product.util.EventSubmitUtil;
import com.galvovex.product.util.StringUtils2;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.view.MyVideoPlayerView;
import com.galvovex.product.welcome.beans.ConfigResponse;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.product.widget.TypefaceTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class DetailVideoActivity extends CommentBaseActivity implements DetailLoadListener, NewsDetailView {
    @Override
    protected boolean hasBackNavigation() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected boolean isImmersiveMode() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detailvideo;
    }

    @Override
    protected void handleArguments(Bundle bundle) {
        // With no bundle the defaults stay, so newsId3 and columnId are 0 and isFromList is false.
        // A missing int key also reads as 0.
        if (bundle != null) {
            columnId = bundle.getInt("column_id");
            newsId3 = bundle.getInt("news_id");
            fullNodeName = bundle.getString("fullNodeName");
            leftImageUrl = bundle.getString("leftImageUrl");
            // When true, the first showRecommendVideos call scrolls the list and then clears it.
            isFromList = bundle.getBoolean("isFromList",false);
        }
    }

    @Bind(R.id.video_videoview)
    MyVideoPlayerView vVideoView;
    @Bind(R.id.video_progress)
    View mProgressView;
    @Bind(R.id.video_list)
    ListViewOfNews mListView;
    @Bind(R.id.img_btn_detail_share)
    public View shareBtn;
    @Bind(R.id.img_btn_detail_collect)
    public View collectBtn;
    @Bind(R.id.img_btn_detail_collect_cancle)
    public View collectCancleBtn;
    @Bind(R.id.img_btn_comment_publish)
    public View commontBtn;
    @Bind(R.id.img_btn_detail_speak)
    public View speakCommontBtn;
    @Bind(R.id.img_btn_commont_viewer)
    View imgBtnCommontViewer;
    @Bind(R.id.img_detail_praise)
    public View praiseBtn;
    @Bind(R.id.img_detail_praise_cancle)
    public View praiseCancleBtn;
    @Bind(R.id.tv_detail_praise_num)
    public TypefaceTextView praiseNumTV;
    @Bind(R.id.layout_detail_bottom)
    public RelativeLayout layoutBottom;
    @Bind(R.id.content_view_audio)
    FrameLayout frame_audio;
    @Bind(R.id.tv_detailed_comment_num)
    TypefaceTextView commentNumText;
    @Bind(R.id.comment_list_layout)
    LinearLayout commentListLayout;
    @Bind(R.id.video_detail_time)
    TextView time;
    @Bind(R.id.video_detail_title)
    TextView title;
    @Bind(R.id.video_detail_read)
    TextView readCount;

    /**
     * A new lock is created and acquired in every onResume and released in onPause.
     */
    private PowerManager.WakeLock wakeLock;
    private PowerManager powerManager;

    private int columnId;
    private int newsId3;
    /**
     * Stays "0" when no logged-in member is found; it is sent with every favorite request.
     */
    private String userId = "0";
    private String userName;
    //视频元素之外的详情
    private VideoPresenterContract detailPresenter;
    // 收藏接口
    private NewsDetailPresenter favoritePresenter;
    // 0: 点击收藏  1：已经收藏
    private int collectState = 0;
    private boolean isCollected = false;
    private String sortType= "0";
    /**
     * True from a favorite submission until showError runs; while set, further favorite clicks
     * only show a toast.
     */
    private boolean isCollecting=false;

    private boolean isFromList=false;

    /**
     * When this stays empty, the comment buttons keep whatever visibility they already have.
     */
    private String auditType = "";
    private boolean showAnonymous = false;

    private String fullNodeName;

    @Override
    protected void initViews() {
        // Both presenters capture newsId3 and columnId when created, so showFailure must rebuild
        // them after changing the article id.
        detailPresenter = new VideoPresenter(this, newsId3, app, columnId);
        favoritePresenter = new NewsDetailPresenter(columnId, newsId3,false,false);
        commentPresenter = new CommentSubmitPresenter(this, app);
        // Registers this activity to receive the favorite presenter's results.
        favoritePresenter.setAttachmentView(this);
        mListView.setDivider(null);
        vVideoView.setMode(22);
        vVideoView.setActivity(this);

        // If no member is found, userId and userName keep their current values. On a showFailure
        // reload these are the values from the earlier run.
        account = getAccount();
        if(account!=null&&account.getMember()!=null) {
            userId = account.getMember().getUid();
            userName = account.getMember().getUsername();
        }

        ConfigResponse.Discuss config = null;
        if (app.configResponse != null) {
            config = app.configResponse.getDiscuss();
            if (config != null) {
                auditType = config.getAuditType();
                showAnonymous = config.isShowAnonymous();
            }
        }

        // "2" hides all three comment entry points, and any other non-blank value such as "1"
        // shows them.
        if (!StringUtils.isBlank(auditType)) {
            if (auditType.equals("2")) { // 不支持评论
                commontBtn.setVisibility(View.INVISIBLE);
                speakCommontBtn.setVisibility(View.INVISIBLE);
                imgBtnCommontViewer.setVisibility(View.INVISIBLE);
            } else {
                commontBtn.setVisibility(View.VISIBLE);
                speakCommontBtn.setVisibility(View.VISIBLE);
                imgBtnCommontViewer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initListeners() {
        // Starts three independent loads: the video detail, the comment count and the favorite
        // status.
        detailPresenter.loadData();
        saveDurationStatistics();
        loadPraiseState();
    }

    @Override
    public void onProgress() {
        mProgressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(String result) {
    }

    @Override
    public void onComplete2() {
        mProgressView.setVisibility(View.GONE);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError2(String error) {
    }

    @Override
    protected void loadContent(Bundle savedInstanceState) {

    }

    @Override
    public void showMessage(String message) {
        // The presenter delivers the video address through this callback, and it goes straight to
        // the player.
        vVideoView.setVideoURI(message);
    }

    private VideoListAdapter listAdapter;

    @Override
    public void showRecommendVideos(List<VideoRecommendBean> recommends) {
        // One adapter is shared by showRecommendVideos, showComments and showNewsDetail. The first
        // of them to arrive creates it with nulls or empty text for the other parts, and the later
        // ones fill in their part and refresh it.
        if (listAdapter == null) {
            listAdapter = new VideoListAdapter(this, recommends, null, this, "", "");
            mListView.setAdapter(listAdapter);
        } else {
            listAdapter.setRecommends(recommends);
            listAdapter.notifyDataSetChanged();
        }

        // Runs once for a page opened from a list. With 5 recommendations it selects list position
        // 5 + 2 = 7.
        if(mListView!=null&&isFromList) {
            isFromList=false;
            if(recommends!=null) {
                mListView.setSelection(recommends.size()+2);
            }
        }

    }

    @Override
    public void showComments(List<Comment> comments) {
        if (listAdapter == null) {
            listAdapter = new VideoListAdapter(this, null, comments, this, "", "");
            mListView.setAdapter(listAdapter);
        } else {
            listAdapter.setComments(comments);
            listAdapter.notifyDataSetChanged();
        }
    }

    private NewsDetailResponse newsDetail;
    private String leftImageUrl;

    @Override
    public void showNewsDetail(NewsDetailResponse response) {
        newsDetail = response;
        title.setText(response.title);
        String date = DateFormatUtil.formatPublishTime(response.publishtime);
        time.setText(date);
        // A countClick of 120 shows as "120次播放".
        readCount.setText(response.countClick + "次播放");

        // The HTML content is reduced to plain text before it becomes the list header.
        String content=StringUtils2.toPlainText(response.content);

        if (listAdapter == null) {
            listAdapter = new VideoListAdapter(this, null, null, this, ""+response.attAbstract,content);
            mListView.setAdapter(listAdapter);
        } else {
            listAdapter.setHeaderText(""+response.attAbstract,content);
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showFailure(int articleId,String newsImage) {
        // Switches the page to another article. It clears the cached detail and the adapter so the
        // next show callbacks build a fresh one, releases the current player, then runs the same
        // setup as the first load.
        newsId3=articleId;
        leftImageUrl=newsImage;
        if(newsDetail!=null)
            newsDetail=null;

        if(listAdapter!=null)
            listAdapter=null;

        vVideoView.pause();
        vVideoView.release();
        this.initViews();
        this.initListeners();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d("DetailVideoActivity", "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);

        // Landscape makes the player full screen and hides the status bar, and portrait reverses
        // both steps. Any other orientation value changes nothing.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.d("DetailVideoActivity", "切换为横屏");
            vVideoView.enterFullScreen();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.d("DetailVideoActivity", "切换为竖屏");
            vVideoView.exitFullScreen();
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @OnClick({R.id.lldetail_back, R.id.img_btn_detail_share, R.id.img_btn_detail_collect, R.id.img_btn_detail_collect_cancle, R.id.img_btn_detail_speak, R.id.img_btn_comment_publish, R.id.img_btn_commont_viewer})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lldetail_back:
                finish();
                break;
            case R.id.img_btn_detail_share://分享
                // Returns early when ClickThrottle reports a click too soon after the previous
                // one.
                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                share();
                break;
            case R.id.img_btn_detail_speak:
            case R.id.img_btn_comment_publish://评论

                if (ClickThrottle.isRapidClick()) {
                    return;
                }
                account = getAccount();

                // Anonymous commenting skips the login check. Otherwise a missing account shows a
                // toast and opens the login screen instead of the comment dialog.
                if (showAnonymous) {
                    // The comment arguments are set before the comment view is initialised and the
                    // dialog is shown.
                    openCommentInput();
                    initCommentView(false);
                    commentDialog.show();
                } else {
                    if (account != null) {
                        openCommentInput();
                        initCommentView(false);
                        commentDialog.show();
                    } else {
                        ToastUtil.showShortToast(activityContext, "请先登录");
                        startActivity(new Intent(activityContext, NewLoginActivity.class));
                    }
                }
                break;
            case R.id.img_btn_commont_viewer: // 查看全部评论

                if (ClickThrottle.isRapidClick()) return;

                openComments(false);
                break;

            case R.id.img_btn_detail_collect_cancle:
            case R.id.img_btn_detail_collect://收藏

                // Both the add and the cancel button send the same request, and collectState
                // decides which action the server performs.
                if(!isCollecting){
                    isCollecting = true;
                    favoritePresenter.submitAttachment(app.serverUrl,userId, ReaderApplication.siteId,sortType,newsId3,collectState);
                }else{
                    ToastUtil.showShortToast(activityContext,"正在处理请稍后");
                }

                break;

        }
    }

    /**
     * Builds the same arguments as openComments but with isInput true, and hands them to
     * setArguments instead of starting CommentActivity.
     */
    private void openCommentInput() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isInput", true);
        bundle.putInt("newsid", newsId3);
        bundle.putInt("source", 0);
        bundle.putInt("type", 0);
        bundle.putBoolean("isPdf", false);
        bundle.putString("imageUrl", leftImageUrl);
        // newsDetail is set by showNewsDetail; before that arrives, or after showFailure clears
        // it, no title is passed.
        bundle.putString("title", newsDetail != null ? newsDetail.title : null);
        bundle.putString("fullNodeName", fullNodeName);
        setArguments(bundle);
    }

    /**
     * Passes a null message through to ShareHelper.
     */
    public void share() {
        showToast(null);
    }

    public void showToast(String errorMessage) {

        // The share event and column hit are recorded even when the detail has not loaded yet, in
        // which case nothing is shared.
        EventSubmitUtil.getInstance(app).submitArticleShareEvent(newsId3 + "", fullNodeName);
        ColumnHitManager.getInstance(app).recordHit(newsId3 + "", fullNodeName);
        if (newsDetail != null) {
            // For newsId3 123 and siteId 1, the shared link is videoShare + "/123?site1".
            ShareHelper.getInstance(this).share(newsDetail.title, newsDetail.subtitle.toString(), "", leftImageUrl,
                    app.videoShare + "/" + newsId3+"?"+ "site"+ReaderApplication.siteId, errorMessage);
        }
    }

    /**
     * Opens the full comment list for this article; the title is null until showNewsDetail has
     * run.
     */
    public void openComments(boolean isInput) {
        Intent intent = new Intent(activityContext, CommentActivity.class);

        Bundle bundle = new Bundle();
        bundle.putBoolean("isInput", isInput);
        bundle.putInt("newsid", newsId3);
        bundle.putInt("source", 0);
        bundle.putInt("type", 0);
        bundle.putBoolean("isPdf", false);
        bundle.putString("imageUrl", leftImageUrl);
        bundle.putString("title", newsDetail != null ? newsDetail.title : null);
        bundle.putString("fullNodeName", fullNodeName);
        intent.putExtras(bundle);

        startActivity(intent);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vVideoView.release();
    }

    private boolean wasPlayingOnPause;

    @Override
    protected void onPause() {
        super.onPause();
        paused=true;
        // Only playback that is actually running sets the flag, so a video already paused by the
        // user stays paused after onResume.
        if (vVideoView.getVideoPlayer().mediaPlayer != null && vVideoView.getVideoPlayer().mediaPlayer.isPlaying()) {
            wasPlayingOnPause = true;
            vVideoView.pause();
        }
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused=false;
        // 页面可见时保持屏幕常亮
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Acquired without a timeout, so it stays held until onPause releases it.
        this.wakeLock = this.powerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ON_AFTER_RELEASE,
                "DetailVideoActivity");
        wakeLock.acquire();
        // Resumes only if playback was running at pause time; the flag is cleared so this happens
        // once per pause.
        if (wasPlayingOnPause) {
            wasPlayingOnPause = false;
            vVideoView.play();
        }
    }

    private void loadPraiseState() {
        // Asks the favorite presenter for this user's current favorite state of the article.
        favoritePresenter.submitStatus(app.serverUrl,userId,newsId3, ReaderApplication.siteId,sortType);
    }

    public void saveDurationStatistics(){
        // Loads the article's comment count. A non-empty result is shown as is, an empty or null
        // result leaves the text unchanged, and a failure shows "0".
        ArticleRepository.getInstance().loadDiscussCount(app.serverUrl, newsId3, 0, new ResultCallback<String>() {
            @Override
            public void onSuccess(String peopleNum) {
                if (peopleNum != null&& peopleNum.length()>0) {
                    commentNumText.setText(peopleNum);
                }
            }

            @Override
            public void onFail(String error) {
                if (commentNumText != null) {
                    commentNumText.setText("0");
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    @Override
    public boolean onFlingToRight(float x, float y){
        // Consumes the fling only in portrait. In landscape it returns false so the full-screen
        // player is not closed by the gesture.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            finish();
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out); // 右侧滑出页面的结束页面切换动画
            return true;
        }

        return false;
    }

    @Override
    public void onRetry() {
        // Disables both favorite buttons; setLoadingState re-enables them.
        collectBtn.setClickable(false);
        collectCancleBtn.setClickable(false);
    }

    @Override
    public void setLoadingState(boolean b) {
        collectBtn.setClickable(true);
        collectCancleBtn.setClickable(true);

        // true means the article is already a favorite, so only the cancel button shows and the
        // next click sends action 1.
        if(b){
            isCollected=true;
            collectState=1;
            collectBtn.setVisibility(View.GONE);
            collectCancleBtn.setVisibility(View.VISIBLE);

        }else{
            isCollected=false;
            collectState=0;
            collectBtn.setVisibility(View.VISIBLE);
            collectCancleBtn.setVisibility(View.GONE);
        }

    }

    @Override
    public void showError(String errorMessage) {
        // Only the exact string "true" counts as success, and anything else, including null or
        // blank, shows the error toast. On success the state flips: if isCollected was true the
        // item is removed and state goes to 0, otherwise it is added and state goes to 1.
        if(!StringUtils.isBlank(errorMessage)&&"true".equals(errorMessage)) {
            EventSubmitUtil.getInstance(app).submitArticleCollectEvent(newsId3 + "", fullNodeName);//收藏事件
            //友盟
            MobclickAgent.onEvent(activityContext, "android_collect_news", fullNodeName);
            if(isCollected){
                ToastUtil.showShortToast(activityContext,"已从我的收藏中移除");
                collectBtn.setVisibility(View.VISIBLE);
                collectCancleBtn.setVisibility(View.GONE);
                isCollected=false;
                collectState=0;
            }else{
                ToastUtil.showShortToast(activityContext,"收藏成功");
                collectBtn.setVisibility(View.GONE);
                collectCancleBtn.setVisibility(View.VISIBLE);
                isCollected=true;
                collectState=1;
                MobclickAgent.onEvent(activityContext, "add2Fav");
            }
        }else{
            ToastUtil.showShortToast(activityContext,"收藏接口异常");
        }
        // Cleared on both outcomes so the next favorite click is accepted.
        isCollecting=false;
    }

}
