/*
 * Hosts a video or audio player. The constructor inflates player_view, sends the controls' clicks
 * to onClick, and hands the SurfaceView's holder callbacks to a VideoPlayer that does the
 * playback. play(), pause() and updatePlayButton() share the readyToPlay flag and read the
 * VideoPlayer's mediaPlayer to decide between play and pause. setMode chooses which of the title
 * bar, close buttons, cover image and surface are visible, and setVideoURI switches some modes for
 * .mp3 addresses, so the mode set before it decides that switch. The context must be an Activity,
 * and setActivity must be called before onVideoPrepared runs.
 */
package com.galvovex.product.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.util.DateFormatUtil;
import com.galvovex.product.util.PhoneValidator;

/**
 * 视频播放控件
 *
 */
public class MyVideoPlayerView extends FrameLayout implements View.OnClickListener {

    /**
     * Read by setVideoURI, onMeasure and onLayout; only 10, 11, 21 and 22 change the visible
     * controls in setMode.
     */
    private int mode; // 播放模式：10、11、21、22
    /**
     * With 0, the back button finishes the Activity; with any other value, it pauses playback and
     * hides this view.
     */
    private int exitMode = 0;

    private Context context;
    private int screenWidth;
    /**
     * Height of the normal layout, about 9/16 of the screen width.
     */
    private int videoHeight;
    private float aspectRatio = 1.78f; //视频界面的宽高比，一般为16:9(1.78)或4:3(1.33)


    private String videoUrl;
    private BaseActivity activity;

    private View controller, loadingMask, titleBar, backButton, closeButton, closeBottomButton, switchModeButton;
    private ImageView playButton, fullScreenButton, coverImage;
    private SeekBar progressBar;
    private TextView titleText, durationText;
    private SurfaceView videoSurface;
    private VideoPlayer videoPlayer;

    /**
     * This is cleared after a play-button press when nothing is playing, and whenever
     * updatePlayButton sees playback running; pause() sets it again.
     */
    private boolean readyToPlay = true;

    private boolean isCompactMode = false;
    /**
     * fullScreen changes only in setFullScreenLayout and setNormalLayout, not with the orientation
     * requests. autoPlay decides whether a new address starts playing at once or only drops the
     * loading mask.
     */
    private boolean fullScreen, autoPlay=true;

    public MyVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        DisplayMetrics metric = getResources().getDisplayMetrics();
        float density = metric.density; // 屏幕密度（0.75 / 1.0 / 1.5 / 2.0）
        screenWidth = metric.widthPixels; // 屏幕宽度
        // The integer division happens first: a 1080 px screen gives 1080 / 16 = 67, then 67 * 9 =
        // 603 rather than 607.
        videoHeight = screenWidth / 16 * 9;

        // 加载布局文件
        LayoutInflater.from(context).inflate(R.layout.player_view, this);

        // 获取控件
        titleBar = findViewById(R.id.player_titlebar);
        titleText = (TextView) findViewById(R.id.player_text_title);
        controller = findViewById(R.id.player_controller);
        playButton = (ImageView) findViewById(R.id.player_button_play);
        playButton.setOnClickListener(this);
        fullScreenButton = (ImageView) findViewById(R.id.player_button_fullScreen);
        fullScreenButton.setOnClickListener(this);
        backButton = findViewById(R.id.player_button_back);
        backButton.setOnClickListener(this);
        progressBar = (SeekBar) findViewById(R.id.player_seekbar_process);
        progressBar.setOnSeekBarChangeListener(new ProgressChangeListener());
        videoSurface = (SurfaceView) findViewById(R.id.palyer_surfaceView_video);
        videoSurface.getHolder().setKeepScreenOn(true);
        // The VideoPlayer is given this view and receives the surface's lifecycle callbacks.
        videoPlayer = new VideoPlayer(this, this.context);
        videoSurface.getHolder().addCallback(videoPlayer);
        videoSurface.setOnClickListener(this);
        loadingMask = findViewById(R.id.loading_mask);
        switchModeButton = findViewById(R.id.palyer_switchmode_button);
        switchModeButton.setOnClickListener(this);
        coverImage = (ImageView) findViewById(R.id.palyer_image_bg);

        closeButton = findViewById(R.id.player_icon_close);
        closeButton.setOnClickListener(this);
        closeBottomButton = findViewById(R.id.player_icon_close_bottom);
        closeBottomButton.setOnClickListener(this);

        durationText = (TextView) findViewById(R.id.player_duration);

        // The initial size is the screen width by videoHeight.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                screenWidth, videoHeight);

        this.setLayoutParams(layoutParams);

