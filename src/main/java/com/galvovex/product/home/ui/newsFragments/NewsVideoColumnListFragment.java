/*
 * Shows a column's news list with video rows. It reuses NewsColumnListFragment but supplies a
 * VideoNewsAdapter, which also listens to the list's scrolling. It ties the shared
 * VideoPlayerManager player to the fragment lifecycle: pausing on pause, reattaching the current
 * player's surface and resuming on resume, and releasing it on destroy or in stopVideo.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.widget.BaseAdapter;

import com.galvovex.product.home.ui.adapter.VideoNewsAdapter;
import com.galvovex.product.util.ProcessUtil;
import com.galvovex.product.widget.listvideo.VideoMediaController;
import com.galvovex.product.widget.listvideo.VideoPlayerManager;
import com.galvovex.product.widget.listvideo.VideoSuperPlayer;

import org.greenrobot.eventbus.EventBus;

public class NewsVideoColumnListFragment extends NewsColumnListFragment {

    @Override
    protected void initViewsAndEvents() {

        super.initViewsAndEvents();
        // Video rows are laid out with no divider between them.
        newsListFragment.setDividerHeight(0);
    }


    @Override
    BaseAdapter createAdapter() {
        ProcessUtil.log(simpleClassName,simpleClassName+"-currentColumn-"+column.toString());
        VideoNewsAdapter videoAdapter = new VideoNewsAdapter(activity, newsList, column,newsListFragment);
        newsListFragment.setOnScrollListener(videoAdapter);
        return videoAdapter;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        //取消订阅事件
        EventBus.getDefault().unregister(this);
        VideoPlayerManager.release();
    }


    @Override
    public void onResume() {
        try {
            // If there is no current player yet, the exception is caught and printed, so
            // super.onResume still runs.
            VideoSuperPlayer superPlayer = ((VideoNewsAdapter) adapter).currentPlayer;
            // 重新设置 surface 后恢复播放
            VideoPlayerManager.getMediaPlayer().setSurface(superPlayer.surface);
            VideoPlayerManager.resume();
            superPlayer.mediaController.setPlayState(VideoMediaController.PlayState.PLAY);
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Paused before the base class handles the pause.
        VideoPlayerManager.pause();
        super.onPause();
    }

    /**
     * 停止列表中的视频播放并释放播放器.
     * 调用 {@link VideoNewsAdapter#stopPlayback()}.
     */
    public void stopVideo() {
        ((VideoNewsAdapter)adapter).stopPlayback();
        VideoPlayerManager.pause();
        VideoPlayerManager.release();
    }
}
