/*
 * Shows the service page: a header grid of columns the user has chosen, followed by one titled
 * grid per column group. lazyLoad asks HomeColumnPresenter for the groups under columnId, which
 * come back through showColumnList and, group by group, through showColumnsAt; the page is built
 * only once every group has answered. The chosen columns live in topColumns, are cached per user
 * and reconciled with fresh data. In edit mode, group cells add columns, header cells remove them
 * and drags reorder them. editMode, topColumns, topAdapter and gridAdapters are shared by all
 * listeners, so each mode change redraws every grid.
 */
package com.galvovex.product.home.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.listener.HomeColumnListView;
import com.galvovex.product.home.presenter.HomeColumnPresenter;
import com.galvovex.product.home.ui.adapter.ColumnGridAdapter;
import com.galvovex.product.memberCenter.service.AdapterRefreshEvent;
import com.galvovex.product.memberCenter.service.SiteConfig;
import com.galvovex.product.util.ColumnHelper;
import com.galvovex.product.util.ColumnHitManager;
import com.galvovex.product.util.ThemeApplier;
import com.galvovex.product.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NewApi")
public class HomeServiceFragment extends BaseFragment implements HomeColumnListView {
    @Bind(R.id.service_layout)
    LinearLayout serviceLayout;
    @Bind(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;

    @Bind(R.id.img_right_submit)
    TextView edit;//编辑按钮
    @Bind(R.id.tv_home_title)
    TextView titleView;

    /**
     * Group list from showColumnList; its size is the number of distinct showColumnsAt answers the
     * page waits for.
     */
    private ArrayList<Column> columns = new ArrayList<>();
    private int columnId = 0;
    private String parentColumnName;
    private Column column;
    private MyGridViewAdapter cachedAdapter = null;
    /**
     * Subcolumns of each group, keyed by the group's columnId; filled by showColumnsAt and cleared
     * on logout.
     */
    private HashMap<Integer, ArrayList<Column>> columnsById = new HashMap<Integer, ArrayList<Column>>();
    private HomeColumnPresenter presenter;
    /**
     * Read by every grid listener and adapter; while true, taps change the header selection
     * instead of opening columns.
     */
    private boolean editMode = false;//编辑模式
    private TextView topTipView, editTipView;
    /**
     * One adapter per group grid, in page order, so mode changes can redraw every group; cleared
     * on logout before rebuilding.
     */
    private ArrayList<MyGridViewAdapter> gridAdapters = new ArrayList<>();
    private ColumnGridAdapter topAdapter;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Columns shown in the header grid, handed to topAdapter and also swapped directly by drags,
     * so this list object is refilled in place rather than replaced.
     */
    private List<Column> topColumns = new ArrayList<>();
    /**
     * Suffix of the cache key, so each account keeps its own header selection; "-1" when no
     * account is present.
     */
    private String userId;

    @Override
    protected void handleArguments(Bundle bundle) {
        // A missing "thisAttID" gives -1, which makes the code fall back to the serialized
        // "column" argument; if that is absent too, -1 is the id lazyLoad requests.
        columnId = bundle.containsKey("thisAttID") ? bundle.getInt("thisAttID") : -1;
        parentColumnName = bundle.containsKey("theParentColumnName") ? bundle.getString("theParentColumnName") : "";
        // getString can still return null when the key holds a null value, hence the check before
        // trim.
        if(parentColumnName!=null){
            parentColumnName = parentColumnName.trim();
        }
        if (columnId == -1) {
            column = bundle.containsKey("column") ? (Column) bundle.getSerializable("column") : null;
            if (column != null) {
                columnId = column.getColumnId();
            }
        }

    }

    @Override
    protected void lazyLoad() {
        // A new presenter is made each time lazyLoad runs; refreshColumnInfo skips reloading while
        // this is still null.
        presenter = new HomeColumnPresenter(this);
        presenter.loadColumns(columnId);
    }

    @Override
    public void onProgress() {
        contentInitProgressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete2() {
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void onError2(String resultMessage) {
        ToastUtil.showShortToast(context, resultMessage);
    }

    public void showNetError() {
        ToastUtil.showShortToast(context, getResources().getString(R.string.network_error));
    }

    public void showException(String resultMessage) {

    }

    @Override
    protected void onVisible() {
    }

    @Override
    protected void onInvisible() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_service_fragment;
    }

    @Override
    protected void initViewsAndEvents() {
        // Registering makes EventBus deliver any sticky LogoutEvent at once, before lazyLoad has
        // built the presenter.
        EventBus.getDefault().register(this);
        titleView.setText("服务");
        if(account!=null){
            userId = account.getMember().getUserid();
        }else {
            userId = "-1";
        }
        //缓存
        List<Column> list1 = (List<Column>) dataCache.getAsObject("serviceTopColumns_"+userId);
        // Restores the last saved header selection for this user before network data arrive, so
        // showColumnsAt can reconcile it.
        if (list1 != null) {
            topColumns.clear();
            topColumns.addAll(list1);
        }
        //编辑
        edit.setText("管理");
        edit.setVisibility(View.VISIBLE);
        edit.setClickable(true);
        edit.setFocusable(true);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // topAdapter exists only after showColumnsAt has built the page, so before that
                // the button only shows a toast.
                if (topAdapter == null) {
                    ToastUtil.showShortToast(context, "服务栏目中无数据");
                    return;
                }
                // Leaving edit mode saves the edited header list under this user's key.
                if (editMode) {
                    if (editTipView != null) {
                        editTipView.setVisibility(View.INVISIBLE);
                    }
                    //将最新数据缓存
                    dataCache.put("serviceTopColumns_"+userId, topColumns);
                    edit.setText("管理");
                } else {
                    //重新加载 最后缓存的数据
                    List<Column> list1 = (List<Column>) dataCache.getAsObject("serviceTopColumns_"+userId);
                    // Entering edit mode starts from the last saved list, refilled in place to
                    // keep the same list object.
                    if (list1 != null) {
                        topColumns.clear();
                        topColumns.addAll(list1);
                    }

                    if (editTipView != null) {
                        editTipView.setVisibility(View.VISIBLE);
                    }
                    edit.setText("完成");
                }
                // The flag flips after the text and tip have been set from its old value; then
                // every grid is redrawn so badges appear or disappear.
                editMode = !editMode;
                topAdapter.setSelectMode(editMode);
                topAdapter.notifyDataSetChanged();
                for (MyGridViewAdapter adapter : gridAdapters) {
                    adapter.notifyDataSetChanged();
                }

            }
        });
        //拖动帮助类
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Header cells may be dragged in all four directions; the zero swipe flags and
                // isItemViewSwipeEnabled returning false keep swiping off.
                final int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                return makeMovementFlags(drag, 0);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // Swaps just the two entries the drag crossed, e.g. dragging position 2 over 3 in
                // [A,B,C,D] gives [A,B,D,C], and moves the cell to match; the new order is saved
                // only when edit mode is left.
                Collections.swap(topColumns, source.getAdapterPosition(), target.getAdapterPosition());
                topAdapter.notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }
        });
    }

    @Override
    public void showColumnList(ArrayList<Column> columns) {
        this.columns = columns;
    }

    @Override
    public void showColumnsAt(int key, ArrayList<Column> value) {
        // A repeated key overwrites its entry, so the map size counts only distinct group ids.
        columnsById.put(key, value);
        // 总体积相同时代表全部下级栏目请求成功
        if (columns!=null&&columns.size() == columnsById.size()) {
            //请求成功
            final List<Column> allColumns = new ArrayList<>();
            // Flattens every group's subcolumns in group order; this relies on each group's
            // columnId being a key in the map. With 3 groups, the build runs on the third distinct
            // answer.
            for (Column c : columns) {
                allColumns.addAll(columnsById.get(c.columnId));
            }
            //检查缓存数据在网络数据中的是否存在
            ListIterator<Column> iterator = topColumns.listIterator();
            // Reconciles the cached header list with fresh data by equals: a cached column still
            // offered is replaced by the network instance, and one no longer offered is dropped.
            // For cached [A, B] and network [A', C] with A equal to A', the list becomes [A'].
            while (iterator.hasNext()) {
                //取出缓存中的栏目
                Column column1 = iterator.next();
                //判断所有栏目中是否存在缓存中的column
                if (allColumns.contains(column1)) {
                    //遍历
                    for (Column c : allColumns) {
                        //相同的栏目替换为最新数据
                        if (column1.equals(c)) {
                            // set may run more than once for duplicates, since no add or remove
                            // happens between calls; the last equal match wins.
                            iterator.set(c);
                        }
                    }
                } else {
                    //缓存已经在网络栏目中不存在了  remove 掉
                    iterator.remove();
                }
            }
            // Saves the reconciled list right away so the cache no longer holds dropped columns.
            dataCache.put("serviceTopColumns_"+userId, topColumns);
            //上部View的内容
            LinearLayout ve = (LinearLayout) View.inflate(context, R.layout.service_top_layout, null);
            //设置编辑时的提示.
            editTipView = (TextView) ve.findViewById(R.id.service_edit_tip);
            topTipView = (TextView) ve.findViewById(R.id.service_top_tip);
            // The empty-header hint shows only when nothing is chosen; the same check is repeated
            // after every add and remove.
            if (topColumns.size() == 0) {
                topTipView.setVisibility(View.VISIBLE);
            } else {
                topTipView.setVisibility(View.GONE);
            }
            //顶部grid
            RecyclerView topColumView = (RecyclerView) ve.findViewById(R.id.service_top_grid);
            // Four header cells per row.
            topColumView.setLayoutManager(new GridLayoutManager(context, 4));
            //添加gridview
            topAdapter = new ColumnGridAdapter(context, topColumns, editMode);
            topAdapter.setOnItemListener(new ColumnGridAdapter.ColumnItemListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // A tap on the select_mode badge removes the column, but only in edit mode; a
                    // tap elsewhere on the cell opens the column, but only outside edit mode.
                    if (view.getId() == R.id.select_mode) {
                        //编辑模式时
                        if (editMode) {
                            topAdapter.removeColumn(position);
                            if (topColumns.size() == 0) {
                                topTipView.setVisibility(View.VISIBLE);
                            } else {
                                topTipView.setVisibility(View.GONE);
                            }
                            // Group grids are redrawn so the removed column's badge turns back
                            // from selected to add.
                            for (MyGridViewAdapter adapter : gridAdapters) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        if (!editMode) {
                            ColumnHelper.openColumn(context, topColumns.get(position), application);
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(View view, int position) {
                    // A long press always enters edit mode, without reloading the cache as the
                    // edit button does.
                    editMode = true;
                    topAdapter.setSelectMode(editMode);
                    topAdapter.notifyDataSetChanged();
                    for (MyGridViewAdapter adapter : gridAdapters) {
                        adapter.notifyDataSetChanged();
                    }
                    editTipView.setVisibility(View.VISIBLE);
                    edit.setText("完成");
                    return false;
                }
            });
            topColumView.setAdapter(topAdapter);
            //设置给item帮助以加拖动
            itemTouchHelper.attachToRecyclerView(topColumView);
            serviceLayout.addView(ve);
            //每个分组添加标题和栏目grid
            for (int i = 0; i < columns.size(); i++) {
                LinearLayout tempView = (LinearLayout) View.inflate(context, R.layout.service_down_layout, null);
                TextView title = (TextView) tempView.findViewById(R.id.service_down_title);
                GridView temp = (GridView) tempView.findViewById(R.id.service_down_grid);
                title.setText(columns.get(i).getColumnName());
                MyGridViewAdapter adapter = new MyGridViewAdapter(columnsById.get(columns.get(i).columnId));
                gridAdapters.add(adapter);
                temp.setAdapter(adapter);
                // Copied into a final variable so the listeners can tell which group they belong
                // to.
                final int groupIndex = i;
                temp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The group's list is looked up again at tap time rather than captured.
                        ArrayList<Column> newsColumn = columnsById.get(columns.get(groupIndex).columnId);
                        Column currentColumn = newsColumn.get(position);
                        // Outside edit mode a tap opens the column and records a hit for it; in
                        // edit mode a tap on the cell itself does nothing, and adding goes through
                        // the badge.
                        if (!editMode) {
                            ColumnHelper.openColumn(context, currentColumn, application);
                            ColumnHitManager.getInstance(application).recordHit(currentColumn.getColumnId());
                        }
                    }
                });
                temp.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        // Returning true consumes the long press that switched modes, so no tap
                        // follows it; once already in edit mode, false is returned and the
                        // following tap is ignored anyway.
                        if (!editMode) {
                            editMode = true;
                            editTipView.setVisibility(View.VISIBLE);
                            topAdapter.setSelectMode(editMode);
                            topAdapter.notifyDataSetChanged();
                            edit.setText("完成");
                            for (MyGridViewAdapter adapter : gridAdapters) {
                                adapter.notifyDataSetChanged();
                            }
                            return true;
                        }
                        return false;
                    }
                });

                serviceLayout.addView(tempView);

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops EventBus delivery to this fragment; the presenter is detached only if lazyLoad has
        // created one.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshColumnInfo(SiteConfig.LogoutEvent event) {
        // Delivered on register, before lazyLoad has made the presenter; lazyLoad loads anyway.
        if (presenter == null) {
            return;
        }
        // Drops all group data, grid adapters and views before reloading, so the next build starts
        // from an empty layout instead of appending a second copy.
        columnsById.clear();
        gridAdapters.clear();
        serviceLayout.removeAllViews();
        presenter.loadColumns(columnId);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshType(AdapterRefreshEvent event){
        // Only type 2 events re-theme the root layout; other types are ignored here.
        if(event.type==2){
            if(layout_home_service!=null){

                ThemeApplier.applyTheme(context,layout_home_service,application.getThemeMode());
            }
        }
    }
    /**
     * Root layout that refreshType re-themes.
     */
    @Bind(R.id.layout_home_service)
    LinearLayout layout_home_service;
    /**
     * Adapter for one group grid; it reads the fragment's editMode, topColumns and topAdapter on
     * every bind, so notifyDataSetChanged is enough to show mode and selection changes.
     */
    class MyGridViewAdapter extends BaseAdapter {
        private ArrayList<Column> columns;

        public MyGridViewAdapter(ArrayList<Column> columns) {
            this.columns = columns;
        }

        @Override
        public int getCount() {
            // A group with a null list shows as an empty grid.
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
            final ViewHolder holder;
            // Recycled cells carry their holder in the tag, so ButterKnife binds each cell view
            // only once.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.home_service_grid_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Column column = columns.get(position);
            if (column != null) {
                String columnIcon = column.getPadIcon();
                Log.i(simpleClassName, simpleClassName + "-secondColumns-" + column.toString());
                // When connState and isWifi are both true, the icon is fetched with default_image
                // as placeholder; when connState is true and isWifi false, only default_image is
                // set and nothing is fetched; when connState is false, Glide is still asked, with
                // server_bg as placeholder.
                if (!StringUtils.isBlank(columnIcon)) {
                    if (ReaderApplication.getInstance().appConfig.connState) {
                        if (ReaderApplication.getInstance().appConfig.isWifi) {
                            Glide.with(context).load(columnIcon).crossFade().centerCrop().placeholder(R.drawable.default_image).into(holder.homeServiceGriditemImage);
                        } else {
                            holder.homeServiceGriditemImage.setImageResource(R.drawable.default_image);
                        }
                    } else {
                        Glide.with(context).load(columnIcon).crossFade().centerCrop().placeholder(R.drawable.server_bg).into(holder.homeServiceGriditemImage);
                    }
                } else  {
                    // With a blank icon no image is loaded; the view is only made visible.
                    holder.homeServiceGriditemImage.setVisibility(View.VISIBLE);
                }
                holder.homeServiceGriditemTitle.setText(column.getColumnName());
                // In edit mode the badge shows selected when topColumns holds an equal column,
                // else add; outside edit mode the badge is hidden and the card background
                // restored.
                if (editMode) {
                    convertView.setBackgroundResource(R.drawable.service_item_bg);
                    if (topColumns.contains(column)) {
                        holder.selectMode.setImageResource(R.drawable.service_column_selected);
                    } else {
                        holder.selectMode.setImageResource(R.drawable.service_column_add);
                    }
                    holder.selectMode.setVisibility(View.VISIBLE);
                } else {
                    convertView.setBackgroundColor(getResources().getColor(R.color.cardBgColor));
                    holder.selectMode.setVisibility(View.GONE);
                }
                // The listener is set on every bind because the captured column changes as cells
                // are recycled.
                holder.selectMode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (editMode) {
                            //防止重复
                            if (!topColumns.contains(column)) {
                                // The contains check keeps a column from entering the header
                                // twice; the badge switches to selected at once, without waiting
                                // for a redraw.
                                topAdapter.addColumn(column);
                                ImageView v1 = (ImageView) v;
                                v1.setImageResource(R.drawable.service_column_selected);
                            }
                            // Recomputes the empty-header hint after the add.
                            if (topColumns.size() == 0) {
                                topTipView.setVisibility(View.VISIBLE);
                            } else {
                                topTipView.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }

            return convertView;
        }

        /**
         * Holder whose three views ButterKnife fills in its constructor from the cell layout.
         */
        class ViewHolder {
            @Bind(R.id.home_service_griditem_image)
            ImageView homeServiceGriditemImage;
            @Bind(R.id.home_service_griditem_title)
            TextView homeServiceGriditemTitle;
            @Bind(R.id.select_mode)
            ImageView selectMode;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);

            }
        }
    }
}
