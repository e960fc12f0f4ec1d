/*
 * Connects the views of DetailVideoActivity's layout to its fields and sends their clicks to its
 * onClick. bind looks up each id in source through ButterKnife's Finder and stores the view in the
 * matching field, casting it when the field's type is narrower than View. For the seven clickable
 * ids it attaches a DebouncingOnClickListener that forwards to target.onClick. unbind nulls the
 * same fields, so it undoes only the field assignments.
 */
package com.galvovex.product.newsdetail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

public class DetailVideoActivity$$ViewBinder<T extends DetailVideoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from source, and the quoted text only names
        // the field in that failure message. castView then casts to the field's declared type,
        // here the video player view.
        view = finder.findRequiredView(source, R.id.video_videoview, "field 'vVideoView'");
        target.vVideoView = finder.castView(view, R.id.video_videoview, "field 'vVideoView'");
        view = finder.findRequiredView(source, R.id.video_progress, "field 'mProgressView'");
        // mProgressView is declared as a plain View, so it is stored without a cast; shareBtn and
        // the other View-typed fields below are handled the same way.
        target.mProgressView = view;
        view = finder.findRequiredView(source, R.id.video_list, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.video_list, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.img_btn_detail_share, "field 'shareBtn' and method 'onClick'");
        target.shareBtn = view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every wired view calls the same onClick, which dispatches on the clicked view's
                // id.
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.img_btn_detail_collect, "field 'collectBtn' and method 'onClick'");
        target.collectBtn = view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.img_btn_detail_collect_cancle, "field 'collectCancleBtn' and method 'onClick'");
        target.collectCancleBtn = view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.img_btn_comment_publish, "field 'commontBtn' and method 'onClick'");
        target.commontBtn = view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.img_btn_detail_speak, "field 'speakCommontBtn' and method 'onClick'");
        target.speakCommontBtn = view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.img_btn_commont_viewer, "field 'imgBtnCommontViewer' and method 'onClick'");
        target.imgBtnCommontViewer = view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The two praise views are bound but get no click listener, because their ids are not in
        // onClick's list.
        view = finder.findRequiredView(source, R.id.img_detail_praise, "field 'praiseBtn'");
        target.praiseBtn = view;
        view = finder.findRequiredView(source, R.id.img_detail_praise_cancle, "field 'praiseCancleBtn'");
        target.praiseCancleBtn = view;
        view = finder.findRequiredView(source, R.id.tv_detail_praise_num, "field 'praiseNumTV'");
        target.praiseNumTV = finder.castView(view, R.id.tv_detail_praise_num, "field 'praiseNumTV'");
        view = finder.findRequiredView(source, R.id.layout_detail_bottom, "field 'layoutBottom'");
        target.layoutBottom = finder.castView(view, R.id.layout_detail_bottom, "field 'layoutBottom'");
        view = finder.findRequiredView(source, R.id.content_view_audio, "field 'frame_audio'");
        target.frame_audio = finder.castView(view, R.id.content_view_audio, "field 'frame_audio'");
        view = finder.findRequiredView(source, R.id.tv_detailed_comment_num, "field 'commentNumText'");
        target.commentNumText = finder.castView(view, R.id.tv_detailed_comment_num, "field 'commentNumText'");
        view = finder.findRequiredView(source, R.id.comment_list_layout, "field 'commentListLayout'");
        target.commentListLayout = finder.castView(view, R.id.comment_list_layout, "field 'commentListLayout'");
        view = finder.findRequiredView(source, R.id.video_detail_time, "field 'time'");
        target.time = finder.castView(view, R.id.video_detail_time, "field 'time'");
        view = finder.findRequiredView(source, R.id.video_detail_title, "field 'title'");
        target.title = finder.castView(view, R.id.video_detail_title, "field 'title'");
        view = finder.findRequiredView(source, R.id.video_detail_read, "field 'readCount'");
        target.readCount = finder.castView(view, R.id.video_detail_read, "field 'readCount'");
        // The back area has no field on the target, so only its click listener is attached and
        // unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.lldetail_back, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Nulls the 19 bound fields; the click listeners set in bind stay on the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.vVideoView = null;
        target.mProgressView = null;
        target.mListView = null;
        target.shareBtn = null;
        target.collectBtn = null;
        target.collectCancleBtn = null;
        target.commontBtn = null;
        target.speakCommontBtn = null;
        target.imgBtnCommontViewer = null;
        target.praiseBtn = null;
        target.praiseCancleBtn = null;
        target.praiseNumTV = null;
        target.layoutBottom = null;
        target.frame_audio = null;
        target.commentNumText = null;
        target.commentListLayout = null;
        target.time = null;
        target.title = null;
        target.readCount = null;
    }
}
