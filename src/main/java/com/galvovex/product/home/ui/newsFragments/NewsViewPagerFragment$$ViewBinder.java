/*
 * Binds the news fragment's view fields to views found under a source object and sends clicks from
 * five of those views to the fragment's single onClick. bind looks up each id as a required view,
 * casts it when the field is narrower than View, stores it on the target, and adds a debouncing
 * click listener to each clickable view. unbind sets the same fields back to null. bind has to run
 * before any bound field is read, and unbind runs once those views are no longer used.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

public class NewsViewPagerFragment$$ViewBinder<T extends NewsViewPagerFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each castView or setOnClickListener call acts
        // on the view fetched just before it.
        View view;
        view = finder.findRequiredView(source, R.id.tv_home_title, "field 'tv_home_title'");
        target.tv_home_title = finder.castView(view, R.id.tv_home_title, "field 'tv_home_title'");
        view = finder.findRequiredView(source, R.id.img_home_title, "field 'img_home_title'");
        target.img_home_title = finder.castView(view, R.id.img_home_title, "field 'img_home_title'");
        view = finder.findRequiredView(source, R.id.mainview_column, "field 'viewNewsBar'");
        target.viewNewsBar = finder.castView(view, R.id.mainview_column, "field 'viewNewsBar'");
        view = finder.findRequiredView(source, R.id.vp_news, "field 'vpNews'");
        target.vpNews = finder.castView(view, R.id.vp_news, "field 'vpNews'");
        // The description names both the field and onClick because this view is stored on the
        // target and also gets a click listener.
        view = finder.findRequiredView(source, R.id.home_top_right, "field 'homeTopRightBtn' and method 'onClick'");
        target.homeTopRightBtn = finder.castView(view, R.id.home_top_right, "field 'homeTopRightBtn'");
        // The debouncing listener filters out rapid repeat clicks before doClick forwards the view
        // to the fragment, where the view id selects the action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.home_column_right, "field 'columnBarRightBtn' and method 'onClick'");
        target.columnBarRightBtn = finder.castView(view, R.id.home_column_right, "field 'columnBarRightBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_news_subcribe, "field 'newsSubcribe'");
        // The field is typed as View, so the view is stored without castView; the same holds for
        // the other plain assignments below.
        target.newsSubcribe = view;
        view = finder.findRequiredView(source, R.id.column_bar_layout, "field 'column_bar_layout'");
        target.column_bar_layout = finder.castView(view, R.id.column_bar_layout, "field 'column_bar_layout'");
        view = finder.findRequiredView(source, R.id.home_toolbar_layout, "field 'home_toolbar_layout'");
        target.home_toolbar_layout = finder.castView(view, R.id.home_toolbar_layout, "field 'home_toolbar_layout'");
        view = finder.findRequiredView(source, R.id.popwindow_anchor, "field 'popwindow_anchor'");
        target.popwindow_anchor = view;
        view = finder.findRequiredView(source, R.id.column_red_dot, "field 'columnRedDot'");
        target.columnRedDot = view;
        view = finder.findRequiredView(source, R.id.home_column_left_layout, "field 'columnBarLeftLayout'");
        target.columnBarLeftLayout = view;
        view = finder.findRequiredView(source, R.id.home_column_left, "field 'columnBarLeftBtn' and method 'onClick'");
        target.columnBarLeftBtn = finder.castView(view, R.id.home_column_left, "field 'columnBarLeftBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.home_column_left_reddoc, "field 'homeColumnLeftReddoc'");
        target.homeColumnLeftReddoc = view;
        view = finder.findRequiredView(source, R.id.home_top_left, "field 'homeTopLeftBtn' and method 'onClick'");
        target.homeTopLeftBtn = finder.castView(view, R.id.home_top_left, "field 'homeTopLeftBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.home_top_left_reddoc, "field 'homeTopLeftReddoc'");
        target.homeTopLeftReddoc = view;
        view = finder.findRequiredView(source, R.id.home_top_left_layout, "field 'homeTopLeftLayout'");
        target.homeTopLeftLayout = view;
        // This id has no field on the target; the view only gets a listener that forwards its
        // clicks to onClick.
        view = finder.findRequiredView(source, R.id.rl_news_subcribe, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.tv_home_title = null;
        target.img_home_title = null;
        target.viewNewsBar = null;
        target.vpNews = null;
        target.homeTopRightBtn = null;
        target.columnBarRightBtn = null;
        target.newsSubcribe = null;
        target.column_bar_layout = null;
        target.home_toolbar_layout = null;
        target.popwindow_anchor = null;
        target.columnRedDot = null;
        target.columnBarLeftLayout = null;
        target.columnBarLeftBtn = null;
        target.homeColumnLeftReddoc = null;
        target.homeTopLeftBtn = null;
        target.homeTopLeftReddoc = null;
        target.homeTopLeftLayout = null;
    }
}
