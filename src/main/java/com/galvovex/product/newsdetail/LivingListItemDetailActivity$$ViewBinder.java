/*
 * Connects the live-detail activity's view fields and click handling to its layout through
 * ButterKnife. bind looks up each layout id in source through the Finder, casts the view to the
 * field's declared type, and stores it directly on target. For the sixteen clickable ids it also
 * attaches a listener, and every one of those listeners forwards to target.onClick. unbind clears
 * the same thirty-one fields, so bind must run on an inflated layout before the activity reads any
 * of them, and nothing should read them after unbind.
 */
package com.galvovex.product.newsdetail;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;
import com.pili.pldroid.player.widget.PLVideoView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * T is bounded by the activity type so that bind can assign its package-visible fields without
 * reflection. This means those fields must not be made private.
 */
public class LivingListItemDetailActivity$$ViewBinder<T extends LivingListItemDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // A single local holds each clickable view, so the same instance receives both the field
        // assignment and the click listener.
        View view;
        // The description string is used only to build the error message if the id cannot be found
        // in source; findRequiredView does not return null for a missing required view.
        view = (View) finder.findRequiredView(source, R.id.see_list_item_detail_btn_living, "field 'seeListItemDetailBtnLiving' and method 'onClick'");
        target.seeListItemDetailBtnLiving = finder.castView(view, R.id.see_list_item_detail_btn_living, "field 'seeListItemDetailBtnLiving'");
        // ButterKnife's debouncing listener ignores a repeat click until the main thread has
        // re-enabled clicks. A quick double tap therefore reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener calls the one onClick method, which tells the buttons apart by
                // view id. A new clickable id needs a matching case there.
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.see_list_item_detail_btn_discussing, "field 'seeListItemDetailBtnDiscussing' and method 'onClick'");
        target.seeListItemDetailBtnDiscussing = finder.castView(view, R.id.see_list_item_detail_btn_discussing, "field 'seeListItemDetailBtnDiscussing'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views with no click method are looked up and cast in one expression, with no listener
        // attached.
        target.mTablayout = finder.castView(finder.findRequiredView(source, R.id.tablayout, "field 'mTablayout'"), R.id.tablayout, "field 'mTablayout'");
        target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.question_viewPager, "field 'mViewPager'"), R.id.question_viewPager, "field 'mViewPager'");
        view = (View) finder.findRequiredView(source, R.id.see_list_item_detail_back, "field 'seeListItemDetailBack' and method 'onClick'");
        target.seeListItemDetailBack = finder.castView(view, R.id.see_list_item_detail_back, "field 'seeListItemDetailBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.see_list_item_detail_comment, "field 'seeListItemDetailComment' and method 'onClick'");
        target.seeListItemDetailComment = finder.castView(view, R.id.see_list_item_detail_comment, "field 'seeListItemDetailComment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.see_list_item_detail_share, "field 'seeListItemDetailShare' and method 'onClick'");
        target.seeListItemDetailShare = finder.castView(view, R.id.see_list_item_detail_share, "field 'seeListItemDetailShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.switch_mode_btn, "field 'switchBtn' and method 'onClick'");
        target.switchBtn = finder.castView(view, R.id.switch_mode_btn, "field 'switchBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The field is declared as a plain View, so the found view is stored without a cast.
        target.playback_tag = (View) finder.findRequiredView(source, R.id.playback_tag, "field 'playback_tag'");
        target.picAbsLayout = finder.castView(finder.findRequiredView(source, R.id.live_pic_layout, "field 'picAbsLayout'"), R.id.live_pic_layout, "field 'picAbsLayout'");
        target.noticeLayout = finder.castView(finder.findRequiredView(source, R.id.live_notic_layout, "field 'noticeLayout'"), R.id.live_notic_layout, "field 'noticeLayout'");
        target.noticeTime = finder.castView(finder.findRequiredView(source, R.id.live_notic_time, "field 'noticeTime'"), R.id.live_notic_time, "field 'noticeTime'");
        // The whole video container is clickable. In onClick this only shows or hides the player
        // bottom bar, and only when liveType is 1.
        view = (View) finder.findRequiredView(source, R.id.video_layout, "field 'videoLayout' and method 'onClick'");
        target.videoLayout = finder.castView(view, R.id.video_layout, "field 'videoLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mVideoView = finder.castView((View) finder.findRequiredView(source, R.id.PLVideoView, "field 'mVideoView'"), R.id.PLVideoView, "field 'mVideoView'");
        target.playCtrlLayout = finder.castView((View) finder.findRequiredView(source, R.id.player_bottombar, "field 'playCtrlLayout'"), R.id.player_bottombar, "field 'playCtrlLayout'");
        view = (View) finder.findRequiredView(source, R.id.player_button_play, "field 'playBtn' and method 'onClick'");
        target.playBtn = finder.castView(view, R.id.player_button_play, "field 'playBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.player_button_fullScreen, "field 'fullScreenBtn' and method 'onClick'");
        target.fullScreenBtn = finder.castView(view, R.id.player_button_fullScreen, "field 'fullScreenBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.player_icon_close_bottom, "field 'closeBtn' and method 'onClick'");
        target.closeBtn = finder.castView(view, R.id.player_icon_close_bottom, "field 'closeBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.playSeekBar = finder.castView((View) finder.findRequiredView(source, R.id.player_seekbar_process, "field 'playSeekBar'"), R.id.player_seekbar_process, "field 'playSeekBar'");
        target.progressBar = finder.castView((View) finder.findRequiredView(source, R.id.md_pro_living_progressbar, "field 'progressBar'"), R.id.md_pro_living_progressbar, "field 'progressBar'");
        view = (View) finder.findRequiredView(source, R.id.palyer_switchmode_button, "field 'switchmodeBtn' and method 'onClick'");
        target.switchmodeBtn = finder.castView(view, R.id.palyer_switchmode_button, "field 'switchmodeBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.liveTitle = finder.castView((View) finder.findRequiredView(source, R.id.live_title, "field 'liveTitle'"), R.id.live_title, "field 'liveTitle'");
        target.liveTakeNum = finder.castView((View) finder.findRequiredView(source, R.id.live_take_num, "field 'liveTakeNum'"), R.id.live_take_num, "field 'liveTakeNum'");
        target.lineLayout = finder.castView((View) finder.findRequiredView(source, R.id.line_Layout, "field 'lineLayout'"), R.id.line_Layout, "field 'lineLayout'");
        view = (View) finder.findRequiredView(source, R.id.line_one, "field 'lineOne' and method 'onClick'");
        target.lineOne = finder.castView(view, R.id.line_one, "field 'lineOne'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.line_two, "field 'lineTwo' and method 'onClick'");
        target.lineTwo = finder.castView(view, R.id.line_two, "field 'lineTwo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.line_three, "field 'lineThree' and method 'onClick'");
        target.lineThree = finder.castView(view, R.id.line_three, "field 'lineThree'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.line_four, "field 'lineFour' and method 'onClick'");
        target.lineFour = finder.castView(view, R.id.line_four, "field 'lineFour'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The continue-play prompt layout is clickable here. The button inside it, bound at
        // btn_is_play, gets its listener from the activity's setupPlayerListeners, not from this
        // binder.
        view = (View) finder.findRequiredView(source, R.id.is_play_layout, "field 'isContinuePlayLayout' and method 'onClick'");
        target.isContinuePlayLayout = finder.castView(view, R.id.is_play_layout, "field 'isContinuePlayLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // goOnPlay and liveStatus are bound as fields only, with no listener.
        target.goOnPlay = finder.castView((View) finder.findRequiredView(source, R.id.btn_is_play, "field 'goOnPlay'"), R.id.btn_is_play, "field 'goOnPlay'");
        target.liveStatus = finder.castView((View) finder.findRequiredView(source, R.id.live_staus, "field 'liveStatus'"), R.id.live_staus, "field 'liveStatus'");
    }

    /**
     * Sets every field that bind assigned back to null, so the activity stops referencing its
     * views. The listeners already attached to those views are not removed here.
     */
    @Override
    public void unbind(T target) {
        target.seeListItemDetailBtnLiving = null;
        target.seeListItemDetailBtnDiscussing = null;
        target.mTablayout = null;
        target.mViewPager = null;
        target.seeListItemDetailBack = null;
        target.seeListItemDetailComment = null;
        target.seeListItemDetailShare = null;
        target.switchBtn = null;
        target.playback_tag = null;
        target.picAbsLayout = null;
        target.noticeLayout = null;
        target.noticeTime = null;
        target.videoLayout = null;
        target.mVideoView = null;
        target.playCtrlLayout = null;
        target.playBtn = null;
        target.fullScreenBtn = null;
        target.closeBtn = null;
        target.playSeekBar = null;
        target.progressBar = null;
        target.switchmodeBtn = null;
        target.liveTitle = null;
        target.liveTakeNum = null;
        target.lineLayout = null;
        target.lineOne = null;
        target.lineTwo = null;
        target.lineThree = null;
        target.lineFour = null;
        target.isContinuePlayLayout = null;
        target.goOnPlay = null;
        target.liveStatus = null;
    }
}
