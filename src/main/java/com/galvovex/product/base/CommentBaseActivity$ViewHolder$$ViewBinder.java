/*
 * ButterKnife calls bind with the holder as target and its root view as source. Each view is
 * looked up by id and cast into the holder's field where there is one. Most also get a click
 * listener that forwards to the holder's single onClick, which must tell the views apart by id.
 * unbind clears the ten fields.
 */
package com.galvovex.product.base;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

/**
 * Binds the comment sheet's fields and routes the ten ids of the @OnClick list (literal ids,
 * kept by res/values/public.xml) to onClick.
 */
public class CommentBaseActivity$ViewHolder$$ViewBinder<T extends CommentBaseActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout, and the quoted description
    // goes into the message, so every view listed here must exist in the sheet's layout.
    view = finder.findRequiredView(source, 2131296476, "field 'commentBtnLeft' and method 'onClick'");
    target.commentBtnLeft = finder.castView(view, 2131296476, "field 'commentBtnLeft'");
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, 2131296504, "field 'commitCamera' and method 'onClick'");
    target.commitCamera = finder.castView(view, 2131296504, "field 'commitCamera'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, 2131296477, "field 'commentBtnRight' and method 'onClick'");
    target.commentBtnRight = finder.castView(view, 2131296477, "field 'commentBtnRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, 2131296482, "field 'commentInitEdit' and method 'onClick'");
    target.commentInitEdit = finder.castView(view, 2131296482, "field 'commentInitEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This id and the next one have a click handler but no field, so the holder can react to them
    // only through the view that is passed to onClick.
    view = finder.findRequiredView(source, 2131296507, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, 2131296509, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, 2131296505, "field 'commitGallery' and method 'onClick'");
    target.commitGallery = finder.castView(view, 2131296505, "field 'commitGallery'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, 2131296506, "field 'commitPhoto' and method 'onClick'");
    target.commitPhoto = finder.castView(view, 2131296506, "field 'commitPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, 2131296508, "field 'commitePhotoRemove' and method 'onClick'");
    target.commitePhotoRemove = finder.castView(view, 2131296508, "field 'commitePhotoRemove'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, 2131297250, "field 'photoLayout' and method 'onClick'");
    target.photoLayout = finder.castView(view, 2131297250, "field 'photoLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last two views get fields only and no listener, and unlike the ids above they are looked
    // up through R.id constants.
    view = finder.findRequiredView(source, R.id.comment_title_text, "field 'commentTitleText'");
    target.commentTitleText = finder.castView(view, R.id.comment_title_text, "field 'commentTitleText'");
    view = finder.findRequiredView(source, R.id.bottom_sheet_dialog_layout, "field 'bottom_sheet_dialog_layout'");
    target.bottom_sheet_dialog_layout = finder.castView(view, R.id.bottom_sheet_dialog_layout, "field 'bottom_sheet_dialog_layout'");
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views, and those listeners keep a
   * reference to the target until the views themselves are released.
   */
  @Override public void unbind(T target) {
    target.commentInitEdit = null;
    target.commentBtnLeft = null;
    target.commentBtnRight = null;
    target.commentTitleText = null;
    target.commitGallery = null;
    target.commitCamera = null;
    target.commitPhoto = null;
    target.bottom_sheet_dialog_layout = null;
    target.commitePhotoRemove = null;
    target.photoLayout = null;
  }
}
