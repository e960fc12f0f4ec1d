/*
 * Lists the user's collected items inside BaseListFragment, which drives loading and the empty
 * state. This class supplies a ListPresenterThree presenter, a CollectionAdapter over the base
 * class's items list, and an empty-state icon and text. The adapter renders each MyCollection as a
 * title, formatted time and image. A tap on a row sends it to an article, PDF, image, ask-gov or
 * activity detail screen, based on its type and articleType, with the extras each screen reads.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.askgov.bean.AskGovBean;
import com.galvovex.product.bean.Column;
import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.campaign.ui.NewsActivityDetailActivity;
import com.galvovex.product.memberCenter.presenter.BaseMemberPresenter;
import com.galvovex.product.memberCenter.presenter.ListPresenterThree;
import com.galvovex.product.memberCenter.beans.MyCollection;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.util.DateFormatUtil;
import com.galvovex.product.view.SelfadaptionImageView;

import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectionFragment extends BaseListFragment {
    @Override
    protected BaseMemberPresenter createPresenter() {
        // The presenter gets this fragment as its view, so the loaded results come back through
        // the base class.
        return new ListPresenterThree(context, this, application);
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The adapter keeps the same items list object the base class holds, not a copy.
        return new CollectionAdapter(context, items);
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_collect;
    }

    @Override
    public String getEmptyText() {
        return "暂时无收藏内容";
    }


    /**
     * Inner, not static, so it can read the enclosing fragment's application and column fields.
     */
    public class CollectionAdapter extends BaseAdapter {

        protected List<MyCollection> items;
        protected Context context;

        public CollectionAdapter(Context context, List<MyCollection> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list shows as zero rows instead of failing.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses the recycled row and its cached ViewHolder when one is passed in. Otherwise
            // it inflates a new row and stores the holder as its tag.
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.adapter_my_collection_item, viewGroup, false);
                holder.titleView = (TextView) view.findViewById(R.id.my_collect_item_title);
                holder.timeView = (TextView) view.findViewById(R.id.my_collect_item_time);
                holder.fromView = (TextView) view.findViewById(R.id.my_collect_item_from);
                holder.iconView = (SelfadaptionImageView) view.findViewById(R.id.my_collect_item_icon);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final MyCollection item = items.get(i);

            holder.titleView.setText(item.getTitle());
            // The time is set only when it is non-blank; otherwise timeView keeps whatever text it
            // already had.
            if (!StringUtils.isBlank(item.getTime())) {
                holder.timeView.setText(DateFormatUtil.formatPublishTime(item.getTime()));
            }

            String imageUrl = item.getUrl();
            Log.i("ActivityAdapter", "imageUrl====" + imageUrl);
            // A blank URL shows the small default image. Otherwise a connected device loads over
            // Wi-Fi only and shows the large placeholder on other networks. A device that is not
            // connected still asks Glide to load, which can show a disk-cached copy.
            if (!StringUtils.isBlank(imageUrl)) {
                if (application.appConfig.connState) {
                    if (application.appConfig.isWifi) {
                        Glide.with(context).load(imageUrl).centerCrop().crossFade()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.list_image_default_big)
                                .into(holder.iconView);
                    } else {
                        holder.iconView
                                .setImageResource(R.drawable.list_image_default_big);
                    }
                } else {
                    Glide.with(context).load(imageUrl).centerCrop().crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.list_image_default_big)
                            .into(holder.iconView);
                }
            } else {
                holder.iconView.setImageResource(R.drawable.list_image_default);
            }


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int type = item.getType();
                    Intent intent = new Intent();
                    Bundle bd = new Bundle();

                    // column belongs to the enclosing fragment and is created on first use, then
                    // shared by every later click.
                    if (column == null) {
                        column = new Column();
                    }
                    // Unmatched types do nothing. For example, type 0 with articleType 0 opens the
                    // non-PDF article screen with column_id -1, and type 0 with articleType 1
                    // opens the image viewer.
                    switch (type) {
                        case 0:
                            // Type 0 with any articleType other than 0 or 1 starts no screen.
                            if (item.getArticleType() == 0) {
                                bd.putString("fullNodeName", item.getColumn());
                                bd.putInt("column_id", -1);
                                bd.putInt("news_id", item.getArticleID());
                                bd.putString("leftImageUrl", item.getUrl());
                                bd.putString("theTitle", item.getTitle());
                                bd.putBoolean("isPdf", false);
                                bd.putSerializable("column", column);
                                intent.putExtras(bd);
                                intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
                                context.startActivity(intent);
                            } else if (item.getArticleType() == 1) {
                                bd.putInt("column_id", -1);
                                bd.putInt("theParentColumnId", -1);
                                bd.putInt("news_id", item.getArticleID());
                                bd.putString("fullNodeName", item.getColumn());
                                intent.putExtras(bd);
                                intent.setClass(context, ImageViewActivity.class);
                                context.startActivity(intent);
                            }
                            break;
                        // Same extras as the type 0 article case, except isPdf is true.
                        case 3:
                            bd.putString("fullNodeName", item.getColumn());
                            bd.putInt("column_id", -1);
                            bd.putInt("news_id", item.getArticleID());
                            bd.putString("leftImageUrl", item.getUrl());
                            bd.putString("theTitle", item.getTitle());
                            bd.putBoolean("isPdf", true);
                            bd.putSerializable("column", column);
                            intent.putExtras(bd);
                            intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
                            context.startActivity(intent);
                            break;
                        // Ask-gov items reach the detail screen as an AskGovBean with group -1,
                        // column style 222 and articleType "101".
                        case 5://问政
                            // The style is written onto the shared column object, so later clicks
                            // pass a column with this style.
                            column.setColumnStyle(222);
                            AskGovBean mArticle = new AskGovBean();
                            mArticle.setFileId(item.getArticleID());
                            mArticle.setGroupId(-1);
                            mArticle.setTitle(item.getTitle());
                            mArticle.setImageUrl(item.getUrl());
                            bd.putSerializable("askGovBean", mArticle);
                            bd.putSerializable("column", column);
                            bd.putString("articleType", "101");
                            intent.putExtras(bd);
                            intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
                            context.startActivity(intent);
                            break;
                        // Activity items open NewsActivityDetailActivity with an ActivityBean
                        // carrying only the title and file id.
                        case 6:
                            ActivityBean data = new ActivityBean();
                            data.setTitle(item.getTitle());
                            data.setFileId(item.getArticleID());
                            bd.putSerializable("data", data);
                            bd.putInt("theNewsID", item.getArticleID());
                            // fullNodeName goes in through putSerializable because a String is
                            // Serializable; the value is still the column name.
                            bd.putSerializable("fullNodeName", item.getColumn());
                            intent.putExtras(bd);
                            intent.setClass(context, NewsActivityDetailActivity.class);
                            context.startActivity(intent);
                            break;
                    }
                }
            });

            return view;
        }

        /**
         * Caches the row's child views so a recycled row skips findViewById; stored as the row's
         * tag.
         */
        private class ViewHolder {
            TextView titleView;
            TextView timeView;
            TextView fromView;
            SelfadaptionImageView iconView;
        }
    }

}
