/*
 * Turns a list of string-keyed maps, one per article, into feed rows, choosing each row's layout
 * from the map's articleType and bigPic values. getView asks getItemViewType for the row type,
 * builds or reuses a view holder for that layout, and passes the row's map to the holder's
 * bindItem, which fills the row and wires its listeners. A row tap goes through onItemClick2 to
 * one of the open methods; each records the hit and starts the matching screen with a Bundle built
 * from the map. The delete icon opens a reason popup whose keywords load in the background;
 * confirming it collapses the row, removes its map from dataList and flags the holder for
 * re-inflation. The viewType field is shared state: getItemViewType writes it and bindItem reads
 * it for the tag label.
 */
package com.galvovex.product.home.ui.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.data.BrowseTracker;
import com.galvovex.product.data.MapUtils;
import com.galvovex.product.home.ui.XHSpecialActivity;
import com.galvovex.product.home.ui.newsFragments.NewsColumnListFragment;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.newsdetail.LivingListItemDetailActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.newsdetail.bean.FocusData;
import com.galvovex.product.newsdetail.bean.SeeLiving;
import com.galvovex.product.util.ColumnHitManager;
import com.galvovex.product.util.DateFormatUtil;
import com.galvovex.product.util.EventSubmitUtil;
import com.galvovex.product.util.PhoneValidator;
import com.galvovex.product.util.TaskSubmitUtil;
import com.galvovex.product.util.ThemeApplier;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.view.NfProgressBar;
import com.galvovex.product.view.SelfadaptionImageView;
import com.galvovex.product.widget.TagTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter over dataList, which getCount, getItem, getItemData and getItemViewType all read
 * directly, so a list swapped in by updateData is used from the next call on.
 */
public class NewsListAdapter2 extends ArrayAdapter {
    /**
     * Every in-range getItemViewType call overwrites this with that position's type, so it holds
     * the type of whichever position was asked about last; past the end of dataList it keeps its
     * previous value.
     */
    public int viewType;
    /**
     * ListView needs each value returned by getItemViewType to be below this count; the largest
     * type code here is 18, so 20 covers all of them.
     */
    final int viewTypeCount = 20;
    /**
     * Row type codes. The big-picture variants come from the base type plus bigPic 1: left-image
     * news becomes typeAdLeftImage, image list becomes typeImageListAd, topic becomes typeTopicAd
     * and live becomes typeLiveAd.
     */
    final int typeNewsLeftImage = 1;
    final int typeAdLeftImage = 2;
    final int typeImageList = 3;
    final int typeImageListAd = 4;
    final int typeTopicNews = 5;
    final int typeTopicAd = 6;
    final int typeLiveNews = 7;
    final int typeLiveAd = 8;
    final int typeAd = 9;
    final int typeActivity = 11;
    final int typeNewsPlain = 12;
    final int typeRecommendArticles = 13;
    final int typeBlank = 14;
    final int typeRecommendColumns = 15;
    final int typeExtraSlot = 16;
    final int typeExtraSlotTwo = 17;
    final int typeExtraSlotThree = 18;
    final String imagePageName="NewsImagePage";
    /**
     * context is the activity passed in; activity is that activity's parent when it has one, and
     * is used to start screens and to dim the window.
     */
    Context context;
    Activity activity;
    private LayoutInflater inflater = null;
    /**
     * dataList holds the caller's list reference; updateData replaces it and removeItemAnimated
     * removes entries from it in place.
     */
    private ArrayList<HashMap<String, String>> dataList = null;
    private ArrayList<HashMap<String, String>> recentData = new ArrayList<HashMap<String,String>>();
    private String appTag = null;
    private Column currentColumn;
    private int selectedIndex = 0;
    private ReaderApplication application = null;

    /**
     * The constructor appends the NewsListTopImageSize string resource and the screen resolution
     * to this value.
     */
    private String sizeParam = "&size=";
    private int parentColumnId=0;
    private String parentColumnName="";
    private String fullNodeName;
    /**
     * The constructor completes this to "&columnId=" plus the column id, for example
     * "&columnId=12". It is sent as the "columnId" extra to the image viewer and the news detail
     * screen.
     */
    private String columnParam = "&columnId=";
    private boolean hasLoaded = false;
    /**
     * isMyFocus and myFocusData are read only by openNewsDetail, which adds myFocusData to the
     * extras only when isMyFocus is true.
     */
    private boolean isMyFocus = false;
    private FocusData myFocusData;


    /**
     * Null when the eight-argument constructor is used; bindItem checks for null before it
     * forwards a tap on the last-position marker.
     */
    private final NewsColumnListFragment
            columnListFragment;

    /**
     * Recommend rows are cached here by position and returned as they are, bypassing convertView
     * recycling.
     */
    private HashMap<Integer, View> recommendViews;
    /**
     * Passed to every submitArticleClickEvent call made by the open methods.
     */
    private boolean isColumnStyle214;
    private int styleIndex;
    /**
     * Resolves the host activity and the application, builds the query fragments and sets
     * fullNodeName from the column, or from the parent column name when column is null. A non-null
     * column must return a non-null style from getColumnStyle, or the comparison throws.
     */
    public NewsListAdapter2(Activity pActivity, ArrayList<HashMap<String, String>> pDataList,
                            int theParentColumnId, String theParentColumnName, int position,
                            int columnId, int theColumnStyleIndex,Column column,
                            NewsColumnListFragment newsColumnListFragment) {
        super(pActivity, 0,pDataList);

        this.columnListFragment = newsColumnListFragment;

        recommendViews = new HashMap<>();
        // The comparison ignores case, and a null column leaves the flag false.
        if(column!=null && column.getColumnStyle().equalsIgnoreCase("214")){
            isColumnStyle214 = true;
        }
        styleIndex = theColumnStyleIndex;
        if(imagePageName.equals(theColumnStyleIndex)){

        }

        // getParent is non-null only when pActivity is embedded in another activity; in that case
        // screens are started from, and the window is dimmed on, the parent.
        activity = pActivity.getParent();
        if (activity == null) {
            activity = pActivity;
        }

        context = pActivity;
        inflater = LayoutInflater.from(context);
        dataList = pDataList;
        // The cast throws ClassCastException unless the application object is a ReaderApplication,
        // so the constructor fails for any other host application.
        application = (ReaderApplication) activity.getApplication();
        appTag = application.appId;
        parentColumnId = theParentColumnId;

        parentColumnName = theParentColumnName;
        columnParam = columnParam + columnId;
        // With a resource value R and a resolution S, the result is "&size=R&resolution=S".
        sizeParam = sizeParam + context.getString(R.string.NewsListTopImageSize)+"&resolution="+application.screenResolution;
        this.currentColumn = column;
        Log.i("NewsAdapter","currentColumn==="+currentColumn);
        // fullNodeName is the node name sent with hit and click events and passed as an extra to
        // the detail screens.
        if(currentColumn!=null){
            fullNodeName = currentColumn.getFullNodeName();
        }else{
            fullNodeName = parentColumnName;
        }
    }

