/*
 * Feeds a ListView with an optional leading sub-column row, followed by one two-line row per news
 * map. offset shifts every position by one when a sub-column is set, and getCount, getItem and
 * getView all apply it. A tap opens either the local political situation screen for the sub-column
 * or the article detail through openNews, which other screens also call.
 */
package com.galvovex.product.politicalSituation.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.data.MapUtils;
import com.galvovex.product.politicalSituation.ui.LocalPoliticalSituationActivity;
import com.galvovex.product.newsdetail.NewsDetailService;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 政情列表：有子栏目时第一行是它的入口（打开地方政情），其余每行一篇稿件，点开看详情。
 */
public class SituationAdapter extends BaseAdapter {
    private final Context context;
    private final ReaderApplication app;
    /**
     * setNewsList replaces this reference without notifying, so the caller must call
     * notifyDataSetChanged for the list to redraw.
     */
    private ArrayList<HashMap<String, String>> newsList;
    private final String parentColumnName;
    private final int attId;
    private Column moduleColumn;
    private Column subColumn;

    public SituationAdapter(Context context, ReaderApplication app, ArrayList<HashMap<String, String>> newsList,
                            String parentColumnName, int attId) {
        this.context = context;
        this.app = app;
        this.newsList = newsList;
        this.parentColumnName = parentColumnName;
        this.attId = attId;
    }

    /** The site's political-situation column (style 108); its name heads the opened articles' path. */
    public void setModuleColumn(Column column) {
        this.moduleColumn = column;
    }

    /** The sub-column offered as the first row; a tap opens the local political situation. */
    public void setSubColumn(Column column) {
        this.subColumn = column;
    }

    public void setNewsList(ArrayList<HashMap<String, String>> newsList) {
        this.newsList = newsList;
    }

    /**
     * 1 when a sub-column row leads the list, else 0.
     */
    private int offset() {
        return subColumn == null ? 0 : 1;
    }

    @Override
    public int getCount() {
        // Example: 5 news with a sub-column gives 6 rows, and a null list with a sub-column gives
        // 1.
        return (newsList == null ? 0 : newsList.size()) + offset();
    }

    @Override
    public Object getItem(int position) {
        // Returns a Column for the leading row and a HashMap otherwise, so callers must check the
        // type. With a sub-column, position 3 maps to newsList index 2.
        return position < offset() ? subColumn : newsList.get(position - offset());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both kinds of row share one layout, so any recycled view can be reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(android.R.id.text1);
        TextView info = (TextView) convertView.findViewById(android.R.id.text2);
        if (position < offset()) {
            title.setText(subColumn.getColumnName());
            info.setText("");
            // Listeners are set on every call because a recycled view still carries the previous
            // row's listener.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LocalPoliticalSituationActivity.class);
                    // attId is passed as the parent column id for the screen being opened.
                    intent.putExtra("theParentColumnId", attId);
                    intent.putExtra("currentColumnId", subColumn.getColumnId());
                    context.startActivity(intent);
                }
            });
        } else {
            final HashMap<String, String> news = newsList.get(position - offset());
            title.setText(MapUtils.getString(news, "title"));
            info.setText(MapUtils.getString(news, "publishtime"));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the module column's name when one is set, otherwise the name given at
                    // construction.
                    openNews(context, news, moduleColumn != null ? moduleColumn.getColumnName() : parentColumnName, attId);
                }
            });
        }
        return convertView;
    }

    /** Opens a news row in the article detail. */
    public static void openNews(Context context, HashMap<String, String> news, String fullNodeName, int columnId) {
        // Maps the row's fileId to news_id and keeps articleType as a string. The column id and
        // path name come from the caller, not from the map.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("news_id", MapUtils.getInt(news, "fileId"));
        bundle.putInt("column_id", columnId);
        bundle.putString("theTitle", MapUtils.getString(news, "title"));
        bundle.putString("fullNodeName", fullNodeName);
        bundle.putString("articleType", MapUtils.getString(news, "articleType"));
        intent.putExtras(bundle);
        intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
        context.startActivity(intent);
    }
}
