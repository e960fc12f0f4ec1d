/*
 * Lists offline articles by title, either as a short preview or in full depending on showAll, and
 * opens an article's detail screen on tap. Each row reads its article map by position, and the tap
 * packs that map's ids and title into the intent extras.
 */
package com.galvovex.product.memberCenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.data.MapUtils;
import com.galvovex.product.newsdetail.NewsDetailService;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 离线下载的文章：栏目下只显示前 3 条，showAll 时显示全部；点击打开文章详情（读离线缓存）。
 */
public class OfflineDownloadArticlesAdapter extends BaseAdapter {
    /**
     * Preview length: with showAll false, 5 articles show as 3 rows and 2 articles as 2.
     */
    private static final int PREVIEW_COUNT = 3;
    private final Context context;
    private final ArrayList<HashMap<String, String>> articles;
    /**
     * Fixed at construction, so switching between preview and full list needs a new adapter.
     */
    private final boolean showAll;

    public OfflineDownloadArticlesAdapter(Context context, ArrayList<HashMap<String, String>> articles, boolean showAll) {
        this.context = context;
        this.articles = articles;
        this.showAll = showAll;
    }

    @Override
    public int getCount() {
        // A null list shows no rows instead of failing.
        if (articles == null) {
            return 0;
        }
        return showAll ? articles.size() : Math.min(PREVIEW_COUNT, articles.size());
    }

    @Override
    public Object getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so the root's XML layout params are not applied; recycled
            // rows skip this.
            convertView = View.inflate(context, R.layout.offline_download_article_item, null);
        }
        final HashMap<String, String> article = articles.get(position);
        ((TextView) convertView.findViewById(R.id.offline_article_title)).setText(MapUtils.getString(article, "title"));
        // Set on every bind because a recycled row must open the article it now shows, which the
        // final local above captures.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("news_id", MapUtils.getInt(article, "fileId"));
                // The same fileId goes under both news_id and theNewsID, so the two keys always
                // agree.
                bundle.putInt("theNewsID", MapUtils.getInt(article, "fileId"));
                bundle.putInt("column_id", MapUtils.getInt(article, "colID"));
                bundle.putString("theTitle", MapUtils.getString(article, "title"));
                Intent intent = new Intent(context, NewsDetailService.NewsDetailActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
