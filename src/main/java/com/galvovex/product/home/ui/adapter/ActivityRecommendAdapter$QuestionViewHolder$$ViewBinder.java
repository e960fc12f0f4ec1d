/*
 * Binds the views of a row of ActivityRecommendAdapter to QuestionViewHolder by id and clears them
 * again in unbind.
 */
package com.galvovex.product.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.product.widget.TagTextView;

/**
 * Fills the holder fields from the article row; every id is required.
 */
public class ActivityRecommendAdapter$QuestionViewHolder$$ViewBinder<T extends ActivityRecommendAdapter.QuestionViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails when the row lacks an id, and castView fails when the view has
        // another type, naming the field either way.
        view = (View) finder.findRequiredView(source, R.id.tv_newsitem_tag, "field 'tag'");
        target.tag = (TagTextView) finder.castView(view, R.id.tv_newsitem_tag, "field 'tag'");
        view = (View) finder.findRequiredView(source, R.id.news_item_title, "field 'titile'");
        target.titile = (TextView) finder.castView(view, R.id.news_item_title, "field 'titile'");
        view = (View) finder.findRequiredView(source, R.id.news_item_image, "field 'image'");
        target.image = (ImageView) finder.castView(view, R.id.news_item_image, "field 'image'");
        view = (View) finder.findRequiredView(source, R.id.detail0, "field 'detail0'");
        target.detail0 = (TextView) finder.castView(view, R.id.detail0, "field 'detail0'");
        // The ids and fields differ here: detail1 is bound to startTime and detail2 to countJoin,
        // while detail0 and detail3 keep their names.
        view = (View) finder.findRequiredView(source, R.id.detail1, "field 'startTime'");
        target.startTime = (TextView) finder.castView(view, R.id.detail1, "field 'startTime'");
        view = (View) finder.findRequiredView(source, R.id.detail2, "field 'countJoin'");
        target.countJoin = (TextView) finder.castView(view, R.id.detail2, "field 'countJoin'");
        view = (View) finder.findRequiredView(source, R.id.detail3, "field 'detail3'");
        target.detail3 = (TextView) finder.castView(view, R.id.detail3, "field 'detail3'");
    }

    @Override
    public void unbind(T target) {
        // Clears every bound reference so the holder no longer keeps the row's views.
        target.tag = null;
        target.titile = null;
        target.image = null;
        target.detail0 = null;
        target.startTime = null;
        target.countJoin = null;
        target.detail3 = null;
    }
}
