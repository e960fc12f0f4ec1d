/*
 * Adapts a list of news item maps for a ListView, picks a row layout for each item and opens the
 * matching detail screen on tap. getItemViewType reads each map's module, articleType and bigPic
 * keys and turns them into a type id. getView then either builds a cached module block through
 * buildRecommendView or inflates a row through createItemView and fills it with a ViewHolder's
 * bind. getItemViewType writes the adapter-wide viewType field and bind reads it back, so getView
 * computes the type before it binds. Taps go to onItemClick, which records the read and passes the
 * item to one of the open methods.
 */
package com.galvovex.product.home.ui.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.util.PhoneValidator;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.askgov.adapter.AskGovAdapter;
import com.galvovex.product.askgov.bean.AskGovBean;
import com.galvovex.product.bean.Column;
import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.data.ApiClient;
import com.galvovex.product.data.BrowseTracker;
import com.galvovex.product.data.MapUtils;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.home.ui.XHSpecialActivity;
import com.galvovex.product.home.ui.newsFragments.NewsColumnListFragment;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.newsdetail.DetailVideoActivity;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.newsdetail.LivingListItemDetailActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.newsdetail.bean.FocusData;
import com.galvovex.product.newsdetail.bean.SeeLiving;
import com.galvovex.product.question.bean.QuestionListBean;
import com.galvovex.product.question.helper.QuestionSubIdsHelper;
import com.galvovex.product.question.ui.adapter.QuestionRecommendAdapter;
import com.galvovex.product.util.ColumnHelper;
import com.galvovex.product.util.ColumnHitManager;
import com.galvovex.product.util.DateFormatUtil;
import com.galvovex.product.util.EventSubmitUtil;
import com.galvovex.product.util.GsonUtil;
import com.galvovex.product.util.ReadRecordUtil;
import com.galvovex.product.util.TaskSubmitUtil;
import com.galvovex.product.util.ThemeApplier;
import com.galvovex.product.view.NewUIRoundImageView;
import com.galvovex.product.view.SelfadaptionImageView;
import com.galvovex.product.widget.TagTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps its own items reference, and getCount, getItem and getItemViewType all read that field, so
 * setItems changes what the list shows without touching the superclass list.
 */
public class NewsListAdapter extends ArrayAdapter {
	/**
	 * Number of row types reported to ListView; every id returned by getItemViewType must be below
	 * it, and the largest id used, typeVideoBig, is 20.
	 */
	final int typeCount=21;
	/**
	 * viewType is not a constant but the result of the latest getItemViewType call; bind reads it
	 * to choose the tag label.
	 */
	final int typeArticle=1; public int viewType;
	final int typeArticleBigPic=2;
	final int typeImageList=3;
	final int typeImageListBigPic=4;
	final int typeArticleLeftImage=5;
	final int typeArticleLeftImageBig=6;
	final int typeSpecialTopic=7;
	final int typeSpecialTopicBigPic=8;
	final int typeAd=9;
	final int typeActivity=11;
	final int typeVideo=12;
	final int typeVideoBig=20;
	final int typeModuleColumn=13;
	final int typeModuleColumns=14;
	final int typeModuleArticles=16;
	final int typeModuleAskGov=17;
	final int typeModuleActivity=18;

    //直播
    final int typeLive=19;

	final String imagePageTag="NewsImagePage";
	/**
	 * Used to start screens: the parent activity when the given one is embedded in one, otherwise
	 * the given activity itself.
	 */
	Activity activity;
	/**
	 * Always the activity passed in, used for inflation, resources, toasts and Glide.
	 */
	Context context;
	private LayoutInflater inflater=null;
	/**
	 * Backing rows, each a string map from the parsed news list; a null list gives a count of
	 * zero.
	 */
	private ArrayList<HashMap<String, String>> items=null;
    private ArrayList<HashMap<String, String>> filteredItems=new ArrayList<HashMap<String, String>>();
	private String sessionKey=null;
	private int parentColumnId=0;
	private String parentColumnName="";
	private ReaderApplication app=null;
	private String sizeParam="&size=";
	/**
	 * Becomes "&columnId=" followed by the column id in the constructor, and is passed as the
	 * columnId extra to detail screens.
	 */
	private String columnParam="&columnId=";
	private Column column;
	private boolean hasFocusFlag=false;
	private int countFlag=0;
	private final NewsColumnListFragment fragment;
	private FocusData focusData;
	private boolean isScore;
	/**
	 * Set through setMyFocus; when true, openImageDetail also sends focusData.
	 */
	private boolean isMyFocus=false; 
	/**
	 * Set through setScribeArticle and sent to the article detail as scribeArticle.
	 */
	private boolean isScribed=false; 
	/**
	 * True when the column's style string is "214"; passed with each article click event.
	 */
	private boolean isStyle214;
	/**
	 * The linkID of the item most recently opened through openSpecialTopic.
	 */
	private String specialNodeId;
	/**
	 * Only a row whose fileId equals this value shows the last-position marker.
	 */
	private int selectedNewsId = -1;
	/**
	 * Column path sent with hit records, click events and detail extras.
	 */
	private String fullNodeName;
	/**
	 * Cached module block views, keyed by list position, until notifyDataSetChanged clears them. Only
	 * the title, tag, "show more" and icon are rebound each time.
	 */
	private HashMap<Integer, View> viewCache;

    @Override
    public Object getItem(int position) {
        // Returns the row map from this adapter's own list rather than anything held by the
        // ArrayAdapter superclass.
        return getItemMap(position);
    }

    /**
     * Takes effect on the next bind; rows already on screen keep their marker until they are
     * redrawn.
     */
    public void setSelectedNewsId(int selectedNewsId) {
		this.selectedNewsId = selectedNewsId;
	}

	public NewsListAdapter(Activity activity, ArrayList<HashMap<String, String>> items,
			int parentColumnId, String parentColumnName, int selectedNewsId, int columnId, int newsSource, Column column){
		// Without a fragment, tapping the last-position marker does nothing.
		this(activity,items,parentColumnId,parentColumnName,selectedNewsId,columnId,newsSource,column,null);
	}
	
	public NewsListAdapter(Activity activity,
			ArrayList<HashMap<String, String>> items, int parentColumnId,
			String parentColumnName, int columnId, Column column) {
		// Passes 0 for both selectedNewsId and newsSource.
		this(activity, items,parentColumnId,parentColumnName,0,columnId,0,column);
	}
	  int sourceStyle;
	public NewsListAdapter(Activity activity, ArrayList<HashMap<String, String>> items,int parentColumnId, String parentColumnName, int selectedNewsId,int columnId, int newsSource, Column column,NewsColumnListFragment fragment) {
		super(activity,0,items);
		this.fragment = fragment;
        viewCache = new HashMap<Integer, View>();
		// Compares getColumnStyle as a string here, while later checks use getColumnStyleIndex.
		if (column!=null&&column.getColumnStyle().equalsIgnoreCase("214")) {
			isStyle214 = true;
		}
	  this.sourceStyle = newsSource;
	  "NewsImagePage".equals(newsSource);
	  
		if (activity.getParent() != null) {
	      this.activity = activity.getParent();
	    }
	   else {
	      this.activity = activity;
	    }
		
	  this.context = activity;
	  this.inflater = LayoutInflater.from(this.context);
	  this.items = items;
	  // The application object comes from the launching activity, which is the parent when one
	  // exists.
	  this.app = ((ReaderApplication)this.activity.getApplication());
	  this.sessionKey = PhoneValidator.getSessionKey(this.context);
	  this.parentColumnId = parentColumnId;
	  this.parentColumnName = parentColumnName;
	  this.columnParam += columnId;
	  this.sizeParam = (this.sizeParam + this.context.getString( R.string.NewsListTopImageSize) + "&resolution=" + this.app.screenResolution);
	  this.column = column;
	  Log.i("NewsAdapter", "currentColumn===" + this.column);
	  // fullNodeName falls back to the parent column name when no column is given, so hits and
	  // events still carry a path.
	  if (column!=null) {
		fullNodeName = column.getFullNodeName();
	}else
		fullNodeName = parentColumnName;
	}