        // The controller stays hidden behind the loading mask until onVideoPrepared.
        showLoading();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.player_button_fullScreen:
                Log.d("MyVideoPlayerView", "fullsceen!");
                // The button only requests an orientation; the layout size follows when the host
                // calls setFullScreenLayout or setNormalLayout.
                if (fullScreen) {
                    exitFullScreen();
                } else {
                    enterFullScreen();
                }
                break;
            case R.id.player_button_play:
                Log.d("MyVideoPlayerView", "Play!");
                // Nothing happens until the VideoPlayer has a MediaPlayer.
                if (videoPlayer.mediaPlayer != null) {
                    if (videoPlayer.mediaPlayer.isPlaying()) {
                        pause();
                    } else {
                        // When nothing is playing, readyToPlay picks play() or pause(); the flag
                        // is then cleared in both cases, even after pause() has set it.
                        if (readyToPlay) {
                            play();
                        } else {
                            pause();
                        }
                        readyToPlay = false;
                    }
                }
                break;
            case R.id.player_button_back:
                if (fullScreen) {
                    exitFullScreen();
                } else {
                    if (exitMode == 0) { // 主体模式
                        ((Activity) context).finish();
                    } else { // 弹出模式
                        // The popup exit keeps the Activity and only stops playback and hides this
                        // view.
                        pause();
                        this.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.palyer_switchmode_button:
                toggleMode();
                break;
            case R.id.player_icon_close:
            case R.id.player_icon_close_bottom:
                pause();
                this.setVisibility(View.GONE);
                break;
            default:
                // Any other clicked view, which among the registered listeners is the video
                // surface, shows or hides the controls; isShown is also false when an ancestor is
                // hidden.
                if (controller.isShown()) {
                    controller.setVisibility(View.INVISIBLE);
                } else {
                    controller.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    // 获取视频播放器
    public VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    // 退出全屏
    public void exitFullScreen() {
        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    // 进入全屏
    public void enterFullScreen() {
        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    // 设置消息标题
    public void setTitle(String title) {
        titleText.setText(title);
    }

    // 全屏模式
    public void setFullScreenLayout() {
        // Fills the parent; FILL_PARENT has the same value as MATCH_PARENT.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        this.setLayoutParams(layoutParams);
        fullScreen = true;
    }

    // 改为正常模式
    public void setNormalLayout() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                screenWidth, videoHeight);
        this.setLayoutParams(layoutParams);
        fullScreen = false;
    }

    // 播放视频
    public void play() {
        // Without an address, the call does nothing.
        if (videoUrl != null) {
            videoPlayer.play(videoUrl);
            updatePlayButton();
        }
    }

    // 暂停播放
    public void pause() {
        videoPlayer.pause();
        // Set again so that a later press while stopped calls play().
        readyToPlay = true;
        updatePlayButton();
    }

    // 设置视频地址
    public void setVideoURI(String uri) {
        // uri must be non-null, since endsWith is called on it next.
        videoUrl = uri;

        // 是否为音乐类型
        if (videoUrl.endsWith(".mp3")) {
            // Mode 22 becomes 21 and mode 10 becomes 11; other modes are kept.
            if (mode==22) {
                setMode(21);
            } else if (mode==10){
                setMode(11);
            }
        }

        // Playback starts at once and the loading mask stays up until onVideoPrepared; otherwise
        // only the mask is removed.
        if (autoPlay) {
            videoPlayer.play(videoUrl);
        } else {
            hideLoadingMask();
        }
    }

    // 获取视频frame
    public SurfaceView getSurfaceView() {
        return videoSurface;
    }

    // 获取进度条
    public SeekBar getProgressBar() {
        return progressBar;
    }

    // 更新视频长度
    public void updateDuration(int duration) {
        // Converts milliseconds to whole seconds before formatting, so 125400 becomes 125.
        duration /= 1000;
        String durationStr = DateFormatUtil.formatDuration(duration);
        durationText.setText(durationStr);
    }

    // 内部移动进度条消息处理
    class ProgressChangeListener implements android.widget.SeekBar.OnSeekBarChangeListener {
        /**
         * Playback position computed from the bar; it is applied only when the drag ends.
         */
        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
            try {
                // Scales bar progress to the player's duration, multiplying before dividing: 25 of
                // a max of 100 with a duration of 200000 gives 50000. This also runs for progress
                // set by code, since fromUser is not checked. Failures such as a zero max are
                // logged.
                progress = progressValue * videoPlayer.duration / seekBar.getMax();
                updatePlayButton();
            } catch (Exception e) {
                Log.e("MyVideoPlayerView", e.getMessage());
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                // Seeks once when the finger is lifted, not on every progress step.
                videoPlayer.mediaPlayer.seekTo(progress); // 改变视频播放进度
                updatePlayButton();
            } catch (Exception e) {
                Log.e("MyVideoPlayerView", e.getMessage());
            }
        }
    }

    // 设置所属Activity
    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    // 更新播放按钮
    public void updatePlayButton() {
        if (videoPlayer.mediaPlayer != null) {
            if (videoPlayer.mediaPlayer.isPlaying()) {
                // Running playback clears readyToPlay, so if playback then stops without pause(),
                // the next press on the play button calls pause() instead of play().
                readyToPlay = false;
                playButton.setImageResource(R.drawable.ic_media_pause);
            } else {
                playButton.setImageResource(R.drawable.ic_media_play);
            }
        }
    }

    // 显示加载状态
    public void showLoading() {
        controller.setVisibility(View.GONE);
        loadingMask.setVisibility(View.VISIBLE);
    }

    // 显示控制栏并隐藏加载层
    public void onVideoPrepared() {
        // activity must already be set; if the host is marked paused, playback is stopped as soon
        // as it is prepared.
        if (activity.paused) {
            pause();
        }
        controller.setVisibility(View.VISIBLE);
        loadingMask.setVisibility(View.GONE);
    }

    // 隐藏加载层
    private void hideLoadingMask() {
        loadingMask.setVisibility(View.GONE);
    }

    // 恢复视频排版
    private void restoreVideoLayout() {
        // Returns to the full player: the surface and loading mask are shown, the size is full
        // width by videoHeight, and playback restarts from videoUrl when autoPlay is set.
        switchModeButton.setVisibility(View.GONE);
        videoSurface.setVisibility(View.VISIBLE);
        loadingMask.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoHeight);
        this.setLayoutParams(layoutParams);

        if (autoPlay) {
            videoPlayer.play(videoUrl);
        } else {
            hideLoadingMask();
        }

        isCompactMode = false;
    }

    // 切换到紧凑型模式下
    private void switchToCompactMode() {
        // Compact mode pauses, then plays the same address again in a 100 dp strip where only the
        // mode switch button shows.
        videoPlayer.pause();

        switchModeButton.setVisibility(View.VISIBLE);
        loadingMask.setVisibility(View.GONE);
        controller.setVisibility(View.GONE);

        int height = PhoneValidator.dpToPx(context, 100.0F);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        this.setLayoutParams(layoutParams);

        videoPlayer.play(videoUrl);
        isCompactMode = true;
    }

    // 切换恢复播放界面模式
    public void toggleMode() {
        if (isCompactMode) {
            restoreVideoLayout();
        } else {
            switchToCompactMode();
        }
    }

    // 设置退出方式
    public void setExitMode(int mode) {
        exitMode = mode;
    }

    // 设置播放模式样式（视频/音乐的全屏/半屏）
    public void setMode(int mode) {
        this.mode = mode;
        // Values other than the four cases store the mode without touching any view.
        switch(this.mode) {
            case 10:
                // Mode 10 shows the surface with the top close button and the fullscreen button,
                // but no title bar.
                titleBar.setVisibility(View.GONE);
                closeButton.setVisibility(View.VISIBLE);
                closeBottomButton.setVisibility(View.GONE);
                coverImage.setVisibility(View.GONE);
                videoSurface.setVisibility(View.VISIBLE);
                fullScreenButton.setVisibility(View.VISIBLE);
                break;
            case 11:
                // Mode 11 calls onVideoPrepared, so activity must already be set. It then shrinks
                // the surface to 1 px high, leaving the audio and the tinted bottom bar.
                onVideoPrepared();
                closeButton.setVisibility(View.GONE);
                closeBottomButton.setVisibility(View.VISIBLE);
                titleBar.setVisibility(View.GONE);
                coverImage.setVisibility(View.GONE);
                fullScreenButton.setVisibility(View.GONE);
                // 设置视频不可见，仅播放音频
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                videoSurface.setLayoutParams(params);
                findViewById(R.id.player_bottombar).setBackgroundColor(getResources().getColor(R.color.theme_color));
                break;
            case 21:
                // Mode 21 shows the cover image and title bar in place of the surface.
                fullScreenButton.setVisibility(View.GONE);
                titleBar.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
                closeBottomButton.setVisibility(View.GONE);
                coverImage.setVisibility(View.VISIBLE);
                videoSurface.setVisibility(View.GONE);
                break;
            case 22:
                // Mode 22 shows the title bar, surface and fullscreen button, with neither close
                // button.
                titleBar.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
                closeBottomButton.setVisibility(View.GONE);
                coverImage.setVisibility(View.GONE);
                videoSurface.setVisibility(View.VISIBLE);
                fullScreenButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    // 清除资源
    public void release() {
        videoPlayer.release();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mode == 11) {
            // In mode 11, the bottom bar's pixel height is passed as the height spec as is. Its
            // mode bits are zero, so it reads as UNSPECIFIED with that size, and it is 0 before
            // the bar's first layout.
            int bottomBarHeight = findViewById(R.id.player_bottombar).getHeight();
            int width =  MeasureSpec.getSize(widthMeasureSpec);
            super.onMeasure(widthMeasureSpec, bottomBarHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Once the bottom bar has a height, another layout is requested so onMeasure can use it.
        if (mode == 11 && findViewById(R.id.player_bottombar).getHeight() > 0) {
            requestLayout();
        }
    }
}
