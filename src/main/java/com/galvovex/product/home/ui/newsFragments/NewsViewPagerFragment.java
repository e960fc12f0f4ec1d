/*
 * Runs a news home screen: a tab bar and ViewPager with one fragment per selected column, left and
 * right shortcut buttons, and a popup where the user reorders columns or adds them. lazyLoad
 * restores saved city positions, registers with EventBus and starts HomeColumnsPresenter with this
 * fragment as its HomeSortView. The callbacks swapColumns, showSortColumns and showEditedColumns
 * then supply the column lists. selectedColumns is the shared state: pickCityColumn and the sticky
 * ColumnHolder handler replace its location slot, the popup's drag and click handlers change it in
 * place and write it to dataCache, and titles, fragments and the pager adapter are rebuilt from
 * it. Page changes stop video in the previous page and record click statistics.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.bean.EventMessage;
import com.galvovex.product.home.listener.HomeSortView;
import com.galvovex.product.home.presenter.HomeColumnsPresenter;
import com.galvovex.product.home.presenter.UpdatePresenter;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.home.ui.adapter.CustomColumnGridAdapter;
import com.galvovex.product.home.ui.adapter.NewsFragmentPagerAdapter;
import com.galvovex.product.home.ui.adapter.UnselectedColumnAdapter;
import com.galvovex.product.memberCenter.service.AdapterRefreshEvent;
import com.galvovex.product.memberCenter.service.SiteConfig;
import com.galvovex.product.util.ColumnHelper;
import com.galvovex.product.util.EventSubmitUtil;
import com.galvovex.product.util.PhoneValidator;
import com.galvovex.product.util.ProcessUtil;
import com.galvovex.product.util.ThemeApplier;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.util.multiplechoicealbun.ColumnStyleHelper;
import com.galvovex.product.util.ColumnHitManager;
import com.galvovex.product.view.CustomGridView;
import com.galvovex.product.view.DragGridView;
import com.galvovex.product.welcome.beans.ColumnsResponse;
import com.galvovex.product.welcome.presenter.BasePresenter;
import com.galvovex.product.widget.niceTabLayoutVp.NiceTabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment itself serves as the pager's page listener, the presenter's view, the column
 * adapter's change listener and the drag grid's item listener, so all of these callbacks share the
 * fields below.
 */
public class NewsViewPagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener, HomeSortView, CustomColumnGridAdapter.ColumnChangeListener ,DragGridView.ItemClickListener{

    /**
     * Set from the "thisAttID" argument; it is passed to the presenter and popup adapter, is part
     * of every dataCache key, and is compared with the id of each RedDot event.
     */
    public int attId = 0;
    private String parentColumnName = "";
    private String logTag = NewsViewPagerFragment.class.getSimpleName();

    @Bind(R.id.home_column_left_layout)
    View columnBarLeftLayout;
    @Bind(R.id.home_column_left)
    ImageView columnBarLeftBtn;
    @Bind(R.id.home_column_left_reddoc)
    View homeColumnLeftReddoc;
    @Bind(R.id.tv_home_title)
    TextView tv_home_title;
    @Bind(R.id.img_home_title)
    ImageView img_home_title;

    @Bind(R.id.home_top_left)
    ImageView homeTopLeftBtn;
    @Bind(R.id.mainview_column)
    NiceTabLayout viewNewsBar;
    @Bind(R.id.vp_news)
    ViewPager vpNews;
    @Bind(R.id.home_top_right)
    ImageView homeTopRightBtn;
    @Bind(R.id.home_column_right)
    ImageView columnBarRightBtn;
    @Bind(R.id.iv_news_subcribe)
    View newsSubcribe;
    @Bind(R.id.home_top_left_reddoc)
    View homeTopLeftReddoc;

    @Bind(R.id.column_bar_layout)
    LinearLayout column_bar_layout;
    @Bind(R.id.home_toolbar_layout)
    LinearLayout home_toolbar_layout;
    @Bind(R.id.home_top_left_layout)
    View homeTopLeftLayout;

    @Bind(R.id.popwindow_anchor)
    View popwindow_anchor;
    //定位栏目和左右两侧的栏目
    private Column locationColumn,rightColumn,rightCityColumn;
    /**
     * Assigned in swapColumns; onClick opens it and refreshRedDoc checks it, and a null value
     * hides every left-side button.
     */
    public Column leftColumn;
    //订阅红点通知
    @Bind(R.id.column_red_dot)
    View columnRedDot;
    /**
     * Updated by onPageSelected; showColumnPopup reads it through loadDataIfNeeded to mark the
     * current column in the popup grid.
     */
    private int currentPosition = 0;//当前选中的栏目


