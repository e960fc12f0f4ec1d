/*
 * Shows a swipeable gallery of news pictures with a caption, a page counter and a bottom bar for
 * commenting, praising, collecting, sharing and saving the current image. The images reach it by
 * one of two paths. Either a sticky ImageViewEvent fills imageBeans and sets isFromEvent, or
 * initListeners loads the article detail over the network. Both paths end in imageEntities, which
 * the pager adapter, the page listener, saveImage and the fling handlers all index by pager
 * position. When the detail carries related items, one extra last page shows recommendations, so
 * position == imageEntities.size() marks that page everywhere. Praise and collect icons start from
 * local caches and then follow the praise request and the presenter callbacks setLoadingState and
 * showError.
 */
package com.galvovex.product.newsdetail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.galvovex.product.base.CommentBaseActivity;
import com.galvovex.product.comment.presenter.CommentSubmitPresenter;
import com.galvovex.product.comment.ui.CommentActivity;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.newsdetail.bean.DetailResponse;
import com.galvovex.product.newsdetail.bean.NewsDetailResponse;
import com.galvovex.product.newsdetail.callback.DetailLoadListener;
import com.galvovex.product.newsdetail.fragments.ImageRecommendViewerFragment;
import com.galvovex.product.newsdetail.fragments.ImageViewerFragment;
import com.galvovex.product.newsdetail.net.ArticleRepository;
import com.galvovex.product.newsdetail.net.CollectStateCache;
import com.galvovex.product.newsdetail.net.ImageSaveTask;
import com.galvovex.product.newsdetail.net.ImageViewEvent;
import com.galvovex.product.newsdetail.net.PraiseStateCache;
import com.galvovex.product.newsdetail.presenter.NewsDetailPresenter;
import com.galvovex.product.provider.PriseProvider;
import com.galvovex.product.share.ShareHelper;
import com.galvovex.product.util.ColumnHitManager;
import com.galvovex.product.util.EventSubmitUtil;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.welcome.beans.ConfigResponse;
import com.galvovex.product.widget.HackyViewPager;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class ImageViewActivity extends CommentBaseActivity implements ViewPager.OnPageChangeListener, DetailLoadListener {
    private String tagName = "ImageViewActivity";
    @Bind(R.id.imageview_contair)
    FrameLayout contair;
    @Bind(R.id.layout_error)
    View layoutError;
    @Bind(R.id.image_viewpager)
    HackyViewPager imageViewpager;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    @Bind(R.id.image_view_bottom)
    LinearLayout bottomLinearLayout;
    @Bind(R.id.image_view_bottom2)
    RelativeLayout bottomLinearLayout2;
    /**
     * Tracks whether the caption scroll view and bottom bar are showing. saveDurationStatistics
     * flips it together with their visibility.
     */
    private boolean isChromeVisible = true;
    private int newsId, columnId, praiseCount;
    /**
     * Both calls are kept so that their callbacks can check for null. onDestroy cancels and nulls
     * them, and any result arriving after that is ignored.
     */
    private Call detailCall, praiseCall;
    private boolean isPraised = false,isFromEvent=false;//是否已点赞，默认为否；图集数据是否由事件传入
    @Bind(R.id.tv_img_detail_title)
    TextView tvImgDetailTitle;
    @Bind(R.id.tv_img_detail_content)
    TextView tvImgDetailContent;
    @Bind(R.id.text_image_scrollview)
    ScrollView textImageScrollview;
    @Bind(R.id.ll_detail_bottom)
    LinearLayout llDetailBottom;
    @Bind(R.id.lldetail_back)
    LinearLayout llDetailBack;
    @Bind(R.id.tv_page_header)
    TextView tvPageHeade;
    @Bind(R.id.img_btn_comment_publish)
    View imgBtnCommentPublish;
    @Bind(R.id.img_btn_detail_speak)
    View imgBtnCommentSpeak;
    @Bind(R.id.img_btn_commont_viewer)
    View imgBtnCommontViewer;
    @Bind(R.id.img_detail_praise)
    View imgDetailPraise;
    @Bind(R.id.img_detail_praise_cancle)
    View imgDetailPraiseCancle;
    @Bind(R.id.tv_detail_praise_num)
    TextView tvDetailPraiseNum;
    @Bind(R.id.img_btn_detail_share)
    View imgBtnDetailShare;
    @Bind(R.id.img_btn_detail_collect)
    View imgBtnDetailCollect;
    @Bind(R.id.img_btn_detail_collect_cancle)
    View imgBtnDetailCollectCancle;
    @Bind(R.id.lldetail_more)
    LinearLayout topMore;
    @Bind(R.id.imageview_chose_firstnum)
    TextView firstNum;
    @Bind(R.id.imageview_chose_secondtnum)
    TextView secondNum;
    @Bind(R.id.imageview_chose_firstnum2)
    TextView firstNum2;
    @Bind(R.id.imageview_chose_secondtnum2)
    TextView secondNum2;
    @Bind(R.id.save_img_btn)
    TextView saveImgBtn;
    @Bind(R.id.tv_detailed_comment_num)
    TextView commentNumText;
    @Bind(R.id.comment_list_layout)
    View comment_list_layout;
    @Bind(R.id.collect_layout)
    View collect_layout;

    private String newsTitle,fullNodeName;
    private DetailResponse detailResponse;
    private NewsDetailPresenter presenter;
    private PopupWindow popupWindow;
    private Window hostWindow;
    private WindowManager.LayoutParams windowParams;
    private SharedPreferences preferences;
    private View nightMaskView;
    private boolean hiddenButton;
    /**
     * imageUrl stays empty until a share fills it from the first image, and later shares reuse
     * that value. collectSource keeps "0" unless the event supplies another value. Both are passed
     * on unchanged to the comment and collect requests.
     */
    private String imageUrl = "", collectSource = "0";
    /**
     * collectState mirrors isCollected as 1 or 0 and is sent as-is to presenter.submitAttachment.
     * initialPosition is the page the event asks to open on.
     */
    private int sourceType = 0, initialPosition = 0, collectState = 0;
    private int extraCount = 0;
    private boolean extraFlag = false;

    /**
     * imageBeans exists only on the event path. imageEntities is the list every other method
     * indexes, so it must be filled before the pager is set up.
     */
    private ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> imageBeans;
    private ArrayList<DetailResponse.ImagesEntity.ImagearrayEntity> imageEntities;
    private ImagePagerAdapter pagerAdapter;

    /**
     * collectBusy is set when a collect request is sent and cleared only in showError. Until then,
     * further collect taps just show a wait message.
     */
    private boolean isCollected = false, collectBusy = false;
    /**
     * A memberUid of "0" means no member id is known yet. The collect handlers treat that value as
     * a reason to fetch the account again.
     */
    private String memberUid = "0", auditType = "", memberName = "";
    /**
     * When the config allows anonymous comments, the comment input opens even without a logged-in
     * account.
     */
    private boolean showAnonymous = false;
    private final int statusSaved = 0;//保存成功
    private final int statusFailed = 1;//保存失败
    private final int statusExists = 2;//本地存在
    /**
     * The Handler is constructed while the activity is being created on the main thread, so it
     * runs on the main looper. saveImage's background thread posts result codes here so that the
     * toasts are shown on the UI thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case statusSaved:
                    ToastUtil.showShortToast(activityContext, "下载完成");
                    break;
                case statusFailed:
                    ToastUtil.showShortToast(activityContext, "下载失败");
                    break;
                case statusExists:
                    ToastUtil.showShortToast(activityContext, "图片已存在");
                    break;
            }
        }
    };

    /**
     * Every bound button is routed here and told apart by id. The comment publish and speak
     * buttons share one branch, and so do the collect and collect-cancel buttons.
     */
    @OnClick({R.id.img_btn_comment_publish, R.id.img_btn_detail_speak, R.id.img_btn_commont_viewer, R.id.lldetail_more, R.id.img_btn_detail_share, R.id.img_detail_praise, R.id.img_detail_praise_cancle, R.id.lldetail_back, R.id.save_img_btn, R.id.layout_error,R.id.img_btn_detail_collect,R.id.img_btn_detail_collect_cancle})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_btn_comment_publish://发表评论
            case R.id.img_btn_detail_speak:
                // The account is fetched again on each tap so that a login made after the activity
                // opened is picked up.
                account = getAccount();
                // With anonymous comments allowed, the login check is skipped entirely. Otherwise
                // a null account sends the user to the login screen instead of opening the dialog.
                if(showAnonymous){
                    openCommentInput();
                    initCommentView(false);
                    commentDialog.show();
                }else if (account != null) {
                    openCommentInput();
                    initCommentView(false);
                    commentDialog.show();
                }else {
                    ToastUtil.showShortToast(activityContext, "请先登录");
                    Intent intent =new Intent(activityContext, NewLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.img_btn_commont_viewer:
                openCommentActivity(false);//查看评论列表
                break;
            case R.id.img_btn_detail_collect://添加收藏
            case R.id.img_btn_detail_collect_cancle ://取消收藏
                // Collecting depends on the application-wide login flag. The account is fetched
                // again only when none is held or the uid is still "0", so a user who logs in
                // later gets their real uid.
                if(ReaderApplication.isLoggedIn){//登录,提交收藏操作
                    if (!collectBusy ){
                        if(account == null || "0".equals(memberUid)){
                            account=getAccount();
                            memberUid = account.getMember().getUid();
                        }
                        collectBusy = true;
                        // collectState tells the request whether the item is currently collected.
                        // The toggle only takes effect in the UI when showError later receives
                        // "true".
                        presenter.submitAttachment(app.serverUrl, memberUid, ReaderApplication.siteId,collectSource, newsId, collectState);
                   }else{
                       ToastUtil.showShortToast(activityContext, "正在处理请稍后");
                   }
                }else{
                    Intent intent = new Intent(activityContext, NewLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.img_btn_detail_share://分享
                shareDefault();
                break;
            case R.id.img_detail_praise://点赞
                praise();
                break;
            case R.id.lldetail_more:
                showSharePopup(contair);
                break;
            case R.id.lldetail_back:
                finish();
                break;
            case R.id.save_img_btn:
                saveImage();
                break;
            // Tapping the error layout runs the whole initListeners sequence again. This repeats
            // the detail request (unless the images came from the event) and refreshes the
            // collect, praise and comment state.
            case R.id.layout_error:
                initListeners();
                break;
        }
    }

    /**
     * Stores the comment arguments on the activity itself, where the comment base class reads them
     * before commentDialog.show(). It must run before initCommentView and show, as the click
     * handler does.
     */
    private void openCommentInput() {
        Bundle arg = new Bundle();
        arg.putBoolean("isInput", true);
        arg.putInt("newsid", newsId);
        arg.putInt("source", sourceType);
        arg.putInt("type", 0);
        arg.putString("imageUrl", imageUrl);
        arg.putString("title",newsTitle);
        arg.putString("fullNodeName", fullNodeName);

        this.setArguments(arg);
    }

    /**
     * Uses the same keys as openCommentInput, but sends them as Intent extras to a separate
     * CommentActivity. Both callers pass false, so that activity opens on the comment list rather
     * than the input.
     */
    private void openCommentActivity(boolean isInput) {
        Intent mIntent=new Intent(activityContext, CommentActivity.class);
        Bundle bundle=new Bundle();
        bundle.putBoolean("isInput", isInput);
        bundle.putInt("newsid", newsId);
        bundle.putInt("source", sourceType);
        bundle.putInt("type", 0);
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("title",newsTitle);
        bundle.putString("fullNodeName", fullNodeName);

        mIntent.putExtras(bundle);
        startActivity(mIntent);
    }

    /**
     * A null bundle leaves every field at its default. A missing key in a non-null bundle gives 0,
     * null or false, so praiseCount starts at 0 when the caller passes no count.
     */
    @Override
    protected void handleArguments(Bundle arguments) {
        if (arguments != null) {
            columnId = arguments.getInt("column_id");
            newsId = arguments.getInt("news_id");
            fullNodeName = arguments.getString("fullNodeName");
            praiseCount = arguments.getInt("countPraise");
            hiddenButton = arguments.getBoolean("hiddenButton");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.image_view_activity;
    }

    /**
     * Registers with EventBus first because a pending sticky ImageViewEvent is delivered during
     * register. It fills newsId, imageBeans and isFromEvent, which initListeners later reads.
     */
    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
        hostWindow = getWindow();//获取当前窗体
        windowParams = hostWindow.getAttributes();//提供窗体属性
        preferences = getSharedPreferences("readerMsg", MODE_PRIVATE);
        // The mask is a full black layer at alpha 128 of 255, roughly half opacity. Night mode
        // adds and removes this view through the application object, and it carries a fixed id.
        nightMaskView = new View(this);
        nightMaskView.setId(R.id.view_nightmode_mask);
        nightMaskView.setBackgroundColor(Color.argb(128, 0, 0, 0));//半透明黑色
        if (app.isNightMode)
            app.enableNightMode(this, nightMaskView);
        // hiddenButton comes from the launch arguments and removes the comment, collect and share
        // controls from the layout with GONE.
        if (hiddenButton) {
            imgBtnCommentPublish.setVisibility(View.GONE);
            imgBtnCommentSpeak.setVisibility(View.GONE);
            comment_list_layout.setVisibility(View.GONE);
            collect_layout.setVisibility(View.GONE);
            imgBtnDetailShare.setVisibility(View.GONE);
        }

        // The attachment view registration routes the presenter's collect results back to this
        // activity's setLoadingState, onRetry and showError overrides.
        presenter = new NewsDetailPresenter(columnId, newsId, false);
        commentPresenter = new CommentSubmitPresenter(this, app);
        presenter.setAttachmentView(this);
        account = getAccount();
        if (account != null) {
            if(account.getMember()!=null){
                memberUid = account.getMember().getUid();
                memberName = account.getMember().getUsername();
            }
        }
        if(app.configResponse!=null){
            ConfigResponse.Discuss discuss = app.configResponse.getDiscuss();
            if(discuss != null){
                auditType = discuss.getAuditType();
                showAnonymous = discuss.isShowAnonymous();
            }
        }
        // This check runs after the hiddenButton block. A non-blank auditType other than "2"
        // therefore makes the three comment controls visible again. "2" hides them with INVISIBLE,
        // which keeps their space, and a blank value leaves them as they were.
        if(!StringUtils.isBlank(auditType)){
            if (auditType.equals("2")) {
                imgBtnCommentPublish.setVisibility(View.INVISIBLE);
                imgBtnCommentSpeak.setVisibility(View.INVISIBLE);
                comment_list_layout.setVisibility(View.INVISIBLE);
            } else {
                imgBtnCommentPublish.setVisibility(View.VISIBLE);
                imgBtnCommentSpeak.setVisibility(View.VISIBLE);
                comment_list_layout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * The images come from one of two paths. When no event supplied a gallery, the detail is
     * fetched and the first image group feeds the pager. Otherwise the event's beans are converted
     * into entities on the spot. Either way, the collect, praise and comment-count state is
     * refreshed afterward.
     */
    @Override
    protected void initListeners() {
        // 加载文档数据
        Log.i(simpleClassName, simpleClassName + "-getNewDetailImgData-initData"+isFromEvent);
        if (!isFromEvent) {
            detailCall = ArticleRepository.getInstance().loadNewsDetail(app.serverUrl, columnId, newsId, new ResultCallback<String>() {
                @Override
                public void onStart() {
                    setProgressVisible(View.VISIBLE);
                    llDetailBottom.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(String t) {
                    // detailCall is null only after onDestroy, so this guard drops responses that
                    // arrive once the activity is torn down.
                    if (detailCall != null) {
                        detailResponse = DetailResponse.objectFromData(t);
                        // Only the first image group of the response is shown. A response with no
                        // groups shows the error layout, and tapping it retries.
                        if (detailResponse != null && detailResponse.getImages() != null && detailResponse.getImages().size() > 0) {
                            imageEntities = (ArrayList<DetailResponse.ImagesEntity.ImagearrayEntity>) detailResponse.getImages().get(0).getImagearray();
                            setupPager(0);
                            setProgressVisible(View.GONE);
                            layoutError.setVisibility(View.GONE);
                            llDetailBottom.setVisibility(View.VISIBLE);
                        } else {
                            layoutError.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFail(String errorMsg) {
                    if (detailCall != null) {
                        setProgressVisible(View.GONE);
                        layoutError.setVisibility(View.VISIBLE);
                    }
                }
            });
        }else{
            setProgressVisible(View.GONE);
            imageEntities = new ArrayList<>();
            for(int i=0;i<imageBeans.size();i++){
                NewsDetailResponse.ImagesBean.ImagearrayBean src = imageBeans.get(i);
                Log.i(simpleClassName, simpleClassName + "-detail-img-"+ new Gson().toJson(src));
                DetailResponse.ImagesEntity.ImagearrayEntity bean= new DetailResponse.ImagesEntity.ImagearrayEntity();
                String imageurl = imageBeans.get(i).imageUrl;
                String summary = imageBeans.get(i).summary;
                if(imageurl!=null&&!imageurl.equals("")) {
                    bean.setImageUrl(imageurl);
                    if(summary!=null&&!summary.equals(""))
                        bean.setSummary(summary);
                }
                imageEntities.add(bean);

            }
            setupPagerFromList(initialPosition);
        }


        // 加载收藏状态
        loadReadPosition();
        updatePraiseState();
        loadCommentCount();
        presenter.submitStatus(app.serverUrl, memberUid, newsId, ReaderApplication.siteId,collectSource);

    }
    @Override
    protected void loadContent(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Runs on the main thread, including delivery of a sticky event during register in initViews.
     * The event is removed after it is copied so that a later registration does not receive the
     * same gallery again. The comment count is reloaded because newsId and sourceType have just
     * changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getNewDetailImgData(ImageViewEvent event) {
        Log.i(simpleClassName, simpleClassName + "-getNewDetailImgData-" + event.newsId);
        newsId = event.getNewsId();
        isFromEvent=event.isFromEvent();
        newsTitle=event.getTitle();
        initialPosition=event.getPosition();
        imageBeans=event.getImageList();
        sourceType=event.sourceType;
        detailResponse=event.detailResponse;
        collectSource = event.collectSource;
        loadCommentCount();
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Sets up the pager for the network path. The offscreen limit equals the image count, so every
     * image fragment stays alive once created. The caption always comes from entity 0, and the
     * counter starts at initialPosition + 1. With five images and position 0, it shows "1" and
     * "/5".
     */
    private void setupPager(int initialPosition) {
        pagerAdapter = new ImagePagerAdapter();
        imageViewpager.setAdapter(pagerAdapter);
        imageViewpager.setOffscreenPageLimit(imageEntities.size());
        imageViewpager.addOnPageChangeListener(this);
        imageViewpager.setCurrentItem(initialPosition);//设置位置

        tvImgDetailTitle.setText(detailResponse.getTitle());
        tvImgDetailContent.setText(imageEntities.get(0).getSummary());
        firstNum.setText(String.valueOf(initialPosition + 1));
        secondNum.setText("/" + imageEntities.size());
        firstNum2.setText(String.valueOf(initialPosition + 1));
        secondNum2.setText("/" + imageEntities.size());
    }
    /**
     * Sets up the pager for the event path. The title is taken from the event and the caption from
     * the entity at initialPosition. Opening a six-image gallery at position 2 shows "3" and "/6"
     * in both counter pairs.
     */
    private void setupPagerFromList(int initialPosition) {
        pagerAdapter = new ImagePagerAdapter();
        imageViewpager.setAdapter(pagerAdapter);
        imageViewpager.setOffscreenPageLimit(imageBeans.size());
        imageViewpager.addOnPageChangeListener(this);
        imageViewpager.setCurrentItem(initialPosition);//设置位置

        tvImgDetailTitle.setText(newsTitle);
        tvImgDetailContent.setText(imageEntities.get(initialPosition).getSummary());
        firstNum.setText(String.valueOf(initialPosition + 1));
        secondNum.setText("/" + imageEntities.size());
        firstNum2.setText(String.valueOf(initialPosition + 1));
        secondNum2.setText("/" + imageEntities.size());
    }

    public void setProgressVisible(int visible) {
        contentInitProgressbar.setVisibility(visible);

    }
    /**
     * Called while a collect status request is in flight. It disables both collect buttons until
     * setLoadingState makes them clickable again.
     */
    @Override
    public void onRetry() {
        imgBtnDetailCollect.setClickable(false);
        imgBtnDetailCollectCancle.setClickable(false);

    }
    /**
     * Applies the server's collect status: it sets isCollected and collectState together and shows
     * exactly one of the two collect buttons.
     */
    @Override
    public void setLoadingState(boolean isCollect) {
        imgBtnDetailCollect.setClickable(true);
        imgBtnDetailCollectCancle.setClickable(true);
        if(isCollect){
            isCollected = true;
            collectState = 1;
            imgBtnDetailCollect.setVisibility(View.GONE);
            imgBtnDetailCollectCancle.setVisibility(View.VISIBLE);
        }else{
            isCollected = false;
            collectState = 0;
            imgBtnDetailCollect.setVisibility(View.VISIBLE);
            imgBtnDetailCollectCancle.setVisibility(View.GONE);
        }
    }
    /**
     * Handles the reply to a collect toggle. Only the exact string "true" counts as success, and
     * the direction is taken from isCollected before the flip. A collected item becomes
     * uncollected, with an analytics event sent in that branch only. Any other reply leaves the
     * state as it was. collectBusy is cleared in every case so that the button works again.
     */
    @Override
    public void showError(String result) {
        if(!StringUtils.isBlank(result) && "true".equals(result)){
            if(isCollected){
                EventSubmitUtil.getInstance(app).submitArticleCollectEvent(newsId + "", fullNodeName);
                ToastUtil.showShortToast(activityContext, "已从我的收藏中移除");
                imgBtnDetailCollect.setVisibility(View.VISIBLE);
                imgBtnDetailCollectCancle.setVisibility(View.GONE);
                isCollected = false;
                collectState = 0;
            }else{
                ToastUtil.showShortToast(activityContext, "收藏成功");
                imgBtnDetailCollect.setVisibility(View.GONE);
                imgBtnDetailCollectCancle.setVisibility(View.VISIBLE);
                isCollected = true;
                collectState = 1;
            }
        } else {
            ToastUtil.showShortToast(activityContext, "收藏接口异常");
        }
        collectBusy = false;
    }

    /**
     * Shares through the default share sheet. When no image URL is set yet, the first image of the
     * first group is used and kept in imageUrl. The link is picShare + "/" + newsId + "?site" +
     * siteId; for example, newsId 42 and siteId 1 give picShare + "/42?site1". Nothing is shared
     * while detailResponse is null.
     */
    public void shareDefault() {
        //分享首个页面图片url
        if(imageUrl==null||imageUrl.length()<=0){
            if(detailResponse!=null && detailResponse.getImages()!=null && detailResponse.getImages().size()>0
                    && detailResponse.getImages().get(0).getImagearray()!=null && detailResponse.getImages().get(0).getImagearray().size()>0)
                imageUrl=detailResponse.getImages().get(0).getImagearray().get(0).getImageUrl();
        }
        if(detailResponse!=null) {
            EventSubmitUtil.getInstance(app).submitArticleShareEvent(newsId + "", fullNodeName);
            ColumnHitManager.getInstance(app).recordShare(newsId + "", fullNodeName);
            ShareHelper.getInstance(this).showShare(detailResponse.getTitle(), detailResponse.getTitle(), "", imageUrl, app.picShare + "/"+newsId+"?site" + ReaderApplication.siteId);
        }
    }
    /**
     * Follows the same rules as shareDefault, but sends the share directly to the platform named
     * by platformName, one of the constants used by the popup.
     */
    public void showMessage(String platformName) {

        //分享首个页面图片url
        if(imageUrl==null||imageUrl.length()<=0){
            if(detailResponse!=null && detailResponse.getImages()!=null && detailResponse.getImages().size()>0
                    && detailResponse.getImages().get(0).getImagearray()!=null && detailResponse.getImages().get(0).getImagearray().size()>0)
                imageUrl=detailResponse.getImages().get(0).getImagearray().get(0).getImageUrl();
        }

        if(detailResponse!=null) {
            EventSubmitUtil.getInstance(app).submitArticleShareEvent(newsId + "", fullNodeName);
            ColumnHitManager.getInstance(app).recordShare(newsId + "", fullNodeName);
            ShareHelper.getInstance(this).shareToPlatform(detailResponse.getTitle(), detailResponse.getTitle(), "", imageUrl, app.picShare + "/"+newsId+"?site" + ReaderApplication.siteId,platformName);
        }

    }

    /**
     * These callbacks belong to the implemented listener interface and do nothing in this
     * activity.
     */
    @Override
    public void onSuccess(String result) {

    }

    @Override
    public void onError2(String result) {

    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete2() {
    }

    @Override
    public void onProgress() {
    }


    /**
     * When the related list is non-empty, the adapter has one page more than imageEntities, and
     * that last page is the recommendation page. There the page header replaces the counters,
     * captions and more button. With four images plus related items, position 4 is that page, and
     * positions 0 to 3 show "1" to "4" out of "/4".
     */
    @Override
    public void onPageSelected(int position) {
        Log.d("getCurrentItem", "= "+ imageViewpager.getCurrentItem());

        if (position == imageEntities.size()) {
            tvPageHeade.setText("推荐图集");
            tvPageHeade.setVisibility(View.VISIBLE);
            bottomLinearLayout.setVisibility(View.GONE);
            bottomLinearLayout2.setVisibility(View.GONE);
            topMore.setVisibility(View.GONE);
        } else {
            bottomLinearLayout.setVisibility(View.VISIBLE);
            bottomLinearLayout2.setVisibility(View.VISIBLE);
            topMore.setVisibility(View.VISIBLE);
            tvPageHeade.setVisibility(View.GONE);

            tvImgDetailContent.setText(imageEntities.get(position).getSummary());
            firstNum.setText(String.valueOf(position + 1));
            secondNum.setText("/" + imageEntities.size());
            firstNum2.setText(String.valueOf(position + 1));
            secondNum2.setText("/" + imageEntities.size());
        }


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Builds one ImageViewerFragment for each image, plus an optional ImageRecommendViewerFragment
     * last. It reads detailResponse and imageEntities directly, so both must be set before the
     * adapter is attached.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public ImagePagerAdapter() {
            super(getSupportFragmentManager());

        }

        @Override
        public int getCount() {

            // The extra count is added only when related items exist. Otherwise position ==
            // imageEntities.size() is never requested, and getItem always builds image pages.
            if (detailResponse.getRelated() != null && detailResponse.getRelated().size() > 0)
                return imageEntities.size() + 1;
            else
                return imageEntities.size();

        }

        @Override
        public Fragment getItem(int position) {

            if (position == imageEntities.size()) {
                ImageRecommendViewerFragment fragment = new ImageRecommendViewerFragment();
                Bundle args = new Bundle();
                args.putSerializable("related", (Serializable) detailResponse.getRelated());
                fragment.setArguments(args);
                return fragment;
            } else {
                ImageViewerFragment fragment = new ImageViewerFragment();
                Bundle args = new Bundle();
                args.putSerializable("imgEntity", (Serializable) imageEntities.get(position));
                fragment.setArguments(args);
                return fragment;
            }

        }

        /**
         * Returning POSITION_NONE for every added fragment makes a data-set change rebuild all the
         * pages the pager currently holds instead of keeping the old ones.
         */
        @Override
        public int getItemPosition(Object object) {
            if (((Fragment) object).isAdded())
                return POSITION_NONE;
            return super.getItemPosition(object);
        }
    }

    /**
     * Toggles the caption scroll view and bottom bar between VISIBLE and INVISIBLE. INVISIBLE
     * keeps their space, so the image does not move when they hide.
     */
    public void saveDurationStatistics() {
        if (isChromeVisible) {

            textImageScrollview.setVisibility(View.INVISIBLE);
            llDetailBottom.setVisibility(View.INVISIBLE);
            isChromeVisible = false;
        } else {
            textImageScrollview.setVisibility(View.VISIBLE);
            llDetailBottom.setVisibility(View.VISIBLE);
            isChromeVisible = true;
        }
    }

    /**
     * When the local cache marks this news item as praised, the count shown is praiseCount + 1
     * while the field itself is left unchanged. An argument count of 7 then shows 8.
     */
    private void updatePraiseState() {
        isPraised = PraiseStateCache.getInstance().isPraised(newsId + "");
        setPraiseState(isPraised);
        if (isPraised)
            tvDetailPraiseNum.setText((praiseCount + 1) + "");
        else
            tvDetailPraiseNum.setText(praiseCount + "");
    }

    /**
     * Only the collect icons change here. isCollected and collectState keep their values until
     * setLoadingState or showError sets them.
     */
    private void loadReadPosition() {
        setCollectState(CollectStateCache.getInstance().isCollected(newsId + ""));

    }

    /**
     * Exactly one of the praise and praised views is visible at a time. The same holds for the two
     * collect buttons in setCollectState.
     */
    public void setPraiseState(boolean isPraised) {
        imgDetailPraise.setVisibility(isPraised == false ? View.VISIBLE : View.GONE);
        imgDetailPraiseCancle.setVisibility(isPraised == true ? View.VISIBLE : View.GONE);
    }

    public void setCollectState(boolean isCollected) {
        imgBtnDetailCollect.setVisibility(isCollected == false ? View.VISIBLE : View.GONE);
        imgBtnDetailCollectCancle.setVisibility(isCollected == true ? View.VISIBLE : View.GONE);
    }

    //点赞
    private void praise(){
        if (!isPraised) {
            Account account= getAccount();
            Log.i(simpleClassName, simpleClassName + "-account-"+ (account != null));
            String uid = "0";
            if(account!=null)
                uid =account.getMember().getUid();

            String mNewsId=newsId+"";
            praiseCall = ArticleRepository.getInstance().postEvent(uid, mNewsId, new ResultCallback<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String t) {
                    if (praiseCall != null) {
                        Log.i(simpleClassName, simpleClassName + "-dealPrise-onSuccess:"+t);
                        if (t!=null && t.equals("true")) {
                            Uri url=PriseProvider.contentUri;
                            ContentValues values = new ContentValues();
                            values.put("PRISED_NEWSID", newsId);
                            getContentResolver().insert(url, values);

                            isPraised=true;
                            setPraiseState(isPraised);
                            praiseCount++;
                            tvDetailPraiseNum.setTextColor(getResources().getColor(R.color.light_green));
                            tvDetailPraiseNum.setText(praiseCount + "");
                            ToastUtil.showShortToast(activityContext, getResources().getString(R.string.prise_sucess));
                        } else {
                            ToastUtil.showShortToast(activityContext, getResources().getString(R.string.prise_failed));
                        }
                    }
                }

                @Override
                public void onFail(String errorMsg) {
                    if (praiseCall != null) {
                        Log.i(simpleClassName, simpleClassName + "-dealPrise-onFail:"+errorMsg);
                        ToastUtil.showShortToast(activityContext, getResources().getString(R.string.prise_failed));
                    }
                }
            });

        }else
            ToastUtil.showShortToast(activityContext, "您已经点过赞了");
    }

    @Override
    protected boolean hasBackNavigation() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "图集";
    }

    @Override
    protected boolean isImmersiveMode() {
        return false;
    }

    /**
     * Cancels both pending calls and sets them to null, which the callbacks check before touching
     * any views. It also unregisters from EventBus, matching the register in initViews.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (detailCall != null) {
            detailCall.cancel();
            detailCall = null;
        }
        EventBus.getDefault().unregister(this);

        if (praiseCall != null) {
            praiseCall.cancel();
            praiseCall = null;
        }
    }


    /**
     * An empty or null reply keeps whatever count is already shown. A failure shows "0", guarded
     * against the view not being bound yet.
     */
    public void loadCommentCount() {
        ArticleRepository.getInstance().loadDiscussCount(app.serverUrl, newsId, sourceType, new ResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String t) {
                if (t == null || t.length() <= 0) return;
                commentNumText.setText(t);
            }

            @Override
            public void onFail(String errorMsg) {

                if (commentNumText != null)
                    commentNumText.setText("0");
            }
        });
    }

    /**
     * Opens a full-width, wrap-height, focusable popup at the bottom of v, with a white background
     * that outside taps dismiss. The window is dimmed to alpha 0.7 while the popup shows, and the
     * dismiss listener restores it to 1. The font-size item is hidden and the save-image item is
     * shown. The collect icon reflects isCollected when the popup is built.
     */
    private void showSharePopup(final View v) {
        View contentView = View.inflate(activityContext, R.layout.newsdetail_popwindow, null);
        popupWindow = new PopupWindow(contentView, -1, -2, true);
        popupWindow.setOutsideTouchable(true);//点击空白区域使其消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        windowParams.alpha = 0.7f;//设置半透明
        hostWindow.setAttributes(windowParams);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;//恢复窗口透明度
                hostWindow.setAttributes(windowParams);
            }
        });
        LinearLayout popwindow_wechatmoments = (LinearLayout) contentView.findViewById(R.id.popwindow_wechatmoments);
        LinearLayout popwindow_wechat = (LinearLayout) contentView.findViewById(R.id.popwindow_wechat);
        LinearLayout popwindow_qq = (LinearLayout) contentView.findViewById(R.id.popwindow_qq);
        LinearLayout popwindow_qzone = (LinearLayout) contentView.findViewById(R.id.popwindow_qzone);
        LinearLayout popwindow_sinaweibo = (LinearLayout) contentView.findViewById(R.id.popwindow_sinaweibo);
        LinearLayout popwindow_more_share = (LinearLayout) contentView.findViewById(R.id.popwindow_more_share);
        LinearLayout popwindow_night = (LinearLayout) contentView.findViewById(R.id.popwindow_night);
        LinearLayout popwindow_fontsize = (LinearLayout) contentView.findViewById(R.id.popwindow_fontsize);
        popwindow_fontsize.setVisibility(View.GONE);
        LinearLayout popwindow_save_img = (LinearLayout) contentView.findViewById(R.id.popwindow_save_img);
        popwindow_save_img.setVisibility(View.VISIBLE);
        LinearLayout popwindow_copy_url = (LinearLayout) contentView.findViewById(R.id.popwindow_copy_url);
        LinearLayout popwindow_collect = (LinearLayout) contentView.findViewById(R.id.popwindow_collect);
        ImageView popwindow_collect_img = (ImageView) contentView.findViewById(R.id.popwindow_collect_img);
        if (isCollected) {
            popwindow_collect_img.setImageResource(R.drawable.share_collect_cancle);
        } else {
            popwindow_collect_img.setImageResource(R.drawable.share_collect);
        }

        popwindow_save_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
                popupWindow.dismiss();
            }
        });
        popwindow_wechatmoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessage(WechatMoments.NAME);
                popupWindow.dismiss();
            }
        });
        popwindow_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessage(Wechat.NAME);
                popupWindow.dismiss();
            }
        });
        popwindow_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessage(QQ.NAME);
                popupWindow.dismiss();
            }
        });
        popwindow_qzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessage(QZone.NAME);
                popupWindow.dismiss();
            }
        });
        popwindow_sinaweibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessage(SinaWeibo.NAME);
                popupWindow.dismiss();
            }
        });

        // Sends the title and share URL as plain text through the system chooser. Unlike most
        // items, this one leaves the popup open.
        popwindow_more_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, detailResponse.getTitle() + "\n" + detailResponse.getShareUrl());
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, "分享到"));
            }
        });
        popwindow_night.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleNightMode();
                popupWindow.dismiss();
            }
        });
        popwindow_fontsize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        //复制链接
        popwindow_copy_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = detailResponse.getTitle() + "\n" + detailResponse.getShareUrl();
                ClipboardManager clipboard = (ClipboardManager) activityContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(activityContext.getString(R.string.app_name_plus), text);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(activityContext, "所选内容已成功复制到剪贴板", Toast.LENGTH_SHORT).show();
                popupWindow.dismiss();
            }
        });

        //收藏动作
        popwindow_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ReaderApplication.isLoggedIn) {
                    if (!collectBusy) {
                        if (account == null || "0".equals(memberUid)) {
                            account = getAccount();
                            memberUid = account.getMember().getUid();
                        }
                        collectBusy = true;
                        presenter.submitAttachment(app.serverUrl, memberUid, ReaderApplication.siteId, collectSource, newsId, collectState);
                    } else {
                        ToastUtil.showShortToast(activityContext, "正在处理请稍后");
                    }
                } else {
                    Intent intent = new Intent(activityContext, NewLoginActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Saves the image at the pager's current position, so the current page must be an image page.
     * The download runs on a new thread, and each callback posts one of the three status codes to
     * messageHandler for a toast.
     */
    private void saveImage(){
        ImageSaveTask saveTask = new ImageSaveTask(getApplicationContext(), imageEntities.get(imageViewpager.getCurrentItem()).getImageUrl(), new ImageSaveTask.ImageSaveCallback() {
            @Override
            public void onSaveSuccess(Bitmap bitmap) {
                Message message = messageHandler.obtainMessage();
                message.what = statusSaved;
                messageHandler.sendMessage(message);
            }

            @Override
            public void onSaveFailed() {
                Message message = messageHandler.obtainMessage();
                message.what = statusFailed;
                messageHandler.sendMessage(message);
            }

            @Override
            public void onFileExists() {
                Message message = messageHandler.obtainMessage();
                message.what = statusExists;
                messageHandler.sendMessage(message);
            }
        });
        new Thread(saveTask).start();
    }


    /**
     * Adds or removes the shared mask view through the application, depending on its current
     * night-mode flag.
     */
    private void toggleNightMode() {
        if (app.isNightMode) {
            app.disableNightMode(this, nightMaskView);
        } else {
            app.enableNightMode(this, nightMaskView);
        }
    }

    //第一页右滑时关闭页面
    @Override
    public boolean onFlingToRight(float x, float y) {
        Log.d("flingToLeft", "= "+ imageViewpager.getCurrentItem());

        if(imageViewpager.getCurrentItem() == 0 ){
            finish();
            overridePendingTransition(R.anim.slide_right_in,
                    R.anim.slide_right_out);
            return true;
        }
        return false;
    }
    /**
     * Compares against the adapter's last index, so this is the recommendation page when related
     * items exist and the last image otherwise. A left fling there opens the comment list.
     */
    @Override
    public boolean onFlingToLeft(float x, float y) {

        Log.d("flingToLeft", "= "+ imageViewpager.getCurrentItem());
        if (imageEntities != null && pagerAdapter.getCount() - 1 == imageViewpager.getCurrentItem()) {//图集最后一页
            openCommentActivity(false);//滑进评论页面
            return true;
        }
        return false;
    }

    /**
     * Ignored on the recommendation page and when the fling lands inside the caption scroll view,
     * so the caption can still scroll. Otherwise it finishes with the top-out animation.
     */
    @Override
    public boolean onFlingToUp(float x, float y) {
        if (imageEntities != null && imageViewpager.getCurrentItem() == imageEntities.size())
            return false;
        if(isTouchInside(textImageScrollview,x,y))
            return false;
        finish();
        overridePendingTransition(R.anim.dont_move, R.anim.top_out);
        return true;

    }

    /**
     * Mirrors onFlingToUp with the same two exclusions, but finishes with the bottom-out
     * animation.
     */
    @Override
    public boolean onFlingToDown(float x, float y) {
        if (imageEntities != null && imageViewpager.getCurrentItem() == imageEntities.size())
            return false;
        if(isTouchInside(textImageScrollview,x,y))
            return false;

        finish();
        overridePendingTransition(R.anim.dont_move, R.anim.bottom_out);
        return true;

    }

    /**
     * Compares x and y against the view's on-screen bounds, so the caller must pass screen
     * coordinates. The edges count as inside. A view at (0, 1500) sized 1080 by 400 accepts y from
     * 1500 through 1900.
     */
    private boolean isTouchInside(View v, float x, float y) {

        final int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        final int startX = loc[0];
        final int startY = loc[1];

        return !(x < startX || x > startX + v.getWidth() ||
                y < startY || y > startY + v.getHeight());
    }
}
