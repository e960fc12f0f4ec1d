/*
 * Shows several columns as tabs over a ViewPager, with a back button that finishes the host
 * activity. handleArguments takes the column list from the "columns" argument. If that list is
 * present, initViewsAndEvents builds one fragment per column through ColumnHelper and then sets up
 * the tabs. Tab titles are the column names in the same order as the fragments, and the pager
 * adapter is created on the first setup and updated on later ones.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.product.R;
import com.galvovex.product.base.BaseFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.ui.adapter.NewsFragmentPagerAdapter;
import com.galvovex.product.util.ColumnHelper;
import com.galvovex.product.util.ProcessUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 以标签页展示多个栏目列表的页面
 */
public class TabViewPagerFargment extends BaseFragment {

    private NewsFragmentPagerAdapter pagerAdapter;
    private List<Fragment> fragments;

    @Bind(R.id.tablayout)
    TabLayout mTabLayout;
    @Bind(R.id.viewpager)
    ViewPager mViewpager;
    List<Column> columns = null;

    @OnClick({R.id.back_bt})
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.back_bt) {
            ((Activity) activity).finish();
        }
    }


    @Override
    protected void initViewsAndEvents() {

        // Without a column list, no pages or tabs are created.
        if (columns != null) {
            fragments = createFragments(columns);
            setupTabs(fragments);
        }

    }

    @Override
    protected void handleArguments(Bundle extras) {
        // The cast is unchecked; the stored value is expected to be a list of Column.
        columns = (List<Column>) extras.getSerializable("columns");

    }

    /**
     * 获取对应所有的栏目fragment
     *
     * @return newfragment 集合
     */
    private List<Fragment> createFragments(List<Column> columns) {
        List<Fragment> newfragments = new ArrayList<>();
        for (int i = 0; i < columns.size(); i++) {

            Column column = columns.get(i);
            ProcessUtil.log(simpleClassName, simpleClassName + "-getNewsViewPagerFragments-" + column.getColumnStyle());

            // ColumnHelper decides the fragment type for each column, so one list can mix
            // different kinds of page.
            Fragment fragment = ColumnHelper.createColumnFragment(column, null);

            newfragments.add(fragment);

        }

        return newfragments;
    }

    /**
     * 进行tab标签的设置
     *
     * @param newfragments 栏目fragmnet的集合
     */
    private void setupTabs(List<Fragment> newfragments) {

        // Titles follow the same columns list that built the fragments, so title i labels fragment
        // i. Example: columns A and B give two fragments and the titles "A" and "B".
        ArrayList<String> titles = new ArrayList<>();

        for (Column column : columns) {
            titles.add(column.getColumnName());
        }

        if (pagerAdapter == null) {
            // The child fragment manager keeps the column fragments nested inside this fragment.
            pagerAdapter = new NewsFragmentPagerAdapter(getChildFragmentManager(), newfragments, titles);
            mViewpager.setAdapter(pagerAdapter);

        } else {
            // Later setups reuse the adapter and replace its fragments and titles.
            pagerAdapter.updateData(newfragments, titles);
        }

        ProcessUtil.log(simpleClassName, simpleClassName + "--titles--" + titles.toString());

        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.theme_color));
        mTabLayout.setTabTextColors(getResources().getColor(R.color.tab_text_normal), getResources().getColor(R.color.theme_color));//设置默认，选择的颜色
        // Called after the adapter is set, so one tab is created for each page title.
        mTabLayout.setupWithViewPager(mViewpager);
    }

    @Override
    protected void lazyLoad() {

    }

    public void showToast(String msg) {

    }

    @Override
    protected void onVisible() {

    }

    public void showError(String errorMsg) {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.tab_viewpager_fragment;
    }

    public void showProgress() {

    }

    public void hideProgress() {

    }

    public void onReload() {

    }

}