	@Override
	  public View getView(int position, View convertView, ViewGroup parent)
	  {
	    // The theme is applied before binding, to the recycled view when there is one; on a fresh
	    // row convertView is still null at this point.
	    ThemeApplier.applyTheme(this.context, convertView, this.app.getThemeMode());
	    final int itemViewType = getItemViewType(position);
		// Module rows skip recycling: the module JSON is parsed again on every call and the view
		// comes from the position-keyed cache.
		if (isModuleType(itemViewType)){
			Log.i("AAA","AAA-city-currentID:"+position);
			Log.i("AAA","AAA-city-dataListsize:"+items.size());
			InsertModuleBean moduleBean = GsonUtil.fromJson(items.get(position).get("module"),InsertModuleBean.class);
			return buildRecommendView(position,moduleBean,itemViewType);
		}else{
			// A recycled view without a holder tag is replaced by a freshly inflated row, so bind
			// always finds a ViewHolder.
			if ((convertView == null) || (convertView.getTag() == null)) {
				convertView = createItemView(itemViewType,convertView,parent);
			}
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			Log.i("AAA","AAA-city-dataListsize:"+items.size());
			// bind sets every view it touches, because the holder may still hold data from another
			// row of the same type.
			viewHolder.bind(items.get(position), this.context, convertView, this.app, itemViewType);
			return convertView;
		}
	  }

	/**
	 * Ids 13, 14, 16, 17 and 18 are the module rows produced from a non-blank module key; every
	 * other id is a normal row with a ViewHolder.
	 */
	private boolean isModuleType(int type){
		boolean flag = false;
		switch (type){
			case 13:
			case 14:
			case 16:
			case 17:
			case 18:
				flag = true;
				break;

		}
		return flag;
	}


