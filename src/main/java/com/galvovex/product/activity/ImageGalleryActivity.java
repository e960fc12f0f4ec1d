/*
 * Pages through image URLs with a ViewPager, one zoomable PhotoView per page loaded by Glide. It
 * opens at the given index and shows an "n/total" counter that follows every page change.
 * BaseActivity runs handleArguments before initViews, so urls and position are set before the
 * adapter is built.
 */
package com.galvovex.product.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.widget.HackyViewPager;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 评论、直播贴里的图片查看：urls 全部图片，从第 position 张开始，点图关闭。
 */
public class ImageGalleryActivity extends BaseActivity {

    /**
     * Stays empty when no "urls" extra is passed; the pager then has no pages and the counter
     * reads "1/0".
     */
    private ArrayList<String> urls = new ArrayList<>();
    private int position;
    private HackyViewPager viewPager;
    private TextView indicator;

    @Override
    protected int getLayoutId() {
        return R.layout.image_gallery_activity;
    }

    @Override
    protected void handleArguments(Bundle extras) {
        if (extras != null) {
            if (extras.getStringArrayList("urls") != null) {
                urls = extras.getStringArrayList("urls");
            }
            // Zero-based index of the first image shown; defaults to 0.
            position = extras.getInt("position", 0);
        }
    }

    @Override
    protected void initViews() {
        viewPager = (HackyViewPager) findViewById(R.id.gallery_viewpager);
        indicator = (TextView) findViewById(R.id.gallery_indicator);
        viewPager.setAdapter(new GalleryAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                showIndicator(page);
            }
        });
        // The counter is also set directly because opening on page 0 reports no page change. For
        // example, position 2 of 5 images shows "3/5".
        viewPager.setCurrentItem(position);
        showIndicator(position);
    }

    private void showIndicator(int page) {
        // Pages are zero-based but shown one-based: page 0 of 4 reads "1/4".
        indicator.setText((page + 1) + "/" + urls.size());
    }

    private class GalleryAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its PhotoView itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int page) {
            // A new PhotoView is built for every page the pager creates and is removed again in
            // destroyItem; views are not recycled.
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    // A tap anywhere on the image closes the gallery.
                    finish();
                }
            });
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Glide.with(activity) ties the load to this activity's lifecycle.
            Glide.with(ImageGalleryActivity.this).load(urls.get(page)).into(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int page, Object object) {
            container.removeView((View) object);
        }
    }
}
