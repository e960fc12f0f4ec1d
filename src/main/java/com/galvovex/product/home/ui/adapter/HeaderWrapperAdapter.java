/*
 * Wraps a NewsListAdapter delegate for one column and places one or two header rows in front of
 * its rows. Those rows show a header view of picture items, the column's own picture, a list or
 * grid of columns, or a live strip, chosen by the column's style index. buildItems splits the
 * source feed into header items and list items, merges ads into both, and sets headerCount.
 * getItemViewType and getView then send the first headerCount positions to header views and every
 * later position to the delegate at position minus headerCount. The setters only store data;
 * notifyDataSetChanged drops cached header views and reruns buildItems before both adapters
 * refresh.
 */
package com.galvovex.product.home.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.data.MapUtils;
import com.galvovex.product.home.bean.LiveNotivceModel;
import com.galvovex.product.home.ui.newsFragments.NewsColumnListFragment;
import com.galvovex.product.view.ColumnGridView;
import com.galvovex.product.view.ColumnListView;
import com.galvovex.product.view.DynamicHeightImageView;
import com.galvovex.product.view.LiveHeaderView;
import com.galvovex.product.widget.NewHeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HeaderWrapperAdapter extends BaseAdapter {

    private String logTag = "NewsHeaderWrapperAdapter";
    /**
     * Ad maps, each with a "type" key and a 1-based "adOrder" slot. Type 1 merges into the header
     * items, type 2 into the list items, and any other type is skipped; only buildItems reads
     * them.
     */
    private ArrayList<HashMap<String, String>> adItems;
    Activity activity;
    private BaseAdapter delegate;

    /**
     * Never changed here; buildItems works on a copy, so each rebuild starts again from the full
     * feed.
     */
    private ArrayList<HashMap<String, String>> sourceList = null;
    // 头部大图列表
    private ArrayList<HashMap<String, String>> headerItems = new ArrayList<HashMap<String, String>>();
    /**
     * Rows handed to the delegate; buildItems clears and refills this same list object rather than
     * assigning a new one.
     */
    private ArrayList<HashMap<String, String>> listItems = new ArrayList<HashMap<String, String>>();
    /**
     * Read at bind time by the column list and grid rows, and by getItemViewType for style 205.
     */
    private ArrayList<Column> columns = new ArrayList<Column>();
    Column column;

    /**
     * Number of rows in front of the delegate's rows; set only by buildItems and added to the
     * delegate's count in getCount.
     */
    int headerCount = 0;

    /**
     * The constructor sets these five to the delegate's type count plus 0 through 4, so they sit
     * just past the delegate's own types: with 3 delegate types, TYPE_HEADER is 3 and TYPE_LIVE is
     * 7.
     */
    static int TYPE_HEADER;
    static int TYPE_COLUMN_LIST;
    static int TYPE_COLUMN_GRID;
    static int TYPE_IMAGE;
    static int TYPE_LIVE;

    private ReaderApplication app;

    public HeaderWrapperAdapter(Activity activity, ArrayList<HashMap<String, String>> sourceList, Column column, NewsColumnListFragment mNewsColumnListFragment,ArrayList<HashMap<String, String>> adItems) {
        this.adItems = adItems;
        app = (ReaderApplication) activity.getApplication();
        this.sourceList = sourceList;
        this.activity = activity;
        this.column = column;
        // buildItems runs before the delegate is built, so listItems already holds the non-header
        // rows when it is handed over. liveModels is still the empty list here, so a live row only
        // appears after setLiveModels and notifyDataSetChanged.
        buildItems();
        delegate = new NewsListAdapter(activity, listItems, this.column.columnId, this.column.getColumnName(),column.getColumnTopNum(), this.column.columnId, this.column.getColumnStyleIndex(), column, mNewsColumnListFragment);
        TYPE_HEADER = delegate.getViewTypeCount();
        TYPE_COLUMN_LIST = delegate.getViewTypeCount() + 1;
        TYPE_COLUMN_GRID = delegate.getViewTypeCount() + 2;
        TYPE_IMAGE = delegate.getViewTypeCount() + 3;
        TYPE_LIVE = delegate.getViewTypeCount() + 4;
    }

    @Override
    public int getCount() {
        // Header rows come first: 10 delegate rows with headerCount 2 give 12.
        return delegate.getCount() + headerCount;
    }

    @Override
    public Object getItem(int position) {
        return delegate.getItem(position);
    }

    /**
     * headerImage and headerView are reused until notifyDataSetChanged clears them. The column
     * list, grid and live views are rebuilt on every bind, and only the latest is kept.
     */
    private DynamicHeightImageView headerImage;
    private View headerView;
    private View columnListView;
    private View columnGridView;
    private View liveView;

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Header positions return views built here and ignore convertView; only delegate rows pass
        // convertView on.
        int thisType = getItemViewType(position);
        View view;

        if (thisType == TYPE_IMAGE) {
            // Built and loaded once; later binds return the same view with its picture already
            // set.
            if (headerImage == null) {
                headerImage = new DynamicHeightImageView(activity);
                headerImage.setHeightRatio(0.4531);
                headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // 无图模式下按设置决定是否加载图片
                if (app.appConfig.connState) {
                    // Only a Wi-Fi connection loads the picture in this branch; any other
                    // connection keeps the default logo.
                    if (app.appConfig.isWifi) {
                        Glide.with(activity).load(column.getPadIcon()).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.list_image_default_logo).into(headerImage);
                    } else {
                        headerImage.setImageResource(R.drawable.list_image_default_logo);
                    }
                } else {
                    // 非无图模式直接加载
                    Glide.with(activity).load(column.getPadIcon()).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.list_image_default_logo).into(headerImage);

                }
            }
            return headerImage;
        } else if (thisType == TYPE_HEADER) {
            if (headerView == null) {
                // Counts the header items after top ads were merged in.
                int listTotal = headerItems.size();
                NewHeaderView headerView = new NewHeaderView(activity, column.columnId, column.getColumnName(), "" + column.columnId, listTotal, column);
                headerView.setRatio(1.3333);
                headerView.setHeaderInfo(headerItems);
                this.headerView = headerView;

                view = headerView;
            } else {
                view = this.headerView;
            }
        } else if (thisType == TYPE_COLUMN_LIST) {
            ColumnListView columnListView = new ColumnListView(activity, columns);
            view = columnListView;
            this.columnListView = columnListView;
        }else if (thisType == TYPE_COLUMN_GRID) {
            ColumnGridView columnGridView = new ColumnGridView(activity, columns);
            view = columnGridView;
            this.columnGridView = columnGridView;
        }else if (thisType == TYPE_LIVE) {
            LiveHeaderView liveHeaderView = new LiveHeaderView(activity, liveModels);
            view = liveHeaderView;
            this.liveView = liveHeaderView;
        }else {
            // Delegate rows are shifted by headerCount, so with two header rows position 2 is the
            // delegate's row 0.
            view = delegate.getView(position - headerCount, convertView, parent);
        }
        return view;
    }


    @Override
    public void notifyDataSetChanged() {
        // invalidate cached header views
        headerImage = null;
        headerView = null;
        columnListView = null;
        columnGridView = null;
        liveView = null;
        // Rebuilt before either adapter is told to refresh, so the new headerCount and lists are
        // in place when the list asks again for counts and types.
        buildItems();
        super.notifyDataSetChanged();
        delegate.notifyDataSetChanged();
    }

    public void setAdItems(ArrayList<HashMap<String, String>> adItems) {
        // Only stored; the ads are merged by the next buildItems, which runs from
        // notifyDataSetChanged.
        this.adItems = adItems;
    }

    /**
     * 把sourceList拆分为头部与列表数据
     */
    private void buildItems() {
        if (sourceList != null) {
            ArrayList<HashMap<String, String>> itemListAdapterSource = new ArrayList<HashMap<String, String>>();
            // Header picks are removed from this copy and not from sourceList.
            itemListAdapterSource.addAll(sourceList);

            headerItems.clear();
            listItems.clear();

            /**
             * Header 类型顶部大图
             */
            int count = Math.min(itemListAdapterSource.size(), column.getColumnTopNum());
            // Walks the items in order and moves each one that has a picture into the header items
            // until count is reached; items without a picture stay where they are. With top num 3
            // and pictures on items 0, 2, 3 and 4 of five, items 0, 2 and 3 become headers and
            // items 1 and 4 remain for the list.
            Iterator<HashMap<String, String>> it = itemListAdapterSource.iterator();
            while (it.hasNext()) {
                HashMap<String, String> item = it.next();

                if (headerItems.size() >= count) {
                    break;
                }

                /**
                 * 过滤所有带图片的内容放在前几个
                 */
                String imageURL = getPictureUrl(item);
                if (!StringUtils.isBlank(imageURL)) {
                    headerItems.add(item);
                    it.remove();
                }
            }

            /**
             * 剩余的放在列表下面
             */
            listItems.addAll(itemListAdapterSource);

            /**
             * 处理广告数据逻辑
             */
            if (adItems != null) {
                // Keyed by adOrder, so of two ads with the same type and order only the later one
                // in adItems is kept.
                HashMap<Integer, HashMap<String, String>> topMap = new HashMap<Integer, HashMap<String, String>>();
                HashMap<Integer, HashMap<String, String>> centerMap = new HashMap<Integer, HashMap<String, String>>();
                for (HashMap<String, String> adItem : adItems) {
                    switch (MapUtils.getInt(adItem, "type")) {
                        case 1:
                            topMap.put(MapUtils.getInt(adItem, "adOrder"), adItem);
                            break;
                        case 2:
                            centerMap.put(MapUtils.getInt(adItem, "adOrder"), adItem);
                            break;
                        default:
                            // Ads of any other type are left out.
                            continue;
                    }
                }
                //构建顶部广告新闻列表
                for (Map.Entry<Integer, HashMap<String, String>> topEntry : topMap.entrySet()) {
                    //设置广告数据
                    HashMap<String, String> topValue = topEntry.getValue();
                    // These maps come from adItems, so the changes stay on them. The " [推广]"
                    // suffix is appended only when the title does not already end with it.
                    topValue.put("articleType", "8");
                    // Copies imgUrl into picSmall, the last key getPictureUrl falls back to.
                    topValue.put("picSmall", topValue.get("imgUrl"));
                    String topTitle = topValue.get("title");
                    if (topTitle == null || !topTitle.endsWith(" [推广]")) {
                        topValue.put("title", topTitle + " [推广]");
                    }
                    //顺序处理数据
                    if (MapUtils.getInt(topValue, "adOrder") > headerItems.size()) {
                        headerItems.add(topValue);
                    } else {
                        // adOrder is 1-based. With three header items, adOrder 2 is inserted at
                        // index 1 and becomes the second header, while adOrder 5 goes to the end
                        // through the branch above.
                        headerItems.add(MapUtils.getInt(topValue, "adOrder") - 1, topValue);
                    }
                }
                //构建中间广告新闻列表
                for (Map.Entry<Integer, HashMap<String, String>> centerEntry : centerMap.entrySet()) {
                    //设置广告数据
                    HashMap<String, String> centerValue = centerEntry.getValue();
                    // Center ads keep their title as it is; only top ads get the suffix.
                    centerValue.put("articleType", "8");
                    centerValue.put("picSmall", centerValue.get("imgUrl"));
                    //顺序处理数据
                    if (MapUtils.getInt(centerValue, "adOrder") > listItems.size()) {
                        // Placed like the top ads but against the list items, so adOrder 4 in a
                        // list of ten becomes the fourth row.
                        listItems.add(centerValue);
                    } else {
                        listItems.add(MapUtils.getInt(centerValue, "adOrder") - 1, centerValue);
                    }

                }
            }

            // Reset on each rebuild, then one row is counted for each header element the style
            // shows.
            headerCount = 0;

            if (headerItems.size() > 0) {
                headerCount++;
            }
            /**
             * 头部显示栏目列表的样式
             */
            if (column.getColumnStyleIndex() == 227) {
                headerCount++;
            }

            /**
             * 头部显示栏目大图的样式
             */
            if (column.getColumnStyleIndex() == 216) {
                headerCount++;
            }

            // Style 205 always ends with two header rows. With no header items headerCount goes
            // from 0 to 1 here and to 2 below; with header items it is already 1 and becomes 2.
            if (column.getColumnStyleIndex() == 205 && headerCount == 0) {
                headerCount = 1;
            }

            /**
             * 头部大图加栏目列表的样式
             */
            if (column.getColumnStyleIndex() == 205) {
                headerCount++;
            }

            /**
             * 频道头部显示直播推荐样式
             */
            if (column.getColumnStyleIndex() == 225) {
                // The live row is counted only when live models are present, which matches
                // getItemViewType for style 225.
                if(liveModels != null && liveModels.size() > 0){
                    headerCount++;
                }
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // Adds five types past the delegate's. 1 is returned only while delegate has not yet been
        // assigned by the constructor.
        return delegate != null ? delegate.getViewTypeCount() + 5 : 1;
    }

    /**
     * Moves on to the next key while the value is blank; the value reached last is returned if it
     * has any characters, otherwise null.
     */
    private String getPictureUrl(HashMap<String, String> item) {
        // 依次取中图、大图、小图
        String imageURL = item.get("picMiddle");
        if (StringUtils.isBlank(imageURL)) {
            imageURL = item.get("picBig");
        }
        if (StringUtils.isBlank(imageURL)) {
            imageURL = item.get("picSmall");
        }

        if (imageURL != null && imageURL.length() > 0) {
            return imageURL;
        }

        return null;
    }

    public BaseAdapter getDelegate() {
        return delegate;
    }

    @Override
    public int getItemViewType(int position) {
        // Negative for header positions. The delegate is asked only about positions inside
        // listItems, so header positions start at 0 and are then overwritten by the style switch.
        int headerItemCount = position - headerCount;
        int itemListSize = listItems.size();

        int i = 0;
        //兼容数组越界
        if(itemListSize > headerItemCount && headerItemCount >= 0){
            i = delegate.getItemViewType(position - headerCount);
        }

        switch (column.getColumnStyleIndex()) {
            // 直播推荐
            case 225:
                // Header items take row 0 and push the live strip to row 1; without them the live
                // strip takes row 0.
                if (position == 0) {
                    if (headerItems.size() > 0) {
                        i = TYPE_HEADER;
                    }else {
                        if(liveModels != null && liveModels.size() > 0){
                            i = TYPE_LIVE;
                        }
                    }

                } else if(position == 1){
                    if (headerItems.size() > 0) {
                        if(liveModels != null && liveModels.size() > 0){
                            i = TYPE_LIVE;
                        }
                    }
                }
                break;
            // 栏目列表
            case 227:
                if (position == 0) {
                    // Header items, if any, take row 0 and move the column list to row 1.
                    i = headerItems.size() > 0 ? TYPE_HEADER : TYPE_COLUMN_LIST;
                } else if (position == 1){
                    if (headerItems.size() > 0) {
                        i = TYPE_COLUMN_LIST;
                    }
                }
                break;
            // 头部大图加栏目列表
            case 205:
                if (position == 0) {
                    // Row 0 is the header view even when there are no header items, matching the
                    // two rows buildItems always counts for this style.
                    i = TYPE_HEADER;
                }
                if (position == 1) {
                    // Two or fewer columns give a grid; three or more columns, or a null list,
                    // give a list.
                    i = columns != null && columns.size() <= 2 ? TYPE_COLUMN_GRID: TYPE_COLUMN_LIST;
                }
                break;
            // 栏目大图
            case 216:
                if (position == 0) {
                    // Row 0 always shows the column's own picture, matching the extra row
                    // buildItems counts for style 216.
                    i = TYPE_IMAGE;
                } else if (position == 1 && headerItems.size() > 0) {
                    i = TYPE_HEADER;
                }
                break;
            default:
                if (position == 0) {
                    if (headerItems.size() > 0) {
                        i = TYPE_HEADER;
                    }
                }

        }
        return i;
    }

    public void setColumns(ArrayList<Column> columns) {
        // Stores the list itself with no rebuild; the column rows read it on their next bind.
        this.columns = columns;
    }

    /**
     * Set before the constructor body runs, so buildItems in the constructor sees an empty list.
     */
    private ArrayList<LiveNotivceModel> liveModels = new ArrayList<>();

    public void setLiveModels(ArrayList<LiveNotivceModel> liveModels) {
        // Only stored; buildItems counts the live row, so it shows after the next
        // notifyDataSetChanged.
        this.liveModels = liveModels;
    }
}
