/*
 * Butter Knife binder for RecommendColumnAdapter.ColumnViewHolder. bind looks up each of the seven
 * views by id in the source and stores it in the matching holder field. unbind clears those fields
 * so the holder no longer refers to the views.
 */
package com.galvovex.product.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class RecommendColumnAdapter$ColumnViewHolder$$ViewBinder<T extends RecommendColumnAdapter.ColumnViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is missing.
        // castView checks that the view can be cast to the field's type.
        view = (View) finder.findRequiredView(source, R.id.column_iamge, "field 'columnImage'");
        target.columnImage = (ImageView) finder.castView(view, R.id.column_iamge, "field 'columnImage'");
        // Fields declared as plain View are assigned without a cast.
        target.recommend_button_layout = (View) finder.findRequiredView(source, R.id.recommend_button_layout, "field 'recommend_button_layout'");
        target.progressBar = (View) finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
        view = (View) finder.findRequiredView(source, R.id.img_state, "field 'img_state'");
        target.img_state = (ImageView) finder.castView(view, R.id.img_state, "field 'img_state'");
        view = (View) finder.findRequiredView(source, R.id.column_title, "field 'columnName'");
        target.columnName = (TextView) finder.castView(view, R.id.column_title, "field 'columnName'");
        view = (View) finder.findRequiredView(source, R.id.rssCount, "field 'rssCount'");
        target.rssCount = (TextView) finder.castView(view, R.id.rssCount, "field 'rssCount'");
        target.layout = (View) finder.findRequiredView(source, R.id.column_layout, "field 'layout'");
    }

    @Override
    public void unbind(T target) {
        target.columnImage = null;
        target.recommend_button_layout = null;
        target.progressBar = null;
        target.img_state = null;
        target.columnName = null;
        target.rssCount = null;
        target.layout = null;
    }
}
