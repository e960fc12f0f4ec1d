/*
 * Runs a live-broadcast detail screen. The header area switches between a banner image, a
 * start-time notice and a PLVideoView player, and below it a two-tab ViewPager holds a detail
 * fragment and a comment list fragment. loadContent must fill extras and seeLiving before
 * initViews builds the tabs and shows banner state 0. initListeners then subscribes to EventBus,
 * and each LiveDetailMessage replaces livingResponse and videos. When isPlaying is set and
 * needsRefresh agrees, refreshUi recomputes the status, the line URL and the title. The screen's
 * shared state is liveUrl, currentLine, currentStatus, isPlaying and a screen wake lock, which is
 * taken whenever playback starts and released whenever it stops, pauses or the screen is paused or
 * destroyed.
 */
package com.galvovex.product.newsdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.CommentBaseActivity;
import com.galvovex.product.comment.presenter.CommentSubmitPresenter;
import com.galvovex.product.home.bean.EventMessage;
import com.galvovex.product.home.bean.LiveDetailMessage;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.newsdetail.bean.CountsBean;
import com.galvovex.product.newsdetail.bean.LivingResponse;
import com.galvovex.product.newsdetail.bean.SeeLiving;
import com.galvovex.product.newsdetail.fragments.DetailLivingFragment;
import com.galvovex.product.share.ShareHelper;
import com.galvovex.product.util.EventSubmitUtil;
import com.galvovex.product.util.ToastUtil;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LivingListItemDetailActivity extends
		CommentBaseActivity implements
		View.OnClickListener,
		DetailLivingFragment.OnLivingItemClickListener {

	TextView headerTitle;
	/**
	 * These two are static and are assigned in initViews, so they hold the views of the most
	 * recently initialised instance.
	 */
	public static ImageView headerImage;
	public static TextView picAbstract;
	/**
	 * Passed unchanged to the share event in showMessage.
	 */
	private String fullNodeName;

	@Bind(R.id.see_list_item_detail_btn_living)
	Button seeListItemDetailBtnLiving;
	@Bind(R.id.see_list_item_detail_btn_discussing)
	Button seeListItemDetailBtnDiscussing;
	@Bind(R.id.tablayout)
	TabLayout mTablayout;
	@Bind(R.id.question_viewPager)
	ViewPager mViewPager;
	private DetailPagerAdapter pagerAdapter;
	/**
	 * Holds exactly two pages: index 0 is the detail fragment and index 1 is the comment list,
	 * matching DetailPagerAdapter.getCount.
	 */
	private List<Fragment> fragments;
	@Bind(R.id.see_list_item_detail_back)
	ImageView seeListItemDetailBack;
	@Bind(R.id.see_list_item_detail_comment)
	RelativeLayout seeListItemDetailComment;
	@Bind(R.id.see_list_item_detail_share)
	ImageView seeListItemDetailShare;
	@Bind(R.id.switch_mode_btn)
	ImageView switchBtn;
	@Bind(R.id.playback_tag)
	View playback_tag;
	@Bind(R.id.live_pic_layout)
	RelativeLayout picAbsLayout;
	@Bind(R.id.live_notic_layout)
	LinearLayout noticeLayout;
	@Bind(R.id.live_notic_time)
	TextView noticeTime;
	@Bind(R.id.video_layout)
	FrameLayout videoLayout;
	@Bind(R.id.PLVideoView)
	PLVideoView mVideoView;
	@Bind(R.id.player_bottombar)
	LinearLayout playCtrlLayout;
	@Bind(R.id.player_button_play)
	ImageView playBtn;
	@Bind(R.id.player_button_fullScreen)
	ImageView fullScreenBtn;
	@Bind(R.id.player_icon_close_bottom)
	ImageView closeBtn;
	@Bind(R.id.player_seekbar_process)
	SeekBar playSeekBar;
	@Bind(R.id.md_pro_living_progressbar)
	MaterialProgressBar progressBar;
	@Bind(R.id.palyer_switchmode_button)
	TextView switchmodeBtn;
	@Bind(R.id.live_title)
	TextView liveTitle;
	@Bind(R.id.live_take_num)
	TextView liveTakeNum;
	@Bind(R.id.line_Layout)
	LinearLayout lineLayout;
	@Bind(R.id.line_one)
	TextView lineOne;
	@Bind(R.id.line_two)
	TextView lineTwo;
	@Bind(R.id.line_three)
	TextView lineThree;
	@Bind(R.id.line_four)
	TextView lineFour;
	@Bind(R.id.is_play_layout)
	LinearLayout isContinuePlayLayout;
	@Bind(R.id.btn_is_play)
	TextView goOnPlay;
	@Bind(R.id.live_staus)
	TextView liveStatus;

	/**
	 * Starts from the app's Wi-Fi flag in initListeners and is forced true by the continue-play
	 * button. When it is false, restorePlayback shows the prompt and playback replays are not
	 * loaded.
	 */
	private boolean autoPlay;

	/**
	 * The bundle received in loadContent. It is reused, with extra keys added, as the comment
	 * fragment's arguments.
	 */
	private Bundle extras;
	// 评论框
	private LiveCommentListFragment commentFragment;
	private DetailLivingFragment detailFragment;

	private boolean isFullScreen; // 全屏
	/**
	 * Taken from the launch bundle, then replaced by the main entity's type on each event. A value
	 * of 1 lets taps on the video toggle the controls, and a value of 0 hides the status text.
	 */
	private int liveType = -1;
	private SeeLiving seeLiving;
	private int newsId5;

	private String shareImageUrl, shareUrl, shareContent;

	private String bannerUrl;
	/**
	 * Captured from videoLayout in showLiveState and resized in place by the mode methods.
	 * exitFullScreen puts this same object back, so full screen must never overwrite it.
	 */
	private ViewGroup.LayoutParams videoLayoutParams;
	private String liveUrl;
	private PlayerClickListener clickListener;
	private LivingResponse livingResponse;
	private int playerMode;
	// 播放线路
	private List<LivingResponse.VideoEntity> videos = new ArrayList<>();

	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;
	private String auditType = "";
	private boolean showAnonymous = false;
	/**
	 * A one-based line number. Every lookup into videos uses currentLine - 1.
	 */
	private int currentLine = 1;
	/**
	 * updateStatus reads 0 as not started (notice), 1 as live and 2 as ended, with an optional
	 * playback.
	 */
	private int mainStatus = -1;
	/**
	 * The stream status last saved for the current line. "1" is the only value treated as a live
	 * stream, and isStreamChanged compares fresh data against this.
	 */
	private String currentStatus = "0";
	// Set by the first event after the start time; isLiveStarting counts that time only once.
	private boolean startRefreshed;
	/**
	 * A value of 1 makes a live main status play without checking the line's stream status.
	 */
	private int streamType = -1;
	/**
	 * Gates refreshes in setData: while this is false, incoming events update the data but not the
	 * screen.
	 */
	private boolean isPlaying = true;
	// isPlaying as it was when the screen was last paused; onResume restores it.
	private boolean playingBeforePause = true;

	@Override
	protected int getLayoutId() {
		return R.layout.see_list_item_detail;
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
				"LivingListItemActivity");
	}

	@Override
	protected void loadContent(Bundle savedInstanceState) {
		Bundle b = savedInstanceState;
		extras = b;
		seeLiving = (SeeLiving) b.getSerializable("seeLiving");
		fullNodeName = b.getString("fullNodeName", "");
		liveType = b.getInt("liveType", -1);
		newsId5 = b.getInt("newsid");
	}

	@Override
	protected void initViews() {
		commentPresenter = new CommentSubmitPresenter(this,app);
		liveTitle.setText(seeLiving.title);
		mTablayout.setSelectedTabIndicatorColor(
				getResources().getColor(R.color.theme_color));
		mTablayout.setTabTextColors(getResources().getColor(R.color.text_color_333),
				getResources().getColor(R.color.theme_color));
		headerTitle = (TextView) findViewById(R.id.header_title);
		headerImage = (ImageView) findViewById(R.id.header_image);
		picAbstract = (TextView) findViewById(R.id.live_pic_abstract);
		headerTitle.setText(seeLiving.title);
		initCommentFragments();

		if (app.configResponse != null
				&& app.configResponse.getDiscuss() != null) {
			auditType = app.configResponse.getDiscuss()
					.getAuditType();
			showAnonymous = app.configResponse.getDiscuss().isShowAnonymous();
		}
		if (!StringUtils.isBlank(auditType)) {
			if (!auditType.equals("2")) {
				seeListItemDetailComment.setVisibility(View.VISIBLE);
			} else {
				seeListItemDetailComment.setVisibility(View.INVISIBLE);
			}
		}
		// No event has arrived yet, so livingResponse is null here and bannerUrl stays unset for
		// this first banner load.
		showLiveState(0);
	}

	/**
	 * Shows one of three header states: 0 is the banner, 1 is the player and 2 is the start-time
	 * notice. Every call first hides the normal header and the title and shows videoLayout. The
	 * title is then made visible again by each case except case 1 with at most one video.
	 */
	private void showLiveState(int state) {

		videoLayoutParams = videoLayout.getLayoutParams();
		findViewById(R.id.normal_live_header).setVisibility(View.GONE);
		liveTitle.setVisibility(View.GONE);
		videoLayout.setVisibility(View.VISIBLE);
		switch (state) {
			// 显示横幅图片
			case 0:
				if (livingResponse != null)
					bannerUrl = livingResponse.getMain().getConfig().getAppBannerUrl();
				showBannerMode();
				picAbsLayout.setVisibility(View.VISIBLE);
				liveTitle.setVisibility(View.VISIBLE);
				Glide.with(this).load(bannerUrl)
						.centerCrop()
						.crossFade()
						.diskCacheStrategy(DiskCacheStrategy.ALL).into
						(headerImage);
				break;
			// 播放线路
			case 1:
				initPlayer();
				// The line buttons appear only when there are at least two lines; with one line
				// they keep whatever visibility they already have.
				if (videos.size() > 1) {
					lineOne.setVisibility(View.VISIBLE);
					lineTwo.setVisibility(View.VISIBLE);
					lineThree.setVisibility(View.VISIBLE);
					lineFour.setVisibility(View.VISIBLE);
					liveTitle.setVisibility(View.VISIBLE);
				}
				break;
			// 显示即将开播提醒
			case 2:
				showBannerMode();
				liveTakeNum.setVisibility(View.GONE);
				picAbsLayout.setVisibility(View.VISIBLE);
				noticeLayout.setVisibility(View.VISIBLE);
				liveTitle.setVisibility(View.VISIBLE);
				String noticeTimeTxt = "本次直播将于"
						+ livingResponse.getMain().getStartTime()
						+ "开始";
				SpannableString ss = new SpannableString(noticeTimeTxt);
				// The span runs from index 6, after the six-character prefix, to length - 2,
				// before the two-character suffix. With a 19-character start time the text is 27
				// characters long and the span covers indices 6 to 25.
				ss.setSpan(new TextAppearanceSpan(this, R.style
								.live_notice_time_text), 6,
						noticeTimeTxt.length() - 2,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				noticeTime.setText(ss, TextView.BufferType.SPANNABLE);
				break;
			default:
				break;
		}
	}

	private void showBannerMode() {
		// Sets the header to 20 percent of the screen width (a 1080-pixel width gives 216) and
		// hides the player, its controls, the line buttons and the status text.
		int screenWidth = ((WindowManager) activityContext
				.getSystemService(activityContext.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();
		videoLayoutParams.height = (int) (screenWidth * 0.20);
		videoLayout.setLayoutParams(videoLayoutParams);
		playCtrlLayout.setVisibility(View.GONE);
		lineLayout.setVisibility(View.GONE);
		mVideoView.setVisibility(View.GONE);
		switchBtn.setVisibility(View.GONE);
		switchmodeBtn.setVisibility(View.GONE);
		liveStatus.setVisibility(View.GONE);
	}

	@Override
	protected void initListeners() {
		// This registration is matched by the unregister call in onDestroy.
		EventBus.getDefault().register(this);
		autoPlay = app.appConfig.isWifi;
	}

	private void initCommentFragments() {
		fragments = new ArrayList<>();
		detailFragment = new DetailLivingFragment();
		Bundle dBundle = new Bundle();
		dBundle.putSerializable("seeLiving", seeLiving);
		dBundle.putInt("newsid", newsId5);
		detailFragment.setArguments(dBundle);
		commentFragment = new LiveCommentListFragment();
		// extras is changed in place, so the comment fragment receives the launch bundle plus
		// these keys.
		extras.putBoolean("showSubmitFrame", true);
		extras.putBoolean("canReply", false);
		extras.putInt("newsid", Integer.valueOf(seeLiving.fileId));
		extras.putInt("source", 1);
		extras.putString("sourceType", "1");
		extras.putInt("type", 0);
		commentFragment.setArguments(extras);
		fragments.add(detailFragment);
		fragments.add(commentFragment);
		pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(pagerAdapter);
		// The tab labels come from DetailPagerAdapter.getPageTitle.
		mTablayout.setupWithViewPager(mViewPager);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener
				() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int
					positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				Log.d("getCurrentItem", "= " + mViewPager.getCurrentItem());
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void onItemClick(int id) {
		// Called from the detail fragment with the id of the comment being replied to. It sets the
		// base class's reply state before opening the comment dialog.
		replyParentId = id;
		isReply = true;
		initCommentView(false);
		commentDialog.show();
	}


	@OnClick({R.id.see_list_item_detail_back,
			R.id.see_list_item_detail_share,
			R.id.see_list_item_detail_btn_living,
			R.id.see_list_item_detail_btn_discussing,
			R.id.see_list_item_detail_comment,
			R.id.switch_mode_btn,
			R.id.video_layout,
			R.id.player_button_play,
			R.id.player_button_fullScreen,
			R.id.player_icon_close_bottom,
			R.id.palyer_switchmode_button,
			R.id.is_play_layout,
			R.id.line_one,
			R.id.line_two,
			R.id.line_three,
			R.id.line_four})
	@Override
	public void onClick(View view) {
		// Dispatches by view id for both the ButterKnife listeners and those set in
		// setupPlayerListeners. The early returns in the line cases leave the whole method.
		switch (view.getId()) {
			case R.id.see_list_item_detail_back:
				finish();
				break;
			case R.id.see_list_item_detail_comment:
				account = getAccount();
				// When anonymous comments are allowed, the login check is skipped.
				if (showAnonymous) {
					initCommentView(false);
					commentDialog.show();
				} else if (account != null) {
					initCommentView(false);
					commentDialog.show();
				} else {
					ToastUtil.showShortToast(activityContext, "请先登录");
					Intent s = new Intent(activityContext, NewLoginActivity.class);
					startActivity(s);
				}
				break;
			case R.id.see_list_item_detail_share:
				share();
				break;
			// 切换播放器大小
			case R.id.switch_mode_btn:
				toggleMode();
				break;
			// 开始播放
			case R.id.palyer_switchmode_button:
				// Restores wide mode if the player was narrow, then loads and starts the current
				// liveUrl.
				if (playerMode == 1)
					setPlayerMode(0);
				switchmodeBtn.setVisibility(View.GONE);
				mVideoView.setVisibility(View.VISIBLE);
				playCtrlLayout.setVisibility(View.VISIBLE);
				playBtn.setImageResource(R.drawable.ic_media_pause);
				mVideoView.setVideoPath(liveUrl);
				mVideoView.start();
				isPlaying = true;
				if (wakeLock != null && !wakeLock.isHeld())
					wakeLock.acquire();
				break;
			// 全屏/非全屏
			case R.id.player_button_fullScreen:
				if (isFullScreen) exitFullScreen();
				else enterFullScreen();
				break;
			// 播放、暂停
			case R.id.player_button_play:
				// Pausing keeps the loaded stream. The close button below stops playback instead
				// and brings back the start button.
				if (mVideoView.isPlaying()) {
					playBtn.setImageResource(R.drawable.ic_media_play);
					mVideoView.pause();
					if (wakeLock != null && wakeLock.isHeld())
						wakeLock.release();
					isPlaying = false;
				} else {
					playBtn.setImageResource(R.drawable.ic_media_pause);
					mVideoView.start();
					if (wakeLock != null && !wakeLock.isHeld())
						wakeLock.acquire();
					isPlaying = true;
				}
				break;
			case R.id.player_icon_close_bottom:
				mVideoView.stopPlayback();
				isPlaying = false;
				if (wakeLock != null && wakeLock.isHeld())
					wakeLock.release();
				if (isFullScreen) exitFullScreen();
				switchmodeBtn.setVisibility(View.VISIBLE);
				mVideoView.setVisibility(View.GONE);
				playCtrlLayout.setVisibility(View.GONE);
				break;
			case R.id.video_layout:
				if (liveType == 1) {
					if (playCtrlLayout.getVisibility() == View.VISIBLE) {
						playCtrlLayout.setVisibility(View.GONE);
					} else if (playCtrlLayout.getVisibility() == View.GONE) {
						playCtrlLayout.setVisibility(View.VISIBLE);
					}
				}
				break;
			case R.id.line_one:
				// The size guard also blocks every line button until the first LiveDetailMessage
				// fills videos, because the list starts empty. refreshUi then recomputes liveUrl
				// for the new currentLine and restyles the buttons, highlighting the chosen line
				// and resetting the other three.
				if (videos.size() < 1 || lineOne.getVisibility() != View
						.VISIBLE)
					return;
				liveUrl = videos.get(0).getAppLiveUrl();
				streamType = videos.get(0).getType();
				if (mVideoView != null
						&& !StringUtils.isBlank(liveUrl)) {
					currentLine = 1;
					refreshUi();
					lineOne.setTextColor(getResources().getColor(R
							.color.theme_color));
					lineOne.setBackgroundResource(R.drawable
							.living_detail_stroke_bg_selected);
					lineTwo.setTextColor(getResources().getColor(R
							.color.white));
					lineTwo.setBackgroundResource(R.drawable
							.living_detail_stroke_bg);
					lineThree.setTextColor(getResources().getColor(R
							.color.white));
					lineThree.setBackgroundResource(R.drawable
							.living_detail_stroke_bg);
					lineFour.setTextColor(getResources().getColor(R.color.white));
					lineFour.setBackgroundResource(R.drawable
							.living_detail_stroke_bg);
				}
				break;
			case R.id.line_two:
				if (videos.size() < 2 || lineTwo.getVisibility() != View
						.VISIBLE)
					return;
				else {
					liveUrl = videos.get(1).getAppLiveUrl();
					streamType = videos.get(1).getType();
					if (mVideoView != null
							&& !StringUtils.isBlank(liveUrl)) {
						currentLine = 2;
						refreshUi();
						lineTwo.setTextColor(getResources().getColor
								(R.color.theme_color));
						lineTwo.setBackgroundResource(R.drawable
								.living_detail_stroke_bg_selected);
						lineOne.setTextColor(getResources().getColor(R
								.color.white));
						lineOne.setBackgroundResource(R.drawable
								.living_detail_stroke_bg);
						lineThree.setTextColor(getResources().getColor(R
								.color.white));
						lineThree.setBackgroundResource(R.drawable
								.living_detail_stroke_bg);
						lineFour.setTextColor(getResources().getColor(R.color.white));
						lineFour.setBackgroundResource(R.drawable
								.living_detail_stroke_bg);
					}
				}
				break;
			case R.id.line_three:
				if (videos.size() < 3 || lineThree.getVisibility() != View
						.VISIBLE)
					return;
				else {
					liveUrl = videos.get(2).getAppLiveUrl();
					streamType = videos.get(2).getType();
					if (mVideoView != null
							&& !StringUtils.isBlank(liveUrl)) {
						currentLine = 3;
						refreshUi();
						lineThree.setTextColor(getResources().getColor(R
								.color.theme_color));
						lineThree.setBackgroundResource(R.drawable
								.living_detail_stroke_bg_selected);
						lineOne.setTextColor(getResources().getColor(R
								.color.white));
						lineOne.setBackgroundResource(R.drawable
								.living_detail_stroke_bg);
						lineTwo.setTextColor(getResources().getColor(R
								.color.white));
						lineTwo.setBackgroundResource(R.drawable
								.living_detail_stroke_bg);
						lineFour.setTextColor(getResources().getColor(R.color.white));
						lineFour.setBackgroundResource(R.drawable
								.living_detail_stroke_bg);
					}
				}
				break;
			case R.id.line_four:
				if (videos.size() < 4 || lineFour.getVisibility() != View
						.VISIBLE)
					return;
				liveUrl = videos.get(3).getAppLiveUrl();
				streamType = videos.get(3).getType();
				if (mVideoView != null
						&& !StringUtils.isBlank(liveUrl)) {
					currentLine = 4;
					refreshUi();
					lineFour.setTextColor(getResources().getColor(R.color
							.theme_color));
					lineFour.setBackgroundResource(R.drawable
							.living_detail_stroke_bg_selected);
					lineOne.setTextColor(getResources().getColor(R.color
							.white));
					lineOne.setBackgroundResource(R.drawable
							.living_detail_stroke_bg);
					lineTwo.setTextColor(getResources().getColor(R.color
							.white));
					lineTwo.setBackgroundResource(R.drawable
							.living_detail_stroke_bg);
					lineThree.setTextColor(getResources().getColor(R.color
							.white));
					lineThree.setBackgroundResource(R.drawable
							.living_detail_stroke_bg);
				}
				break;
			case R.id.btn_is_play:
				// The listener for this button is attached in setupPlayerListeners. The button
				// forces autoPlay on and refreshes, and it does nothing while the video is already
				// playing.
				if (mVideoView.isPlaying())
					return;
				autoPlay = true;
				refreshUi();
				break;
			default:
				break;
		}
	}

	private void toggleMode() {
		// Stops playback before resizing, so switching between wide and narrow always returns to
		// the start button.
		mVideoView.stopPlayback();
		if (wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
		if (isFullScreen) exitFullScreen();
		switchmodeBtn.setVisibility(View.VISIBLE);
		mVideoView.setVisibility(View.GONE);
		playCtrlLayout.setVisibility(View.GONE);
		if (playerMode == 0)
			setPlayerMode(1);
		else setPlayerMode(0);
	}

	// 0：宽屏模式，1：窄屏模式
	private void setPlayerMode(int mode) {
		// Mode 0 uses 0.5625 of the width (1080 gives 607) and shows the lines and the participant
		// count. Mode 1 uses 0.2625 (1080 gives 283) and hides them. Any other mode keeps
		// playerMode unchanged and sets the height to 0.
		double scale = 0;
		switch (mode) {
			case 1:
				playerMode = 1;
				scale = 0.2625;
				lineLayout.setVisibility(View.GONE);
				liveTakeNum.setVisibility(View.GONE);
				updateSwitchIcon(true);
				break;
			case 0:
				playerMode = 0;
				scale = 0.5625;
				lineLayout.setVisibility(View.VISIBLE);
				liveTakeNum.setVisibility(View.VISIBLE);
				updateSwitchIcon(false);
				break;
		}
		int screenWidth = ((WindowManager) activityContext
				.getSystemService(activityContext.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();
		videoLayoutParams.height = (int) (screenWidth * scale);
		videoLayout.setLayoutParams(videoLayoutParams);
	}

	// 更新切换模式按钮
	private void updateSwitchIcon(boolean full) {
		if (full) switchBtn.setImageResource(R.drawable.down_btn);
		else switchBtn.setImageResource(R.drawable.up_btn);
	}

	public void share() {
		showMessage(null);
	}

	public void showMessage(String msg) {
		// Records a share event, then builds the link from the app's liveShare base, newsId5,
		// fileId and siteId. The share image is the first attachment's URL when there is one.
		EventSubmitUtil.getInstance(app).submitArticleShareEvent
				(seeLiving.fileId
						+ "", fullNodeName);
		if (seeLiving == null) {
			return;
		}
		if (seeLiving != null && seeLiving.attachments != null
				&& seeLiving.attachments.size() > 0) {
			shareImageUrl = seeLiving.attachments.get(0).url;
		}
		if (seeLiving != null) {
			shareUrl = ReaderApplication.getInstance().liveShare + "/" + newsId5
					+ "" + "/" + seeLiving.fileId + "?site" + ReaderApplication.siteId;
			shareContent = seeLiving.content;
		}
		ShareHelper.getInstance(activityContext).share(seeLiving.title,
				shareContent, "", shareImageUrl, shareUrl, msg);
	}

	@Override
	public void onSuccess(String msg) {

	}

	@Override
	public void onError2(String msg) {

	}

	/**
	 * 即时获取视频状态
	 */
	public String getCurrentStatus2() {
		// Returns the stream status of the current line, or "0" when the index is past the list.
		// For example, currentLine 2 with one video gives index 1, which is not below size 1, so
		// the result is "0".
		int index = currentLine - 1;
		if (videos.size() >= 0
				&& index < videos.size()) {
			return videos.get(index).getCurrentStatus();
		}
		return "0";
	}

	/**
	 * 获取当前线路的直播地址
	 */
	public String saveDurationStatistics() {
		// Like getCurrentStatus2 but returns the line's live URL, or null when the line is out of
		// range.
		int index = currentLine - 1;
		if (videos.size() >= 0
				&& index < videos.size()) {
			return videos.get(index).getAppLiveUrl();
		}
		return null;
	}

	@Override
	public boolean onFlingToRight(float x, float y) {
		Log.d("flingToLeft", "= " + mViewPager.getCurrentItem());
		if (this.getResources().getConfiguration()
				.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (mViewPager.getCurrentItem() == 0) {
				finish();
				overridePendingTransition(R.anim.slide_right_in, R.anim
						.slide_right_out);
				return true;
			}
			return false;
		}
		return false;
	}

	// 加载显示播放器(有回看/直播视频进入该方法)
	private void initPlayer() {
		// The mode must be set first so that the layout has its size before restorePlayback may
		// start the video.
		setDefaultPlayerMode();
		setupPlayerListeners();
		restorePlayback();
	}

	private void setDefaultPlayerMode() {
		setPlayerMode(0);
	}

	private void setupPlayerListeners() {
		clickListener = new PlayerClickListener();
		playBtn.setOnClickListener(this);
		fullScreenBtn.setOnClickListener(this);
		closeBtn.setOnClickListener(this);
		switchmodeBtn.setOnClickListener(this);
		videoLayout.setOnClickListener(this);
		goOnPlay.setOnClickListener(this);
		mVideoView
				.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(PLMediaPlayer plMediaPlayer) {
					}
				});
		mVideoView
				.setOnInfoListener(new PLMediaPlayer.OnInfoListener() {
					@Override
					public boolean onInfo(PLMediaPlayer plMediaPlayer, int
							arg1, int arg2) {
						return false;
					}
				});
		// 播放结束，重新加载播放地址
		mVideoView
				.setOnCompletionListener(new PLMediaPlayer
						.OnCompletionListener() {
					@Override
					public void onCompletion(PLMediaPlayer plMediaPlayer) {
						// Sets liveUrl again when the stream ends, so it can be reloaded, and
						// re-takes the wake lock.
						mVideoView.setVideoPath(liveUrl);
						if (wakeLock != null && !wakeLock.isHeld())
							wakeLock.acquire();
					}
				});
		// 播放异常
		mVideoView
				.setOnErrorListener(new PLMediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(PLMediaPlayer plMediaPlayer, int i) {
						Log.e("PLMediaPlayer", "Error code" + i);
						// Returning true reports the error as handled; it is only logged.
						return true;
					}
				});
	}

	private void restorePlayback() {
		// With autoPlay on, the video starts only when the saved status is "1". Otherwise the
		// continue-play prompt is shown instead.
		if (autoPlay) {
			isContinuePlayLayout.setVisibility(View.GONE);
			if (mVideoView != null && "1".equals(currentStatus)) {
				mVideoView.start();
				isPlaying = true;
				if (wakeLock != null && !wakeLock.isHeld())
					wakeLock.acquire();
				if (playBtn != null)
					playBtn.setImageResource(R.drawable
							.ic_media_pause);
			}
		} else {
			isContinuePlayLayout.setVisibility(View.VISIBLE);
		}
	}

	private void setPortrait() {
		((Activity) activityContext)
				.setRequestedOrientation(ActivityInfo
						.SCREEN_ORIENTATION_PORTRAIT);
	}

	private void setLandscape() {
		((Activity) activityContext).setRequestedOrientation(ActivityInfo
				.SCREEN_ORIENTATION_LANDSCAPE);
	}

	public void enterFullScreen() {
		// Fresh match-parent parameters are used, so videoLayoutParams stays intact for
		// exitFullScreen.
		videoLayout
				.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup
						.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
						.MATCH_PARENT));
		setLandscape();
		isFullScreen = true;
	}

	public void exitFullScreen() {
		videoLayout.setLayoutParams(videoLayoutParams);
		setPortrait();
		isFullScreen = false;
	}

	@Override
	public void onBackPressed() {
		// Back leaves full screen first, and only a second press closes the screen.
		if (isFullScreen) exitFullScreen();
		else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mVideoView != null) {
			mVideoView.stopPlayback();
			if (wakeLock != null && wakeLock.isHeld())
				wakeLock.release();
		}
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onPause() {
		// Stops playback rather than pausing it, and saves isPlaying first. onResume restores only
		// the flag, and the video restarts once a later event passes the gate in setData and
		// refreshUi reaches a play state.
		super.onPause();
		if (mVideoView != null) {
			if (playBtn != null) {
				playBtn.setImageResource(R.drawable
						.ic_media_play);
			}
			mVideoView.stopPlayback();
			playingBeforePause = isPlaying;
			isPlaying = false;
			if (wakeLock != null && wakeLock.isHeld())
				wakeLock.release();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPlaying = playingBeforePause;
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void setData(LiveDetailMessage message) {
		if (message == null) return;
		livingResponse = message.livingResponse;

		videos = livingResponse.getMain().getConfig().getVideos();
		if (videos != null && videos.size() > 0)
			streamType = videos.get(0).getType();

		if (message.livingResponse != null && message.livingResponse
				.getMain() != null) {
			LivingResponse.MainEntity mainEntity = message
					.livingResponse.getMain();
			if (mainEntity != null) {
				liveType = mainEntity.getType();
				mainStatus = mainEntity.getStatus();
			}
		}
		// Refreshes only while playback is wanted, and only if the live has not started, its start
		// time has just passed, or the stream status of the current line changed.
		if (isPlaying && needsRefresh())
			refreshUi();
	}

	private void refreshUi() {
		// The order matters: updateStatus sets currentStatus and liveUrl, which updateLineMode,
		// through initPlayer and restorePlayback, then relies on.
		updateStatus(livingResponse);
		updateLineMode(livingResponse);
		updateTitleContent(livingResponse);
	}

	private boolean needsRefresh() {
		return isLiveStarting() || isStreamChanged();
	}

	/**
	 * 判断直播是否未开始或已到开始时间
	 */
	private boolean isLiveStarting() {
		int status = livingResponse.getMain().getStatus();
		Log.i("LivingListItemActivity", "稿件状态：" + status);
		// Status 0 always counts as needing refresh, so the start-time notice stays current. A
		// passed start time counts once, so later events leave the player and its mode alone.
		if (status == 0) {
			return true;
		}
		if (!startRefreshed && hasStarted()) {
			startRefreshed = true;
			return true;
		}
		return false;
	}

	/**
	 * 判断当前时间是否已过开始时间
	 */
	private boolean hasStarted() {
		// Parses the start time as "yyyy-MM-dd HH:mm:ss" in the device's zone. A time that cannot
		// be parsed counts as not started.
		boolean isNow = false;
		try {
			String startTime = livingResponse.getMain().getStartTime();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd " +
					"HH:mm:ss");
			Date startTime2 = sdf.parse(startTime);
			Date now = new Date();
			isNow = now.after(startTime2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return isNow;
	}

	/**
	 * 判断直播流状态是否变化
	 */
	private boolean isStreamChanged() {
		// The local variable shadows the field, which is why the saved value is read as
		// this.currentStatus. For example, a saved "0" against a fresh "1" returns true, and it
		// keeps returning true until updateStatus saves the new value.
		boolean changed = false;
		try {
			String currentStatus = getCurrentStatus2();// 当前线路的流状态
			Log.i("LivingListItemActivity", "当前流状态：" + currentStatus);
			changed = !this.currentStatus.equals(currentStatus);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return changed;
	}

	// 更新直播状态
	private void updateStatus(LivingResponse livingResponse) {
		mainStatus = livingResponse.getMain().getStatus();
		// The line's live URL is saved first. A status of 2 replaces it with the playback URL, and
		// with autoPlay off that URL is set but not loaded.
		currentStatus = getCurrentStatus2();
		liveUrl = saveDurationStatistics();
		if (mainStatus == 1) {
			// Stream type 1 plays whenever the main status is live. Other types play only when the
			// line status is exactly "1".
			if (streamType == 1) {
				showLiveStatus(LIVE_PLAY);
			} else if (TextUtils.isEmpty(currentStatus) ||
					!currentStatus.equals("1"))
				showLiveStatus(LIVE_STREAM_ERROR);
			else
				showLiveStatus(LIVE_PLAY);
		} else if (mainStatus == 2) {
			if (TextUtils.isEmpty(videos.get(currentLine - 1)
					.getAppPlaybackUrl()))
				showLiveStatus(LIVE_END);
			else {
				liveUrl = videos.get(currentLine - 1).getAppPlaybackUrl();
				if (autoPlay) {
					mVideoView.setVideoPath(liveUrl);
					if (wakeLock != null && !wakeLock.isHeld())
						wakeLock.acquire();
					showLiveStatus(PLAY_BACK);
				}
			}
		} else if (mainStatus == 0)
			showLiveState(2);
	}

	// 更新直播线路
	private void updateLineMode(LivingResponse livingResponse) {
		if (livingResponse != null) {
			// Falls back to the first line's live URL when none is set. Any count from 1 to 4 ends
			// in player state 1, and counts above four match no case and leave the header as it
			// is.
			if (videos != null && videos.size() > 0 && StringUtils.isBlank(liveUrl))
				liveUrl = videos.get(0).getAppLiveUrl();
			switch (videos.size()) {
				case 0:
					showLiveState(0);
					return;
				case 1:
					showLiveState(1);
					return;
				case 2:
					showLiveState(1);
				case 3:
					showLiveState(1);
				case 4:
					showLiveState(1);
					break;
			}
		}
	}

	// 更新稿件标题
	private void updateTitleContent(LivingResponse livingResponse) {
		// picAbstract is the static view set in initViews. A blank summary hides it.
		if (!StringUtils.isBlank(livingResponse.getMain().getContent())) {
			picAbstract.setVisibility(View.VISIBLE);
			picAbstract.setText(livingResponse.getMain().getContent());
		} else picAbstract.setVisibility(View.GONE);
		liveTitle.setText(livingResponse.getMain().getTitle());
	}

	/**
	 * These are the codes for showLiveStatus, separate from showLiveState's states 0 to 2.
	 */
	private static final int LIVE_NOT_START = 11;// 直播未开始
	private static final int LIVE_PLAY = 12;// 直播 播放
	private static final int LIVE_STREAM_ERROR = 13;// 直播异常
	private static final int PLAY_ERROR = 14;// 直播异常
	private static final int LIVE_END = 15;// 直播 结束
	private static final int PLAY_BACK = 16;// 回看 播放

	/**
	 * Shows the status text first, and individual cases hide it again. The two play cases start
	 * the video only when it is not already playing, so repeated events do not restart the stream.
	 * When liveType is 0, the text is hidden whatever the case.
	 */
	private void showLiveStatus(int status) {
		liveStatus.setVisibility(View.VISIBLE);
		String text = "";
		switch (status) {
			case LIVE_NOT_START:
				text = "直播将于"
						+ livingResponse.getMain().getStartTime() + "开始";
				break;
			case LIVE_PLAY:
				progressBar.setVisibility(View.GONE);
				liveStatus.setVisibility(View.GONE);
				mVideoView.setVisibility(View.VISIBLE);
				if (!mVideoView.isPlaying()) {
					mVideoView.setVideoPath(liveUrl);
					mVideoView.start();
					isPlaying = true;
					if (wakeLock != null && !wakeLock.isHeld())
						wakeLock.acquire();
					playBtn.setImageResource(R.drawable
							.ic_media_pause);
				}
				break;
			case LIVE_STREAM_ERROR:
				progressBar.setVisibility(View.GONE);
				mVideoView.stopPlayback();
				isPlaying = false;
				if (wakeLock != null && wakeLock.isHeld())
					wakeLock.release();
				mVideoView.setVisibility(View.GONE);
				text = "直播员暂时离开";
				break;
			case PLAY_ERROR:
				mVideoView.stopPlayback();
				isPlaying = false;
				if (wakeLock != null && wakeLock.isHeld())
					wakeLock.release();
				mVideoView.setVisibility(View.GONE);
				text = "建议切换到线路继续观看直播";
				break;
			case LIVE_END:
				progressBar.setVisibility(View.GONE);
				mVideoView.setVisibility(View.GONE);
				text = "直播已结束，稍后回来看精彩回放";
				mVideoView.stopPlayback();
				isPlaying = false;
				if (wakeLock != null && wakeLock.isHeld())
					wakeLock.release();
				break;
			case PLAY_BACK:
				liveStatus.setVisibility(View.GONE);
				mVideoView.setVisibility(View.VISIBLE);
				playback_tag.setVisibility(View.VISIBLE);
				if (!mVideoView.isPlaying()) {
					mVideoView.setVideoPath(liveUrl);
					mVideoView.start();
					isPlaying = true;
					if (wakeLock != null && !wakeLock.isHeld())
						wakeLock.acquire();
					playBtn.setImageResource(R.drawable
							.ic_media_pause);
				}
				break;
		}
		liveStatus.setText(text);
		if (liveType == 0) liveStatus.setVisibility(View.GONE);
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void setData(EventMessage.CountsMessage message) {
		if (message == null) return;
		CountsBean countsBean = message.countsBean;
		// Shows the click count followed by a fixed participant label.
		liveTakeNum.setText(countsBean.getCountClick() + "" +
				"人参加");
	}

	/**
	 * Unlike onClick, its play toggle stops playback and reloads liveUrl rather than pausing and
	 * starting, and its video tap ignores liveType.
	 */
	private class PlayerClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.palyer_switchmode_button:
					switchmodeBtn.setVisibility(View.GONE);
					mVideoView.setVisibility(View.VISIBLE);
					playCtrlLayout.setVisibility(View.VISIBLE);
					playBtn.setImageResource(R.drawable
							.ic_media_pause);
					mVideoView.setVideoPath(liveUrl);
					if (wakeLock != null && !wakeLock.isHeld())
						wakeLock.acquire();
					isPlaying = true;
					break;
				case R.id.player_button_fullScreen:
					if (isFullScreen) exitFullScreen();
					else enterFullScreen();
					break;
				case R.id.player_button_play:
					if (mVideoView.isPlaying()) {
						playBtn.setImageResource(R.drawable
								.ic_media_play);
						mVideoView.stopPlayback();
						if (wakeLock != null && wakeLock.isHeld())
							wakeLock.release();
						isPlaying = false;
					} else {
						playBtn.setImageResource(R.drawable
								.ic_media_pause);
						mVideoView.setVideoPath(liveUrl);
						if (wakeLock != null && !wakeLock.isHeld())
							wakeLock.acquire();
						isPlaying = true;
					}
					break;
				case R.id.player_icon_close_bottom:
					mVideoView.stopPlayback();
					if (wakeLock != null && wakeLock.isHeld())
						wakeLock.release();
					if (isFullScreen) exitFullScreen();
					switchmodeBtn.setVisibility(View.VISIBLE);
					mVideoView.setVisibility(View.GONE);
					playCtrlLayout.setVisibility(View.GONE);
					isPlaying = false;
					break;
				case R.id.video_layout:
					if (playCtrlLayout.getVisibility() == View.VISIBLE) {
						playCtrlLayout.setVisibility(View.GONE);
					} else if (playCtrlLayout.getVisibility() == View.GONE) {
						playCtrlLayout.setVisibility(View.VISIBLE);
					}
					break;
			}
		}
	}

	/**
	 * Serves the two fragments built in initCommentFragments. getCount is fixed at 2, so fragments
	 * must always hold both.
	 */
	private class DetailPagerAdapter extends FragmentPagerAdapter {
		public DetailPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return position == 0 ? "直播" : "聊天室";
		}
	}

	@Override
	public void onProgress() {
	}

	@Override
	protected String getTitleText() {
		return "直播";
	}

	@Override
	public void onComplete2() {
	}

	@Override
	public void onCancel() {
	}

}
