/*
 * Feeds a list of subscribed column rows followed by insert module rows. Each column row nests a
 * news list of that column's stored articles. Each module row shows either a nested news list
 * parsed from its data or a horizontal strip of columns parsed from it. Row counts and positions
 * come from app.subscribedColumns, which lives on the application and is read fresh on every call,
 * together with insertModules. getItemViewType writes the shared viewType field, and getView uses
 * it to pick the layout to inflate and the binding to run. Taps on a row's title area or its more
 * control go through openColumn, which records the hit and starts NewsDiscoveryDetailActivity.
 */
package com.galvovex.product.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.data.ApiClient;
import com.galvovex.product.discovery.ui.NewsDiscoveryDetailActivity;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.util.ColumnHitManager;
import com.galvovex.product.widget.MyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * List adapter for the subscribe page: rows for app.subscribedColumns come first, then one row per
 * insert module. Positions at or past subscribeColumns.size() map to insertModules at position
 * minus that size.
 */
public class SubscribeAdapter extends BaseAdapter {
	private String logTag = "MyScribeItemAdapter";

	private Context context;
    private Activity activity;

    /**
     * Passed to every nested news adapter and put in the bundle that openColumn sends.
     */
    private int parentColumnId;
    private Column column;
	private ReaderApplication app;
	
	/**
	 * Article rows keyed by column id and looked up when a column row binds; a column with no
	 * entry gets a null list.
	 */
	HashMap<Integer, ArrayList<HashMap<String, String>>> columnArticles = new HashMap<Integer, ArrayList<HashMap<String, String>>>();
	private HashMap<String, String> columnExtras = new HashMap<String, String>();
	private ArrayList<HashMap<String, String>> pendingItems = new ArrayList<HashMap<String, String>>();

    /**
     * Module rows come after all column rows, in this list's order.
     */
    private ArrayList<InsertModuleBean> insertModules = new ArrayList<InsertModuleBean>();

	private LayoutInflater inflater = null;

    // view 类型
    //14 精选推荐
    //15 数字推荐
    //16 订阅栏目
    final int TYPE_INDEX_0 = 0;
    final int TYPE_INDEX_1 = 1;
    final int TYPE_INDEX_2 = 2;
    final int TYPE_INDEX_3 = 3;
    final int TYPE_INDEX_4 = 4;
    final int TYPE_INDEX_5 = 5;
    final int TYPE_INDEX_6 = 6;
    final int TYPE_INDEX_7 = 7;
    final int TYPE_INDEX_8 = 8;
    final int TYPE_INDEX_9 = 9;
    final int TYPE_INDEX_10 = 10;
    final int TYPE_INDEX_11 = 11;
    final int TYPE_INDEX_12 = 12;
    final int TYPE_INDEX_13 = 13;

    /**
     * The only type ids the shown code assigns; all stay below the 17 reported by
     * getViewTypeCount.
     */
    private final int TYPE_CHOICE = 14;
    private final int TYPE_NUMBER = 15;
    private final int TYPE_ITEM = 16;

    /**
     * Written by every getItemViewType call and read right after in getView. A call that matches
     * no branch returns the value left by the previous call, 0 at first.
     */
    public int viewType;

    /**
     * Description: 构造函数
     */
    public SubscribeAdapter() {

    }

    /**
     * context is cast to Activity, so it must be one; the Activity builds the nested news adapters
     * and starts the column screen.
     */
    public SubscribeAdapter(Context context, ReaderApplication app, int parentColumnId, Column column) {
        this.context = context;
        activity = (Activity) context;
        this.app = app;
        this.parentColumnId = parentColumnId;
        this.column = column;
        inflater = LayoutInflater.from(context);
    }

    public void setColumnArticles(HashMap<Integer, ArrayList<HashMap<String, String>>> columnArticles) {
        // Only stored; the visible rows pick it up once the list is refreshed with
        // notifyDataSetChanged.
        this.columnArticles = columnArticles;
    }

    public void setInsertModules(ArrayList<InsertModuleBean> insertModules) {
        // Only stored; getCount and the row mapping use the new list after the next
        // notifyDataSetChanged.
        this.insertModules = insertModules;
    }


