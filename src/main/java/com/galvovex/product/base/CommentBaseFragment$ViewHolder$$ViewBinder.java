/*
 * Connects a CommentBaseFragment.ViewHolder to its inflated layout. bind finds each of twelve
 * views by id under source, casts it to the holder field's type and stores it, and puts a click
 * listener on four of them; unbind clears the same twelve fields. The holder's constructor reaches
 * this class through ButterKnife.bind, so bind runs once per holder, before any click can arrive.
 */
package com.galvovex.product.base;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;
import com.galvovex.product.widget.TypefaceButton;
import com.galvovex.product.widget.TypefaceEditText;

public class CommentBaseFragment$ViewHolder$$ViewBinder<T extends CommentBaseFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent under source, and the quoted text names the
        // field in that error, so a layout missing any of these ids fails here at bind time rather
        // than later.
        view = finder.findRequiredView(source, R.id.bottom_sheet_dialog_layout, "field 'bottom_sheet_dialog_layout'");
        // castView casts to the field's declared type (LinearLayout here); a view of another type
        // in the layout fails at this point with a message built from the same description.
        target.bottom_sheet_dialog_layout = finder.castView(view, R.id.bottom_sheet_dialog_layout, "field 'bottom_sheet_dialog_layout'");
        view = finder.findRequiredView(source, R.id.comment_btn_left, "field 'commentBtnLeft' and method 'onClick'");
        target.commentBtnLeft = finder.castView(view, R.id.comment_btn_left, "field 'commentBtnLeft'");
        // All four click listeners forward to the holder's single onClick, which switches on the
        // view id. The debouncing wrapper drops a second tap that arrives before the first one has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(android.view.View clickedView) {
              target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.comment_title_text, "field 'commentTitleText' and method 'onClick'");
        target.commentTitleText = finder.castView(view, R.id.comment_title_text, "field 'commentTitleText'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(android.view.View clickedView) {
              target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.comment_btn_right, "field 'commentBtnRight' and method 'onClick'");
        target.commentBtnRight = finder.castView(view, R.id.comment_btn_right, "field 'commentBtnRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(android.view.View clickedView) {
              target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.comment_init_edit, "field 'commentInitEdit' and method 'onClick'");
        target.commentInitEdit = finder.castView(view, R.id.comment_init_edit, "field 'commentInitEdit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(android.view.View clickedView) {
              target.onClick(clickedView);
            }
        });
        // The remaining seven views are bound without listeners; setupDialog later hides three of
        // them in reply mode.
        view = finder.findRequiredView(source, R.id.commit_photo, "field 'commitPhoto'");
        target.commitPhoto = finder.castView(view, R.id.commit_photo, "field 'commitPhoto'");
        view = finder.findRequiredView(source, R.id.commite_photo_remove, "field 'commitePhotoRemove'");
        target.commitePhotoRemove = finder.castView(view, R.id.commite_photo_remove, "field 'commitePhotoRemove'");
        view = finder.findRequiredView(source, R.id.commit_camera, "field 'commitCamera'");
        target.commitCamera = finder.castView(view, R.id.commit_camera, "field 'commitCamera'");
        view = finder.findRequiredView(source, R.id.commit_speak, "field 'commit_speak'");
        target.commit_speak = finder.castView(view, R.id.commit_speak, "field 'commit_speak'");
        view = finder.findRequiredView(source, R.id.commit_gallery, "field 'commitGallery'");
        target.commitGallery = finder.castView(view, R.id.commit_gallery, "field 'commitGallery'");
        view = finder.findRequiredView(source, R.id.photo_layout, "field 'photoLayout'");
        target.photoLayout = finder.castView(view, R.id.photo_layout, "field 'photoLayout'");
        view = finder.findRequiredView(source, R.id.layout_location, "field 'locationLayout'");
        target.locationLayout = finder.castView(view, R.id.layout_location, "field 'locationLayout'");
    }

    /**
     * Clears the same twelve fields that bind set, dropping the holder's references to the views;
     * the click listeners attached in bind stay on the views themselves.
     */
    @Override public void unbind(T target) {
        target.bottom_sheet_dialog_layout = null;
        target.commentBtnLeft = null;
        target.commentTitleText = null;
        target.commentBtnRight = null;
        target.commentInitEdit = null;
        target.commitPhoto = null;
        target.commitePhotoRemove = null;
        target.commitCamera = null;
        target.commit_speak = null;
        target.commitGallery = null;
        target.photoLayout = null;
        target.locationLayout = null;
    }
}
