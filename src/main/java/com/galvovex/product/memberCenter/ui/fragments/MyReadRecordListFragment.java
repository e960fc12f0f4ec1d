/*
 * Shows the user's reading history as a list and opens the matching page when a row is tapped. The
 * fragment supplies a ReadRecordPageLoader presenter and an adapter over the inherited items list.
 * Each row shows a title, publish time, source and an optional image. A tap goes through
 * openRecord, which parses the record's stored JSON into a string map and picks one of four open
 * methods by article type. Those methods report the click where they do so, copy fields from the
 * map into intent extras and start the target activity from the host activity.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.data.MapUtils;
import com.galvovex.product.bean.sugar.ReadRecord;
import com.galvovex.product.memberCenter.presenter.BaseMemberPresenter;
import com.galvovex.product.memberCenter.presenter.ReadRecordPageLoader;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.newsdetail.LivingListItemDetailActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.newsdetail.bean.SeeLiving;
import com.galvovex.product.util.ColumnHitManager;
import com.galvovex.product.util.EventSubmitUtil;
import com.galvovex.product.util.TaskSubmitUtil;

import java.util.HashMap;
import java.util.List;

public class MyReadRecordListFragment extends BaseListFragment {

    @Override
    protected BaseMemberPresenter createPresenter() {
        return new ReadRecordPageLoader(context, this, application);
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The adapter stores the items reference it is given rather than a copy, so it shows
        // whatever that list holds when it is asked to redraw.
        return new ReadRecordAdapter(context, items);
    }

    /**
     * Binds ReadRecord entries to rows. Row views are reused through a ViewHolder kept in each
     * view's tag.
     */
    public class ReadRecordAdapter extends BaseAdapter {

        protected Context context;
        protected List<ReadRecord> records;

        public ReadRecordAdapter(Context context,List<ReadRecord> records) {
            this.context = context;
            this.records = records;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows instead of throwing.
            return records != null ? records.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Always returns null; taps look records up in records by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ReadRecord info = records.get(position);
            ViewHolder holder;
            // A recycled view without a holder tag is not reused. A fresh row is inflated, bound
            // and tagged so later reuse finds the holder.
            if (convertView != null && convertView.getTag() != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                View view = View.inflate(context, R.layout.read_record_item, null);
                convertView = view;
                holder = new ViewHolder(view);
                convertView.setTag(holder);
            }
            holder.titleView.setText(info.title);
            holder.timeView.setText(info.publishtime);
            // A blank image URL hides the image view entirely. Otherwise the view is made visible
            // again, because a recycled row may have been hidden for an earlier record.
            if (StringUtils.isBlank(info.imageurl)) {
                holder.image.setVisibility(View.GONE);
            } else {
                holder.image.setVisibility(View.VISIBLE);
                // When appConfig.connState is true, the picture is fetched only on wifi, and other
                // connections show just the nflogo drawable. When connState is false, Glide is
                // asked to load it anyway, and DiskCacheStrategy.ALL lets it come from Glide's
                // disk cache.
                if (ReaderApplication.getInstance().appConfig.connState) {
                    if (ReaderApplication.getInstance().appConfig.isWifi) {
                        Glide.with(context)
                                .load(info.imageurl).centerCrop()
                                .crossFade()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.nflogo)
                                .into(holder.image);
                    } else {
                        holder.image.setImageResource(R.drawable.nflogo);
                    }
                } else {
                    Glide.with(context)
                            .load(info.imageurl).centerCrop()
                            .crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.nflogo)
                            .into(holder.image);
                }
            }

            String source = info.source;

            // A blank source sets empty text explicitly, so a recycled row does not keep the
            // previous record's source.
            if (!StringUtils.isBlank(source)) {
                holder.source.setText(source);
            } else {
                holder.source.setText("");
            }
            // The listener is replaced on every bind, so it captures this call's position rather
            // than the one the view first showed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openRecord(position);
                }
            });
            return convertView;
        }

        /**
         * Only records with datatype 100 open anything; for any other datatype the tap does
         * nothing. The record's json is parsed into a string map that the open methods read by
         * key. For example, articletype 8 goes to openLinkPage, 6 to openLivingDetail, and 3 falls
         * to openNewsDetail with the record's own image URL.
         */
        private void openRecord(int position) {
            ReadRecord record = records.get(position);
            int datatype = record.datatype;
            if(datatype == 100){
                HashMap<String, String> articleMap = MapUtils.parseJson(record.json);
                int articletype = record.articletype;
                // the article type decides which page is opened
                switch (articletype) {
                    case 1:
                        openImagePage(articleMap);
                        break;
                    case 4:
                    case 8:
                    case 12:
                        openLinkPage(articleMap);
                        break;
                    case 6:
                        openLivingDetail(articleMap);
                        break;
                    default:
                        openNewsDetail(articleMap, record.imageurl);
                        break;
                }


            }
        }

        /**
         * The fields are filled by ButterKnife from the annotated ids when the constructor binds
         * the inflated row.
         */
        public class ViewHolder {
            @Bind(R.id.news_item_title)
            TextView titleView;
            @Bind(R.id.publish_time)
            TextView timeView;
            @Bind(R.id.source)
            TextView source;
            @Bind(R.id.news_item_image)
            ImageView image;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }


    /**
     * Reports the article click, records a column hit and submits a BROWSE_NEWS_CONTENT task
     * before opening the news detail activity. colID is sent both as the int extras and as text:
     * colID 15 becomes "15" under columnId and thisParentColumnName. fileId goes into both
     * theNewsID and news_id.
     */
    private void openNewsDetail(HashMap<String, String> articleMap, String leftImgUrl) {
        int columnID = MapUtils.getInt(articleMap, "colID");
        EventSubmitUtil.getInstance(application)
                .submitArticleClickEvent(
                        MapUtils.getString(articleMap, "fileId"), "", false);
        ColumnHitManager.getInstance(application)
                .recordHit(MapUtils
                        .getString(articleMap, "fileId"), "");
        application.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        Intent intent_detail = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putString("imageUrl", leftImgUrl);
        mBundle.putString("columnId", columnID + "");
        String extProperty = MapUtils.getString(articleMap, "extproperty");
        //是否支持积分
        mBundle.putBoolean(
                "isScore",
                false);
        mBundle.putInt("totalCounter",
                0);
        mBundle.putInt("theNewsID",
                MapUtils.getInt(articleMap, "fileId"));
        mBundle.putInt("thisParentColumnId",
                columnID);
        mBundle.putInt("countPraise",
                MapUtils.getInt(articleMap, "countPraise"));
        mBundle.putString("thisParentColumnName", "" + columnID);
        mBundle.putString("fullNodeName", "");
        mBundle.putInt("news_id", MapUtils.getInt(articleMap, "fileId"));
        mBundle.putInt("column_id", columnID);
        mBundle.putString("leftImageUrl", leftImgUrl);
        mBundle.putString("theTitle", MapUtils.getString(articleMap, "title"));
        intent_detail.putExtras(mBundle);
        intent_detail.setClass(activity,
                NewsDetailService.NewsDetailActivity.class);
        activity.startActivity(intent_detail);
    }

    /**
     * Records a hit and submits the browse task but sends no click event. It builds a SeeLiving
     * bean from the map whose fileId is taken from linkID, while the newsid extra comes from
     * fileId.
     */
    private void openLivingDetail(HashMap<String, String> articleMap) {
        ColumnHitManager.getInstance(application)
                .recordHit(MapUtils
                        .getString(articleMap, "fileId"), "");
        application.taskSubmitUtil
                .submitTask(context,
                        TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        SeeLiving bean = new SeeLiving();
        bean.countPraise =
                MapUtils.getInt(articleMap, "countPraise");
        bean.fileId = MapUtils.getString(articleMap,
                "linkID");
        bean.title = MapUtils.getString(articleMap, "title");
        bean.publishtime = MapUtils.getString(articleMap,
                "publishtime");
        bean.content = MapUtils.getString(articleMap,
                "attAbstract");
        bean.url = MapUtils.getString(articleMap, "url");
        bean.multimediaLink = MapUtils
                .getString(articleMap, "multimediaLink");
        Intent newsDetailIntent = new Intent(
                activity,
                LivingListItemDetailActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable("seeLiving",
                bean);
        extras.putString("sourceType", "1");
        // The map's fileId string is turned into an int with Integer.valueOf.
        extras.putInt("newsid", Integer.valueOf(MapUtils.getString(articleMap,
                "fileId")));
        extras.putString("fullNodeName", "");
        newsDetailIntent.putExtras(extras);
        activity.startActivity(newsDetailIntent);
    }


    private void openLinkPage(HashMap<String, String> articleMap) {
        String contentUrl = MapUtils.getString(articleMap, "contentUrl");
        if (contentUrl.startsWith("HTTP://")) {
            contentUrl = "http" + contentUrl.substring(4);
        } else if (contentUrl.startsWith("HTTPS://")) {
            contentUrl = "https" + contentUrl.substring(5);
        }
        Intent mIntent = new Intent(activity,
                LinkWebViewActivity.class);
        mIntent.putExtra("URL", contentUrl);
        Bundle mBundle = new Bundle();
        String type;
        // Vote pages whose voteType is "0" need a login. A logged-in user's id is passed as uid
        // when the account and member exist. A guest gets a toast and the login screen, and the
        // link page is not opened.
        if (contentUrl.contains("vote.html?")) {
            type = LinkWebViewActivity.voteType(contentUrl);
            if (type != null && type.equals("0")) {
                if (ReaderApplication.isLoggedIn) {
                    Account cs = ReaderApplication.getInstance()
                            .getAccount();
                    if (cs != null && cs.getMember() != null) {
                        mBundle.putString("uid",
                                cs.getMember().getUserid());
                    }

                } else {
                    Toast.makeText(context, "请登录后再进行投票",
                            Toast.LENGTH_SHORT).show();
                    Intent loginIntent = new Intent(
                            activity,
                            NewLoginActivity.class);
                    activity.startActivity(loginIntent);
                    return;
                }
            }
        }
        // shareUrl takes the raw map value, not the scheme-adjusted contentUrl.
        mBundle.putString("shareUrl",
                MapUtils.getString(articleMap,
                        "contentUrl"));
        mBundle.putInt("theNewsID",
                MapUtils.getInt(articleMap, "fileId"));
        mBundle.putString(
                "title",
                MapUtils.getString(articleMap,
                        "title"));
        mBundle.putString(
                "imageUrl",
                MapUtils.getString(articleMap,
                        "picSmall"));
        mBundle.putString("title",
                MapUtils.getString(articleMap,
                        "title"));
        mBundle.putString("fullNodeName", "");
        mBundle.putString("isHasShare", "true");
        mIntent.putExtras(mBundle);
        // When no activity handles the intent, the exception is swallowed and the tap has no
        // visible effect.
        try {
            activity.startActivity(mIntent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * Sends the same three reports as openNewsDetail, then opens ImageViewActivity. Share and
     * content URLs, ids, version, title and article type come from the map, and isCollect is
     * always false.
     */
    private void openImagePage(HashMap<String, String> articleMap) {
        int columnID = MapUtils.getInt(articleMap, "colID");
        EventSubmitUtil.getInstance(application)
                .submitArticleClickEvent(
                        MapUtils.getString(articleMap, "fileId"), "", false);
        ColumnHitManager.getInstance(application)
                .recordHit(MapUtils
                        .getString(articleMap, "fileId"), "");
        application.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        Intent intent_detail = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putString("shareUrl",
                MapUtils.getString(articleMap, "shareUrl"));
        mBundle.putString("theContentUrl",
                MapUtils.getString(articleMap, "contentUrl"));
        mBundle.putBoolean("isCollect", false);
        mBundle.putString("fileId",
                MapUtils.getString(articleMap, "fileId"));
        mBundle.putString("columnId", columnID + "");
        mBundle.putInt("theParentColumnId", columnID);
        mBundle.putInt("countPraise",
                MapUtils.getInt(articleMap,
                        "countPraise"));
        mBundle.putString("version",
                MapUtils.getString(articleMap, "version"));
        mBundle.putString("title",
                MapUtils.getString(articleMap, "title"));
        mBundle.putString("articleType",
                MapUtils.getString(articleMap,
                        "articleType"));
        mBundle.putInt("news_id", MapUtils.getInt(articleMap, "fileId"));
        mBundle.putInt("column_id", columnID);
        intent_detail.putExtras(mBundle);
        intent_detail.setClass(context,
                ImageViewActivity.class);
        activity.startActivity(intent_detail);
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_readhistory;
    }

    @Override
    public String getEmptyText() {
        return "暂时无阅读历史";
    }
}
