/*
 * Shows local political sections in two lists, with top-level sections on the left and the
 * sub-items of the chosen section on the right. onCreate reads the saved font style and the column
 * ids from the intent, then starts LoadDataTask, which fetches and parses the data off the main
 * thread into the shared items list. showData binds the left list to every section, highlights the
 * first one and binds the right list to that section's sub-items. Tapping a left row rebinds the
 * right list to that section, and tapping a right row opens LocalPSleaderActivity for that item.
 * Both adapters pick the highlighted row by comparing titles as strings.
 */
package com.galvovex.product.politicalSituation.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.product.BaseActivity;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.data.ApiClient;
import com.galvovex.product.bean.Column;
import com.galvovex.product.politicalSituation.bean.SituationBean;
import com.galvovex.product.politicalSituation.bean.SituationBean.SituationItem;
import com.galvovex.product.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("NewApi")
public class LocalPoliticalSituationActivity extends BaseActivity {
	/**
	 * Assigned on the background thread in doInBackground, then read on the main thread by
	 * showData and the left click listener. Both adapters hold this same list reference through
	 * setData.
	 */
	private ArrayList<SituationBean> items = new ArrayList<SituationBean>();//请求得到的所有的数据
	private HashMap<Integer,ArrayList<Column>> columnMap=new HashMap<Integer,ArrayList<Column>>();//子栏目的数据集合
	private ArrayList<HashMap<String, String>>listData=new ArrayList<HashMap<String,String>>();
	private HashMap<Integer,ArrayList<HashMap<String, String>>> childDataMap=new HashMap<Integer,ArrayList<HashMap<String, String>>>();
	
	private int selectedColumnId;
	private int parentColumnId;
	private int currentColumnId;
	private int firstColumnId;
	/**
	 * The title that ColumnAdapter.getView compares against to choose the highlighted left row.
	 * showData sets it to the first section's title.
	 */
	private String leftSelectedName="";
	/**
	 * Set when a right row is tapped and never cleared when the left selection changes, so a row
	 * with the same title in another section also shows highlighted.
	 */
	private String rightSelectedName="";
	private String logTag="LocalPoliticalSituationActivity";
	