    @Override
    public int getCount() {
        // Counts column rows plus module rows and treats a null list as empty, so 3 columns and 2
        // modules give 5.
        if (app.subscribedColumns != null) {
            if(insertModules != null){
                return app.subscribedColumns.size() + insertModules.size();
            }
            return app.subscribedColumns.size();
        }else {
            if(insertModules != null){
                return insertModules.size();
            }
        }
        return 0;
    }

    /**
     * Row types run up to TYPE_ITEM, so the list keeps a separate recycle pool for each of them.
     */
    @Override
    public int getViewTypeCount() {
        // TYPE_ITEM is 16, so this returns 17, and every id that getItemViewType returns must be
        // below it.
        return TYPE_ITEM + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Column rows are TYPE_ITEM. A module row of type 1 is TYPE_NUMBER, and any other module
        // row is TYPE_CHOICE, its name above its list, as NewsListAdapter shows such a module.
        if ((app.subscribedColumns != null) && (app.subscribedColumns.size() > 0)) {
            // listPosition is the first module position: with 3 columns, position 3 reads module 0
            // and position 4 reads module 1.
            int listPosition = app.subscribedColumns.size();
            viewType = TYPE_ITEM;
            if ((insertModules != null) && (insertModules.size() > 0)) {
                if(position >= listPosition) {
                    InsertModuleBean insertModuleBean = insertModules.get(position - listPosition);
                    if(insertModuleBean != null) {
                        if(insertModuleBean.type == 0){
                            viewType = TYPE_CHOICE;
                        }else if(insertModuleBean.type == 1){
                            viewType = TYPE_NUMBER;
                        }else {
                            viewType = TYPE_CHOICE;
                        }
                    }
                }
            }
        }else {
            // With no column rows, module rows start at position 0.
            if ((insertModules != null) && (insertModules.size() > 0)) {
                if(position < insertModules.size()) {
                    InsertModuleBean insertModuleBean = insertModules.get(position);
                    if(insertModuleBean != null) {
                        if(insertModuleBean.type == 0){
                            viewType = TYPE_CHOICE;
                        }else if(insertModuleBean.type == 1){
                            viewType = TYPE_NUMBER;
                        }else {
                            viewType = TYPE_CHOICE;
                        }
                    }
                }
            }
        }
        return viewType;
    }


