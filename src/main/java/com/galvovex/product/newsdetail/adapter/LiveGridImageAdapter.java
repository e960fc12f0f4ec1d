/*
 * Supplies the cells of an attachment grid, where each item is either an AttachmentsEntity or any
 * other value Glide can load directly. Type-2 attachments show a video marker over a placeholder.
 * Type-1 attachments load their URL with ".0" appended. Other items load as given, center-cropped
 * and disk-cached. The ratio is applied to a cell's SelfadaptionImageView only when that cell is
 * inflated, so setRatioByType must be called before the grid requests its views.
 */
package com.galvovex.product.newsdetail.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.product.R;
import com.galvovex.product.newsdetail.bean.LivingResponse;
import com.galvovex.product.view.SelfadaptionImageView;

import java.util.List;

public class LiveGridImageAdapter extends BaseAdapter {

    // 多图展示适配器
    private List dataList;
    private Context context;

    /**
     * Defaults to 1 unless set by the three-argument constructor or setRatioByType.
     */
    private float ratio;

    static class GridImageViewHolder {
        SelfadaptionImageView gridImage;
        ImageView videoIcon;
    }

    /**
     * Keeps the given list reference, so later changes to it show up in getCount and getView.
     */
    public LiveGridImageAdapter(Context c, List dataList) {
        Log.i("LiveGridImageAdapter", "GridImageAdapter(Context c, ArrayList<String> dataList)");
        this.context = c;
        this.dataList = dataList;
        ratio = 1f;
    }

    public LiveGridImageAdapter(Context c, List<String> dataList, float ratio) {
        Log.i("LiveGridImageAdapter", "GridImageAdapter(Context c, ArrayList<String> dataList)");
        this.context = c;
        this.dataList = dataList;
        this.ratio = ratio;
    }

    @Override
    public int getCount() {
        Log.i("LiveGridImageAdapter", "getCount:" + dataList.size());
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        Log.i("LiveGridImageAdapter", "getItem:position" + position);
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        Log.i("LiveGridImageAdapter", "getItemId:position" + position);
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Log.i("LiveGridImageAdapter", "getView" + position);
        GridImageViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_grid_img, null);
            holder = new GridImageViewHolder();
            holder.gridImage = (SelfadaptionImageView) view.findViewById(R

                    .id.row_gridview_imageview);
            // Applied only on inflation; a recycled cell keeps the ratio it was created with.
            holder.gridImage.setRatio(ratio);
            holder.videoIcon = (ImageView) view.findViewById(R.id.row_video);

            view.setTag(holder);
        } else {
            holder = (GridImageViewHolder) view.getTag();
        }

        // Cells past the end of the list are returned unchanged.
        if (position < dataList.size()) {
            //动态
            if (dataList.get(position) instanceof LivingResponse.MainEntity.AttachmentsEntity ) {
                LivingResponse.MainEntity.AttachmentsEntity entity = (LivingResponse.MainEntity.AttachmentsEntity) dataList.get(position);
                int type = entity.getType();
                String url = entity.getUrl();
                // Video cells load nothing and reset to the placeholder, so a recycled cell does
                // not show an earlier image.
                if(type==2) {
                    holder.videoIcon.setVisibility(View.VISIBLE);
                            holder.gridImage.setImageResource(R.drawable.default_grid);
                }else if(type==1){
                    holder.videoIcon.setVisibility(View.GONE);
                    // dontAnimate avoids a fade when recycled cells reload.
                    Glide.with(context).load(url + ".0").dontAnimate().placeholder(R.drawable.default_grid).into(holder.gridImage);
                }

            } else {
                holder.videoIcon.setVisibility(View.GONE);
                // Non-entity items go straight to Glide, cached at every disk level with a
                // crossfade.
                Glide.with(context).load(dataList.get(position)).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_grid).into(holder.gridImage);
            }
        }
     return view;
    }

    /**
     * @param type：1、单张图片；2、两幅图；3、大于等于三幅图
     */
    public void setRatioByType(int type) {
        // Trace: 1 gives 1.72, 2 gives 1.78, and 3 or any other value gives 1.
        switch (type) {
            case 1: {
                ratio = 1.72f;
                break;
            }
            case 2: {
                ratio = 1.78f;
                break;
            }
            default:
                ratio = 1f;
                break;
        }
    }

}