    private SharedPreferences preferences;
    /**
     * Refilled by updateTitles so that index i holds the name of column i; setupPager hands this
     * same list instance to the adapter each time.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Column> selectedColumns = new ArrayList<>();
    private ArrayList<Column> unselectedColumns = new ArrayList<>();
    /**
     * Holds the list passed to showEditedColumns; pickCityColumn reads a saved city position from
     * it.
     */
    private ArrayList<Column> fetchedColumns = new ArrayList<>();


    /**
     * Kept index-aligned with selectedColumns, because onPageSelected reads both lists at the same
     * position.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    public PopupWindow columnPopupWindow;
    public View columnPanelView;
    public DragGridView aboveGridView;
    public CustomGridView underGridView;
    public CustomColumnGridAdapter aboveAdapter;
    /**
     * Set when the popup edits columns, either by its own handlers or by onColumnsChanged; the
     * popup's dismiss listener rebuilds the pager only when it is true and then clears it.
     */
    public boolean columnsChanged = false;
    public UnselectedColumnAdapter underAdapter;//栏目管理的栏目adapter
    private int fixedCount;//已订阅栏目区域固定显示栏目数量

    private NewsFragmentPagerAdapter pagerAdapter;

    /**
     * Stays -1 until swapColumns finds a column of style "205"; nothing shown here sets it back to
     * -1, so a later list without such a column keeps the old slot.
     */
    private int locationIndex = -1;
    /**
     * Loaded from the "readerMsg" preferences in lazyLoad; -1 means no saved choice.
     */
    private int citySelectedPos = -1,rightCitySelectedPos=-1;

    private Fragment currentFragment;

    /**
     * updateTitles appends to this list through addTabStyles and never clears it.
     */
    private List<TabStyle> tabStyles = new ArrayList<>();  //tab的样式，里面存了颜色，标题

    private BasePresenter presenter = null;
    private UpdatePresenter newsPresenter=null;

    @Override
    public void onSuccess(String message) {
        ToastUtil.showLongToast(context, message);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_view_pager;
    }

    @Override
    protected void lazyLoad() {
        preferences = context.getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
        citySelectedPos = preferences.getInt("citySelectedPos", -1);
        rightCitySelectedPos = preferences.getInt("rightCitySelectedPos", -1);

        ProcessUtil.log(simpleClassName,simpleClassName+"-onFirstUserVisible-");
        EventBus.getDefault().register(this);
        // A blank configured title shows the image title; otherwise the text title is shown and
        // the image is hidden.
        if(StringUtils.isBlank(application.appConfig.topTitle)){
            tv_home_title.setVisibility(View.GONE);
            img_home_title.setVisibility(View.VISIBLE);
        }else{
            tv_home_title.setText(application.appConfig.topTitle);
            tv_home_title.setVisibility(View.VISIBLE);
            img_home_title.setVisibility(View.GONE);
        }
        // homeStyle 0 uses the top toolbar buttons and hides the column-bar side buttons; any
        // other value hides the toolbar and lets swapColumns show the column-bar buttons.
        if(application.appConfig.homeStyle==0){
            columnBarRightBtn.setVisibility(View.GONE);
            columnBarLeftBtn.setVisibility(View.GONE);
            columnBarLeftLayout.setVisibility(View.GONE);
        } else {
            home_toolbar_layout.setVisibility(View.GONE);
        }
        newsPresenter=new UpdatePresenter(context,application);
        presenter = new HomeColumnsPresenter(context, this, attId,application);
        presenter.start();

    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }


    @Override
    protected void initViewsAndEvents() {
        ProcessUtil.log(simpleClassName,simpleClassName+"-initViewsAndEvents-");

        vpNews.addOnPageChangeListener(this);

        columnPanelView = LayoutInflater.from(context).inflate(R.layout.xhcustomcolumn, column_bar_layout, false);
        columnPanelView.setBackgroundResource(R.color.transparent);
        aboveGridView = (DragGridView) columnPanelView.findViewById(R.id.custom_gridview_above);
        underGridView = (CustomGridView) columnPanelView.findViewById(R.id.custom_gridview_under);

        aboveGridView.setDragGridViewItemClickListener(this);
    }