    @Override
    public Object getItem(int position) {
        if ((app.subscribedColumns != null) && (app.subscribedColumns.size() > 0)) {
            // Module positions map as in getItemViewType; every other position is read as a
            // subscribed column.
            int listPosition = app.subscribedColumns.size();
            if ((insertModules != null) && (insertModules.size() > 0)) {
                if(position >= listPosition) {
                    return insertModules.get(position - listPosition);
                }
            }
        }else {
            if ((insertModules != null) && (insertModules.size() > 0)) {
                if(position < insertModules.size()) {
                    return insertModules.get(position);
                }
            }
        }
        return app.subscribedColumns.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int listPosition;
        ViewHolder viewHolder = null;
        ArrayList<Column> columns = app.subscribedColumns;

        // listPosition is 0 without subscribed columns, so the module index is then the position
        // itself.
        if (columns != null) {
            listPosition = app.subscribedColumns.size();
        }else {
            listPosition = 0;
        }

        viewType = getItemViewType(position);

        //sourceList 列表数据
        ArrayList<HashMap<String, String>> sourceList = null;

        // Views without a tag are always inflated fresh. A recycled view comes from the pool of
        // its viewType, so its holder was built for the same layout.
        if(convertView == null
                || convertView.getTag() == null){
            switch (viewType){
                case TYPE_CHOICE:
                    convertView =  inflater.inflate(R.layout.subscribelist_choice,parent,false);
                    viewHolder = new ViewHolder();
                    viewHolder.mTextLayout = (RelativeLayout) convertView.findViewById(R.id.subscribelist_choice_column);
                    viewHolder.mTextView = (TextView) convertView.findViewById(R.id.subscribelist_choice_text);
                    viewHolder.mMoreTextView = (TextView) convertView.findViewById(R.id.subscribelist_choice_more);
                    viewHolder.choiceLV = (MyListView) convertView.findViewById(R.id.subscribelist_choice_LV);
                    convertView.setTag(viewHolder);
                    break;
                case TYPE_NUMBER:
                    convertView = View.inflate(context, R.layout.subscribelist_number,null);
                    viewHolder = new ViewHolder();
                    viewHolder.mTextLayout = (RelativeLayout) convertView.findViewById(R.id.subscribelist_number_column);
                    viewHolder.mTextView = (TextView) convertView.findViewById(R.id.subscribelist_number_text);
                    viewHolder.mMoreTextView = (TextView) convertView.findViewById(R.id.subscribelist_number_more);
                    viewHolder.numberLL = (RecyclerView) convertView.findViewById(R.id.recommendlist_number_view);
                    convertView.setTag(viewHolder);
                    break;
                case TYPE_ITEM:
                    convertView =  inflater.inflate(R.layout.subscribelist_item,parent,false);
                    viewHolder = new ViewHolder();
                    viewHolder.mMainLayout = (RelativeLayout) convertView.findViewById(R.id.subscribelist_item_column);
                    viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.subscribelist_item_image);
                    viewHolder.mTextView = (TextView) convertView.findViewById(R.id.subscribelist_item_text);
                    viewHolder.mMoreView = convertView.findViewById(R.id.subscribelist_item_more);
                    viewHolder.itemLV = (MyListView) convertView.findViewById(R.id.subscribelist_item_LV);
                    convertView.setTag(viewHolder);
                    break;
            }
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        switch (viewType) {
            case TYPE_CHOICE:
                // The module index is the position minus the column count, as in getItemViewType.
                final InsertModuleBean insertModuleBean = insertModules.get(position - listPosition);
                String data = insertModuleBean.data.list;

                // A new Column carries the module's name and its target column's id and style, so
                // the nested list and openColumn treat the module as that column.
                final Column choiceColumn = new Column();
                choiceColumn.setColumnName(insertModuleBean.name);
                choiceColumn.setColumnId(insertModuleBean.targetColumn.id);
                choiceColumn.setColumnStyle(insertModuleBean.targetColumn.style);

                // A failed parse is only logged, and a blank data.list is not parsed; in both
                // cases sourceList stays null for the nested list.
                try {
                    if (!StringUtils.isBlank(data)) {
                        sourceList = ApiClient.parseNewsList(data);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                viewHolder.mTextView.setText(insertModuleBean.name);
                // A new adapter is built on every bind, with top num 0 and this page's parent
                // column id.
                NewsListAdapter idocListAdapter = new NewsListAdapter(activity, sourceList, parentColumnId, choiceColumn.getColumnName(), 0, choiceColumn.getColumnId(), choiceColumn.getColumnStyleIndex(), choiceColumn);
                idocListAdapter.setScribeArticle(true);
                viewHolder.choiceLV.setAdapter(idocListAdapter);

                viewHolder.mTextLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openColumn(choiceColumn);
                    }
                });

                viewHolder.mMoreTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openColumn(choiceColumn);
                    }
                });

                break;
            case TYPE_NUMBER:
                LinearLayoutManager numberLayoutManager = new LinearLayoutManager(context);
                // 横向排列
                numberLayoutManager.setOrientation(0);
                // Each bind sets a new layout manager and adapter on the recycled strip.
                viewHolder.numberLL.setLayoutManager(numberLayoutManager);
                // The module's data.list holds a JSON array of columns, read by Gson into Column
                // objects.
                Type listType = new TypeToken<ArrayList<Column>>() { }.getType();
                final InsertModuleBean insertModuleBean2 = insertModules.get(position - listPosition);
                if(insertModuleBean2 != null){
                    viewHolder.mTextView.setText(insertModuleBean2.name);
                    ArrayList<Column> arrayList = new Gson().fromJson(insertModuleBean2.data.list,listType);
                    Set<Integer> idSet = new HashSet<Integer>();

                    // Adds every recommended column whose id appears in the comma-separated subIDs
                    // to the shared app.subscribedColumns, unless it is there already, so a rebind
                    // adds nothing.
                    if (app.subscribedColumns != null) {
                        String subIDs = insertModuleBean2.subIDs;

                        try{
                            // All ids are parsed before any column is added. A bad entry such as
                            // "12,x" or a null subIDs throws into the catch and adds nothing,
                            // while "12,15" gives the set {12, 15}.
                            String[] split = subIDs.split(",");
                            for (int i = 0, len = split.length; i < len; i++) {
                                idSet.add(Integer.valueOf(split[i]));
                            }

                            for (Column column : arrayList) {
                                if (idSet.contains(column.getColumnId()) && !app.subscribedColumns.contains(column)) {
                                    app.subscribedColumns.add(column);
                                    // Each addition refreshes the list. Module rows start after
                                    // the column rows, so each added column moves every module row
                                    // one position down on the next layout.
                                    notifyDataSetChanged();
                                }
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }

                    final RecommendColumnAdapter recommendColumnAdapter = new RecommendColumnAdapter(context,arrayList);
                    // The spacing decoration is added once, on the first bind of the row.
                    if (viewHolder.numberLL.getItemDecorationCount() == 0) {
                        viewHolder.numberLL.addItemDecoration(new RecommendColumnAdapter.ItemSpacingDecoration(app.appConfig.groupImageMargin));
                    }
                    viewHolder.numberLL.setAdapter(recommendColumnAdapter);
                }
                break;
            case TYPE_ITEM:
                // Column rows sit at their own index in app.subscribedColumns.
                final Column itemColumn = app.subscribedColumns.get(position);
                if(itemColumn != null){
                    final int columnID = itemColumn.getColumnId();
                    String columnName = itemColumn.getColumnName();
                    viewHolder.mTextView.setText(columnName);

                    // 加载图片
                    final String itemColumnImage = itemColumn.getColumnImage();
                    // 无图模式下按设置决定是否加载图片
                    if (app.appConfig.connState) {
                        // Only a Wi-Fi connection loads the column image in this branch; any other
                        // connection shows the default image.
                        if (app.appConfig.isWifi) {
                            Glide.with(context).load(itemColumnImage).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_image).into(viewHolder.mImageView);
                        } else {
                            viewHolder.mImageView.setImageResource(R.drawable.default_image);
                        }
                    } else {
                        // 非无图模式直接加载
                        Glide.with(context).load(itemColumnImage).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_image).into(viewHolder.mImageView);
                    }


                    ArrayList<HashMap<String, String>> sourceList2 = columnArticles.get(columnID);
                    // Unlike module rows, this passes an empty column name to the nested adapter.
                    NewsListAdapter newsListAdapter = new NewsListAdapter(activity, sourceList2, parentColumnId, "", 0, itemColumn.getColumnId(), itemColumn.getColumnStyleIndex(), itemColumn);
                    newsListAdapter.setScribeArticle(true);
                    viewHolder.itemLV.setAdapter(newsListAdapter);
                }

                // The listeners are replaced on each bind, so a recycled row opens the column it
                // now shows.
                viewHolder.mMainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 判断频道跳转
                        openColumn(itemColumn);
                    }
                });

                viewHolder.mMoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openColumn(itemColumn);
                    }
                });
                break;
        }
        return convertView;
    }

    private void openColumn(Column itemColumn) {
        // The hit is recorded before the screen starts, on every tap.
        ColumnHitManager.getInstance(app).recordHit(itemColumn.getColumnId());
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        Log.i(logTag, "intoColumn: column:" + itemColumn);
        // The target screen gets the column id as a string, the Column itself, this page's parent
        // column id, the column name and isFromSubscribe set to true.
        bundle.putString("thisAttID", itemColumn.getColumnId() + "");
        bundle.putSerializable("column", itemColumn);
        bundle.putInt("theParentColumnID", parentColumnId);
        bundle.putString("columnName", itemColumn.getColumnName());
        bundle.putBoolean("isFromSubscribe", true);
        intent.putExtras(bundle);
        intent.setClass(activity, NewsDiscoveryDetailActivity.class);
        activity.startActivity(intent);
    }


    /**
     * One holder class serves all three layouts. Each layout fills only its own fields, and the
     * rest stay null.
     */
    private class ViewHolder {
        //16 订阅栏目
        RelativeLayout mMainLayout;
        //14 精选推荐 / 15 数字推荐 标题栏
        RelativeLayout mTextLayout;
        ImageView mImageView;

        TextView mTextView;
        TextView mMoreTextView;
        //16 订阅栏目的"更多"
        View mMoreView;
        //16 栏目文章列表
        MyListView itemLV;
        //14 精选推荐
        MyListView choiceLV;
        //15 数字推荐
        RecyclerView numberLL;
    }
}