    /**
     * Same as the main constructor with no fragment, so tapping the last-position marker does
     * nothing. createRecommendView uses this form for its nested list.
     */
    public NewsListAdapter2(Activity pActivity, ArrayList<HashMap<String, String>> pDataList,
                            int theParentColumnId, String theParentColumnName, int position,
                            int columnId, int theColumnStyleIndex,
                            Column column) {
        this(pActivity, pDataList, theParentColumnId, theParentColumnName, position, columnId, theColumnStyleIndex, column, null);
    }



    /**
     * Recommend rows skip recycling. Other rows reuse convertView when it carries a holder tag,
     * get a new inflate when their holder is flagged needsRebind, and are then bound to
     * dataList.get(pos).
     */
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View view = convertView;
        BaseViewHolder holder = null;
        // The theme is applied to the recycled view before any new view replaces it; for a row
        // that is not yet built, the view passed here is null.
        ThemeApplier.applyTheme(context,view,application.getThemeMode());

        int type = getItemViewType(pos);

        if(type == typeRecommendArticles || type == typeRecommendColumns){
            Log.i("AAA","AAA-city-currentID:"+pos);
            Log.i("AAA","AAA-city-dataListsize:"+dataList.size());

            // The cached view for this position is returned and convertView is ignored.
            return createRecommendView(pos,dataList.get(pos), type);
        }
        // ListView hands back only views of the same type, so a tagged convertView already holds
        // the holder class that the second switch casts to.
        if (view == null || view.getTag() == null) {
            switch (type) {
                case typeNewsLeftImage:
                case typeTopicNews:
                case typeLiveNews:
                case typeNewsPlain:
                    // The imageIsLeft setting picks which of two layouts is used; both layouts
                    // carry the same ids, so the holder is filled the same way.
                    if(application.appConfig.imageIsLeft){
                        view = inflater.inflate(R.layout.newslistview_item, parent, false);
                    }else{
                        view = inflater.inflate(R.layout.newslistview_image_right_item, parent, false);
                    }
                    holder = new NewsViewHolder();
                    holder.cardLayout = (LinearLayout) view.findViewById(R.id.news_item_cardview);
                    holder.lastPositionView = view.findViewById(R.id.lastposition);
                    holder.titleView = (TextView) view.findViewById(R.id.news_item_title);
                    holder.abstractView = (TextView) view.findViewById(R.id.news_item_abstract);
                    holder.imageView = (ImageView) view.findViewById(R.id.news_item_image);
                    holder.detailView0 = (TextView) view.findViewById(R.id.detail0);
                    holder.detailView1 = (TextView) view.findViewById(R.id.detail1);
                    holder.detailView2 = (TextView) view.findViewById(R.id.detail2);
                    holder.detailView3 = (TextView) view.findViewById(R.id.detail3);
                    holder.tagView = (TagTextView) view.findViewById(R.id.tv_newsitem_tag);
                    holder.deleteIcon = (ImageView) view.findViewById(R.id.delete_ico);
                    ((NewsViewHolder)holder).imageTitleSpace = view.findViewById(R.id.news_item_image_title_space);
                    // Sets the card background and margins and shows the delete icon.
                    applyItemStyle(holder);
                    view.setTag(holder);
                    break;

                case typeAdLeftImage:
                case typeLiveAd:
                case typeTopicAd:
                case typeAd:
                case typeImageListAd:
                    // Ad and big-picture rows share one layout, whose main image is a
                    // SelfadaptionImageView so that bindItem can set its aspect ratio.
                    view = inflater.inflate(R.layout.store_ad_item, parent, false);
                    holder = new NewsViewHolder();
                    holder.cardLayout = (LinearLayout) view.findViewById(R.id.news_item_cardview);
                    holder.lastPositionView = view.findViewById(R.id.lastposition);
                    holder.titleView = (TextView) view.findViewById(R.id.imagelist_tv);
                    holder.imageView = (SelfadaptionImageView) view.findViewById(R.id.iamgelist_iv1);
                    holder.tagView = (TagTextView) view.findViewById(R.id.tv_newsitem_tag);
                    holder.detailView0 = (TextView) view.findViewById(R.id.detail0);
                    holder.detailView1 = (TextView) view.findViewById(R.id.detail1);
                    holder.detailView2 = (TextView) view.findViewById(R.id.detail2);
                    holder.detailView3 = (TextView) view.findViewById(R.id.detail3);
                    holder.deleteIcon = (ImageView) view.findViewById(R.id.delete_ico);
                    applyItemStyle(holder);
                    view.setTag(holder);
                    break;

                // In the three-image layout the info slots start at detail1: detailView0 reads
                // detail1, and detailView2 and detailView3 both read detail3.
                case typeImageList:
                {
                    view = inflater.inflate(R.layout.imagelistview_item, parent, false);
                    ImageListViewHolder imageListViewHolder = new ImageListViewHolder();
                    imageListViewHolder.cardLayout = (LinearLayout) view.findViewById(R.id.news_item_cardview);
                    imageListViewHolder.lastPositionView = view.findViewById(R.id.lastposition);
                    imageListViewHolder.titleView = (TextView) view.findViewById(R.id.imagelist_tv);
                    imageListViewHolder.imageView = (ImageView) view.findViewById(R.id.iamgelist_iv1);
                    imageListViewHolder.imageView2 = (ImageView)view.findViewById(R.id.iamgelist_iv2);
                    imageListViewHolder.imageView3 = (ImageView)view.findViewById(R.id.iamgelist_iv3);
                    imageListViewHolder.tagView = (TagTextView) view.findViewById(R.id.tv_newsitem_tag);
                    imageListViewHolder.detailView0 = (TextView) view.findViewById(R.id.detail1);
                    imageListViewHolder.detailView1 = (TextView) view.findViewById(R.id.detail2);
                    imageListViewHolder.detailView2 = (TextView) view.findViewById(R.id.detail3);
                    imageListViewHolder.detailView3 = (TextView) view.findViewById(R.id.detail3);
                    imageListViewHolder.deleteIcon = (ImageView) view.findViewById(R.id.delete_ico);
                    applyItemStyle(imageListViewHolder);
                    view.setTag(imageListViewHolder);
                }
                break;
                // Activity rows get no applyItemStyle, so they have no card background or delete
                // icon; their extra text views are looked up but bindItem does not fill them.
                case typeActivity:
                {
                    view = inflater.inflate(R.layout.activitylist_item, parent,false);
                    ActivityViewHolder activityViewHolder = new ActivityViewHolder();
                    activityViewHolder.lastPositionView = view.findViewById(R.id.lastposition);
                    activityViewHolder.imageView = (ImageView) view.findViewById(R.id.imageView_top);
                    activityViewHolder.titleView = (TextView) view.findViewById(R.id.news_item_title);
                    activityViewHolder.startEndTimeView = (TextView) view.findViewById(R.id.activity_start_end_time);
                    activityViewHolder.endLineView = (TextView) view.findViewById(R.id.end_line);
                    activityViewHolder.endAssistView = (TextView) view.findViewById(R.id.end_assist);
                    activityViewHolder.statusView = (TextView) view.findViewById(R.id.activity_status);
                    view.setTag(activityViewHolder);

                }
                break;

            }
        }
        // Picks the holder to bind. A holder flagged needsRebind belongs to a view that
        // removeItemAnimated collapsed, so that view is replaced instead of reused.
        switch(type){
            case typeNewsLeftImage:
            case typeTopicNews:
            case typeLiveNews:
            case typeNewsPlain:
                // The collapse left this view GONE with a reduced height in its layout params, so
                // a fresh view of the same layout is inflated in its place.
                if((((NewsViewHolder)view.getTag()).needsRebind)){
                    if(application.appConfig.imageIsLeft){
                        view = inflater.inflate(R.layout.newslistview_item, parent, false);
                    }else{
                        view = inflater.inflate(R.layout.newslistview_image_right_item, parent, false);
                    }
                    holder = new NewsViewHolder();
                    holder.cardLayout = (LinearLayout) view.findViewById(R.id.news_item_cardview);
                    holder.lastPositionView = view.findViewById(R.id.lastposition);
                    holder.titleView = (TextView) view.findViewById(R.id.news_item_title);
                    holder.abstractView = (TextView) view.findViewById(R.id.news_item_abstract);
                    holder.imageView = (ImageView) view.findViewById(R.id.news_item_image);
                    holder.detailView0 = (TextView) view.findViewById(R.id.detail0);
                    holder.detailView1 = (TextView) view.findViewById(R.id.detail1);
                    holder.detailView2 = (TextView) view.findViewById(R.id.detail2);
                    holder.detailView3 = (TextView) view.findViewById(R.id.detail3);
                    holder.tagView = (TagTextView) view.findViewById(R.id.tv_newsitem_tag);
                    holder.deleteIcon = (ImageView) view.findViewById(R.id.delete_ico);
                    ((NewsViewHolder)holder).imageTitleSpace = view.findViewById(R.id.news_item_image_title_space);
                    applyItemStyle(holder);
                    view.setTag(holder);
                }else{
                    holder = (NewsViewHolder) view.getTag();
                }
            break;

            case typeAdLeftImage:
            case typeLiveAd:
            case typeTopicAd:
            case typeAd:
            case typeImageListAd:
                if((((NewsViewHolder)view.getTag()).needsRebind)){
                    view = inflater.inflate(R.layout.store_ad_item, parent, false);
                    holder = new NewsViewHolder();
                    holder.cardLayout = (LinearLayout) view.findViewById(R.id.news_item_cardview);
                    holder.lastPositionView = view.findViewById(R.id.lastposition);
                    holder.titleView = (TextView) view.findViewById(R.id.imagelist_tv);
                    holder.imageView = (SelfadaptionImageView) view.findViewById(R.id.iamgelist_iv1);
                    holder.tagView = (TagTextView) view.findViewById(R.id.tv_newsitem_tag);
                    holder.detailView0 = (TextView) view.findViewById(R.id.detail0);
                    holder.detailView1 = (TextView) view.findViewById(R.id.detail1);
                    holder.detailView2 = (TextView) view.findViewById(R.id.detail2);
                    holder.detailView3 = (TextView) view.findViewById(R.id.detail3);
                    holder.deleteIcon = (ImageView) view.findViewById(R.id.delete_ico);
                    applyItemStyle(holder);
                    view.setTag(holder);
                }
                else{
                    holder = (NewsViewHolder) view.getTag();
                }
            break;

            case typeImageList:
                // A new ImageListViewHolder is filled only when a rebind is needed; otherwise it
                // is replaced by the holder from the tag.
                holder = new ImageListViewHolder();
                // ImageListViewHolder.needsRebind is set in removeItemAnimated once the row has
                // been collapsed, so such a view is inflated again.
                if((((ImageListViewHolder)view.getTag()).needsRebind)){
                    view = inflater.inflate(R.layout.imagelistview_item, parent, false);
                    holder.cardLayout = (LinearLayout) view.findViewById(R.id.news_item_cardview);
                    holder.lastPositionView = view.findViewById(R.id.lastposition);
                    holder.titleView = (TextView) view.findViewById(R.id.imagelist_tv);
                    holder.imageView = (ImageView) view.findViewById(R.id.iamgelist_iv1);
                    ((ImageListViewHolder)holder).imageView2 = (ImageView)view.findViewById(R.id.iamgelist_iv2);
                    ((ImageListViewHolder)holder).imageView3 = (ImageView)view.findViewById(R.id.iamgelist_iv3);
                    holder.tagView = (TagTextView) view.findViewById(R.id.tv_newsitem_tag);
                    holder.detailView0 = (TextView) view.findViewById(R.id.detail1);
                    holder.detailView1 = (TextView) view.findViewById(R.id.detail2);
                    holder.detailView2 = (TextView) view.findViewById(R.id.detail3);
                    holder.detailView3 = (TextView) view.findViewById(R.id.detail3);
                    holder.deleteIcon = (ImageView) view.findViewById(R.id.delete_ico);
                    applyItemStyle(holder);
                    view.setTag(holder);
                }
                else{
                    holder = (ImageListViewHolder) view.getTag();
                }
            break;

            case typeActivity:
                // Activity rows take their holder from the tag only. ActivityViewHolder leaves the
                // other base fields null, so bindItem needs titleView to exist on it and skips a
                // missing deleteIcon.
                holder = (ActivityViewHolder) view.getTag();
                break;
        }

