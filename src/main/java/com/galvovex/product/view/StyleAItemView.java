/*
 * Holds a horizontal scroller with one row of picture views, which setImageData fills. Each
 * picture is as wide as the screen and half as tall, and Glide loads it when an address exists for
 * its index.
 */
package com.galvovex.product.view;

import android.content.Context;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.bean.Weather;

import java.util.List;

/**
 * Header row of a local (205) column's list: its top pictures side by side, as the carousel
 * header (NewHeaderView) shows them.
 */
public class StyleAItemView extends LinearLayout {

    private final LinearLayout pictures;

    public StyleAItemView(Context context, int parentColumnId, String parentColumnName, String columnParam, Column column,
                          ReaderApplication app, boolean weatherEnabled, Weather weather) {
        super(context);
        setOrientation(VERTICAL);
        HorizontalScrollView scroller = new HorizontalScrollView(context);
        pictures = new LinearLayout(context);
        // The row sits inside the scroller so pictures that are wider than the screen together can
        // be swiped through.
        scroller.addView(pictures);
        addView(scroller);
    }

    /**
     * Shows each picture view with its address, the same index in both.
     */
    public void setImageData(List<ImageView> imageViews, String[] imageUrls) {
        // Earlier pictures are removed first, so a second call replaces the row instead of adding
        // to it, and the same ImageViews can be passed again.
        pictures.removeAllViews();
        int width = getResources().getDisplayMetrics().widthPixels;
        for (int i = 0; i < imageViews.size(); i++) {
            ImageView image = imageViews.get(i);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A 1080 px wide screen gives pictures of 1080x540.
            pictures.addView(image, new LayoutParams(width, width / 2));
            // A null or short url array, or a null entry, leaves that view without a load, and it
            // shows whatever it held before.
            if (imageUrls != null && i < imageUrls.length && imageUrls[i] != null) {
                Glide.with(getContext()).load(imageUrls[i]).centerCrop().into(image);
            }
        }
    }
}
