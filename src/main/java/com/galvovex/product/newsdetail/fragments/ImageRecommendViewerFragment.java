/*
 * Shows related articles from the "related" argument in a grid, each cell with an image and a
 * title. handleArguments keeps the bundle, and initViewsAndEvents reads the list from it and
 * attaches ReCommendAtlasAdapter, so arguments must be given before the views are set up. Tapping
 * a cell opens a web page, an image-set viewer or a news detail screen, chosen by the article's
 * type.
 */
package com.galvovex.product.newsdetail.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.base.BaseFragment;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.newsdetail.bean.DetailResponse;
import com.galvovex.product.util.ColumnHitManager;
import com.galvovex.product.util.EventSubmitUtil;
import com.galvovex.product.util.TaskSubmitUtil;

import java.util.ArrayList;

public class ImageRecommendViewerFragment extends BaseFragment {


    @Bind(R.id.imagerecomend_gridview)
    GridView recommendGridView;
    private Bundle arguments;
    /**
     * Replaced by the deserialized argument list in initViewsAndEvents; it may become null if the
     * argument is absent.
     */
    private ArrayList<DetailResponse.Related> relatedItems = new ArrayList<>();

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onProgress() {

    }

    @Override
    public void onSuccess(String msg) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.imagerecommendfragment;
    }

    @Override
    public void onComplete2() {

    }

    @Override
    public void onError2(String msg) {

    }

    @Override
    protected void initViewsAndEvents() {
        // The unchecked cast relies on the "related" entry holding an ArrayList of Related items.
        relatedItems = (ArrayList<DetailResponse.Related>) arguments.getSerializable("related");
        ReCommendAtlasAdapter adapter = new ReCommendAtlasAdapter();
        recommendGridView.setAdapter(adapter);
    }

    @Override
    protected void handleArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    class ReCommendAtlasAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list gives an empty grid rather than an exception.
            return relatedItems == null ? 0 : relatedItems.size();
        }

        @Override
        public Object getItem(int position) {
            return relatedItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled cell reuses its ViewHolder from the tag; otherwise a new cell is inflated
            // and tagged.
            if (convertView != null && convertView.getTag() != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.recommendatlas_grid_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }

            // Rows past the list end, or null items, return the cell unchanged with no click
            // handler set.
            if (position < relatedItems.size()) {
                final DetailResponse.Related related = relatedItems.get(position);
                if (related != null) {
                    String picM = related.getPicM();
                    // Blank title leaves the recycled view's previous title in place.
                    Glide.clear(holder.imageView);
                    holder.imageView.setImageDrawable(null);
                    if (!StringUtils.isBlank(picM)) {
                        // Same image rule as elsewhere: with connState set the picture loads only
                        // on Wi-Fi, otherwise it always loads.
                        if (application.appConfig.connState) {
                            if (application.appConfig.isWifi) {
                                Glide.with(context).load(picM).crossFade().centerCrop().into(holder.imageView);
                            }
                        } else {
                            Glide.with(context).load(picM).crossFade().centerCrop().into(holder.imageView);
                        }
                    }

                    String title = related.getTitle();
                    if (!StringUtils.isBlank(title)) {
                        holder.titleView.setText(title);
                    }

                    // A new listener replaces the one from the cell's earlier position, so taps
                    // open the current item.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            Intent intentNewsDetail = new Intent();
                            // Type 4 opens the web view with URL, title, id and sharing on.
                            if (related.getArticleType() == 4) {// h5新闻类型
                                bundle.putString("URL", related.getRelUrl());
                                bundle.putString("title", related.getTitle());
                                bundle.putInt("theNewsID", related.getRelId());
                                bundle.putBoolean("isHasShare", true);
                                intentNewsDetail.setClass(context, LinkWebViewActivity.class);
                            } else if (related.getArticleType() == 1) {// 图集类型
                                EventSubmitUtil.getInstance(application).submitArticleClickEvent("" + related.getRelId(), "" ,true);
                                ColumnHitManager.getInstance(application).recordHit("" + related.getRelId(), "");
                                application.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
                                bundle.putString("theContentUrl", related.getContentUrl());
                                bundle.putString("fileId", "" + related.getRelId());
                                bundle.putString("fullNodeName", "");
                                bundle.putInt("news_id", related.getRelId());
                                bundle.putInt("column_id", 0);
                                intentNewsDetail.setClass(context, ImageViewActivity.class);
                            } else { // 普通新闻
                                bundle.putInt("column_id", 0);
                                bundle.putInt("news_id", related.getRelId());
                                bundle.putInt("countPraise",0);
                                intentNewsDetail.setClass(context, NewsDetailService.NewsDetailActivity.class);

                            }
                            intentNewsDetail.putExtras(bundle);
                            // The activity starts from the fragment's activity, not from the
                            // adapter's context.
                            activity.startActivity(intentNewsDetail);
                        }
                    });
                }
            }

            return convertView;
        }

        class ViewHolder {


            @Bind(R.id.recommendatlas_grid_item_image)
            ImageView imageView;
            @Bind(R.id.recommendatlas_grid_item_title)
            TextView titleView;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

        }
    }

}
