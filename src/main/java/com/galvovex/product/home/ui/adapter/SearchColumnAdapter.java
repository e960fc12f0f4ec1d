/*
 * Feeds a ListView of search results, one row per Column, showing name, description, icon and
 * either an add or a cancel button. Which button shows depends on whether the application already
 * lists the column as subscribed. The application object holds that shared subscription list and a
 * columnsChanged flag. Both buttons set the flag, then hand the column and the stored search
 * parameters to the ColumnSubscribeListener. Tapping the row itself starts the column's news list
 * activity from the given context.
 */
package com.galvovex.product.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.presenter.ColumnSubscribeListener;
import com.galvovex.product.home.ui.HomeColumnNewsListActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchColumnAdapter extends BaseAdapter {
    private String tag = "SearchColumnAdapter";

    private ReaderApplication application = null;
    private Context context;
    private Activity activity;
    private ArrayList<Column> columns;
    private ColumnSubscribeListener listener;
    private List<String> keywords = null;
    /**
     * These three are held until setSearchParams replaces them and are passed unchanged with every
     * subscribe or unsubscribe call.
     */
    private String searchKey = "-1";
    private String searchSource = "";
    private String searchType = "";

    public SearchColumnAdapter(ReaderApplication application, Context context, ArrayList<Column> columns) {
        this.application = application;
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        this.activity = (Activity) context;
        this.context = context;
        this.columns = columns;
    }

    /**
     * Must be set before any add or cancel button is tapped, since both handlers call it directly.
     */
    public void setListener(ColumnSubscribeListener listener) {
        this.listener = listener;
    }

    public void setSearchParams(String searchKey, String searchSource, String searchType) {
        this.searchKey = searchKey;
        this.searchSource = searchSource;
        this.searchType = searchType;
    }

    /**
     * Only swaps the list reference; the caller calls notifyDataSetChanged to redraw.
     */
    public void setColumns(ArrayList<Column> columns) {
        this.columns = columns;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        return columns == null ? 0 : columns.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row from the layout and does not reuse convertView, so every
        // listener below is attached to a fresh view.
        View view = View.inflate(context, R.layout.searchcolumn_listitem, null);
        TextView columnnameView = (TextView) view.findViewById(R.id.searchcolumn_item_columnname);
        ImageView iconView = (ImageView) view.findViewById(R.id.searchcolumn_item_image);
        TextView infoView = (TextView) view.findViewById(R.id.searchcolumn_item_info);

        final ImageView addView = (ImageView) view.findViewById(R.id.searchcolumn_right_add);
        final ImageView cancelView = (ImageView) view.findViewById(R.id.searchcolumn_right_cancel);


        final Column column = columns.get(position);
        if (column != null) {
            String columnName = column.getColumnName();
            String columnDescription = column.getDescription();
            // A blank name or description leaves the layout's own text in place.
            if (!StringUtils.isBlank(columnName)) {
                columnnameView.setText(columnName);
            }
            if (!StringUtils.isBlank(columnDescription)) {
                infoView.setText(columnDescription);
            }
            String iconUrl = column.getPadIcon();
            // The pad icon is preferred, with the phone icon as the fallback when it is blank.
            if (StringUtils.isBlank(iconUrl)) {
                iconUrl = column.getPhoneIcon();
            }
            // Glide loads the icon with full disk caching unless appConfig reports a connection
            // that is not Wi-Fi, in which case only the logo is set.
            if (application.appConfig.connState) {
                if (application.appConfig.isWifi) {
                    Glide.with(context).load(iconUrl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(iconView);
                } else {
                    iconView.setImageResource(R.drawable.nflogo);
                }
            } else {
                Glide.with(context).load(iconUrl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(iconView);
            }
            // A null or empty subscription list shows the add button. Otherwise contains relies on
            // Column's equals, so a matching column shows cancel instead of add.
            if (application.subscribedColumns != null && application.subscribedColumns.size() > 0) {
                if (application.subscribedColumns.contains(column)) {
                    addView.setVisibility(View.GONE);
                    cancelView.setVisibility(View.VISIBLE);
                } else {
                    addView.setVisibility(View.VISIBLE);
                    cancelView.setVisibility(View.GONE);
                }
            } else {
                addView.setVisibility(View.VISIBLE);
                cancelView.setVisibility(View.GONE);
            }

            addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The application's column set is marked as changed before delegating; the
                    // subscribe itself is left to the listener, together with the stored search
                    // parameters.
                    application.columnsChanged = true;
                    final int columnId = column.getColumnId();
                    String columnName = column.getColumnName();

                    Log.i(tag, "onClick: position:" + position + ",columnId:" + columnId + ",columnName:" + columnName);

                    listener.subscribe(column, searchKey, searchSource, searchType);
                }
            });

            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    application.columnsChanged = true;
                    final int columnId = column.getColumnId();
                    String columnName = column.getColumnName();

                    Log.i(tag, "onClick: position:" + position + ",columnId:" + columnId + ",columnName:" + columnName);

                    // Unsubscribe receives the key and type but not searchSource, unlike
                    // subscribe.
                    listener.unsubscribe(column, searchKey, searchType);
                }
            });
        }
        // The row click is attached outside the null check. It puts the column id as text, the
        // Serializable column, its name and isFromSubscribe set to true into the extras for
        // HomeColumnNewsListActivity.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("thisAttID", "" + column.getColumnId());
                bundle.putSerializable("column", column);
                bundle.putString("columnName", column.getColumnName());
                bundle.putBoolean("isFromSubscribe", true);
                intent.putExtras(bundle);
                intent.setClass(context, HomeColumnNewsListActivity.class);
                context.startActivity(intent);
            }
        });
        return view;
    }

}