	private ListView leftListView;   //左侧栏目的ListView
	private ListView rightListView;   //右侧边对应的栏目子栏目的ListView
	private LinearLayout backButton;
	public int fontStyle;
	private SharedPreferences fontPrefs;   //字体样式设置的工具
	private LoadDataTask loadTask;
	private ColumnAdapter leftAdapter;
	private ChildAdapter rightAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        context=this;
        activity=this;
		readerApp = (ReaderApplication) getApplication();
		// If the key is absent, the font style falls back to 0.
		fontPrefs = getSharedPreferences("fontSytleMsg", Context.MODE_PRIVATE);
		fontStyle=fontPrefs.getInt("fontSytle", 0);
		// Only ids are read here and no views are touched, so this can run before setContentView.
		readIntentExtras();//获取传递过来的数据
		setContentView(R.layout.localpolitialsituation_activity);
		initViews();
		loadTask = new LoadDataTask();
		// From API 13 on, this uses the thread pool so the load is not queued behind other
		// AsyncTasks on the shared serial executor. The class-level NewApi suppression covers the
		// executeOnExecutor call.
		if(Build.VERSION.SDK_INT<=12) {
			loadTask.execute(); 
		}else{
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
	private void initViews(){
		backButton=(LinearLayout)findViewById(R.id.locps_left);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		leftListView=(ListView)findViewById(R.id.locps_newslist1);
		rightListView=(ListView)findViewById(R.id.locps_newslist2);
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ColumnAdapter.getItemId returns the position itself, and the adapter wraps this
                // same list, so the value indexes items directly.
                int leftPosition=(int)parent.getAdapter().getItemId(position);
                Log.i(logTag,"leftposition==="+leftPosition);
                leftSelectedName  = items.get(leftPosition).getTitle();
                // Redraws the left rows so that getView moves the highlight to the newly stored
                // title.
                leftAdapter.notifyDataSetChanged();
                selectedColumnId=items.get(leftPosition).getId();
                // A section whose sub-item list is null clears the right pane by removing its
                // adapter, rather than showing an empty list.
                if(items.get(leftPosition).getItems()!=null){
                    if(rightAdapter==null){
                        rightAdapter=new ChildAdapter();
                    }
                    // Reuses one ChildAdapter and only switches which section it reads. Setting
                    // the adapter again makes the list rebuild its rows.
                    rightAdapter.setData(items,leftPosition);
                    rightListView.setAdapter(rightAdapter);
                    rightAdapter.notifyDataSetChanged();
                }else{
                    rightListView.setAdapter(null);
                }
            }
        });
        rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItem indexes into the sub-items of the section last passed to setData, so
				// position is relative to the current left selection.
				SituationItem situationItem = (SituationItem) rightAdapter.getItem(position);
				rightSelectedName = situationItem.getTitle();
				Intent intent = new Intent(activity, LocalPSleaderActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("localPsID", situationItem.getId());
				bundle.putString("localPsName", situationItem.getTitle());
				intent.putExtras(bundle);
				activity.startActivity(intent);
				// Refreshes the right rows so the tapped title shows in the theme colour when the
				// user returns.
				rightAdapter.notifyDataSetChanged();
			}
        });
    }

    private void readIntentExtras(){
	    Intent intent=getIntent();
        if(intent!=null){
	        Bundle bundle=intent.getExtras();
            if(bundle!=null){
	            // Missing keys give -1. If there are no extras at all, both ids keep their field
	            // default of 0.
	            parentColumnId=bundle.getInt("theParentColumnId",-1);
                currentColumnId=bundle.getInt("currentColumnId",-1);
                Log.i(logTag,"currentColumnId==="+currentColumnId);
            }
        }
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancel(true) interrupts the background work, and AsyncTask skips onPostExecute for a
		// cancelled task, so showData does not run against a destroyed activity.
		if(loadTask!=null && !loadTask.isCancelled()){
			loadTask.cancel(true);
		}
	}
	
    private class ColumnAdapter extends BaseAdapter {
        private ArrayList<SituationBean> items=new ArrayList<SituationBean>();
        private void setData(ArrayList<SituationBean>items){
            this.items=items;
        }
        @Override
        public int getCount() {
            // A null list reports zero rows instead of throwing.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }
        @Override
        public long getItemId(int position) {
            // The left click listener depends on the id being the list index.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ColumnViewHolder holder;
            // Inflates once and caches the child views in a tag, so recycled rows skip the
            // findViewById calls.
            if(convertView==null){
                convertView= LayoutInflater.from(context).inflate(R.layout.locps_list_item2, parent,false);
                holder=new ColumnViewHolder();
                holder.lineView=convertView.findViewById(R.id.line);
                holder.titleView=(TextView)convertView.findViewById(R.id.locps_listitem_text2);
                convertView.setTag(holder);
            }else{
                holder=(ColumnViewHolder)convertView.getTag();
            }
            SituationBean item=items.get(position);
            if(item!=null){
                holder.titleView.setText(item.getTitle()); //设置栏目数据
            }
            String column_name=item.getTitle();
	        Log.i(logTag,"getView-getView==="); 
	        //当前选中新闻列表的栏目选项改变颜色
            if(leftSelectedName.equals(column_name)){
	            Log.i(logTag,"getView-leftCcurrentName==="+leftSelectedName); 
                holder.titleView.setTextColor(context.getResources().getColor(R.color.theme_color));
                convertView.setBackgroundResource(R.drawable.left_selected);
                holder.lineView.setBackgroundColor(context.getResources().getColor(R.color.theme_color));
            }else{
                holder.titleView.setTextColor(context.getResources().getColor(R.color.text_color_222));
                convertView.setBackgroundResource(R.color.transparent);
                holder.lineView.setBackgroundColor(Color.TRANSPARENT);
            }
            return convertView;
        }
        private class ColumnViewHolder{
            View lineView;
            TextView titleView;
        }
    }

    private class ChildAdapter extends BaseAdapter{
        private ArrayList<SituationBean> items=new ArrayList<SituationBean>();//请求得到的所有的数据
        /**
         * Index into items of the section whose sub-items this adapter lists.
         */
        private int selectedIndex=0;
        private void setData(ArrayList<SituationBean> items,int selectedIndex){
            this.items = items;
            this.selectedIndex=selectedIndex;
        }
        @Override
        public int getCount() {
            // The row count comes from the chosen section's sub-item list, and a null list gives
            // zero rows.
            if(items!=null && items.get(selectedIndex).getItems()!=null){
                return items.get(selectedIndex).getItems().size();//得到这个列表的数据
            }else{
                return 0;
            }
        }
        @Override
        public Object getItem(int position) {
            return items.get(selectedIndex).getItems().get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            if(convertView==null){
                convertView= LayoutInflater.from(context).inflate(R.layout.locps_list_item, parent,false);
                holder=new ChildViewHolder();
                holder.textView=(TextView)convertView.findViewById(R.id.locps_listitem_text);
                convertView.setTag(holder);
            }else{
                holder=(ChildViewHolder)convertView.getTag();
            }
            SituationBean situationBean=items.get(selectedIndex);
            if(situationBean!=null && situationBean.getItems()!=null){
                holder.textView.setText(situationBean.getItems().get(position).getTitle());
            }
            // The colour is reset before the title check because recycled rows may still be
            // highlighted.
            holder.textView.setTextColor(context.getResources().getColor(R.color.text_color_222));
            SituationItem situationItem = situationBean.getItems().get(position);
            String name = situationItem.getTitle();
            if(rightSelectedName.equals(name)){
                holder.textView.setTextColor(context.getResources().getColor(R.color.theme_color));
            }
            return convertView;
        }
        private class ChildViewHolder{
            TextView textView;
        }
    }
	
	/**
	 * Returns the parsed sections to onPostExecute, which runs on the main thread.
	 */
	private class LoadDataTask extends AsyncTask<Void, Void, ArrayList<SituationBean>> {

		protected ArrayList<SituationBean> doInBackground(Void... params) {
			// The returned string is passed on to the parser as JSON text.
			String url = ApiClient.getLocalPoliticalJson(activity);
			String json_text = url;
			// Stores the list in the outer field as well as returning it, so the outer field and
			// the onPostExecute argument are the same list.
			items = GsonUtil.jsonToPoliticalBeans(json_text, SituationBean.class);
			return items;
		}

		protected void onPostExecute(final ArrayList<SituationBean> situationBeans) {
			showData(situationBeans);
		}

		protected void showData(ArrayList<SituationBean> items){
			// A null or empty result shows a short toast and leaves both lists unbound.
			if(items!=null && items.size()>0){
				for(SituationBean Childrenentity : items){
				    Log.i(logTag, "onPostExecute-ChildrenEntity==="+Childrenentity.getTitle()+"-ChildrenEntity-"+Childrenentity.getItems());
				}
				// Each load creates fresh adapters, which replaces any earlier ones.
				leftAdapter = new ColumnAdapter();
				leftAdapter.setData(items);
				leftListView.setAdapter(leftAdapter);
				// The outer field is the same list as the parameter here, so this is the first
				// section's title and it matches row 0 on the left.
				leftSelectedName  = LocalPoliticalSituationActivity.this.items.get(0).getTitle();
				Log.i(logTag, "leftFirstColumnId==="+firstColumnId);

				rightAdapter = new ChildAdapter();
				// The right pane starts on section 0, in step with the left highlight.
				rightAdapter.setData(items,0);
				rightListView.setAdapter(rightAdapter);
			}else{
				Toast.makeText(context, "地方政情没有数据", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
