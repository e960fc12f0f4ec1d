/*
 * Shows a special topic made of sub-columns as one scrolling list. The topic's node id comes from
 * the launching intent. A background task then fetches the topic's info, its sub-columns and the
 * first few articles of each sub-column. SpecialColumnAdapter draws row 0 as a header with image,
 * title, description and a grid of column names. Each later row is one column with its trimmed
 * article list and a link to the full column screen. Per-column NewsListAdapters are cached by
 * column id and refreshed on resume. The share button builds a link from the topic and article
 * ids.
 */
package com.galvovex.product.home.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.BaseActivity;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.cache.ColumnNewsCache;
import com.galvovex.product.data.ApiClient;
import com.galvovex.product.data.DateUtil;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.ui.adapter.NewsListAdapter;
import com.galvovex.product.share.ShareHelper;
import com.galvovex.product.util.EventSubmitUtil;
import com.galvovex.product.util.ColumnHitManager;
import com.galvovex.product.view.SelfadaptionImageView;
import com.galvovex.product.welcome.beans.ConfigResponse;
import com.galvovex.product.widget.ListViewOfNews;
import com.galvovex.product.widget.MyGridView;
import com.galvovex.product.widget.MyListView;
import com.galvovex.product.widget.TypefaceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class XHSpecialActivity extends BaseActivity{

	@Bind(R.id.special_activity_lv)
	ListViewOfNews  listView;
	@Bind(R.id.content_init_progressbar)
	MaterialProgressBar progress;
	/**
	 * Preferences file holding the chosen font style, read once in onCreate.
	 */
	private SharedPreferences fontPrefs;
	public int fontStyle;
	
	@Bind(R.id.special_back)
	ImageView back;
	@Bind(R.id.special_title)
	TextView titleView;
	@Bind(R.id.special_share)
	ImageView share;
	private String padIconUrl;
	private String description;
	private String title;
	private String columnName;
	/**
	 * Names shown in the header grid, either every column name or the first seven plus the
	 * overflow label.
	 */
	private String[] topItemNames;
	private HashMap<String, String> specialInfo;
	private MyListView currentListView;
    private String logTag = "XHSpecialActivity";
    private int specialNodeId;
	private ListAdapter topGridAdapter;
	/**
	 * Set once the overflow label is tapped, so the header grid then lists every column name.
	 */
	private boolean moreExpanded;
	/**
	 * Replaced on the background thread in loadData by the fetched sub-column list, and read on
	 * the UI thread by the adapter.
	 */
	private ArrayList<Column> columns = new ArrayList<Column>();
	private String[] columnNames;
	/**
	 * One list per column, in the same order as columns, holding at most specialArticleCount
	 * articles.
	 */
	private ArrayList<ArrayList<HashMap<String, String>>> columnDataLists = new ArrayList<>();
	int screenWidth = 0;
	int counter = 0;

	float offsetX = 0;
	float offsetY = 0;

	Paint paint = new Paint();
	boolean hasLoaded = false;
	/**
	 * Keyed by column id, so a column keeps one NewsListAdapter across row redraws.
	 */
	private HashMap<Integer, NewsListAdapter> adapterCache = new HashMap<Integer, NewsListAdapter>();

	private ArrayList<HashMap<String, String>> newsDataList = new ArrayList<HashMap<String, String>>();
	private List<String> stringList = null;
	private int newsId;
	private String imageUrl;
	private String fullNodeName;
	/**
	 * Articles shown per column row, taken from the app config, or 3 when no config is loaded.
	 */
	private int specialArticleCount;
	private String shareUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xh_special_activity);
		// Binds the annotated view fields; everything below uses them.
		ButterKnife.bind(this);
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		fontPrefs = getSharedPreferences("fontSytleMsg", 0);
		// 0 selects the default typeface and 1 the application's custom one for the header
		// description; other values leave the layout's typeface.
		fontStyle = fontPrefs.getInt("fontSytle", 0);
        //初始化views
        initViews();
        //获取intent值
        loadIntentExtras();
        //加载数据
        loadData();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws every cached column adapter when the screen returns, so each list shows its data
		// as it is now.
		if (adapterCache!=null && adapterCache.size()>0) {
			for (NewsListAdapter adpter : adapterCache.values()) {
				if (adpter!=null) {
					adpter.notifyDataSetChanged();
				}
			}
		}
	}

	private void loadIntentExtras() {
		Bundle bundle = getIntent().getExtras();
		// The node id arrives as a string and must parse as an int. A blank value becomes -1,
		// which is then passed to every request in loadData.
		String stringExtra = bundle.getString("specialnodeid");
		title = bundle.getString("title");
		imageUrl = bundle.getString("imageUrl","");
		fullNodeName = bundle.getString("fullNodeName","");
		titleView.setText(title);
		newsId = bundle.getInt("newsid");
		if(!StringUtils.isBlank(stringExtra)){
			specialNodeId = Integer.parseInt(stringExtra);
		}else{
			specialNodeId = -1;
		}
	}

	private void initViews() {
		// Sets the shared activity, context and application fields that the background task and
		// the adapter read.
		activity = this;
		context = this;
		application = (ReaderApplication) getApplication();

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareArticle();
			}
		});

		// Falls back to 3 articles per column when either the config response or its app section
		// is missing.
		if(application.configResponse!=null){
			ConfigResponse.App app = application.configResponse.getApp();
			if(app != null){
				specialArticleCount = app.getSpecialArticleCountValue();
			}else{
				specialArticleCount = 3;
			}
		}else{
			specialArticleCount = 3;
		}

	}

	private void loadData() {
		 // Runs every network request off the UI thread. onPostExecute then builds the list on the
		 // UI thread once all columns are fetched.
		 new AsyncTask<Void, Integer, Void>() {
			 @Override
			 protected void onPreExecute() {
				 this.showProgressBar();
				 super.onPreExecute();
			 }

	            protected Void doInBackground(Void... params) {

					// Each request call is followed by a getter that reads back what the request
					// stored. The pair must stay in this order.
					ApiClient.requestColumnInfo(context,application.serverUrl, ReaderApplication.siteId, specialNodeId);
					specialInfo = ApiClient.getColumnInfo(context, specialNodeId);
					// The header fields are filled only when both padIcon and description are
					// present. Otherwise all three stay null and the header hides the image and
					// description.
					if(specialInfo!=null
							&& specialInfo.containsKey("padIcon")
							&& specialInfo.containsKey("description")){
						padIconUrl = specialInfo.get("padIcon");
						description = specialInfo.get("description");
						columnName  =specialInfo.get("columnName");
					}
					ApiClient.requestSubColumns(context,application.serverUrl, ReaderApplication.siteId, specialNodeId, 0L);
					columns = ApiClient.getSubColumns(context,ReaderApplication.siteId,specialNodeId);
					if (columns!=null&&columns.size()>0) {
						columnNames = new String[columns.size()];
						for (int i = 0; i < columns.size(); i++) {
							columnNames[i] = columns.get(i).getColumnName();

							// Asks for specialArticleCount articles of column i, then saves them
							// to ColumnNewsCache. The list used for display is read back from that
							// cache, not from the response.
							ApiClient.requestColumnArticles(context,application.serverUrl, columns.get(i).getColumnId(), 0L, 0, 0, specialArticleCount, specialNodeId);
							HashMap<String, Object> data  = ApiClient.getColumnArticles(context, columns.get(i).getColumnId(), 0, specialArticleCount, DateUtil.getCurrentDate(),specialNodeId);
							if (data != null) {
								ColumnNewsCache.saveColumnNews(activity, ApiClient.parseArticles(data), columns.get(i).getColumnId());
								ArrayList<HashMap<String, String>> columndataList = ColumnNewsCache.getColumnNews(activity,columns.get(i).getColumnId());
								int size = columndataList.size();
								ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
								// Keeps only the first specialArticleCount cached articles. For
								// example, 5 cached with a count of 3 keeps indices 0 to 2.
								if(size > specialArticleCount){
									for (int j = 0; j < specialArticleCount; j++ ){
										dataList.add(columndataList.get(j));
									}
									// columnDataLists is filled by index i; a column with null data
									// gets an empty list, so index i keeps matching columns.get(i).
									columnDataLists.add(i,dataList);
								}else {
									columnDataLists.add(i,columndataList);
								}
							}else{
								columnDataLists.add(i, new ArrayList<HashMap<String, String>>());
								// A column with no article data does not stop the loop. The toast
								// is sent through the handler because this code runs off the UI
								// thread.
								Message msg = Message.obtain();
								msg.what = 1;
								messageHandler.sendMessage(msg);
							}
						}
					}else{
						// No sub-columns at all: columnNames stays null, so the header grid is
						// hidden.
						Message msg = Message.obtain();
						msg.what = 2;
						messageHandler.sendMessage(msg);
					}
	                return null;
	            }

	            @Override
	            protected void onPostExecute(Void result) {
	            	// The adapter is attached only when a column list came back. With an empty
	            	// list it still shows the header row alone.
	            	if (columns!=null) {
						listView.setAdapter(new SpecialColumnAdapter());

					}
	                this.dismissProgressBar();
					super.onPostExecute(result);
	                
	            }

			private void showProgressBar() {
				progress.setVisibility(View.VISIBLE);
			}
			private void dismissProgressBar() {
				progress.setVisibility(View.GONE);
			}
	     }.execute();
	}

	/**
	 * Created on the UI thread, so both toasts run there. Code 1 means a column returned no
	 * articles and code 2 means no columns came back.
	 */
	Handler messageHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					Toast.makeText(context,
							"服务器忙,没有取到栏目下的稿件",
							Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context,
							"服务器忙,没有取到栏目",
							Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};
	/**
	 * Row 0 is the topic header, and row p for p ≥ 1 shows columns.get(p - 1) with
	 * columnDataLists.get(p - 1).
	 */
	class SpecialColumnAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// One extra row for the header. For example, 4 columns give 5 rows.
			return columns == null? 0:columns.size()+1;
		}

		@Override
		public Object getItem(int position) {
			return (position==0)? null:columns.get(position - 1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			// Views are inflated anew on every call and convertView is not reused.
			if(position == 0){
				ColumnNewsCache.updateSpecialColumn(activity,specialNodeId);
				view = View.inflate(context, R.layout.special_columnitem_topitem, null);
				SelfadaptionImageView topItem_image = (SelfadaptionImageView) view.findViewById(R.id.special_topItem_Image);
				topItem_image.setRatio(6.25f);
				TextView topItem_title = (TextView) view.findViewById(R.id.special_topItem_title);
				TextView topItem_text = (TextView) view.findViewById(R.id.special_topItem_Text);
				MyGridView topGridview = (MyGridView) view.findViewById(R.id.special_topItem_gv);
				// The grid is shown only when there are at least two columns. With 8 or more
				// names, and before the overflow label is tapped, it shows the first 7 names plus
				// the overflow label. For example, 10 columns show names 0 to 6 and then the
				// label.
				if (columnNames!=null&&columnNames.length>1) {
					topItemNames = new String[8];
					if (columnNames.length>=8&&!moreExpanded) {
						for (int j = 0; j < 8-1; j++) {
							topItemNames[j] = columnNames[j];
						}
						topItemNames[7] = "更多…";
					}else {
						topItemNames = columnNames;
					}
					topGridAdapter = new ArrayAdapter<String>(context, R.layout.screen_item, topItemNames);
					topGridview.setAdapter(topGridAdapter);
					topGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Log.i(logTag, "columnNanes===" + topItemNames[position]);
							// Tapping the overflow label sets moreExpanded and redraws, so the
							// next header build lists every column name.
							if("更多…".equals(topItemNames[position])){
								moreExpanded = true;
								notifyDataSetChanged();
							}else{
								//栏目的点击率统计
								ColumnHitManager.getInstance(application).recordHit(columns.get(position).getColumnId());

								// The list is scrolled to the grid index plus 2. For example,
								// tapping grid cell 0 selects list position 2.
								int newPosition  = position+2;
								if (listView!=null) {
									Log.i(logTag, "newPosition===" + newPosition);
									listView.setSelection(newPosition);//定位到相应的栏目列表
								}
							}
						}
					});
				}else {
					topGridview.setVisibility(View.GONE);
				}
				if (!StringUtils.isBlank(padIconUrl)) {
					Log.i(logTag, logTag + "XHSpecialActivity imageUrl == " + padIconUrl);
					// While connected, the header image loads only on Wi-Fi. When not connected,
					// the load is still issued.
					if(application.appConfig.connState){
						if(application.appConfig.isWifi){
							Glide.with(context).load(padIconUrl).crossFade().centerCrop().into(topItem_image);
						}
					}else{
						Glide.with(context).load(padIconUrl).crossFade().centerCrop().into(topItem_image);
					}
				}else {
					topItem_image.setVisibility(View.GONE);
				}
				if (!StringUtils.isBlank(description)) {
					topItem_text.setVisibility(View.VISIBLE);
					topItem_text.setText(description);
				}else {
					topItem_text.setVisibility(View.GONE);
				}
				if (!StringUtils.isBlank(title)) {
					topItem_title.setText(title);
				}else {
					topItem_title.setVisibility(View.GONE);
				}

				if(fontStyle == 0){
					topItem_text.setTypeface(Typeface.DEFAULT);
				}else if(fontStyle == 1){
					topItem_text.setTypeface(application.getCustomTypeface());
				}

			}else {
				view = View.inflate(context, R.layout.special_column_item, null);
				TextView columnName = (TextView) view.findViewById(R.id.special_columnitem_TV);
				columnName.setText(columns.get(position-1).getColumnName());

				TypefaceTextView tvNum = (TypefaceTextView)view.findViewById(R.id.specialitem_chose_firstnum);
				TypefaceTextView tvAllNum = (TypefaceTextView)view.findViewById(R.id.specialitem_chose_secondtnum);
				// Shows this column's place against the column count. For example, the second
				// column row shows "2" and "/5" when five columns were loaded.
				tvNum.setText(position + "");
				tvAllNum.setText("/" + columnDataLists.size());

				currentListView = (MyListView) view.findViewById(R.id.special_columnitem_LV);
				LinearLayout more = (LinearLayout) view.findViewById(R.id.special_more);
				ArrayList<HashMap<String, String>> dataList = columnDataLists.get(position-1);
				Log.i(logTag, logTag + "XHSpecialActivity dataList == " + dataList.size());
				// Reuses the column's cached adapter. The data list is used only when that
				// column's adapter is first created.
				NewsListAdapter adap = getColumnAdapter(dataList, columns.get(position - 1));
				currentListView.setAdapter(adap);
				currentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					}
				});

				// Captured for the click handler so it opens this row's column, not the one bound
				// to a later row.
				Column column = columns.get(position - 1);
				more.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//点击量
						ColumnHitManager.getInstance(application).recordHit(column.getColumnId());
				        Intent intent = new Intent();
				        Bundle bundle = new Bundle();
				        // Passes the column, its id as a string, its name and the topic node id to
				        // the full column list screen.
				        bundle.putString("thisAttID",column.getColumnId()+"");
				        bundle.putSerializable("column", column);
				        bundle.putInt("theParentColumnID",specialNodeId);
				        bundle.putString("columnName", column.getColumnName());
				        bundle.putBoolean("isFromSubscribe",false);
				        intent.putExtras(bundle);			
				        intent.setClass(XHSpecialActivity.this, HomeColumnNewsListActivity.class);
				        XHSpecialActivity.this.startActivity(intent);
					}
				});
			}
			return view;
		}
	}

	private NewsListAdapter getColumnAdapter(ArrayList<HashMap<String, String>> dataList, Column column) {
		// Lookup is by column id. Two columns with the same id would share one adapter and the
		// first data list given.
		NewsListAdapter adapter = adapterCache.get(column.getColumnId());
		if (adapter==null) {
			adapter = new NewsListAdapter(activity, dataList, specialNodeId, "", column.getColumnId(), column);
			adapterCache.put(column.getColumnId(), adapter);
		}

		return adapter;
	}

	public void shareArticle() {
		// Shares without a share type; null is passed through to ShareHelper.
		this.shareArticle(null);
	}
	public void shareArticle(String shareType) {
		// Records the share event, then shares using the topic title as both title and text, with
		// the intent's image.
		EventSubmitUtil.getInstance(application).submitArticleShareEvent("" + specialNodeId, fullNodeName);
		// Joins the base share address, the article id, the node id and the site id. For example,
		// newsId 12, node 34 and site 1 give ".../12/34?site1".
		shareUrl = application.specialShare + "/" + newsId +"/"+specialNodeId+  "?site" + ReaderApplication.siteId;
		ShareHelper.getInstance(context).share(title, title, "", imageUrl, shareUrl, shareType);
	}

}
