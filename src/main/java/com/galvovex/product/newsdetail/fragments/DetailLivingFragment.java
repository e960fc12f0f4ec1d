/*
 * Shows a paged living-news list for one item and fills the host activity's banner image and
 * summary text from the first response. lazyLoad builds the presenter and requests page one;
 * pull-to-refresh and the new-data button restart paging; reaching the bottom requests the next
 * page while a full page came back last time. The flags isRefresh, showProgress and isLoadingMore
 * are set before each request and decide how the presenter's progress and data callbacks change
 * the list, progress bar and footer. The host activity must implement OnLivingItemClickListener
 * and receives the fileId of a tapped row.
 */
package com.galvovex.product.newsdetail.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.base.BaseFragment;
import com.galvovex.product.newsdetail.LivingListItemDetailActivity;
import com.galvovex.product.newsdetail.adapter.DetailLivingListAdapter;
import com.galvovex.product.newsdetail.bean.LivingResponse;
import com.galvovex.product.newsdetail.bean.SeeLiving;
import com.galvovex.product.newsdetail.presenter2.DetailLivingPresenter;
import com.galvovex.product.newsdetail.view.LivingView;
import com.galvovex.product.util.NetworkUtil;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.product.widget.LoadMoreFooter;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class DetailLivingFragment extends BaseFragment implements LivingView,
        ListViewOfNews.OnRefreshListener, ListViewOfNews.OnGetBottomListener {

    @Bind(R.id.md_pro_living_progressbar)
    MaterialProgressBar mdProLivingProgressbar;
    @Bind(R.id.newdata_btn)
    View newdataBtn;
    @Bind(R.id.empty)
    TextView empty;

    @Bind(R.id.see_detail_living_list)
    ListViewOfNews seeDetailLivingList;
    /**
     * Reset to 0 in handleArguments and set to the first fileId of every non-empty page, so after
     * load-more it holds the first item of the latest page, not of the whole list.
     */
    public static int newestItemId = 0;

    private double latitude;
    private double longitude;

    //列表
    private SharedPreferences refreshTimePrefs;
    private DetailLivingListAdapter adapter;
    private OnLivingItemClickListener itemClickListener;
    private LoadMoreFooter loadMoreFooter;

    /**
     * Always "0" here; passed to the presenter as its column id.
     */
    private String columnId = "0";

    //列表
    private int offset = 0;
    private int pageSize = 20;
    /**
     * fileId of the last row of the latest page, sent with each request; reset to 0 on refresh.
     */
    private int lastItemId = 0;
    /**
     * When set, the next page replaces livingItems instead of appending, and the banner and
     * summary are updated.
     */
    private boolean isRefresh = false; // 属于刷新数据
    /**
     * Guards onGetBottom against overlapping load-more requests; cleared on refresh, on error and
     * on completion.
     */
    private boolean isLoadingMore = false; // 属于加载更多
    /**
     * Set only for the first load in lazyLoad, so the full progress bar shows just then and not
     * during refresh or load-more.
     */
    private boolean showProgress = false;//显示加载中
    /**
     * True when the last page came back with exactly pageSize rows, e.g. 20 of 20; 13 rows ends
     * paging.
     */
    private boolean hasMore = false;
    private ArrayList<LivingResponse.MainEntity> livingItems = new ArrayList<>();

    private SeeLiving seeLiving;
    private int newsId;
    private DetailLivingPresenter presenter;

    @Override
    public void onCancel() {

    }

    @Override
    public void onSuccess(String msg) {
        ToastUtil.showShortToast(context, msg);
    }

    @Override
    public void onError2(String msg) {
        // Clearing the flag lets the next bottom scroll try the same page again.
        isLoadingMore = false;
        ToastUtil.showShortToast(context, msg);
    }

    @Override
    public void onProgress() {
        if(showProgress) {
            mdProLivingProgressbar.setVisibility(View.VISIBLE);
        }
        // The footer shows loading text only when more pages are expected; its spinner shows on
        // every request.
        if(hasMore){
            loadMoreFooter.setTextView(context.getString(R.string.newslist_more_loading_text));
        }
        loadMoreFooter.setProgressVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete2() {
        isLoadingMore = false;
        // The null check covers completion arriving after the view binding is gone.
        if(showProgress&&mdProLivingProgressbar!=null){
            mdProLivingProgressbar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void lazyLoad() {
        // Location is read once here and reused for every later page request.
        latitude = application.locationInfo.getLatitude();
        longitude = application.locationInfo.getLongitude();
        // lazyLoad builds the presenter and then asks for the first page.
        presenter = new DetailLivingPresenter(this,columnId,seeLiving.fileId,newsId);
        presenter.start();
        isRefresh = false;
        showProgress = true;
        requestData();
    }

    @Override
    protected void onVisible() {
    }

    @Override
    protected void onInvisible() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.see_detail_living_list;
    }

    @Override
    protected void handleArguments(Bundle arguments) {
        // Resetting the shared static value keeps an earlier fragment's newest id from carrying
        // over.
        newestItemId = 0;
        seeLiving = (SeeLiving) arguments.getSerializable("seeLiving");
        // The cast throws if the host activity does not implement OnLivingItemClickListener.
        itemClickListener = (OnLivingItemClickListener) getActivity();
        newsId = arguments.getInt("newsid");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ButterKnife.bind(this, super.onCreateView(inflater, container, savedInstanceState));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initViewsAndEvents() {
        refreshTimePrefs = context.getSharedPreferences("seeLastRefreshTime", Context.MODE_PRIVATE);
        // fileId must be numeric text or parseInt throws NumberFormatException.
        seeDetailLivingList.setDateByColumnId(Integer.parseInt(seeLiving.fileId));
        seeDetailLivingList.setonRefreshListener(this);
        seeDetailLivingList.setOnGetBottomListener(this);

        loadMoreFooter = new LoadMoreFooter(context);
        loadMoreFooter.setTextView(context.getString(R.string.newslist_more_text));
        loadMoreFooter.setGravity(Gravity.CENTER);
        loadMoreFooter.setBackgroundResource(R.drawable.list_footer_view_bg);

        adapter = new DetailLivingListAdapter(context, livingItems);
        adapter.setItemClickListener(new DetailLivingListAdapter.ItemClickListener() {

            @Override
            public void onItemClick3(int pos) {
                // pos indexes livingItems directly, so the adapter must show the same list without
                // extra rows.
                itemClickListener.onItemClick(livingItems.get(pos).getFileId());//直播新闻 直播列表点击
            }
        });
        seeDetailLivingList.setAdapter(adapter);
    }

    @Override
    public void showLivingData(LivingResponse data) {
        // If the list view is already released, the response is dropped without touching it.
        if(data == null || seeDetailLivingList == null){
            // A null response still ends the pull-to-refresh animation and removes the footer.
            if (seeDetailLivingList != null) {
                seeDetailLivingList.onRefreshComplete();
                updateFooter(false);
            }
            return;
        }

        seeDetailLivingList.setVisibility(View.VISIBLE);

        if (data.getMain()!=null) {
            Log.i(simpleClassName,simpleClassName + "-getLivingData-" + data.getMain());
            if (isRefresh || showProgress) {
                String appBannerUrl = null;
                String content = "";
                // If getConfig fails, the banner URL stays null and content stays empty; if only
                // getContent fails, the banner still loads.
                try {
                    appBannerUrl = data.getMain().getConfig().getAppBannerUrl();
                    content = data.getMain().getContent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (appBannerUrl != null && !appBannerUrl.equals("")) {
                    //受限时仅在允许加载图片时加载
                    if (application.appConfig.connState) {
                        if (application.appConfig.isWifi) {
                            // The target is a static view on LivingListItemDetailActivity, so that
                            // activity's header must exist when this runs.
                            Glide.with(context).load(appBannerUrl).centerCrop().crossFade(500)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(LivingListItemDetailActivity.headerImage);
                        }
                    } else {
                        Glide.with(context).load(appBannerUrl).centerCrop().crossFade(500)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(LivingListItemDetailActivity.headerImage);

                    }
                }
                if (!StringUtils.isBlank(content)) {
                    if (LivingListItemDetailActivity.picAbstract != null) {
                        LivingListItemDetailActivity.picAbstract.setText(content);
                    }
                }
            }
        }

        final ArrayList<LivingResponse.MainEntity> tmpList = data.getList();

        if (tmpList != null && tmpList.size() > 0) {
            if (isRefresh) {
                livingItems.clear();
            }
            seeDetailLivingList.onRefreshComplete();
            // Example: a full page of 20 sets hasMore and adds the footer; 7 rows clear it and
            // remove the footer.
            hasMore = tmpList.size() == pageSize;
            updateFooter(hasMore);
            livingItems.addAll(data.getList());
            lastItemId = data.getList().get(data.getList().size() - 1).getFileId();

            newestItemId = data.getList().get(0).getFileId();
            adapter.notifyDataSetChanged();
        } else {
            seeDetailLivingList.onRefreshComplete();
            // An empty page keeps the rows already shown and only ends refresh and hides the
            // footer.
            updateFooter(false);
        }
    }

    @Override
    public void loadDataIfNeeded() {
        // Only reveals the new-data button; the list reloads when the user taps it.
        if(newdataBtn!=null) {
            newdataBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        // Without a network, refresh is refused and no paging state is changed.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, "请检查您的网络设置", Toast.LENGTH_SHORT).show();
            return;
        }

        offset = 0;
        lastItemId = 0;
        isRefresh = true;
        showProgress = false;
        isLoadingMore = false;
        requestData();
    }

    @OnClick({R.id.newdata_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.newdata_btn:
                // Hiding the button first and scrolling to the top puts the user where refreshed
                // rows appear.
                newdataBtn.setVisibility(View.GONE);
                seeDetailLivingList.smoothScrollToPositionFromTop(0, 0);
                onRefresh();
                break;
        }
    }

    @Override
    public void onGetBottom() {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Toast.makeText(context, "请检查您的网络设置", Toast.LENGTH_SHORT).show();
            return;
        }

        // Example: after offset 20 with hasMore true, this sends offset 40; a second bottom event
        // before completion is ignored.
        if (hasMore && !isLoadingMore) {
            isRefresh = false;
            showProgress = false;
            isLoadingMore = true;
            offset += pageSize;
            requestData();
        }
    }

    private void updateFooter(boolean showBottomFootView) {
        try {
            if (showBottomFootView) {
                loadMoreFooter.setTextView(context.getString(R.string.newslist_more_text));
                // Adding only when the count is not 1 keeps the footer from being added twice.
                if (seeDetailLivingList.getFooterViewsCount() != 1) {
                    seeDetailLivingList.addFooterView(loadMoreFooter);
                }
            } else {
                // Any failure while changing the footer is printed and ignored, so list updates go
                // on.
                seeDetailLivingList.removeFooterView(loadMoreFooter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void requestData() {
        // presenter is created in lazyLoad, so this must not run before it.
        presenter.loadLiving(offset,pageSize,latitude,longitude,lastItemId);
    }


    public interface OnLivingItemClickListener {
        void onItemClick(int itemId);
    }

    @Override
    public void onDestroy() {
        // Cancelling before the parent's teardown stops pending requests from calling back into a
        // destroyed fragment.
        presenter.cancelRefresh();
        super.onDestroy();
    }
}
