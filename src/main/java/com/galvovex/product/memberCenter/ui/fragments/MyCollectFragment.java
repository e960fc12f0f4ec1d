/*
 * Shows the user's saved items from a local content provider and rebuilds the list on every
 * resume. onResume points the host activity's intent at the provider URI and reads it back into
 * collectUri. refreshList then calls queryCollectList, which reads all rows newest first into
 * string maps. Those maps go into collectItems and a new CollectAdapter, or the empty-state text
 * is shown instead. A tap opens an image or article screen based on the stored datatype, and a
 * long press deletes that row by id and re-queries. Both handlers index collectItems by position,
 * so it must stay aligned with the adapter's rows.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvovex.product.R;
import com.galvovex.product.data.MapUtils;
import com.galvovex.product.base.BaseFragment;
import com.galvovex.product.memberCenter.adapter.CollectAdapter;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.provider.CollectProvider;
import com.galvovex.product.provider.CollectColumns;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的收藏
 */
public class MyCollectFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    private String logTag = MyCollectFragment.class.getSimpleName();

    @Bind(R.id.lv_my_collect)
    ListView lvMyCollect;

    @Bind(R.id.tv_no_mycollect)
    TextView tvNoMycollect;//暂无数据显示TV

    /**
     * Reassigned by every queryCollectList call and closed before that call returns.
     */
    private Cursor cursor = null;

    /**
     * Set only in onResume, so queryCollectList must not run before the first resume.
     */
    private Uri collectUri = null;
    /**
     * Stays null until a refresh finds at least one row; the long-press handler re-queries only
     * when it is non-null.
     */
    private CollectAdapter adapter = null;
    ArrayList<HashMap<String, String>> collectItems = new ArrayList<>();

    /**
     * Static, so it is shared by all instances and holds the id of the row most recently chosen
     * for deletion.
     */
    public static int collectId;//根据_id删除某一条记录

    @Override
    protected void lazyLoad() {
        // Removes the ListView's divider when the base class triggers its lazy load.
        lvMyCollect.setDivider(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_collect_fragment;
    }

    @Override
    protected void handleArguments(Bundle bundle) {

    }

    @Override
    protected void initViewsAndEvents() {
        // The fragment itself handles both taps and long presses on rows.
        lvMyCollect.setOnItemClickListener(this);
        lvMyCollect.setOnItemLongClickListener(this);
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onProgress() {

    }

    @Override
    public void onSuccess(String response) {

    }

    @Override
    public void onError2(String errorMsg) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onComplete2() {

    }

    /**
     * 每次界面可见时都刷新
     */
    @Override
    public void onResume() {
        super.onResume();
        // This changes the host activity's own intent, setting its data and action. Any other code
        // that reads that intent sees the change.
        Intent intent = activity.getIntent();
        intent.setData(CollectProvider.contentUri);
        intent.setAction(Intent.ACTION_PICK);
        // Reads back the data just set, so collectUri equals CollectProvider.contentUri.
        collectUri = intent.getData();

        refreshList();
    }

    /**
     * 查询收藏夹数据库的情况
     */
    private ArrayList<HashMap<String, String>> queryCollectList() {

        ArrayList<HashMap<String, String>> collectList = new ArrayList<>();
        // The loop below reads columns by index 0 through 13, so the order of
        // CollectColumns.columns must match those indices. Sorting by COLLECT_TIME desc puts the
        // newest saves first.
        cursor = activity.getContentResolver().query(collectUri, CollectColumns.columns,
                null, null, "COLLECT_TIME desc");

        // With zero rows the loop is skipped and an empty list is returned, which makes
        // refreshList show the empty-state text.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                HashMap<String, String> itemHash = new HashMap<>();
                // Column 0 is the row id; the long-press delete parses it back to build the row
                // URI.
                itemHash.put("colectID", String.valueOf(cursor.getInt(0)));//收藏ID
                // Column 5 is stored under both theUrl and theContentUrl.
                itemHash.put("theUrl", cursor.getString(5));
                itemHash.put("theIcon", cursor.getString(3));
                itemHash.put("theAbstract", cursor.getString(2));
                itemHash.put("theTitle", cursor.getString(1));
                // Stored as the string form of an int, so the Integer.parseInt calls in
                // onItemClick receive digits.
                itemHash.put("theNewsID", String.valueOf(cursor.getInt(7)));
                itemHash.put("middlePicPath", cursor.getString(4));
                itemHash.put("theShareUrl", cursor.getString(8));
                itemHash.put("theParentColumnId", String.valueOf(cursor.getInt(9)));
                itemHash.put("theContentUrl", cursor.getString(5));
                itemHash.put("columnId", cursor.getString(10));
                itemHash.put("activeTime", cursor.getString(11));
                itemHash.put("datatype", cursor.getString(12));
                itemHash.put("extproperty", cursor.getString(13));
                collectList.add(itemHash);
                cursor.moveToNext();
            }
        }
        Log.i(logTag, logTag + "-getCollectList-" + collectList.toString());
        // Closed once every row is copied into maps, so no open cursor outlives the call.
        cursor.close();
        return collectList;
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        ArrayList<HashMap<String, String>> list = queryCollectList();
        Log.i(simpleClassName, simpleClassName + "-getCollectList-" + list.toString());
        // The old list is emptied before the field is pointed at the fresh list.
        collectItems.clear();
        collectItems = list;
        // In the empty branch the previous adapter is not replaced; the ListView is only hidden.
        if (list.size() > 0) {
            adapter = new CollectAdapter(activity, list);
            lvMyCollect.setAdapter(adapter);
            lvMyCollect.setVisibility(View.VISIBLE);
            tvNoMycollect.setVisibility(View.GONE);
        } else {
            lvMyCollect.setVisibility(View.GONE);
            tvNoMycollect.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes collectItems, which refreshList and the long-press handler keep in step
        // with the adapter's data.
        final HashMap<String, String> map = collectItems.get(position);
        // datatype "1" opens the image viewer; every other value, including a different number,
        // opens the article detail screen.
        if (MapUtils.getString(map, "datatype").equals("1")) { //图片详情
            Intent intent = new Intent();
            Bundle bd = new Bundle();
            Log.i(logTag, "点击查看某一个图片");
            bd.putInt("news_id", Integer.parseInt(MapUtils.getString(map, "theNewsID")));
            // theParentColumnId is sent as the int extra column_id. The else branch also sends it
            // as a string extra.
            bd.putInt("column_id", Integer.parseInt(map.get("theParentColumnId")));
            intent.putExtras(bd);
            intent.setClass(context, ImageViewActivity.class);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent();
            Bundle bd = new Bundle();
            bd.putString("theParentColumnId", map.get("theParentColumnId"));
            bd.putString("columnId", map.get("columnId"));

            bd.putInt("news_id", Integer.parseInt(map.get("theNewsID")));
            bd.putInt("column_id", Integer.parseInt(map.get("theParentColumnId")));

            // The PDF flag is added only when extproperty is exactly "isPdf"; otherwise the extra
            // is absent.
            if ("isPdf".equals(map.get("extproperty"))) {
                bd.putBoolean("isPdf", true);
                bd.putBoolean("isPdf", true);
            }
            intent.putExtras(bd);
            intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
            activity.startActivity(intent);
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final HashMap<String, String> map = collectItems.get(position);
        // The dialog's items come from R.array.mycollect_values.
        new MaterialDialog.Builder(context).title("收藏夹操作")
                .items(R.array.mycollect_values)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // Choosing any item runs the same delete, because which and text are never
                        // checked.
                        collectId = Integer.parseInt(map.get("colectID"));
                        // The row URI is built by appending collectId to a fixed content URI
                        // string rather than to collectUri. For example, id 12 gives
                        // ".../collectlib/12".
                        Uri uri = ContentUris.withAppendedId(Uri.parse("content://com.ali.product.provider.collectprovider/collectlib"),
                                collectId);
                        int num = activity.getContentResolver().delete(uri,
                                null, null);
                        // When zero rows are deleted, there is no toast and no refresh.
                        if (num > 0) {
                            Toast.makeText(context, "已从我的收藏中移除", Toast.LENGTH_SHORT).show();
                            if (adapter != null) {
                                // Re-queries the provider so that collectItems and the adapter get
                                // the same new list.
                                collectItems = queryCollectList();
                                adapter.setData(collectItems);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }).show();

        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }
}
