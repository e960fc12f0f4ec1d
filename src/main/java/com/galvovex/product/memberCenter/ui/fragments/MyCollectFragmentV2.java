/*
 * Provides a second collection screen on top of NewsListBaseFragment that binds a list, an
 * empty-state label and a progress bar. It enables load-more and pull-to-refresh. It also
 * implements the HomeModuleView and refresh callbacks, but their bodies are empty. Only the
 * request lifecycle hooks do any work: onProgress shows the progress bar and onComplete2 hides it.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.galvovex.product.R;
import com.galvovex.product.base.NewsListBaseFragment;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.home.listener.HomeModuleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * 我的收藏V2
 */
public class MyCollectFragmentV2 extends NewsListBaseFragment implements NewsListBaseFragment.RefreshListener, HomeModuleView {


    /**
     * Bound from my_collect_fragmentv2 through ButterKnife; nothing in this class fills it.
     */
    @Bind(R.id.lv_my_collect)
    ListView lvMyCollect;

    @Bind(R.id.tv_no_mycollect)
    TextView tvNoMycollect;//暂无数据显示TV

    /**
     * The only view this class changes, toggled by onProgress and onComplete2.
     */
    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;


    @Override
    protected boolean isLoadMoreEnabled() {
       // Enables the base list's load-more trigger, though onLoadMore below does nothing.
       return true;
    }

    @Override
    protected boolean isRefreshEnabled() {
        // Returning true turns on pull-to-refresh. No callback in this class renders the result.
        return true;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_collect_fragmentv2;
    }

    @Override
    protected void handleArguments(Bundle bundle) {

    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onTextSizeChanged(int fontSize) {

    }

    /**
     * Pull-to-refresh calls land here and start no load.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }


    /**
     * The HomeModuleView callbacks from here down have empty bodies, so any data passed to them is
     * dropped.
     */
    @Override
    public void showTopData(ArrayList<HashMap<String, String>> topDataList) {

    }

    @Override
    public void showBannerAndList(ArrayList<HashMap<String, String>> topDataList, ArrayList<HashMap<String, String>> recomImageNewsList) {




    }

    @Override
    public void showModules(ArrayList<HashMap<String, String>> bannerList, ArrayList<HashMap<String, String>> childBannerDatas, List<InsertModuleBean> moduleBeanList) {

    }

    @Override
    public void setModuleLoadingVisible(boolean visible) {

    }

    @Override
    public void showModuleCount(int num) {

    }

    @Override
    public void setModuleRefreshState(boolean success, boolean hasOtherDataSource) {

    }

    @Override
    public void onProgress() {
        // Shown when a request starts; onComplete2 hides it again.
        proNewslist.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(String response) {

    }

    @Override
    public void onError2(String errorMsg) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onComplete2() {
        // Hides the progress bar whether the request ended in onSuccess, onError2 or onCancel, as
        // long as the base class calls onComplete2.
        proNewslist.setVisibility(View.GONE);
    }
}
