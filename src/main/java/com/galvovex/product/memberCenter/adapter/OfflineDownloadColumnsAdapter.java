/*
 * Shows one row per offline column: its name, a nested list that previews its articles, and a more
 * button that opens OfflineDownloadMoreActivity with the full list. columns and articleLists run
 * in parallel, so the articles of columns[i] are articleLists[i].
 */
package com.galvovex.product.memberCenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.bean.Column;
import com.galvovex.product.memberCenter.ui.OfflineDownloadMoreActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 离线下载的栏目：栏目名、前几条文章，"更多" 打开该栏目的全部离线文章。
 */
public class OfflineDownloadColumnsAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Column> columns;
    /**
     * Must hold at least as many lists as columns has entries, or getView throws for the extra
     * rows.
     */
    private final ArrayList<ArrayList<HashMap<String, String>>> articleLists;

    public OfflineDownloadColumnsAdapter(Context context, ArrayList<Column> columns,
                                         ArrayList<ArrayList<HashMap<String, String>>> articleLists) {
        this.context = context;
        this.columns = columns;
        this.articleLists = articleLists;
    }

    @Override
    public int getCount() {
        // columns must not be null, because there is no null check here as there is in the article
        // adapter.
        return columns.size();
    }

    @Override
    public Object getItem(int position) {
        return columns.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // No parent is passed, so the root's XML layout params are dropped.
            convertView = View.inflate(context, R.layout.offline_download_column_item, null);
        }
        final Column column = columns.get(position);
        // Looked up by the same position as the column; a new preview adapter built on each bind
        // shows at most the first three of these articles.
        final ArrayList<HashMap<String, String>> articles = articleLists.get(position);
        ((TextView) convertView.findViewById(R.id.offline_column_name)).setText(column.getColumnName());
        ((ListView) convertView.findViewById(R.id.offline_column_articles))
                .setAdapter(new OfflineDownloadArticlesAdapter(context, articles, false));
        // Replaced on every bind so a recycled row opens the column it now shows; the full list
        // travels as a Serializable extra under list, and the name under columnName.
        convertView.findViewById(R.id.offline_column_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OfflineDownloadMoreActivity.class);
                intent.putExtra("columnName", column.getColumnName());
                intent.putExtra("list", articles);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