    @Override
    public void onColumnSelected(int position) {
        setCurrentItem(position);
        if (columnPopupWindow != null) {
            try {
                    columnPopupWindow.dismiss();
                columnPopupWindow = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }




    @Override
    protected void handleArguments(Bundle bundle) {
        attId = getArguments().getInt("thisAttID");
        parentColumnName = getArguments().getString("theParentColumnName");
    }
    @Override
    public void onProgress() {

    }

    @Override
    public void onComplete2() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError2(String error) {

    }

    @Override
    public void swapColumns(ArrayList<Column> columns, int fixedCount,Column left,Column right) {
        if (columns != null) {
            this.fixedCount = fixedCount;
            aboveGridView.setFixedCount(fixedCount);
            rightColumn=right;
            leftColumn=left;
            EventBus.getDefault().post(new SiteConfig.ToggleState(false));
        }
        // selectedColumns now refers to the presenter's list itself, the same instance stored in
        // ReaderApplication.downloadColumns below, so later in-place edits change it everywhere.
        selectedColumns = columns;

        //查找定位栏目的位置
        for (int i=0;i<columns.size();i++) {
            Column colunm = columns.get(i);
            if (colunm != null && colunm.getColumnStyle().equalsIgnoreCase("205")) {
                locationIndex = i;
                locationColumn = colunm;
                break;
            }
        }
        ProcessUtil.log(logTag,"locationIndex:"+locationIndex);
        //定位栏目不存在时，直接在此处填充栏目数据
        if(locationIndex==-1){
            updateTitles(columns);
            fragments = createFragments(columns);
            setupPager(fragments);
        }
        //更新全局栏目数据
        ReaderApplication.downloadColumns = columns;

        // When phoneIcon is set, Glide loads it into both left buttons with the style icon as
        // placeholder; without it, only the column-bar button gets the style icon.
        if(leftColumn!=null){
            //设置左侧的栏目按钮图标
            if(!StringUtils.isBlank(leftColumn.phoneIcon)){
                Glide.with(context).load(leftColumn.phoneIcon).centerCrop().placeholder(ColumnHelper.getColumnIcon(context,leftColumn,false)).priority(Priority.IMMEDIATE).into(columnBarLeftBtn);
                Glide.with(context).load(leftColumn.phoneIcon).centerCrop().placeholder(ColumnHelper.getColumnIcon(context,leftColumn,false)).priority(Priority.IMMEDIATE).into(homeTopLeftBtn);

            } else {
                columnBarLeftBtn.setImageDrawable(ColumnHelper.getColumnIcon(context, leftColumn,false));
            }
            // The homeStyle check makes only one of the two left-button sets visible.
            if(application.appConfig.homeStyle==0) {
                homeTopLeftLayout.setVisibility(View.VISIBLE);
                homeTopLeftBtn.setVisibility(View.VISIBLE);
            } else {
                columnBarLeftBtn.setVisibility(View.VISIBLE);
                columnBarLeftLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // The toolbar parts become INVISIBLE and keep their space, while the column-bar button
            // and layout become GONE.
            homeTopLeftLayout.setVisibility(View.INVISIBLE);
            homeColumnLeftReddoc.setVisibility(View.GONE);
            homeTopLeftBtn.setVisibility(View.INVISIBLE);

            columnBarLeftBtn.setVisibility(View.GONE);
            columnBarLeftLayout.setVisibility(View.GONE);
        }
        // The right side follows the same rules as the left, but Glide gets no placeholder and
        // there is no red-dot view.
        if(rightColumn!=null){
            //设置右侧的栏目按钮图标
            if(!StringUtils.isBlank(rightColumn.phoneIcon)){
                Glide.with(context).load(rightColumn.phoneIcon).centerCrop().priority(Priority.IMMEDIATE).into(columnBarRightBtn);
                Glide.with(context).load(rightColumn.phoneIcon).centerCrop().priority(Priority.IMMEDIATE).into(homeTopRightBtn);

            }else{
                columnBarRightBtn.setImageDrawable(ColumnHelper.getColumnIcon(context, rightColumn,false));
            }
            if(application.appConfig.homeStyle==0) {
                homeTopRightBtn.setVisibility(View.VISIBLE);
            } else{
                columnBarRightBtn.setVisibility(View.VISIBLE);
            }
        } else {
            homeTopRightBtn.setVisibility(View.INVISIBLE);
            columnBarRightBtn.setVisibility(View.GONE);
        }

    }

    @Override
    public void showSortColumns(ArrayList<Column> columns) {
        unselectedColumns = columns;
    }

    @Override
    public void showEditedColumns(ArrayList<Column> columns) {
        fetchedColumns = columns;
        pickCityColumn(columns);
        ProcessUtil.log(logTag,"chosenColumn:"+selectedColumns);

        updateTitles(this.selectedColumns);
        fragments = createFragments(selectedColumns);
        setupPager(fragments);
    }

    /**
     * Picks the column for the location slot: the city name from location info, a fixed default
     * when that is blank, or the name at the saved citySelectedPos. A cached right-city column,
     * when one exists, takes priority over any name match.
     */
    private void pickCityColumn(ArrayList<Column> columns) {
        String cityColumn = application.locationInfo.getCity();//定位栏目的名字
        if (StringUtils.isBlank(cityColumn))
            cityColumn = "北京";

        // columns and fetchedColumns are the same list when called from showEditedColumns, so the
        // size check covers the get.
        if (citySelectedPos != -1&&citySelectedPos<columns.size())
            cityColumn = fetchedColumns.get(citySelectedPos).getColumnName();

        if(rightCitySelectedPos !=-1) {
            // Loaded from dataCache under a site-specific key; it can be null if nothing was
            // cached.
            rightCityColumn= (Column) dataCache.getAsObject("right_column_siteID_"+ ReaderApplication.siteId);
        }

        ProcessUtil.log(simpleClassName,"cityName:"+cityColumn);
        // Every branch writes into selectedColumns only when locationIndex is set, so a list
        // without a style "205" column is left as it was.
        if(rightCitySelectedPos !=-1&&rightCityColumn!=null&&locationIndex!=-1){
            selectedColumns.set(locationIndex,rightCityColumn);
        }else{
            for (int i = 0; i < columns.size(); i++) {
                Column column = columns.get(i);
                // The match checks whether the city name contains the column name, so city
                // "Springfield City" matches column "Springfield"; the first match wins and the
                // method returns.
                if (column != null && !StringUtils.isBlank(cityColumn)&&cityColumn.contains(column.getColumnName())&&locationIndex!=-1){
                    selectedColumns.set(locationIndex,column); //设置定位栏目为所有栏目的默认栏目
                    return;
                }
            }
        }
    }

    private void updateTitles(ArrayList<Column> columns) {

        titles.clear();
        for (Column column : columns) {
            titles.add(column.getColumnName());
        }
        if(titles!=null&&titles.size()>0){
            addTabStyles(titles.size());
            ReaderApplication.firstColumnName=titles.get(0);
        }

    }

    private void setupPager(ArrayList<Fragment> fragments) {

            if (pagerAdapter == null) {
                pagerAdapter = new NewsFragmentPagerAdapter(((HomeActivity) activity).getSupportFragmentManager(), fragments, titles);
                vpNews.setAdapter(pagerAdapter);
            } else {
                pagerAdapter.updateData(fragments, titles);
            }
            ProcessUtil.log(simpleClassName,simpleClassName+"--titles--"+titles.toString());

        // The tab bar is attached to the pager again on every call, with fixed text and indicator
        // colors for every tab.
        if (viewNewsBar != null) {
            viewNewsBar.setViewPager(vpNews);
            viewNewsBar.setShowIndicator(true);
            viewNewsBar.setTabColorize(new NiceTabLayout.TabColorizer() {
                @Override
                public int getTextColor(int position) {
                    return getResources().getColor(R.color.text_color_333);
                }

                @Override
                public int getIndicatorColor(int position) {
                    return getResources().getColor(R.color.columnColor);
                }
            });
        }

        // Called after every setup so the pager redraws with the new data; each setup also runs
        // newsPresenter.checkUpdate.
        pagerAdapter.notifyDataSetChanged();

        newsPresenter.checkUpdate();
    }

    public void setCurrentItem(int currentItem) {
        if (vpNews != null) {
            vpNews.setCurrentItem(currentItem);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void selectedColumnComplete(SiteConfig.ColumnHolder columnHolder) {
        ProcessUtil.log(logTag,"selectedColumnComplete");
        Column column = columnHolder.column;
        if (selectedColumns != null && selectedColumns.size() > 0 && column != null) {
            int locationIndex2 = -1;
            for (int i = 0, size = selectedColumns.size(); i < size; i++) {
                Column colunm = selectedColumns.get(i);
                if (colunm != null && colunm.getColumnStyle().equalsIgnoreCase("205")) {
                    locationIndex2 = i;
                    break;
                }
            }
            // If no style "205" column remains, the location slot recorded in locationIndex is
            // used instead.
            if (locationIndex2 == -1) locationIndex2 = locationIndex;
            if (locationIndex2 != -1) selectedColumns.set(locationIndex2, column);

        }
        // The old list is cleared before createFragments returns a new list, so code still holding
        // the previous reference sees it empty.
        fragments.clear();
        updateTitles(this.selectedColumns);
        fragments = createFragments(selectedColumns);
        setupPager(fragments);

        // Removing the sticky event stops it from being delivered again on a later registration.
        EventBus.getDefault().removeStickyEvent(columnHolder);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (newsSubcribe != null) {
            newsSubcribe.clearAnimation();
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        //停止上一个栏目的视频
        if (currentFragment != null && currentFragment instanceof NewsVideoColumnListFragment) {
            ((NewsVideoColumnListFragment) currentFragment).stopVideo();
        }

        // Remembering the new fragment lets the next page change stop its video if it is a video
        // list.
        currentFragment = fragments.get(position);
        currentPosition = position;
        //添加栏目点击采集统计事件
        EventSubmitUtil.getInstance(application).submitColumnClickEvent(selectedColumns.get(position).getFullNodeName());
        //添加栏目点击量统计
        ColumnHitManager.getInstance(application).recordHit(selectedColumns.get(position).getColumnId());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Returns only the current page index; no data is loaded here.
     */
    public int loadDataIfNeeded() {
        return currentPosition;
    }

    private ArrayList<Fragment> createFragments(ArrayList<Column> columns) {

        ArrayList<Fragment> result = new ArrayList<Fragment>();

        for (int i = 0; i < columns.size(); i++) {
            Column column = columns.get(i);
            ProcessUtil.log(simpleClassName,simpleClassName+"-getNewsViewPagerFragments-"+column.getColumnStyle());
            result.add(ColumnHelper.createColumnFragment(column, null));

        }
        return result;
    }


    public void showColumnPopup() {

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.homecolumnset_clockwiserotate);
        animation.setFillAfter(true);
        newsSubcribe.startAnimation(animation);

        if (columnPopupWindow != null) {
            return;
        }

        // The popup fills the screen, is focusable and drops down from popwindow_anchor.
        columnPopupWindow = new PopupWindow(columnPanelView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, true);
        columnPopupWindow.setAnimationStyle(R.style.AnimationFade);
        columnPopupWindow.setOutsideTouchable(true);
        columnPopupWindow.showAsDropDown(popwindow_anchor);

        // Two listeners are set on the close bar; the second replaces the first, and it also sets
        // columnPopupWindow to null after dismissing.
        View title_name_close_layout=columnPanelView.findViewById(R.id.closeBar);
        title_name_close_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                columnPopupWindow.dismiss();
            }
        });
        // With homeStyle 0 the close bar is given a height of 100 dp.
        if(application.appConfig.homeStyle==0) {
            int PaddingHeight = PhoneValidator.dpToPx(context, 100.0F);
            title_name_close_layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PaddingHeight));
        }
        title_name_close_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (columnPopupWindow != null) {
                    try {
                        columnPopupWindow.dismiss();
                        columnPopupWindow = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The static selectedPosition is set before the adapter is built, so the current page is
        // marked in the grid.
        CustomColumnGridAdapter.selectedPosition =loadDataIfNeeded();
        aboveAdapter = new CustomColumnGridAdapter(context, attId, this,this.fixedCount);
        underAdapter = new UnselectedColumnAdapter(context);

        // The upper adapter gets both lists and the lower adapter and grid, so its own edits can
        // reach the unselected grid too.
        aboveAdapter.setColumns(selectedColumns, unselectedColumns);
        aboveGridView.setAdapters(aboveAdapter, underAdapter);
        aboveAdapter.setCallback(underAdapter);
        aboveAdapter.setGridView(underGridView);

        //上边已订阅栏目items自定义adapter
        aboveGridView.setAdapter(aboveAdapter);
        //容器拖动排序监听器设置
        aboveGridView.setOnChangeListener(new DragGridView.OnChangeListener() {
            @Override
            public void onChange(int fromPos, int toPos) {//第一个参数原始位置 第二个参数表示拖动后的目的位置
                columnsChanged = true;
                //移动栏目，拉动栏目
                Column column00 = selectedColumns.get(fromPos);

                if (fromPos < toPos) {//向右拉动栏目,从原始位置的下一个位置向后移动数据
                    for (int i = fromPos; i < toPos; i++)
                        Collections.swap(selectedColumns, i, i + 1);
                } else if (fromPos > toPos) {//向左移动栏目

                    for (int i = fromPos; i > toPos; i--)
                        Collections.swap(selectedColumns, i, i - 1);

                }

                // After the swaps the moved column already sits at toPos, and when fromPos equals
                // toPos no swap runs, so this set leaves the list unchanged.
                selectedColumns.set(toPos, column00);//移动后设置到目标位置
                //移动栏目并高亮
                aboveAdapter.setDragPosition(toPos);

                ColumnsResponse sharedSelectedColumns = new ColumnsResponse();
                sharedSelectedColumns.columns = new ArrayList<Column>();//定义已订阅选中的频道对象
                sharedSelectedColumns.columns.addAll(selectedColumns);
                // Keyed by attId and site id, so each column group on each site keeps its own
                // saved order.
                dataCache.put("cache_selected_columns_" + attId+"_siteID_"+ReaderApplication.siteId, sharedSelectedColumns);

            }
        });

        //下边未订阅栏目items自定义adapter
        underAdapter.setColumns(unselectedColumns);
        underGridView.setAdapter(underAdapter);

        //未订阅栏目点击事件
        underGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                columnsChanged = true;
                //点击未订阅了栏目放到已订阅的最后位置
                if (unselectedColumns.size() > 1&&unselectedColumns.get(0).getColumnId()==-1)position++;
                Column unselectedColumn = unselectedColumns.get(position);//获取选中未订阅的栏目
                boolean IsIn = false;
                // Columns are matched by name; a duplicate is not added again but is still removed
                // from the unselected list.
                for (Column sc : selectedColumns) {//已订阅栏目遍历判断是否已经订阅
                    if (sc.getColumnName().equals(unselectedColumn.getColumnName())) {
                        IsIn = true;
                    }
                }
                if(!IsIn) selectedColumns.add(unselectedColumn);//没有订阅的加入订阅
                unselectedColumns.remove(position);//在未订阅中移除这个选中后已订阅的

                // Both grids are refreshed before both lists are cached, so the screen and
                // dataCache agree.
                aboveAdapter.notifyDataSetChanged();
                underAdapter.notifyDataSetChanged();

                ColumnsResponse sharedSelectedColumns = new ColumnsResponse();
                sharedSelectedColumns.columns = new ArrayList<Column>();//定义已订阅选中的频道对象
                sharedSelectedColumns.columns.addAll(selectedColumns);
                dataCache.put("cache_selected_columns_" + attId+"_siteID_"+ReaderApplication.siteId, sharedSelectedColumns);

                ColumnsResponse sharedUnselectedColumns = new ColumnsResponse();
                sharedUnselectedColumns.columns = new ArrayList<Column>();//定义未订阅选中的频道
                sharedUnselectedColumns.columns.addAll(unselectedColumns);
                dataCache.put("cache_unselected_columns_" + attId+"_siteID_"+ReaderApplication.siteId, sharedUnselectedColumns);
            }
        });
        columnPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (columnsChanged) {
                    columnsChanged = false;

                    fragments.clear();
                    updateTitles(selectedColumns);
                    fragments = createFragments(selectedColumns);  //关闭该状态的窗口刷新viewPager适配器数据
                    //给底部viewpager设置这些窗口的fragment、
                    updateTitles(selectedColumns);
                    setupPager(fragments);

                }
                CustomColumnGridAdapter.editMode=false;
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.homecolumnset_anticlockwiserotate);
                animation.setFillAfter(true);
                newsSubcribe.startAnimation(animation);
                columnPopupWindow = null;
            }
        });
    }


    //新闻栏目设置按钮点击事件
    @OnClick({R.id.home_column_right,R.id.home_top_right,R.id.rl_news_subcribe, R.id.home_column_left,R.id.home_top_left})
    public void onClick(View view) {
        // Left and right ids share handling between the toolbar and column-bar buttons, because
        // homeStyle decides which set is visible.
        switch (view.getId()) {
            case R.id.home_column_left:
            case R.id.home_top_left:
                // 打开左侧栏目
                if(leftColumn!=null){
                    // A left column with style index 218 posts ToggleState(true) instead of being
                    // opened.
                    if(leftColumn.getColumnStyleIndex()==218 ){
                        //打开城市 定位弹出页面
                        EventBus.getDefault().post(new SiteConfig.ToggleState(true));
                        return;
                    }
                    ColumnHelper.openColumn(context,leftColumn, application);
                }

                break;

            case R.id.home_column_right:
            case R.id.home_top_right:

                // 打开右侧栏目
                if(rightColumn!=null){
                    ColumnHelper.openColumn(context,rightColumn,application);
                }

                break;

            case R.id.rl_news_subcribe:
                // 弹出窗口
                try {
                    // Context is cast to Activity to skip finishing screens; any exception while
                    // showing the popup is printed and ignored.
                    if(context!=null&& !((Activity)context).isFinishing()){
                        showColumnPopup();
                        columnRedDot.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onColumnsChanged(boolean changed) {
        columnsChanged = changed;
    }

    private void addTabStyles(int tabNums) {
        // Colors repeat in a cycle of five through showNums. With 7 tabs, groupCount is 1, so tabs
        // 5 and 6 map to 0 and 1. With 12 tabs, groupCount is 2, so tabs 5 to 9 map to negative
        // values, hit default and keep the previous colorRes, while tabs 10 and 11 map to 0 and 1.
        int groupCount = tabNums / 5, showNums;
        int colorRes = R.color.white;
        for (int i = 0; i < tabNums; i++) {
            showNums = i >= 5 ? i - groupCount * 5 : i;
            switch (showNums) {
                case 0:
                    colorRes = R.color.columncolor0;
                    break;
                case 1:
                    colorRes = R.color.columncolor1;
                    break;
                case 2:
                    colorRes = R.color.columncolor2;
                    break;
                case 3:
                    colorRes = R.color.columncolor3;
                    break;
                case 4:
                    colorRes = R.color.columncolor4;
                    break;
                default:
                    break;

            }
            // Text and indicator both get the same color, and titles must already hold at least
            // tabNums entries.
            tabStyles.add(new TabStyle(titles.get(i), getResources().getColor(colorRes), getResources().getColor(colorRes)));
        }
    }

    /**
     * tab的样式
     */
    private class TabStyle {
        /**
         * Stores one tab's title with its text and indicator colors.
         */
        TabStyle(CharSequence title, int tabTextColor, int indicatorColor) {
            this.title = title;
            this.textColor = tabTextColor;
            this.indicatorColor = indicatorColor;
        }

        private final CharSequence title;
        private final int textColor;
        private final int indicatorColor;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshType(AdapterRefreshEvent settingEvent) {
        // Only event type 2 triggers a retheme, and it covers the column bar and the popup panel
        // when they exist.
        if (settingEvent.type==2) {
           if (column_bar_layout!=null){
               ThemeApplier.applyTheme(context, column_bar_layout, application.getThemeMode());
           }
            if (columnPanelView!=null){
                ThemeApplier.applyTheme(context,columnPanelView,application.getThemeMode());
            }
        }
    }

    /**订阅红点
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newColumnRedDotNotifaction(EventMessage.RedDot redDot){
        // The dot is shown only when the event's id matches this fragment's attId.
        if(attId==redDot.id){
            columnRedDot.setVisibility(View.VISIBLE);
        }
    }

    /**左侧栏目红点
     */
    @Subscribe
    public void refreshRedDoc(SiteConfig.RetryEvent retryRefresh){
        // No thread mode is given, so this runs on the posting thread; both left red dots are
        // shown or hidden together based on leftColumn.
        if(ColumnStyleHelper.shouldShowRedDot(leftColumn, (ReaderApplication) context.getApplicationContext())){
            homeColumnLeftReddoc.setVisibility(View.VISIBLE);
            homeTopLeftReddoc.setVisibility(View.VISIBLE);
        }else{
            homeColumnLeftReddoc.setVisibility(View.GONE);
            homeTopLeftReddoc.setVisibility(View.GONE);
        }

    }

}
