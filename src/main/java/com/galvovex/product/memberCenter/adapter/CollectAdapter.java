/*
 * Feeds a ListView with one row per map in the list it is given, showing the map's "theTitle"
 * value as text and its "theIcon" URL as an image loaded with Glide. A row is inflated only when
 * the view passed in carries no ViewHolder tag; otherwise the tagged holder is reused. The list is
 * held by reference, and setData swaps it without calling notifyDataSetChanged, so callers must
 * refresh the list view themselves.
 */
package com.galvovex.product.memberCenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.data.MapUtils;
import com.galvovex.product.util.StringUtils2;
import com.galvovex.product.view.SelfadaptionImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能：个人会员中心-->收藏
 */
public class CollectAdapter extends BaseAdapter {
    /**
     * The constructor overwrites this empty list with the caller's list, which is shared rather
     * than copied.
     */
    private ArrayList<HashMap<String, String>> data = new ArrayList<>();
    private Activity activity;
    /**
     * Glide is given the application context, so its loads follow the application's lifecycle
     * rather than the activity's.
     */
    private Context appContext;
    //调式专用
    private String TAG = "CollectAdapterV1";

    public CollectAdapter(Activity activity, ArrayList<HashMap<String, String>> data) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
        this.data = data;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        {
            ViewHolder holder;
            // A view without a holder tag is treated like a new row and re-inflated.
            if (view != null && view.getTag() != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                view = LayoutInflater.from(activity).inflate(R.layout.mycollent_listview_item, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            //加载数据
            HashMap<String, String> map = data.get(i);
            {
                String title = MapUtils.getString(map, "theTitle");
                // When the title is blank, the row keeps whatever text the reused view already
                // shows.
                if (!StringUtils2.isBlank(title.trim())) {
                    holder.tvMycollentItemTitle.setText(title);
                }
            }
            {
                String imgUrl = MapUtils.getString(map, "theIcon");
                if (!StringUtils2.isBlank(imgUrl)) {
                    // Visibility is set again here because a reused row may have been set to GONE
                    // by the branch below.
                    holder.imgMycollentItemIcon.setVisibility(View.VISIBLE);
                    // When image loading is limited, the icon loads only if loading is currently
                    // allowed, and otherwise the visible view is cleared.
                    if (ReaderApplication.getInstance().appConfig.connState) {
                        if (ReaderApplication.getInstance().appConfig.isWifi) {
                            Glide.with(appContext).load(imgUrl).crossFade().centerCrop().into(holder.imgMycollentItemIcon);
                        } else {
                            // Clearing cancels any Glide load still pending for this reused view,
                            // so an earlier row's image cannot arrive after it is blanked.
                            Glide.clear(holder.imgMycollentItemIcon);
                            holder.imgMycollentItemIcon.setImageDrawable(null);
                        }
                    } else {
                        Glide.with(appContext).load(imgUrl).crossFade().centerCrop().into(holder.imgMycollentItemIcon);
                    }
                } else {
                    Log.i(TAG, "稿件中没有图片");
                    // GONE, not INVISIBLE, so the row collapses to the title alone.
                    holder.imgMycollentItemIcon.setVisibility(View.GONE);
                }
            }
        }
        return view;
    }

    public void setData(ArrayList<HashMap<String, String>> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the row's map.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * ButterKnife fills both fields from the row view when the holder is created.
     */
    public class ViewHolder {
        @Bind(R.id.tv_mycollent_item_title)
        TextView tvMycollentItemTitle;
        @Bind(R.id.img_mycollent_item_icon)
        SelfadaptionImageView imgMycollentItemIcon;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
