/*
 * Binds the views of a ColumnItemAdapter.ViewHolder from an inflated row, and clears them again on
 * unbind.
 */
package com.galvovex.product.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.product.widget.ShSwitchView;

public class ColumnItemAdapter$ViewHolder$$ViewBinder<T extends com.galvovex.product.home.ui.adapter.ColumnItemAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The label and the icon are required, so findRequiredView throws if a layout lacks either id.
    view = finder.findRequiredView(source, R.id.left_item, "field 'leftItem'");
    target.leftItem = finder.castView(view, R.id.left_item, "field 'leftItem'");
    view = finder.findRequiredView(source, R.id.left_my_comment_icon, "field 'leftMyCommentIcon'");
    target.leftMyCommentIcon = finder.castView(view, R.id.left_my_comment_icon, "field 'leftMyCommentIcon'");
    // The red dot and the switch are optional: a layout without them leaves these fields null,
    // which is why the adapter checks them before use.
    view = finder.findOptionalView(source, R.id.left_item_reddoc, null);
    target.redDoc = view;
    view = finder.findOptionalView(source, R.id.wiperswitch, null);
    target.switchView = finder.castView(view, R.id.wiperswitch, "field 'switchView'");
  }

  @Override public void unbind(T target) {
    target.leftItem = null;
    target.leftMyCommentIcon = null;
    target.redDoc = null;
    target.switchView = null;
  }
}