	/**
	 * Builds or reuses the recommendation block for one position. The inner list is created only
	 * on the first build for that position, so later data changes at the same position do not
	 * reach it until notifyDataSetChanged clears the cache.
	 */
	private View buildRecommendView(int currID,final InsertModuleBean moduleBean,int viewType){
		View view = viewCache.get(currID);
		// True when the row above is also a module; the top divider is then hidden so stacked
		// blocks show no double line.
		boolean flag = isModuleType(getItemViewType(currID-1));
		if (view == null){
		switch (viewType){
			// Module type 1: a horizontal RecyclerView of recommended columns.
			case 14:
				view = View.inflate(context, R.layout.newslistview_item_recommend_columns, null);
				RecyclerView listView = (RecyclerView) view.findViewById(R.id.recommend_list_view);
				LinearLayoutManager manager = new LinearLayoutManager(context);
				manager.setOrientation(LinearLayoutManager.HORIZONTAL);
				listView.setLayoutManager(manager);
				Type tlsType = new TypeToken<ArrayList<Column>>() {
				}.getType();
				ArrayList<Column> scribeColumns = new Gson().fromJson(moduleBean.data.list,tlsType);
				Set<Integer> columnIds = new HashSet<Integer>();
				// Columns whose id appears in subIDs are added to the shared subscribed list
				// unless it already contains them. Example: subIDs "3,7" with parsed columns 3 and
				// 5 adds only column 3. A parse failure, such as a non-numeric id, is caught and
				// stops the additions.
				if (app.subscribedColumns!=null){
					String subIds = moduleBean.subIDs;
					try{
						String[] ids = subIds.split(",");
						for (String id : ids){
                            columnIds.add(Integer.valueOf(id));
                        }
						for (Column c : scribeColumns){
							if (columnIds.contains(c.getColumnId()) && !app.subscribedColumns.contains(c)){
								app.subscribedColumns.add(c);
							}
						}
					}catch (Exception e){
						e.printStackTrace();
					}

				}
				RecommendColumnAdapter adapter = new RecommendColumnAdapter(context,scribeColumns);
				listView.addItemDecoration(new RecommendColumnAdapter.ItemSpacingDecoration(app.appConfig.groupImageMargin));
				listView.setAdapter(adapter);
				break;
			// Module type 2: a question list; non-blank subIDs are saved through
			// QuestionSubIdsHelper before the list is built.
			case 16:
				String ids = moduleBean.subIDs;
				if ( !StringUtils.isBlank(ids)){
					QuestionSubIdsHelper.saveSubIds(ids);
				}
				view = View.inflate(context, R.layout.newslistview_item_recommend_articlecolumn, null);
				ListView articleListView = (ListView) view.findViewById(R.id.recommend_list_view);
				articleListView.setDividerHeight(0);
				Type moduleType = new TypeToken<ArrayList<QuestionListBean>>() {
				}.getType();
				ArrayList<QuestionListBean> questionListBeen = new Gson().fromJson(moduleBean.data.list,moduleType);
				QuestionRecommendAdapter qraAdapter = new QuestionRecommendAdapter(activity,questionListBeen);
				articleListView.setAdapter(qraAdapter);
				break;
			// Module type 3: the inner adapter receives a throwaway column with style 222.
			case 17:
				Column column = new Column();column.setColumnStyle(222);
				view = View.inflate(context, R.layout.newslistview_item_recommend_articlecolumn, null);
				ListView askGovListView = (ListView) view.findViewById(R.id.recommend_list_view);
				askGovListView.setDividerHeight(0);
				ArrayList<AskGovBean> askGovs = GsonUtil.jsonToAskGovBeans(moduleBean.data.list);
				AskGovAdapter agAdapter = new AskGovAdapter(activity,askGovs,column);
				askGovListView.setAdapter(agAdapter);
				break;
			// Module type 4: activity recommendations parsed with an explicit list type.
			case 18:
				view = View.inflate(context, R.layout.newslistview_item_recommend_articlecolumn, null);
				ListView activityListView = (ListView) view.findViewById(R.id.recommend_list_view);
				Type activityType = new TypeToken<ArrayList<ActivityBean>>() {
				}.getType();
				ArrayList<ActivityBean> activities = (ArrayList<ActivityBean>) GsonUtil.fromJsonType(moduleBean.data.list,activityType);
				activityListView.setDividerHeight(0);
				ActivityRecommendAdapter araAdapter = new ActivityRecommendAdapter(activity,activities);
				activityListView.setAdapter(araAdapter);
				break;
			// Type 13, module type 0: the block nests another NewsListAdapter over the parsed news
			// list. A blank or unparseable list leaves list null, and the nested adapter counts
			// that as zero rows.
			default:
				view = View.inflate(context, R.layout.newslistview_item_recommend_articlecolumn, null);
				ListView defaultListView = (ListView) view.findViewById(R.id.recommend_list_view);
				defaultListView.setDividerHeight(0);
				String data = moduleBean.data.list;
				ArrayList<HashMap<String, String>> list = null;
				try {
					if ( !StringUtils.isBlank(data)){
						list = ApiClient.parseNewsList(data);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				// With a column, the nested adapter reuses its name, id and style index; without
				// one, it passes parentColumnId as the column id and a null column.
				NewsListAdapter nla = this.column != null ? new NewsListAdapter(activity,list,parentColumnId,this.column.getColumnName(),0,this.column.getColumnId(),this.column.getColumnStyleIndex(),this.column)
						: new NewsListAdapter(activity,list,parentColumnId,parentColumnName,parentColumnId,this.column);
				defaultListView.setAdapter(nla);

				break;
		}
			// Caching happens only after a fresh build, so the inner list keeps its first data;
			// the code below runs on every call.
			viewCache.put(currID,view);
		}

		// Unlike the inner list, these header views read the module passed in on this call, not
		// the one the block was built with.
		TextView newsFlow = (TextView) view.findViewById(R.id.news_item_title);
		if (newsFlow!=null){
			newsFlow.setText(moduleBean.name);
		}
		TextView tagTV = (TextView) view.findViewById(R.id.tv_newsitem_tag);
		if (tagTV!=null)
			tagTV.setText(moduleBean.mark);
		View showMore = view.findViewById(R.id.show_more);
		if (moduleBean.showMore()){
			showMore.setVisibility(View.VISIBLE);
		}else {
			showMore.setVisibility(View.GONE);
		}
		// The listener captures this call's module, so show-more opens the column of the latest
		// data.
		showMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击跳转
				showColumnAction(moduleBean);
			}
		});
		NewUIRoundImageView headIcon = (NewUIRoundImageView) view.findViewById(R.id.news_item_image);
		View icon_default = view.findViewById(R.id.news_item_image_default);
		// The header icon is set only when the module has a target column. Style 216 shows its
		// icon URL, or the default icon when the URL is blank; other styles show the default icon.
		// Without a target column, the cached view keeps its previous icon state.
		if (moduleBean.targetColumn != null){
			String headIconUrl = moduleBean.targetColumn.icon;
				if (216 == moduleBean.targetColumn.style || 216 == moduleBean.targetColumn.style){
					if (StringUtils.isBlank(headIconUrl)){
						icon_default.setVisibility(View.VISIBLE);
						headIcon.setVisibility(View.GONE);
					}else{
						icon_default.setVisibility(View.GONE);
						headIcon.setVisibility(View.VISIBLE);
						Glide.with(context)
						        .load(headIconUrl)
						        .asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
						        .placeholder(R.drawable.nflogo)
						        .into(headIcon);
					}

				}else {
					icon_default.setVisibility(View.VISIBLE);
					headIcon.setVisibility(View.GONE);
				}
		}
		View topLine = view.findViewById(R.id.item_top_divider);
		if (flag){
			if (topLine != null)
				topLine.setVisibility(View.GONE);
		}else {
			if (topLine != null)
				topLine.setVisibility(View.VISIBLE);
		}
		return view;
	}

	/**
	 * Maps the module type to the column opened by "show more". Type 0 uses the target's own style
	 * and needs a target column. Types 1 to 4 force styles 215, 107, 222 and 221. Type 1 also
	 * needs a target column. Other types do nothing.
	 */
	private void showColumnAction( InsertModuleBean columnMode){
		Column column = new Column();
		switch (columnMode.type){
			case 0://传统分组
				if (columnMode.targetColumn != null ){
					column.setColumnName(columnMode.name);
					column.setColumnStyle(columnMode.targetColumn.style);
					column.setColumnId(columnMode.targetColumn.id);
					ColumnHelper.openColumn(context, column, app);
				}
				break;
			case 1://自主分组
				if (columnMode.targetColumn != null ){
					column.setColumnName(columnMode.name);
					column.setColumnId(columnMode.targetColumn.id);
					column.setColumnStyle(215);
					ColumnHelper.openColumn(context, column, app);
				}
				break;
			// Types 2 to 4 set no column id, only the name and the forced style.
			case 2://快速订阅
				column.setColumnName(columnMode.name);
				column.setColumnStyle(107);
				ColumnHelper.openColumn(context, column, app);
				break;
			case 3://问政
				column.setColumnName(columnMode.name);
				column.setColumnStyle(222);
				ColumnHelper.openColumn(context, column, app);
				break;
			case 4://活动
				column.setColumnName(columnMode.name);
				column.setColumnStyle(221);
				ColumnHelper.openColumn(context, column, app);
				break;
			default:
				break;
		}

	}

	private View createItemView(int viewType,View convertView, ViewGroup parent){
		// Layouts by type id: 1, 5, 7 and 12 share the news row; 3 uses the three-image row; 2, 4,
		// 6, 8, 9 and 20 share the large-image layout; 19 uses the live row; 11 uses the activity
		// row. Any other id inflates nothing and returns convertView unchanged.
		switch (viewType) {
		case typeArticle:
			//文章列表
		case typeSpecialTopic:
		case typeArticleLeftImage:
		case typeVideo: 
			//视频布局
			if (app.appConfig.imageIsLeft) {
				convertView = inflater.inflate(R.layout.newslistview_item, parent, false);
			}
			else{
				convertView = inflater.inflate(R.layout.newslistview_image_right_item, parent, false);
			}
			ViewHolder new_holder = new NewsItemHolder();
			new_holder.cardView = ((LinearLayout) convertView.findViewById(R.id.news_item_cardview));
			new_holder.mediaIconView = ((ImageView) convertView.findViewById(R.id.news_item_mediaicon));
			new_holder.lastPositionView = convertView.findViewById(R.id.lastposition);
			new_holder.titleView =((TextView) convertView.findViewById(R.id.news_item_title));
			new_holder.abstractView = ((TextView) convertView.findViewById(R.id.news_item_abstract));
			new_holder.imageView =((ImageView) convertView.findViewById(R.id.news_item_image));
			new_holder.detail0View = ((TextView) convertView.findViewById(R.id.detail0));
			new_holder.detail1View = ((TextView) convertView.findViewById(R.id.detail1));
			new_holder.detail2View = ((TextView) convertView.findViewById(R.id.detail2));
			new_holder.detail3View = ((TextView) convertView.findViewById(R.id.detail3));
			new_holder.tagView =  ((TagTextView) convertView.findViewById(R.id.tv_newsitem_tag));
			((NewsItemHolder) new_holder).imageTitleSpace = convertView.findViewById(R.id.news_item_image_title_space);
			applyCardMargin(new_holder);
			convertView.setTag(new_holder);
			break;
		case typeImageList: {
			//多图布局
			convertView = inflater.inflate(R.layout.imagelistview_item, parent, false);
			MultiImageHolder holder = new MultiImageHolder();
			holder.cardView = ((LinearLayout) convertView.findViewById(R.id.news_item_cardview));
			holder.lastPositionView = convertView.findViewById(R.id.lastposition);
			holder.titleView = ((TextView) convertView.findViewById(R.id.imagelist_tv));
			holder.imageView = ((ImageView) convertView.findViewById(R.id.iamgelist_iv1));
			holder.image2View = ((ImageView) convertView.findViewById(R.id.iamgelist_iv2));
			holder.image3View = ((ImageView) convertView.findViewById(R.id.iamgelist_iv3));
			holder.tagView =((TagTextView) convertView.findViewById(R.id.tv_newsitem_tag));

			holder.detail0View = ((TextView) convertView.findViewById(R.id.detail0));
			holder.detail1View = ((TextView) convertView.findViewById(R.id.detail1));
			holder.detail2View = ((TextView) convertView.findViewById(R.id.detail2));
			holder.detail3View = ((TextView) convertView.findViewById(R.id.detail3));
			holder.imageCountView = ((TextView) convertView.findViewById(R.id.image_count));
			applyCardMargin(holder);
			convertView.setTag(holder);
		}
			break;
		case typeAd:
			//广告布局
		case typeImageListBigPic:
			//多图显示
		case typeSpecialTopicBigPic:
		case typeArticleBigPic:
			//文章大图显示
		case typeArticleLeftImageBig:
		case typeVideoBig:{
			//视频大图显示
			convertView = inflater.inflate(R.layout.store_ad_item, parent, false);
			// Big-image types use a NewsItemHolder whose imageView is a SelfadaptionImageView, so
			// bind can set its ratio; no abstract or media icon view is bound here.
			ViewHolder ad_holder = new NewsItemHolder();
			ad_holder.cardView = ((LinearLayout) convertView.findViewById(R.id.news_item_cardview));
			ad_holder.lastPositionView = convertView.findViewById(R.id.lastposition);
			ad_holder.titleView = ((TextView) convertView.findViewById(R.id.imagelist_tv));
			ad_holder.imageView =((SelfadaptionImageView) convertView.findViewById(R.id.iamgelist_iv1));
			ad_holder.tagView =((TagTextView) convertView.findViewById(R.id.tv_newsitem_tag));

			ad_holder.detail0View = ((TextView) convertView.findViewById(R.id.detail0));
			ad_holder.detail1View = ((TextView) convertView.findViewById(R.id.detail1));
			ad_holder.detail2View = ((TextView) convertView.findViewById(R.id.detail2));
			ad_holder.detail3View = ((TextView) convertView.findViewById(R.id.detail3));
			ad_holder.imageCountView = ((TextView) convertView.findViewById(R.id.image_count));
			ad_holder.videoIconView = ((ImageView) convertView.findViewById(R.id.video_icon));
			ad_holder.videoLengthView = ((TextView) convertView.findViewById(R.id.video_length));
			applyCardMargin(ad_holder);
			convertView.setTag(ad_holder);
		}
			break;

		case typeLive: {
			//直播
			convertView = inflater.inflate(R.layout.newslistview_live_item, parent, false);
			ViewHolder live_holder = new NewsItemHolder();
			live_holder.cardView = ((LinearLayout) convertView.findViewById(R.id.news_item_cardview));
			live_holder.mediaIconView = ((ImageView) convertView.findViewById(R.id.news_item_mediaicon));
			live_holder.lastPositionView = convertView.findViewById(R.id.lastposition);
			live_holder.titleView = ((TextView) convertView.findViewById(R.id.news_item_title));
			live_holder.abstractView = ((TextView) convertView.findViewById(R.id.news_item_abstract));
			live_holder.imageView = ((ImageView) convertView.findViewById(R.id.news_item_image));
			live_holder.detail0View = ((TextView) convertView.findViewById(R.id.detail0));
			live_holder.detail1View = ((TextView) convertView.findViewById(R.id.detail1));
			live_holder.detail2View = ((TextView) convertView.findViewById(R.id.detail2));
			live_holder.detail3View = ((TextView) convertView.findViewById(R.id.detail3));
            live_holder.tagView =  ((TagTextView) convertView.findViewById(R.id.tv_newsitem_tag));
            ((NewsItemHolder) live_holder).imageTitleSpace = convertView.findViewById(R.id.news_item_image_title_space);
            applyCardMargin(live_holder);
			convertView.setTag(live_holder);
			break;
		}
		// This holder does not bind the detail views, so bind skips them when the info-line list
		// is short.
		case typeActivity:{//活动类型
			convertView = inflater.inflate(R.layout.activitylist_item, parent, false);
			ActivityHolder holder = new ActivityHolder();
			holder.lastPositionView = convertView.findViewById(R.id.lastposition);
			holder.imageView = ((ImageView) convertView.findViewById(R.id.imageView_top));
			holder.titleView = ((TextView) convertView.findViewById(R.id.news_item_title));
			holder.startEndTimeView = ((TextView) convertView.findViewById(R.id.activity_start_end_time));
			holder.endLineView = ((TextView) convertView.findViewById(R.id.end_line));
			holder.endAssistView = ((TextView) convertView.findViewById(R.id.end_assist));
			holder.statusView = ((TextView) convertView.findViewById(R.id.activity_status));
			convertView.setTag(holder);
			break;
		}
		default:
			break;
		}
		return convertView;
	}
	/**给每个条目，设置背景边距**/
	private void applyCardMargin(ViewHolder holder){

        // Runs only when appConfig.isCard is set. It copies the card's current width and height
        // into new params and applies cardMargin on the left, top and right with zero at the
        // bottom; a margin of 12 gives (12, 12, 12, 0). Exceptions are printed and the card keeps
        // its params.
        try {
            if(app.appConfig.isCard){
                //是否需要显示卡片背景和边距
				if(holder.cardView != null){
					int margin = app.appConfig.cardMargin;
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(holder.cardView.getLayoutParams());
					lp.setMargins(margin, margin, margin, 0);
					holder.cardView.setLayoutParams(lp);
				}
				else{
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(holder.cardView.getLayoutParams());
					lp.setMargins(0, 0, 0, 0);
					holder.cardView.setLayoutParams(lp);
				}
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Records the hit and the browse task first, then opens the live detail screen with the item's
     * linkID as the SeeLiving fileId and its fileId as the newsid extra.
     */
    protected void openLive(HashMap<String, String> map) {
		ColumnHitManager.getInstance(app).recordHit(MapUtils.getString(map,"fileId"), fullNodeName);
        app.taskSubmitUtil.submitTask(context,
                TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        SeeLiving seeLiving = new SeeLiving();
        Log.i("NewsAdapter","NewsAdapter-dealLive-thisMap-"+map.toString());
        seeLiving.countPraise=MapUtils.getInt(map,"countPraise");
        seeLiving.fileId=MapUtils.getString(map,"linkID");
        seeLiving.title=MapUtils.getString(map,"title");
        seeLiving.publishtime=MapUtils.getString(map,"publishtime");
        seeLiving.content=MapUtils.getString(map,"attAbstract");
        seeLiving.url=MapUtils.getString(map,"url");
        seeLiving.multimediaLink=MapUtils.getString(map,"multimediaLink");
        Intent intent = new Intent(activity, LivingListItemDetailActivity.class);

        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("seeLiving", seeLiving);
        // sourceType is sent as the fixed string "1".
        bundle2.putString("sourceType", "1");
        bundle2.putInt("newsid",Integer.valueOf(MapUtils.getString(map,"fileId")));
        bundle2.putString("fullNodeName",fullNodeName);
        bundle2.putString("titleImageUrl",MapUtils.getString(map,"picMiddle"));
        intent.putExtras(bundle2);
        activity.startActivity(intent);
    }

	/**
	 * Opens XHSpecialActivity keyed by the item's linkID, with the smallest available image as
	 * imageUrl; the linkID is also kept in specialNodeId.
	 */
	protected void openSpecialTopic(
			HashMap<String, String> map) {
		ColumnHitManager.getInstance(app).recordHit(MapUtils.getString(map,"fileId"), fullNodeName);
        app.taskSubmitUtil.submitTask(context,
                TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

        specialNodeId=MapUtils.getString(map,"linkID");
        
        Intent intent = new Intent(activity, XHSpecialActivity.class);
        Bundle spBundle = new Bundle();
        spBundle.putString("specialnodeid", specialNodeId);
        spBundle.putString("title", MapUtils.getString(map,"title") );
        spBundle.putString("imageUrl", getSmallImage(map));
        spBundle.putString("fullNodeName", fullNodeName);
        spBundle.putInt("newsid",MapUtils.getInt(map,"fileId"));
        intent.putExtras(spBundle);
        activity.startActivity(intent);
	}

	/**
	 * Only swaps the reference. Callers must call notifyDataSetChanged, which also clears the
	 * module cache, before the list shows the new rows.
	 */
	public void setItems(ArrayList<HashMap<String, String>> items)
	  {
	    this.items = items;
	  }

	  /**
	   * Also replaces column, which changes the style 225 handling and the nested-module adapters
	   * on the next bind.
	   */
	  public void setItems(ArrayList<HashMap<String, String>> items,Column column)
	  {
	    this.column = column;
	    this.items = items;
	  }

	@Override
	public void notifyDataSetChanged() {
		// Clears the cache first so module blocks are rebuilt with the new data when the list
		// redraws.
		viewCache.clear();
		super.notifyDataSetChanged();
	}

	  public int getCount()
	  {
	    // A null list reports zero rows, so an adapter built over a failed parse shows nothing.
	    return this.items == null ? 0 : this.items.size();
	  }

	  public long getItemId(int position)
	  {
	    return position;
	  }

	@Override
	public int getViewTypeCount() {
	    return typeCount;
	}

	@Override
	public int getItemViewType(int position) {
		
		// An out-of-range position skips the mapping and returns whatever viewType last held.
		if (position >= 0 && position < items.size())
		{
			HashMap<String, String> map = items.get(position);
			
			String articleType = MapUtils.getString(map,"articleType");
			int isBigPic=0;
			// bigPic is parsed only when non-blank; only the value 1 changes the type below.
			if(!StringUtils.isBlank(MapUtils.getString(map,"bigPic")))
				isBigPic=Integer.parseInt(MapUtils.getString(map,"bigPic"));


			// A non-blank module key takes precedence over articleType: module type 0 maps to 13,
			// 1 to 14, 2 to 16, 3 to 17 and 4 to 18.
			if (!StringUtils.isBlank(map.get("module"))){
				InsertModuleBean moduleBean = GsonUtil.fromJson(map.get("module"),InsertModuleBean.class);
				if (moduleBean.type == 4){//活动
					viewType = typeModuleActivity;
				}else if (moduleBean.type == 1){//自主订阅
					viewType = typeModuleColumns;
				}else if (moduleBean.type == 0){//传统订阅
					viewType = typeModuleColumn;
				}else if (moduleBean.type ==2){//快订阅问卷
					viewType = typeModuleArticles;
				}else if (moduleBean.type == 3){//问政
					viewType = typeModuleAskGov;
				}
			}else if ("7".equals(articleType))
			{
				viewType = typeActivity;
			}
			else if("8".equals(articleType))
			{
				viewType = typeAd;
			}
			else if ("1".equals(articleType))
			{
				 viewType = typeImageList;
			}else if("3".equals(articleType)){
				viewType=typeArticleLeftImage;
			}
			else if ("72".equals(articleType))
				viewType=typeActivity;
			else if("6".equals(articleType))
				viewType=typeSpecialTopic;
			else if("2".equals(articleType))
				viewType=typeVideo;

			else {
				viewType = typeArticle;
			}
			// bigPic 1 upgrades the plain types to their big-image variants; ad and activity rows
			// are unaffected. Example: articleType "1" with bigPic "1" gives 3, then 4.
			if (viewType==typeArticle&&isBigPic==1) {
				viewType=typeArticleBigPic;
			}
			if (viewType==typeSpecialTopic&&isBigPic==1) {
				viewType=typeSpecialTopicBigPic;
			}
			if (viewType==typeImageList&&isBigPic==1) {
				viewType=typeImageListBigPic;
			}
			if (viewType==typeArticleLeftImage&&isBigPic==1) {
				viewType=typeArticleLeftImageBig;
			}
			// Runs after the big-image step, so both special-topic variants become the live row in
			// a style 225 column. Example: articleType "6", bigPic "1", style 225 gives 7, then 8,
			// then 19.
			if ((viewType==typeSpecialTopic||viewType==typeSpecialTopicBigPic)&&column!=null&&column.getColumnStyleIndex()==225) {
				viewType=typeLive;
			}
            if (viewType==typeVideo&&isBigPic==1) {
               viewType=typeVideoBig;
            }
		}
		
		return viewType;
	}

	  public HashMap<String, String> getItemMap(int position)
	  {
	    // Unlike getItemViewType, an out-of-range position throws here, through ArrayList.get.
	    return (HashMap)this.items.get(position);
	  }

	  /**
	   * Submits the click event, hit and browse task, then opens the article detail screen with
	   * the item's ids, counts and names.
	   */
	  protected void openImageDetail(TextView flgView, TextView detail2View, HashMap<String, String> map, String imageUrl)
	  {
        EventSubmitUtil.getInstance(app).submitArticleClickEvent(MapUtils.getString(map,"fileId"),fullNodeName,isStyle214);
        ColumnHitManager.getInstance(app).recordHit(MapUtils.getString(map,"fileId"), fullNodeName);
        app.taskSubmitUtil.submitTask(context,
                TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);


        Intent intent = new Intent();

      Bundle bundle = new Bundle();
      bundle.putString("imageUrl", imageUrl);
      bundle.putString("columnId", this.columnParam);
      String  extProperty = MapUtils.getString(map,"extproperty");
	  // isScore is reset on every open and set only when extproperty contains "integral"; in that
	  // case the whole item list is serialized into the extras as dataList.
	  isScore = false;
	  if(extProperty!=null&&!StringUtils.isBlank(extProperty)){
	  isScore = extProperty.contains("integral");
	  }
	   bundle.putBoolean("isScore", isScore);
            if (isScore) {
                bundle.putSerializable("dataList", this.items);

            }
            // Focus data is sent only after setMyFocus(true) has been called.
            bundle.putBoolean("isMyFocus", this.isMyFocus);
           if (this.isMyFocus) {
     	  bundle.putSerializable("myfocusData", this.focusData);
           }
      
      bundle.putInt("totalCounter", this.items.size());
      bundle.putInt("theNewsID", MapUtils.getInt(map, "fileId"));
      bundle.putInt("thisParentColumnId", this.parentColumnId);
      bundle.putInt("countPraise", MapUtils.getInt(map,"countPraise"));
      bundle.putString("thisParentColumnName", this.parentColumnName);
        bundle.putString("fullNodeName", this.fullNodeName);
        bundle.putInt("news_id", MapUtils.getInt(map,"fileId"));
        bundle.putInt("column_id", this.parentColumnId);
        bundle.putString("leftImageUrl", imageUrl);

        bundle.putString("theTitle", MapUtils.getString(map,"title"));

      bundle.putBoolean("scribeArticle", this.isScribed);

      intent.putExtras(bundle);
      intent.setClass(this.activity, NewsDetailService.NewsDetailActivity.class);
      this.activity.startActivity(intent);
  }
	/**
	 * Sends the same extras as the article detail except the focus flag, title and subscribe flag,
	 * and targets DetailVideoActivity.
	 */
	protected void openVideoDetail(TextView flgView, TextView detail2View, HashMap<String, String> map, String imageUrl)
	{
		EventSubmitUtil.getInstance(app).submitArticleClickEvent(MapUtils.getString(map,"fileId"),fullNodeName,isStyle214);
		ColumnHitManager.getInstance(app).recordHit(MapUtils.getString(map,"fileId"), fullNodeName);
		app.taskSubmitUtil.submitTask(context,
				TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);


		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("imageUrl", imageUrl);
		bundle.putString("columnId", this.columnParam);
		String  extProperty = MapUtils.getString(map,"extproperty");
	  isScore = false;
	 if(extProperty!=null&&!StringUtils.isBlank(extProperty)){
	   isScore = extProperty.contains("integral");
	 }

        bundle.putBoolean("isScore", isScore);
        if (isScore) {
            bundle.putSerializable("dataList", this.items);
        }
        bundle.putInt("totalCounter", this.items.size());
        bundle.putInt("theNewsID", MapUtils.getInt(map, "fileId"));
        bundle.putInt("thisParentColumnId", this.parentColumnId);
        bundle.putInt("countPraise", MapUtils.getInt(map, "countPraise"));
        bundle.putString("thisParentColumnName", this.parentColumnName);
        bundle.putString("fullNodeName", fullNodeName);
        bundle.putInt("news_id", MapUtils.getInt(map, "fileId"));
        bundle.putInt("column_id", parentColumnId);
        bundle.putString("leftImageUrl",imageUrl);

        intent.putExtras(bundle);
        intent.setClass(this.activity, DetailVideoActivity.class);
        this.activity.startActivity(intent);
	}

	  /**
	   * Opens ImageViewActivity with the item's content and share URLs; fullNodeName is sent only
	   * when a column exists, and then comes from the column rather than the field.
	   */
	  protected void openGallery(TextView flgView, TextView detail2View, HashMap<String, String> map)
	  {
        EventSubmitUtil.getInstance(app).submitArticleClickEvent(MapUtils.getString(map,"fileId"),fullNodeName,isStyle214);
        ColumnHitManager.getInstance(app).recordHit(MapUtils.getString(map,"fileId"), fullNodeName);
        app.taskSubmitUtil.submitTask(context,
                TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);


        Intent intent = new Intent();
        Bundle bundle = new Bundle();
      Log.i("NewsAdapter", "点击查看某一个图片");


            bundle.putString("shareUrl", MapUtils.getString(map, "shareUrl"));
      bundle.putString("theContentUrl", MapUtils.getString(map, "contentUrl"));
      bundle.putBoolean("isCollect", false);

      bundle.putString("fileId", MapUtils.getString(map,"fileId"));
      bundle.putString("columnId", this.columnParam);
      bundle.putInt("theParentColumnId", this.parentColumnId);
      bundle.putInt("countPraise", MapUtils.getInt(map, "countPraise"));
      bundle.putString("theParentColumnName", this.parentColumnName);
      bundle.putString("version", MapUtils.getString(map, "version"));
      bundle.putString("title", MapUtils.getString(map, "title"));
      bundle.putString("articleType",MapUtils.getString(map, "articleType"));if (column!=null)bundle.putString("fullNodeName", column.getFullNodeName());
        bundle.putInt("news_id", MapUtils.getInt(map,"fileId"));
        bundle.putInt("column_id", parentColumnId);

        intent.putExtras(bundle);
    intent.setClass(this.context, ImageViewActivity.class);
    this.activity.startActivity(intent);
  }

	  /**
	   * Handles an ad-like item one of two ways: a non-blank videoUrl goes to any installed video
	   * player, otherwise contentUrl opens in LinkWebViewActivity.
	   */
	  protected void openAdItem(TextView flgView, TextView detail2View, HashMap<String, String> map)
	  {
        EventSubmitUtil.getInstance(app).submitArticleClickEvent(MapUtils.getString(map,"fileId"),fullNodeName,isStyle214);
        ColumnHitManager.getInstance(app).recordHit(MapUtils.getString(map,"fileId"), fullNodeName);
        app.taskSubmitUtil.submitTask(context,
                TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

	    String url = MapUtils.getString(map, "contentUrl");
      String videoUrl = MapUtils.getString(map,"videoUrl");
	    Log.i("NewsAdapter", "要播放的url====" + videoUrl);
      if((videoUrl != null && !videoUrl.equals(""))){
       Log.i("NewsAdapter", "广告稿件中有视频资源");
       // The player starts only when there is a network connection; otherwise a network error
       // toast is shown and nothing opens.
       if(InfoHelper.checkNetWork(context)){
        //系统播放
       Log.i("NewsAdapter", "开始播放视频了");
       Uri path=Uri.parse(videoUrl);
       Intent mIntent = new Intent("android.intent.action.VIEW");
       mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
       mIntent.setType("video/*");
       mIntent.setDataAndType(path, "video/*");
       // Uses request code 202; with no player installed, a toast is shown instead of the player.
       try {
	    activity.startActivityForResult(mIntent, 202);
	} catch (ActivityNotFoundException e) {
		Toast.makeText(context, "该视频无法播放", Toast.LENGTH_SHORT).show();
	}
      }else{
       	Toast.makeText(context, context.getString( R.string.network_error),Toast.LENGTH_SHORT).show();
      }
      }else{
    	    Log.i("NewsAdapter", "广告稿件中没有视频资源");
    	    if (url.startsWith("HTTP://")) {
    	      url = "http" + url.substring(4);
    	    } else if (url.startsWith("HTTPS://")) {
    	      url = "https" + url.substring(5);
    	    }
    	    Log.i("NewsAdapter", "NewsAdapter-dealAdItemClick-thisMap:" + map.toString());

    	    Intent intent = new Intent(this.activity, LinkWebViewActivity.class);
    	      intent.putExtra("URL", url);
    	      Bundle mBundle = new Bundle();
    	      // Vote pages of vote type "0" need a logged-in user. Without one, the login screen
    	      // opens and the web page does not; with one, the member's user id is sent as uid.
    	      if (url.contains("vote.html?")) {
    	        String vType = LinkWebViewActivity.voteType(url);
    	        Log.i("NewsAdapter", "NewsAdapter--vType--" + vType);
    	        if (vType != null && vType.equals("0")) {
    	          if (!ReaderApplication.isLoggedIn) {
    	            Toast.makeText(this.context, "请登录后再进行投票", Toast.LENGTH_SHORT).show();
    	            this.activity.startActivity(new Intent(this.activity, NewLoginActivity.class));
    	            return;
    	          }
    	          Account account = ReaderApplication.getInstance().getAccount();
    	          if ((account != null) && (account.getMember() != null)) {
    	            mBundle.putString("uid", account.getMember().getUserid());
    	          }
    	        }
    	      }

              mBundle.putString("shareUrl", MapUtils.getString(map,"contentUrl"));
              mBundle.putInt("theNewsID", MapUtils.getInt(map,"fileId"));
              mBundle.putString("title", MapUtils.getString(map,"title"));
              mBundle.putString("imageUrl", MapUtils.getString(map,"picSmall"));
              mBundle.putString("title", MapUtils.getString(map, "title"));
              mBundle.putString("fullNodeName", fullNodeName);
              mBundle.putString("isHasShare", "true");
              intent.putExtras(mBundle);
    	      // When no activity can handle the intent, the failure is only logged.
    	      try{
				activity.startActivity(intent);
    	      }catch(android.content.ActivityNotFoundException e){
    	        Log.w("NewsAdapter", "Nothing available to handle " + intent);
    	      }
      }
}
	/**
	 * Read only by openImageDetail, on the next open.
	 */
	public void setMyFocus(boolean isMyFocus) {
	this.isMyFocus = isMyFocus;
}
	public void setFocusData(FocusData focusData) {
	this.focusData = focusData;
}
	/**
	 * Falls back from picSmall to picMiddle to picBig; a map with only picBig returns picBig from
	 * both this method and getMiddleImage.
	 */
	public static String getSmallImage(HashMap<String, String> map){
		String thumbImageURL=MapUtils.getString(map, "picSmall");
		if(StringUtils.isBlank(thumbImageURL)){
			thumbImageURL=MapUtils.getString(map, "picMiddle");
		}

		if(StringUtils.isBlank(thumbImageURL)){
			thumbImageURL=MapUtils.getString(map, "picBig");
		}

		return thumbImageURL;
	}

	/**
	 * Prefers picMiddle, then picBig, then picSmall; bind uses it for big-image, ad and live rows.
	 */
	public static String getMiddleImage(HashMap<String, String> map){
		String thumbImageURL=MapUtils.getString(map, "picMiddle");
		if(StringUtils.isBlank(thumbImageURL)){
			thumbImageURL=MapUtils.getString(map, "picBig");
		}

		if(StringUtils.isBlank(thumbImageURL)){
			thumbImageURL=MapUtils.getString(map, "picSmall");
		}

		return thumbImageURL;
	}
	
	/**
	 * Info-line order for style 225 columns: only line type 2, the click count, which that style
	 * labels as participants.
	 */
	private ArrayList<Integer> getTagIds() {
		ArrayList<Integer> ids=new ArrayList<Integer>();
	      ids.add(2);
	      return ids;
	}

	public void setScribeArticle(boolean isScribed) {
		this.isScribed = isScribed;
	}



	/**
	 * Holds the views of one inflated row. Fields that a layout lacks stay null, so bind checks
	 * most of them before use; subclasses add views for their own row types.
	 */
	private  class ViewHolder{
		Drawable background = null;
		TextView titleView = null;
		ImageView imageView = null;
		TextView abstractView = null;
		TextView detail0View = null;
		TextView detail1View = null;
		TextView detail2View = null;
		TextView detail3View = null;


		TagTextView tagView = null;

		LinearLayout cardView = null;
		View lastPositionView = null;
		ImageView mediaIconView = null;
		TextView imageCountView = null;
		TextView videoLengthView = null;
		ImageView videoIconView = null;

		/**
		 * Line types: 0 is the formatted publish time, 1 the discuss count, 2 the click count, and
		 * 3 the source, with the app name as fallback. An unknown type or blank text hides the
		 * view.
		 */
		public void bindInfoLine(TextView infoView, int lineType, HashMap<String, String> map){
			String text = null;
			switch(lineType){
				case 0://发布时间
					String publishTime = MapUtils.getString(map,"publishtime");
					text = DateFormatUtil.formatPublishTime(publishTime);
					break;
				case 1://评论数
					String countDiscuss = MapUtils.getString(map,"countDiscuss");
					text = countDiscuss + "人评论";
					break;
				case 2://阅读数
					String countClick = MapUtils.getString(map, "countClick");
					// Style 225 columns label the count as participants instead of readers.
					if (column != null&&column.getColumnStyleIndex()==225)
						text = countClick + "人参与";
					else
						text = countClick + "人阅读";
					break;
				case 3://来源
					text = MapUtils.getString(map,"source");
					if (StringUtils.isBlank(text)){
						text = context.getResources().getString(R.string.app_name);
					}
					break;
				default:
					break;
			}
			if (infoView != null){
				if (!StringUtils.isBlank(text)){
					infoView.setText(text);
					infoView.setVisibility(View.VISIBLE);
				}else {
					infoView.setVisibility(View.GONE);
				}
			}
		}


		/**
		 * Saves the read record and marks the id read before opening, so the title shows read
		 * colours the next time the list binds.
		 */
		public final void onItemClick(TextView flgView, TextView detail2View, HashMap<String, String> map, String imageUrl, int type){
			
			ReadRecordUtil.saveReadRecord(map);
            BrowseTracker.markRead(activity,context, MapUtils.getInt(map,"fileId"));

			// Image lists open the gallery, left-image types openSpecialTopic, special-topic and
			// live types openLive, videos the video screen and ads openAdItem.
			switch (type){
				case typeImageList:
					//多图布局
				case typeImageListBigPic:
					//多图布局大图
					openGallery(flgView,detail2View,map);
					break;
				case typeArticleLeftImage:
				case typeArticleLeftImageBig:
					openSpecialTopic(map);
					break;
				case typeSpecialTopic:
				case typeSpecialTopicBigPic:
				case typeLive://直播
					openLive(map);
					break;
				case typeVideo:
				case typeVideoBig:
					openVideoDetail(flgView, detail2View, map,imageUrl);
					break;
				case typeAd:
					//广告布局
					openAdItem(flgView,detail2View,map);
					break;
				// Other types, including plain articles and activity rows, open as articles unless
				// articleType is 4 or 12, which open as ads.
				default:
					if(MapUtils.getInt(map, "articleType")!=4&&MapUtils.getInt(map,	"articleType")!=12){
						//文章
						openImageDetail(flgView, detail2View, map,imageUrl);
					}else{
						openAdItem(flgView, detail2View, map);
					}
					break;
			}
		}

		/**
		 * Fills one recycled row from its map; most branches set visibility both ways because the
		 * holder may carry state from another item.
		 */
		public void bind(final HashMap<String,String> map, Context context, View convertView, ReaderApplication app, final int type){
			String title = MapUtils.getString(map,"title");
			String mark = MapUtils.getString(map,"mark");
			String videoUrl = MapUtils.getString(map,"videoUrl");
			titleView.setText(title);
			if (tagView != null){
				Log.i("NewsAdapter","tag==="+mark);
				// The tag reads the adapter's viewType field rather than the type argument;
				// getView has set that field for this position just before calling bind.
				if (viewType == typeAd){
					tagView.setText("广告");
					tagView.setVisibility(View.VISIBLE);
					tagView.setType(101);
				}else if (viewType == typeArticleLeftImage || viewType == typeArticleLeftImageBig){
					tagView.setText("专题");
					tagView.setVisibility(View.VISIBLE);
					tagView.setType(200);
				}else if (viewType == typeSpecialTopic || viewType == typeSpecialTopicBigPic){
					tagView.setText("直播");
					tagView.setVisibility(View.VISIBLE);
					tagView.setType(200);
				}else if (viewType == typeLive){
					if (!StringUtils.isBlank(mark)){
						tagView.setType(104);
						tagView.setText(mark);
						tagView.setVisibility(View.VISIBLE);
					}else {
						tagView.setVisibility(View.GONE);
					}
				}else if (!StringUtils.isBlank(mark)){
					tagView.setText(mark);
					tagView.setVisibility(View.VISIBLE);
					tagView.setType(200);
				}else {
					tagView.setVisibility(View.GONE);
				}
			}
			String imageUrl;
			// Big-image types use the middle image and big ratio, ads the middle image and ad
			// ratio, live rows the middle image, and the image list none, since MultiImageHolder
			// loads its own; all other types use the small image and small ratio.
			switch (type){
				case typeArticleBigPic:
				case typeImageListBigPic:
				case typeArticleLeftImageBig:
				case typeSpecialTopicBigPic:
				case typeVideoBig:
					imageUrl = getMiddleImage(map);
					if (imageView != null && imageView instanceof SelfadaptionImageView){
						((SelfadaptionImageView) imageView).setRatio(app.appConfig.bigImageRatio);
					}
					break;
				case typeImageList:
					imageUrl = null;
					break;
				case typeAd:
					imageUrl = getMiddleImage(map);
					if (imageView != null && imageView instanceof SelfadaptionImageView){
						((SelfadaptionImageView) imageView).setRatio(app.appConfig.adImageRatio);
					}
					break;
				case typeLive:
					imageUrl = getMiddleImage(map);
					break;
				default:
					if (imageView != null && imageView instanceof SelfadaptionImageView){
						((SelfadaptionImageView) imageView).setRatio(app.appConfig.smallImageRatio);
					}
					imageUrl = getSmallImage(map);
					break;
			}
			// Copied to a final local so the click listener sends the same URL the row displays.
			final String clickImageUrl = imageUrl;
			if (!StringUtils.isBlank(imageUrl) && imageView != null){
				if (this instanceof NewsItemHolder){
					NewsItemHolder holder = (NewsItemHolder) this;
					if (holder.imageTitleSpace != null){
						holder.imageTitleSpace.setVisibility(View.VISIBLE);
					}
				}
				imageView.setVisibility(View.VISIBLE);
				// The placeholder is set first so a recycled view does not keep the previous
				// item's image while loading or when loading is skipped.
				imageView.setImageResource(R.drawable.nflogo);
				if (!StringUtils.isBlank(imageUrl)){
					Log.d("debug", "NewsAdapter imageUrl == " + imageUrl);
					Log.i("NewsAdapter", "setData: isSetOpen:" + app.appConfig.connState + ",isConnWIFI:" + app.appConfig.isWifi);
					// With appConfig.connState on, images load only when isWifi is also true;
					// otherwise the placeholder stays. With it off, images always load.
					if (app.appConfig.connState){
						if (app.appConfig.isWifi){
							//图片加载设置配置
							Glide.with(context)
									.load(imageUrl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.nflogo)
									.into(imageView);
						}else {
							imageView.setImageResource(R.drawable.nflogo);
						}
					}else {
						Glide.with(context)
								.load(imageUrl).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.nflogo)
								.into(imageView);
					}
				}
				// The media icon shows only for rows that have an image and a videoUrl; an .mp3
				// URL gets the audio icon.
				if (!StringUtils.isBlank(videoUrl)){
					if (mediaIconView != null){
						if (videoUrl.endsWith(".mp3")){
							mediaIconView.setImageResource(R.drawable.media_icon_mp3);
						}else {
							mediaIconView.setImageResource(R.drawable.media_icon);
						}
						mediaIconView.setVisibility(View.VISIBLE);
					}
				}else if (mediaIconView != null){
					mediaIconView.setVisibility(View.INVISIBLE);
				}
			}else if (imageView != null){
				if (this instanceof NewsItemHolder){
					NewsItemHolder holder = (NewsItemHolder) this;
					if (holder.imageTitleSpace != null){
						holder.imageTitleSpace.setVisibility(View.GONE);
					}
				}
				imageView.setVisibility(View.GONE);
				if (mediaIconView != null){
					mediaIconView.setVisibility(View.INVISIBLE);
				}
			}
			// Only the big video row has the length views. Example: duration 3725 gives 62 total
			// minutes, which is 1 hour, 2 minutes and 5 seconds, shown as "1:02:05"; 59 gives
			// "00:59".
			if (viewType == typeVideoBig){
				//视频时长，格式为[时:]分:秒
				int duration = MapUtils.getInt(map,"duration");
				int totalMinutes = duration / 60;
				int hours = totalMinutes / 60;
				String hourText = hours > 0 ? hours + ":" : "";
				int minutes = totalMinutes % 60;
				String minuteText = minutes < 10 ? "0" + minutes + ":" : minutes + ":";
				int seconds = duration % 60;
				String secondText = seconds < 10 ? "0" + seconds : "" + seconds;
				Log.e("NewsAdapter", "time = " + hours + minutes + seconds);
				videoLengthView.setText(hourText + minuteText + secondText);
				videoLengthView.setVisibility(View.VISIBLE);
				videoIconView.setVisibility(View.VISIBLE);
			}else if (videoLengthView != null && videoIconView != null){
				videoLengthView.setVisibility(View.GONE);
				videoIconView.setVisibility(View.GONE);
			}
			// The info-line list fills detail0 to detail3 in order and hides the slots past its
			// end. Example: [0, 3] shows publish time and source and hides detail2 and detail3. A
			// null or empty list leaves all four as they were.
			List infoLineTypes;
			if (column != null && column.getColumnStyleIndex() == 225){
				infoLineTypes = getTagIds();
			}else {
				infoLineTypes = app.appConfig.displayOrder;
			}
			if (infoLineTypes != null && infoLineTypes.size() > 0){
				if (infoLineTypes.size() > 0){
					bindInfoLine(detail0View, ((Integer) infoLineTypes.get(0)).intValue(), map);
				}
				if (infoLineTypes.size() > 1){
					bindInfoLine(detail1View, ((Integer) infoLineTypes.get(1)).intValue(), map);
				}else if (detail1View != null){
					detail1View.setVisibility(View.GONE);
				}
				if (infoLineTypes.size() > 2){
					bindInfoLine(detail2View, ((Integer) infoLineTypes.get(2)).intValue(), map);
				}else if (detail2View != null){
					detail2View.setVisibility(View.GONE);
				}
				if (infoLineTypes.size() > 3){
					bindInfoLine(detail3View, ((Integer) infoLineTypes.get(3)).intValue(), map);
				}else if (detail3View != null){
					detail3View.setVisibility(View.GONE);
				}
			}
			// A missing or non-numeric picCount counts as zero and hides the image count.
			String picCount = MapUtils.getString(map,"picCount");
			int imageCount;
			try {
				imageCount = Integer.valueOf(picCount);
			}catch (Exception e){
				e.printStackTrace();
				imageCount = 0;
			}
			if (imageCountView != null){
				if (imageCount > 0){
					imageCountView.setText("" + imageCount);
					imageCountView.setVisibility(View.VISIBLE);
				}else {
					imageCountView.setVisibility(View.GONE);
				}
			}
			// The listener is replaced on each bind because the view is recycled; it captures this
			// item's map and type.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClick(titleView, abstractView, map, clickImageUrl, type);
				}
			});
			// Read colours apply only when BrowseTracker is enabled; style 225 keeps white titles
			// whether or not the item was read.
			if (BrowseTracker.isEnabled(context)){
				if (BrowseTracker.isRead(activity, context, MapUtils.getInt(map,"fileId"))){
					if (titleView != null){
						if (column != null && column.getColumnStyleIndex() == 225){
							titleView.setTextColor(Color.parseColor("#FFFFFF"));
						}else {
							titleView.setTextColor(app.appConfig.titleIsReadColor);
						}
					}
					if (abstractView != null){
						abstractView.setTextColor(Color.parseColor("#a7a7a7"));
					}
				}else {
					if (titleView != null){
						if (column != null && column.getColumnStyleIndex() == 225){
							titleView.setTextColor(Color.parseColor("#FFFFFF"));
						}else {
							titleView.setTextColor(app.appConfig.titleColor);
						}
					}
					if (abstractView != null){
						abstractView.setTextColor(app.appConfig.titleColor);
					}
				}
			}
			// Only the row whose fileId equals selectedNewsId shows the last-position marker, and
			// its click goes to the fragment when one was given. A blank fileId leaves the marker
			// as it was.
			if (!StringUtils.isBlank(map.get("fileId"))){
				int fileId = Integer.valueOf(map.get("fileId"));
				if (selectedNewsId == fileId){
					lastPositionView.setVisibility(View.VISIBLE);
					lastPositionView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (fragment != null){
								fragment.onLastPositionClick();
							}
						}
					});
				}else {
					lastPositionView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Three-image row holder, used only for type 3; big image lists use NewsItemHolder instead.
	 */
	private final class MultiImageHolder extends ViewHolder{
		ImageView image2View = null;
		ImageView image3View = null;

		@Override
		public void bind(HashMap<String,String> map, Context context, View convertView, ReaderApplication app, int type){
			// super.bind runs first. For type 3 it has no image URL and hides imageView, so the
			// loop below must come after it to show the first image again.
			super.bind(map, context, convertView, app, type);
			ArrayList<String> imageUrls = new ArrayList<>();
			ArrayList<ImageView> imageViews = new ArrayList<>();
			imageViews.add(imageView);
			imageViews.add(image2View);
			imageViews.add(image3View);

			//多图专用,显示3张图片
			String pic0 = MapUtils.getString(map,"pic0");
			// Each non-blank pic URL gets ".0" appended and blank ones are skipped, so the URLs
			// pack to the left. Example: pic0 and pic2 set with pic1 blank gives two URLs; the
			// first two views show pic0 and pic2 and the third is hidden.
			if ( !StringUtils.isBlank(pic0)) {
				imageUrls.add( pic0 +".0");
			}
			String pic1 = MapUtils.getString(map,"pic1");
			if ( !StringUtils.isBlank(pic1)) {
				imageUrls.add(pic1 +".0");
			}
			String pic2 = MapUtils.getString(map,"pic2");
			if ( !StringUtils.isBlank(pic2)) {
				imageUrls.add( pic2 +".0");
			}

			for (int i = 0; i < imageViews.size();++i){
				((ImageView)imageViews.get(i)).setImageResource(R.drawable.nflogo);
				if (imageUrls.size() > 0 && i < imageUrls.size()) {
					String url = imageUrls.get(i);
					if (!StringUtils.isBlank(url)) {
						imageViews.get(i)
								.setVisibility(View.VISIBLE);
						// Follows the same connState and isWifi rule as the single image, but
						// loads through the activity.
						if (app.appConfig.connState) {
							if (app.appConfig.isWifi) {
								//图片加载设置配置
								Glide.with(activity)
										.load(url).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
										.placeholder(R.drawable.nflogo)
										.into(imageViews.get(i));
							} else {
								imageViews.get(i).setImageResource(R.drawable.nflogo);
							}

						}else{
							//图片加载设置配置
							Glide.with(activity)
									.load(url).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.nflogo)
									.into(imageViews.get(i));
						}

					}else{
						imageViews.get(i).setVisibility(View.INVISIBLE);
					}
				}else{
					// Views past the URL count become INVISIBLE, so they keep their layout space.
					imageViews.get(i).setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	/**
	 * Adds the spacer between image and title, shown and hidden together with the image.
	 */
	final class NewsItemHolder extends ViewHolder{
		View imageTitleSpace;
	}
	/**
	 * Activity row holder with time, status and end-line views taken from the activity layout.
	 */
	final class ActivityHolder extends ViewHolder{
		TextView startEndTimeView = null;
		TextView statusView = null;
		TextView endLineView = null;
		TextView endAssistView = null;
	}
}