        Log.i("AAA","AAA-city-dataListsize:"+dataList.size());
        // The row view is passed in so that bindItem can reach the tag's holder for the delete
        // listener and can attach the row's click listener.
        holder.bindItem(dataList.get(pos), context, view,application,type,pos);
        return view;
    }

    /**
     * Builds a recommend row once per position and caches it. Article recommendations show a
     * nested NewsListAdapter2 over the first two maps in dataList. Column recommendations show a
     * horizontal RecyclerView over application.recommendColumns.
     */
    private View createRecommendView(int currentID,HashMap<String, String> map, int type){
        View contentView = recommendViews.get(currentID);
        if (contentView == null) {
            if(type != typeRecommendColumns){
                contentView = View.inflate(context, R.layout.newslistview_item_recommend_articlecolumn, null);
                ListView listView = (ListView) contentView.findViewById(R.id.recommend_list_view);
                ArrayList<HashMap<String, String>> tList = new ArrayList<>();
                try{
                    // The catch comes after each add, so a one-item dataList leaves tList with
                    // that item only and an empty dataList leaves tList empty.
                    tList.add(dataList.get(0));
                    tList.add(dataList.get(1));
                }catch (Exception e){
                    e.printStackTrace();
                }
                // currentColumn must be non-null here; its name, id and style index configure the
                // nested adapter.
                NewsListAdapter2 newsListAdapter2 = new NewsListAdapter2(activity,
                        tList, parentColumnId,currentColumn.getColumnName(),0
                        , currentColumn.getColumnId(), currentColumn.getColumnStyleIndex(),currentColumn);
                listView.setAdapter(newsListAdapter2);
            }else{
                contentView = View.inflate(context, R.layout.newslistview_item_recommend_columns, null);
                RecyclerView recommendListView = (RecyclerView) contentView.findViewById(R.id.recommend_list_view);
                LinearLayoutManager linearLayoutManager
                        = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recommendListView.setLayoutManager(linearLayoutManager);
                RecommendColumnAdapter recommendColumnAdapter = new RecommendColumnAdapter(context, application.recommendColumns);
                recommendListView.addItemDecoration(
                        new RecommendColumnAdapter.ItemSpacingDecoration(
                                application.appConfig.groupImageMargin));
                recommendListView.setAdapter(recommendColumnAdapter);
            }
            // The key is the position, not the content, so later requests for this position get
            // this view even if the data there has changed.
            recommendViews.put(currentID, contentView);
        }

       return contentView;
    }

    /**
     * Gives the card a pressed-state background over cardBgColor: a RippleDrawable from Lollipop
     * on, a StateListDrawable before that. When isCard is set, it applies cardMargin as the card
     * margins. Any exception is printed and the row keeps its inflated look.
     */
    private void applyItemStyle(BaseViewHolder holder) {
        try {
            int     pressedColor=context.getResources().getColor(R.color.background_list);
            int     untouchedColor=context.getResources().getColor(R.color.gray);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                // The pressed state maps to background_list; the empty state set matches every
                // other state and maps to gray. The ripple is drawn over a solid cardBgColor
                // layer.
                int[] colors = new int[] {pressedColor,untouchedColor};
                int[][] states = new int[2][];
                states[0] = new int[] { android.R.attr.state_pressed };
                states[1] = new int[] {};
                ColorStateList colorList = new ColorStateList(states, colors);
                RippleDrawable rippleDrawable = new RippleDrawable(colorList, new ColorDrawable(application.appConfig.cardBgColor), null);
                holder.background = rippleDrawable;
            }else{
                // A StateListDrawable uses the first state set that matches, so the catch-all
                // empty set is added last, after the focused state.
                holder.background=new StateListDrawable();
                ((StateListDrawable) holder.background).addState( new int[]{
                                android.R.attr.state_focused }  ,
                        context.getResources().getDrawable( R.color.background_list));
                ((StateListDrawable) holder.background).addState(
                        new int[]{}, new ColorDrawable(application.appConfig.cardBgColor));
            }
            LinearLayout cardview=holder.cardLayout;
            cardview.setBackgroundDrawable(holder.background);
            if(application.appConfig.isCard){

                if(cardview!=null){
                    int space=application.appConfig.cardMargin;
                    // The current params are copied so the width and height are kept. With
                    // cardMargin 8 the card gets 8 on the left, top and right and 0 at the bottom,
                    // so stacked cards sit one margin apart.
                    LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(cardview.getLayoutParams());
                    layoutParams.setMargins(space,space,space,0);

                    cardview.setLayoutParams(layoutParams);
                }else{
                    LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(cardview.getLayoutParams());
                    layoutParams.setMargins(0,0,0,0);
                    cardview.setLayoutParams(layoutParams);
                }
            }

            // deleteIcon stays null on any holder whose layout has no delete_ico, so it is shown
            // only where it exists.
            if(holder!=null&&holder.deleteIcon!=null){
                holder.deleteIcon.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Holds one row's view references and binds a data map into them. Fields that a layout lacks
     * stay null and bindItem skips most of them, but titleView and lastPositionView must be
     * present.
     */
    private class BaseViewHolder{
        Drawable background = null;
        TextView titleView = null;
        ImageView imageView = null;
        TextView abstractView = null;
        TextView detailView0= null;
        TextView detailView1 = null;
        TextView detailView2 = null;
        TextView detailView3 = null;
        TagTextView tagView = null;
        LinearLayout cardLayout = null;
        View lastPositionView = null;
        ImageView deleteIcon = null;

        /**
         * Tries picSmall, then picMiddle, then picBig, moving on only while the current value is
         * blank; when all three are blank, the picBig lookup is returned.
         */
        String getSmallPicUrl(HashMap<String, String> map){
            String picUrl;
            picUrl = MapUtils.getString(map,"picSmall");
            if(StringUtils.isBlank(picUrl)){
                picUrl = MapUtils.getString(map,"picMiddle");
            }
            if(StringUtils.isBlank(picUrl)){
                picUrl = MapUtils.getString(map,"picBig");
            }
            return picUrl;
        }

        /**
         * Same fallback as getSmallPicUrl in the order picMiddle, picBig, picSmall, for the larger
         * layouts.
         */
        String getMiddlePicUrl(HashMap<String, String> map){
            String picUrl;
            picUrl = MapUtils.getString(map,"picMiddle");
            if(StringUtils.isBlank(picUrl)){
                picUrl = MapUtils.getString(map,"picBig");
            }
            if(StringUtils.isBlank(picUrl)){
                picUrl = MapUtils.getString(map,"picSmall");
            }
            return picUrl;
        }

        /**
         * typeAd goes to openAdItem, the live types to openLiveDetail, the topic types to
         * openSpecialPage, the image-list types to openImageView, and every other type, including
         * typeAdLeftImage, typeNewsPlain and typeActivity, to openNewsDetail with the image URL
         * chosen at bind time.
         */
        public final void onItemClick2(TextView titleTextView, TextView abstractTextView, HashMap<String, String> map, String imageUrl,int type) {
            switch (type) {
                case typeAd:
                    openAdItem(titleTextView,abstractTextView,map);

                    break;
                case typeLiveNews:
                case typeLiveAd:
                    openLiveDetail(map);

                    break;
                case typeTopicNews:
                case typeTopicAd:
                    openSpecialPage(map);
                    break;
                case typeImageList:
                case typeImageListAd:
                    openImageView(titleTextView,abstractTextView,map);
                    break;

                default:
                    openNewsDetail(titleTextView,abstractTextView,map,imageUrl);
                     break;

            }
        }

        /**
         * infoType 0 gives the formatted publish time, 1 the discussion count with a suffix, 2 the
         * click count with a suffix, and 3 the source. Any other code leaves info null and hides
         * the view. Codes 1 and 2 always have their suffix, so their text is never blank and the
         * view always shows.
         */
        public void bindInfoText(TextView textView, int infoType, HashMap<String, String> map) {
            String info = null;
            switch (infoType) {
                case 0:
                    info = DateFormatUtil.formatPublishTime(MapUtils.getString(map, "publishtime"));
                    break;
                case 1:
                    info = MapUtils.getString(map, "countDiscuss") + "人评论";
                    break;
                case 2:
                    info = MapUtils.getString(map, "countClick") + "人阅读";
                    break;
                case 3:
                    info = MapUtils.getString(map, "source");
                    break;
                default:
                    break;
            }
            if (textView != null) {
                if (!StringUtils.isBlank(info)) {
                    textView.setText(info);

                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }

        }


        /**
         * Binds one row: title, tag label, main image by row type, info texts in displayOrder,
         * click and delete listeners, read colours and the last-position marker. map must hold a
         * numeric fileId, because Integer.valueOf throws on a null or non-numeric value.
         */
        public void bindItem(final HashMap<String, String> map, Context context, final View itemView, ReaderApplication application, final int viewType, final int position ) {

            String imageUrl = null;
            String title = MapUtils.getString(map, "title");
             String   tag = MapUtils.getString(map, "tag");
            titleView.setText(title);
            if (tagView != null) {

                Log.i("NewsAdapter","tag==="+tag);
                // The tag follows the adapter's last computed item type
                int currentType = NewsListAdapter2.this.viewType;
                if(!StringUtils.isBlank("")){
                    tagView.setText("");
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setType(200);
                }else{
                    // typeAd gets the ad label with TagTextView type 101; the topic and live types
                    // get their labels with type 200; every other type hides the tag.
                    if(currentType == typeAd){
                        tagView.setText("广告");
                        tagView.setVisibility(View.VISIBLE);
                        tagView.setType(101);
                    }else if(currentType == typeTopicNews || currentType == typeTopicAd){
                        tagView.setText("专题");
                        tagView.setVisibility(View.VISIBLE);
                        tagView.setType(200);
                    }else if(currentType == typeLiveNews || currentType == typeLiveAd){
                        tagView.setText("直播");
                        tagView.setVisibility(View.VISIBLE);
                        tagView.setType(200);
                    }else{
                        tagView.setVisibility(View.GONE);
                    }
                }
            }

            // This switch uses the viewType parameter, the type getView passed for this position.
            // Big-picture types use the middle picture at bigImageRatio, typeAd uses it at
            // adImageRatio, and the rest use the small picture at smallImageRatio. typeImageList
            // sets no URL here because its subclass binds its own pictures.
            switch (viewType) {
                case typeAdLeftImage:
                case typeImageListAd:
                case typeTopicAd:
                case typeLiveAd:
                    imageUrl = getMiddlePicUrl(map);
                    if((imageView!=null) && (imageView instanceof SelfadaptionImageView)){
                        ((SelfadaptionImageView)(imageView)).setRatio(application.appConfig.bigImageRatio);
                    }
                    break;
                case typeImageList:
                    break;
                case typeAd:
                    imageUrl = getMiddlePicUrl(map);
                    if((imageView!=null) && (imageView instanceof SelfadaptionImageView)){
                        ((SelfadaptionImageView)(imageView)).setRatio(application.appConfig.adImageRatio);
                    }
                    break;

                default:
                    if((imageView!=null) && (imageView instanceof SelfadaptionImageView)){
                        ((SelfadaptionImageView)(imageView)).setRatio(application.appConfig.smallImageRatio);
                    }
                    imageUrl = getSmallPicUrl(map);
                    break;
            }
            final String clickImageUrl = imageUrl;
            // The image and its spacer are shown only when there is both a URL and an image view;
            // otherwise both are hidden and the text fills the row.
            if (!StringUtils.isBlank(imageUrl) && imageView != null) {
                if(this instanceof NewsViewHolder){
                    if(((NewsViewHolder)this).imageTitleSpace!=null) {
                        ((NewsViewHolder) this).imageTitleSpace.setVisibility(View.VISIBLE);
                    }

                }
                imageView.setVisibility(View.VISIBLE);
                // The placeholder is set first so that a recycled view does not keep showing the
                // previous row's picture while loading, or when loading is skipped.
                imageView.setImageResource(R.drawable.nflogo);
                if (!StringUtils.isBlank(imageUrl)) {
                    Log.d("tmk", "NewsAdapter imageUrl == " + imageUrl);
                    // When connState is set, pictures load only on Wi-Fi and other networks keep
                    // the placeholder; when it is not set, pictures always load.
                    if(application.appConfig.connState){
                        if(application.appConfig.isWifi)
                        {
                            Glide.with(context).load(imageUrl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(imageView);
                        }else{
                            imageView.setImageResource(R.drawable.nflogo);
                        }

                    }else{
                        Glide.with(context).load(imageUrl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(imageView);
                    }

                }
            } else {
                if(imageView!=null){
                    if(this instanceof NewsViewHolder){
                        if(((NewsViewHolder)this).imageTitleSpace!=null) {
                            ((NewsViewHolder) this).imageTitleSpace.setVisibility(View.GONE);
                        }

                    }
                    imageView.setVisibility(View.GONE);
                }
            }

            // displayOrder maps the detail slots to info codes in order. For example, [3, 0] puts
            // the source in detailView0 and the publish time in detailView1, and does not touch
            // detailView2 or detailView3.
            List<Integer> infoTypeList = application.appConfig.displayOrder;

            if (infoTypeList != null && infoTypeList.size() > 0) {
                if (infoTypeList.size() > 0) {
                    bindInfoText(detailView0, infoTypeList.get(0), map);
                }
                if (infoTypeList.size() > 1) {
                    bindInfoText(detailView1, infoTypeList.get(1), map);
                }
                if (infoTypeList.size() > 2) {
                    bindInfoText(detailView2, infoTypeList.get(2), map);
                }
                if (infoTypeList.size() > 3) {
                    bindInfoText(detailView3, infoTypeList.get(3), map);
                }

            }

            // The listener goes on the holder stored in the row view's tag, which is this holder
            // after getView. position and viewType are captured here for the later removal.
            if (((BaseViewHolder) itemView.getTag()).deleteIcon != null) {
            ((BaseViewHolder) itemView.getTag()).deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDislikePopup(view,itemView,position,viewType,MapUtils.getString(map, "fileId"));
                }
            });
            }
            // The click listener is replaced on every bind, so a recycled view always opens the
            // map it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick2(titleView, abstractView, map,  clickImageUrl,viewType);
                }
            });

            // Read marking applies only when tracking is enabled. Read rows get titleIsReadColor
            // for the title and a fixed grey for the abstract; unread rows get titleColor for
            // both.
            if (BrowseTracker.isEnabled(context)) {
                if (BrowseTracker.isRead(activity, context, MapUtils.getInt(map, "fileId"))) {
                    if (titleView != null) {
                        titleView.setTextColor(application.appConfig.titleIsReadColor);
                    }
                    if (abstractView != null) {
                        abstractView.setTextColor(Color.parseColor("#a7a7a7"));
                    }
                } else {
                    if (titleView != null) {
                        titleView.setTextColor(application.appConfig.titleColor);
                    }
                    if (abstractView != null) {
                        abstractView.setTextColor(application.appConfig.titleColor);
                    }
                }
            }
            // The marker shows only on the row whose fileId equals focusedNewsId. Tapping it calls
            // the fragment's onLastPositionClick when a fragment was given.
            int newsId = Integer.valueOf(map.get("fileId"));
            if(focusedNewsId == newsId){
                lastPositionView.setVisibility(View.VISIBLE);
                lastPositionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(columnListFragment!=null){
                            columnListFragment.onLastPositionClick();
                        }
                    }
                });
            }else{
                lastPositionView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Holder for news, plain and ad rows. imageTitleSpace is the spacer that bindItem shows and
     * hides together with the image.
     */
    final class NewsViewHolder extends BaseViewHolder {
        // Set once the row was collapsed after removal, so the recycled view is inflated again
        public boolean needsRebind;
        View imageTitleSpace;
    }

    /**
     * Holder for three-picture rows; it binds pic0 to pic2 into its three image views after the
     * base binding.
     */
    private final class ImageListViewHolder extends BaseViewHolder{

        ImageView imageView2=null;
        ImageView imageView3=null;
        public boolean needsRebind;


        /**
         * The base binding runs first and hides imageView, because image lists get no URL there.
         * This override then shows up to three pictures and appends ".0" to each non-blank picN
         * value before loading it.
         */
        @Override
        public void bindItem(HashMap<String, String> map, Context context, View view1, ReaderApplication application, int viewType, int pos){
            super.bindItem(map, context, view1, application, viewType,pos);
            ArrayList<String> imgUrlList = new ArrayList<>();
            ArrayList<ImageView> imgViewList = new ArrayList<>();
            imgViewList.add(imageView);
            imgViewList.add(imageView2);
            imgViewList.add(imageView3);
            String onUrl =MapUtils.getString(map, "pic0");
            if(!StringUtils.isBlank(onUrl)){
                imgUrlList.add(onUrl+".0");
            }
            onUrl =MapUtils.getString(map, "pic1");
            if(!StringUtils.isBlank(onUrl)){
                imgUrlList.add(onUrl+".0");
            }
            onUrl =MapUtils.getString(map, "pic2");
            if(!StringUtils.isBlank(onUrl)){
                imgUrlList.add(onUrl+".0");
            }
            // URLs are added in pic0, pic1, pic2 order, skipping blank ones. For example, if only
            // pic0 and pic2 are set, they fill imageView and imageView2, and imageView3 is
            // hidden.
            for (int i = Math.max(imgUrlList.size(), 1); i < imgViewList.size(); i++) {
                // Starting at max(size, 1) keeps imageView out of this loop. With two URLs only
                // index 2 is made invisible; with no URLs imageView stays hidden from the base
                // binding and the other two become invisible.
                imgViewList.get(i).setVisibility(View.INVISIBLE);
            }
            // Each shown slot gets the placeholder, then follows the same Wi-Fi rule as the main
            // image, loading through the activity rather than the context.
            if(imgUrlList.size()>0)
            {
                for (int i = 0; i < imgUrlList.size(); i++) {
                    imgViewList.get(i).setImageResource(R.drawable.nflogo);
                    final String url = imgUrlList.get(i);
                    if (!url.equals("")) {
                        imgViewList.get(i).setVisibility(View.VISIBLE);

                        if(application.appConfig.connState){
                            if(application.appConfig.isWifi)
                            {
                                Glide.with(activity).load(url).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(imgViewList.get(i));
                            }else{
                                imgViewList.get(i).setImageResource(R.drawable.nflogo);
                            }

                        }else{
                            Glide.with(activity).load(url).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(imgViewList.get(i));
                        }

                    }else{
                        imgViewList.get(i).setVisibility(View.INVISIBLE);
                    }
                }

            }


        }

    }

    /**
     * Holder for activity rows. Its extra text views are looked up in getView, but binding fills
     * only the base fields.
     */
    final class ActivityViewHolder extends BaseViewHolder {
        TextView startEndTimeView = null;
        TextView statusView = null;
        TextView endLineView = null;

        TextView endAssistView = null;

    }


    /**
     * Returns the map at that position, so an index outside dataList throws.
     */
    @Override
    public Object getItem(int position) {
        return this.getItemData(position);
    }

    /**
     * The id is the position itself, so ids shift when removeItemAnimated removes an earlier row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }


    public HashMap<String, String> getItemData(int position) {
        return dataList.get(position);
    }


    /**
     * Records a hit and a browse task, then opens the special page for the map's linkID with its
     * title and numeric fileId. specialNodeId keeps the id of the last page opened.
     */
    protected void openSpecialPage(HashMap<String, String> map) {
        ColumnHitManager.getInstance(application).recordHit(MapUtils.getString(map, "fileId"), fullNodeName);
        application.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        specialNodeId = MapUtils.getString(map, "linkID");
        Intent intent = new Intent(activity, XHSpecialActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("specialnodeid", specialNodeId);
        bundle.putString("title", MapUtils.getString(map, "title"));
        bundle.putInt("newsid",MapUtils.getInt(map, "fileId"));

        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    private String specialNodeId;

    /**
     * Records a hit and a browse task, copies the live fields into a SeeLiving with linkID as its
     * fileId, and opens the live detail screen with sourceType "1". The map's fileId must be
     * numeric for Integer.valueOf.
     */
    protected void openLiveDetail(HashMap<String, String> map) {
        ColumnHitManager.getInstance(application).recordHit(MapUtils.getString(map, "fileId"), fullNodeName);
        application.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        SeeLiving seeLiving = new SeeLiving();
        Log.i("NewsAdapter", "NewsAdapter-dealLive-thisMap-" + map.toString());
        seeLiving.countPraise = MapUtils.getInt(map, "countPraise");
        seeLiving.fileId = MapUtils.getString(map, "linkID");
        seeLiving.title = MapUtils.getString(map, "title");
        seeLiving.publishtime = MapUtils.getString(map, "publishtime");
        seeLiving.content = MapUtils.getString(map, "attAbstract");
        seeLiving.url = MapUtils.getString(map, "url");
        seeLiving.multimediaLink = MapUtils.getString(map, "multimediaLink");

        Intent intent = new Intent(activity, LivingListItemDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("seeLiving", seeLiving);
        bundle.putString("sourceType", "1");
        bundle.putInt("newsid", Integer.valueOf(MapUtils.getString(map, "fileId")));
        bundle.putString("fullNodeName",fullNodeName);
        intent.putExtras(bundle);
        activity.startActivity(intent);

    }


    /**
     * Replaces the list and column without notifying. recommendViews and fullNodeName keep the
     * values built from the earlier data.
     */
    public void updateData(ArrayList<HashMap<String, String>> newDataList,Column column) {
        this.currentColumn = column;
        this.dataList = newDataList;
    }

    /**
     * A null list counts as empty, so the list shows no rows.
     */
    @Override
    public int getCount() {
        return (dataList == null ? 0 : dataList.size());
    }

    // Maps article type and big-picture flag to a row layout; past the end the last type is returned
    @Override
    public int getItemViewType(int position) {
        // articleType 7 or 72 gives an activity row, 8 an ad, 1 an image list, 3 a topic, 6 live
        // and 2 plain news; any other value, including a missing one, gives left-image news.
        // bigPic must be blank or an integer, or parseInt throws.
        if(position < dataList.size()){
            HashMap<String, String> map = dataList.get(position);
            String articleType = MapUtils.getString(map,"articleType");

            int bigPic = 0;

            if(!StringUtils.isBlank(MapUtils.getString(map,"bigPic"))){
                bigPic = Integer.parseInt(MapUtils.getString(map,"bigPic"));
            }

            if("7".equals(articleType)){
                viewType = typeActivity;
            }
            else if("8".equals(articleType)){
                viewType = typeAd;
            }
            else if("1".equals(articleType)){
                viewType = typeImageList;
            }
            else if("3".equals(articleType)){
                viewType = typeTopicNews;
            }
            else if("72".equals(articleType)){
                viewType = typeActivity;
            }
            else if("6".equals(articleType)){
                viewType = typeLiveNews;
            }
            else if("2".equals(articleType)){
                viewType = typeNewsPlain;
            }
            else{
                viewType = typeNewsLeftImage;
            }

            // bigPic 1 turns news, image list and topic rows into their big-picture types; for
            // example, articleType 3 with bigPic 1 gives typeTopicAd. Live rows also switch to
            // typeLiveAd inside a column of style 225.
            if(viewType == typeNewsLeftImage && bigPic == 1){
                viewType = typeAdLeftImage;
            }
            if(viewType == typeLiveNews && ((currentColumn!=null&&currentColumn.getColumnStyle().equalsIgnoreCase("225")) || bigPic == 1)){
                viewType = typeLiveAd;
            }
            if(viewType == typeImageList && bigPic == 1){
                viewType = typeImageListAd;
            }
            if(viewType == typeTopicNews && bigPic == 1){
                viewType = typeTopicAd;
            }
        }

        return viewType;
    }

    /**
     * Submits the click event, hit and browse task, greys the title, and opens the image viewer
     * with share and content URLs, ids, and parent column data. fullNodeName is taken from
     * currentColumn only when that column is set.
     */
    protected void openImageView(TextView v1, TextView v2, HashMap<String, String> thisMap) {
        EventSubmitUtil.getInstance(application).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName,isColumnStyle214);

        ColumnHitManager.getInstance(application).recordHit(MapUtils.getString(thisMap, "fileId"), fullNodeName);
        application.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

        if (v1 != null) {
            v1.setTextColor(Color.parseColor("#a7a7a7"));
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        Log.i("NewsAdapter", "点击查看某一个图片");
        bundle.putString("shareUrl", MapUtils.getString(thisMap, "shareUrl"));
        bundle.putString("theContentUrl", MapUtils.getString(thisMap, "contentUrl"));
        bundle.putBoolean("isCollect", false);
        bundle.putString("fileId", MapUtils.getString(thisMap, "fileId"));
        bundle.putString("columnId", columnParam);
        bundle.putInt("theParentColumnId", parentColumnId);
        bundle.putInt("countPraise", MapUtils.getInt(thisMap, "countPraise"));
        bundle.putString("theParentColumnName", parentColumnName);
        bundle.putString("version", MapUtils.getString(thisMap, "version"));
        bundle.putString("title", MapUtils.getString(thisMap, "title"));
        bundle.putString("articleType", MapUtils.getString(thisMap, "articleType"));
        if(currentColumn!=null){
            bundle.putString("fullNodeName", currentColumn.getFullNodeName());
        }

        bundle.putInt("news_id",MapUtils.getInt(thisMap, "fileId"));
        bundle.putInt("column_id",parentColumnId);

        intent.putExtras(bundle);
        intent.setClass(context, ImageViewActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Submits the click event, hit and browse task, greys the title, and opens the news detail
     * screen. The shown image URL is sent under both "imageUrl" and "leftImageUrl", and the total
     * row count under "totalCounter".
     */
    protected void openNewsDetail(TextView titleView, TextView abstractView, HashMap<String, String> map, String imageUrl) {
        EventSubmitUtil.getInstance(application).submitArticleClickEvent(MapUtils.getString(map, "fileId"), fullNodeName,isColumnStyle214);

        ColumnHitManager.getInstance(application).recordHit(MapUtils.getString(map, "fileId"), fullNodeName);
        application.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

        if (titleView != null) {
            titleView.setTextColor(Color.parseColor("#a7a7a7"));
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("columnId", columnParam);

        String exProperties;
        exProperties = MapUtils.getString(map,"extproperty");
        // showScore is true only when extproperty contains "integral"; a blank or missing value
        // turns it off.
        if (exProperties != null && !StringUtils.isBlank(exProperties))
        {
            showScore = exProperties.contains("integral");
        }
        else
        {
            showScore = false;
        }
        bundle.putBoolean("isScore",showScore);

        if (showScore){
            // An ArrayList of HashMaps of Strings is Serializable, so the whole feed list can be
            // placed in the Bundle.
            bundle.putSerializable("dataList",dataList);
        }

        bundle.putBoolean("isMyFocus",isMyFocus);
        if (isMyFocus){
            bundle.putSerializable("myfocusData",myFocusData);
        }

        bundle.putInt("totalCounter", dataList.size());
        bundle.putInt("theNewsID",MapUtils.getInt(map, "fileId"));
        bundle.putInt("thisParentColumnId", parentColumnId);
        bundle.putInt("countPraise", MapUtils.getInt(map, "countPraise"));
        bundle.putString("thisParentColumnName", parentColumnName);
        bundle.putString("fullNodeName",fullNodeName);
        bundle.putInt("news_id",MapUtils.getInt(map, "fileId"));

        bundle.putInt("column_id",parentColumnId);

        bundle.putString("leftImageUrl", imageUrl);
        bundle.putString("theTitle", MapUtils.getString(map, "title"));

        intent.putExtras(bundle);

        intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Holds the choice made by the latest openNewsDetail call; each call overwrites it.
     */
    private boolean showScore;

    /**
     * A non-blank videoUrl is handed to an external video player while the network is up, with
     * request code 202, and a toast is shown if no player exists. Otherwise contentUrl opens in
     * the in-app web view, and contentUrl must then be non-null.
     */
    protected void openAdItem(TextView v1, TextView v2, HashMap<String, String> thisMap) {
        EventSubmitUtil.getInstance(application).submitArticleClickEvent(MapUtils.getString(thisMap, "fileId"), fullNodeName,isColumnStyle214);

        ColumnHitManager.getInstance(application).recordHit(MapUtils.getString(thisMap, "fileId"), fullNodeName);
        application.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

        if (v1 != null) {
            v1.setTextColor(Color.parseColor("#a7a7a7"));
        }
        String url = MapUtils.getString(thisMap, "contentUrl");

        String videoUrl = MapUtils.getString(thisMap,"videoUrl");
        Log.i("NewsAdapter", "要播放的url===="+videoUrl);


        if ( videoUrl != null && !videoUrl.equals("")) {
            Log.i("NewsAdapter", "广告稿件中有视频资源");
            if (InfoHelper.checkNetWork(context)) {
                Log.i("NewsAdapter", "开始播放视频了");
                Uri uri = Uri.parse(videoUrl);
                Intent it = new Intent(Intent.ACTION_VIEW);
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                it.setType("video/*");
                it.setDataAndType(uri,"video/*");

                try {
                    activity.startActivityForResult(it, 202);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "该视频无法播放", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.i("NewsAdapter", "广告稿件中没有视频资源");
            if (url.startsWith("HTTP://")) {
                url = "http" + url.substring(4);
            } else if (url.startsWith("HTTPS://")) {
                url = "https" + url.substring(5);
            }

            Log.i("NewsAdapter", "NewsAdapter-dealAdItemClick-thisMap:" + thisMap.toString());
            Intent msgIntent = new Intent(activity, LinkWebViewActivity.class);
            msgIntent.putExtra("URL", url);
            Bundle bundle = new Bundle();
            bundle.putString("shareUrl", MapUtils.getString(thisMap, "contentUrl"));
            bundle.putInt("theNewsID",MapUtils.getInt(thisMap, "fileId"));
            bundle.putString("title", MapUtils.getString(thisMap, "title"));
            bundle.putString("imageUrl", MapUtils.getString(thisMap, "picSmall"));
            bundle.putString("title", MapUtils.getString(thisMap, "title"));

            // currentColumn must be non-null here, or building the extras throws.
            bundle.putString("fullNodeName", currentColumn.getFullNodeName());

            bundle.putString("isHasShare", "true");
            msgIntent.putExtras(bundle);

            try {
                activity.startActivity(msgIntent);
            } catch (ActivityNotFoundException e) {
                Log.w("NewsAdapter", "Nothing available to handle " + msgIntent);
            }
        }


    }

    /**
     * Collapses the row, then when the animation ends removes the map at the captured position,
     * flags the holder for re-inflation and notifies the list. Activity rows are removed but not
     * flagged.
     */
    private void removeItemAnimated(final View itemView, final int position, final int viewType) {


        animateCollapse(itemView, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // position is the one captured when the row was bound, so the removal targets
                // whatever sits at that index when the animation ends.
                dataList.remove(position);
                switch (viewType){
                    case typeNewsLeftImage:
                    case typeTopicNews:
                    case typeLiveNews:
                        ((NewsViewHolder)itemView.getTag()).needsRebind = true;
                        break;
                    case typeAdLeftImage:
                    case typeLiveAd:
                    case typeTopicAd:
                    case typeAd:
                    case typeImageListAd:
                        ((NewsViewHolder)itemView.getTag()).needsRebind = true;
                        break;

                    case typeImageList:

                        ImageListViewHolder imageListViewHolder = (ImageListViewHolder) itemView.getTag();
                        imageListViewHolder.needsRebind = true;
                        break;

                    case typeActivity:

                        break;

                    case typeNewsPlain:
                        ((NewsViewHolder)itemView.getTag()).needsRebind = true;
                        break;
                }
                // Notifying makes ListView call getView again, where the needsRebind flag replaces
                // the collapsed view.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Shrinks the view's height linearly to zero over 500 ms, then sets it GONE. willChangeBounds
     * returning true tells the animation system the view's bounds change on each frame.
     */
    private void animateCollapse(final View view, Animation.AnimationListener listener) {
        final int initialHeight = view.getMeasuredHeight();

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    // With a measured height of 200, an interpolated time of 0.5 gives 200 minus
                    // 100, so a height of 100 in the layout params.
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        if(listener != null) {
            anim.setAnimationListener(listener);
        }
        anim.setDuration(500);
        view.startAnimation(anim);
    }

    /**
     * The popup shown by showDislikePopup; the confirm handler sets it to null.
     */
    private PopupWindow popupWindow;
    private boolean reasonSelected = false;
    UnEnjoyAdapter reasonAdapter = null;
    /**
     * Compared with each row's fileId in bindItem to decide whether the last-position marker
     * shows.
     */
    private int focusedNewsId = 0;
    /**
     * Filled on the background thread and read in onPostExecute; reasonData keeps the raw result
     * for the reason report.
     */
    private ArrayList<String> keywordList = new ArrayList<>();
    private HashMap<String,Object> reasonData = new HashMap<>();
    private String reasonJson = "";

    /**
     * Shows a centred popup 250 dp high over a dimmed window, loads reasons for newsId in the
     * background, and lets the user toggle them in a grid. Confirming with at least one selection
     * removes the row with an animation and reports the reasons. Dismissing restores the window
     * alpha.
     */
    private void showDislikePopup(final View anchor, final View itemView, final int position, final int viewType, final String newsId) {

        reasonSelected = false;
        final ArrayList<Integer> selected = new ArrayList<>();
            View contentView = LayoutInflater.from(context).inflate(R.layout.recommend_enjoy, null);
            final TextView unenjoyText = (TextView) contentView.findViewById(R.id.recommend_enjoy_unenjoy);
            final NfProgressBar progressBar = (NfProgressBar) contentView.findViewById(R.id.recommend_enjoy_progressbar);
            final GridView gridView = (GridView) contentView.findViewById(R.id.recommend_enjoy_gridview);
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, PhoneValidator.dpToPx(context, 250.0F), true);

        popupWindow.setOutsideTouchable(true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.showAtLocation(anchor, Gravity.CENTER,0,0);
        // Window alpha drops to 0.7 while the popup is open; the dismiss listener sets it back to
        // 1.0.
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = 0.7f;
        activity.getWindow().setAttributes(layoutParams);

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                // onPreExecute runs on the main thread, so the list is cleared before
                // doInBackground starts filling it.
                keywordList.clear();
                progressBar.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
            }

            @Override
            protected Void doInBackground(Void... params) {
                // "quality" must be a String and "keywords" a JSONArray of Strings, or a cast
                // throws and the list keeps only what was added before. For quality q and keywords
                // [a, b] the list becomes [q, a, b], which gives grid positions 0 to 2.
                reasonData = EventSubmitUtil.getInstance(application).getKeywords(newsId);
                if (reasonData != null && reasonData.size() > 0) {
                    try {
                        String qualityReason = (String) reasonData.get("quality");
                        keywordList.add(0, qualityReason);
                        JSONArray keywordsArray = (JSONArray) reasonData.get("keywords");
                        if (keywordsArray != null && keywordsArray.length() > 0){
                            int i = keywordsArray.length();
                            for (int j = 0 ; j < i ; j ++){
                                String keyword = (String) keywordsArray.get(j);
                                keywordList.add(keyword);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                progressBar.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);


                // The grid stays hidden until this point, so selections can start only after
                // reasonAdapter exists.
                reasonAdapter = new UnEnjoyAdapter(context, keywordList);
                gridView.setAdapter(reasonAdapter);
                popupWindow.update(ViewGroup.LayoutParams.MATCH_PARENT, PhoneValidator.dpToPx(context, 250.0F));
            }
        }.execute();

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // anchor is the delete icon that was tapped, so it can be cast to ImageView to
                // reset its image.
                if (!reasonSelected) {
                    ((ImageView) anchor).setImageResource(R.drawable.deleteicon_normal);
                }
                WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                activity.getWindow().setAttributes(layoutParams);
            }
        });
        unenjoyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming requires at least one selection; otherwise a short toast asks for
                // one.
                if (selected != null && selected.size() > 0) {

                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The JSON holds the column name plus the quality and keywords as loaded;
                        // the selected positions only decide whether confirming is allowed.
                        // currentColumn must be non-null here.
                        jsonObject.put("cname", currentColumn.getFullNodeName());
                        jsonObject.put("quality",reasonData.get("quality"));
                        jsonObject.put("keywords",reasonData.get("keywords"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    reasonJson = jsonObject.toString();
                    popupWindow.dismiss();
                    selected.clear();
                    popupWindow = null;
                    reasonSelected = true;
                    removeItemAnimated(itemView,position,viewType);
                    if (!StringUtils.isBlank(reasonJson)){
                        EventSubmitUtil.getInstance(application).getRecommendResult(newsId,reasonJson);

                    }
                } else {
                    ToastUtil.showShortToast(context, "您还没有选中理由");
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                // Tapping a selected position removes it and tapping any other adds it; for
                // example, taps on 0, 2, 0 leave [2]. The confirm text is in the theme colour
                // while anything is selected.
                int index = -1;
                for (int i = 0, size=selected.size() ; i < size ; i ++) {
                    if (selected.get(i).intValue() == position1 ) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    selected.remove(index);
                } else {
                    selected.add(position1);
                }
                reasonAdapter.setSelectedPositions(selected);
                if (selected.size() > 0) {
                    unenjoyText.setTextColor(context.getResources().getColor(R.color.theme_color));
                } else {
                    unenjoyText.setTextColor(context.getResources().getColor(R.color.text_color_333));
                }
            }
        });
    }

}
