/*
 * Shows one full-size zoomable image from the "imgEntity" argument with a percent download
 * indicator. initViewsAndEvents registers a progress listener with GlideProgressManager, onResume
 * starts the load and hides the indicator when the bitmap arrives, and onDestroy removes the
 * listener. Taps on the image ask the host ImageViewActivity to save its viewing time statistics.
 */
package com.galvovex.product.newsdetail.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.galvovex.product.R;
import com.galvovex.product.base.BaseFragment;
import com.galvovex.product.core.glide.GlideProgressManager;
import com.galvovex.product.core.glide.ProgressListener;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.bean.DetailResponse;

import java.text.NumberFormat;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

 public class ImageViewerFragment extends BaseFragment {
  private static final String TAG = ImageViewerFragment.class.getName();


  @Bind(R.id.img_detail_imageview)
  PhotoView imgDetailImageview;
  @Bind(R.id.content_init_progressbar)
  MaterialProgressBar contentInitProgressbar;
  @Bind(R.id.tv_detail_progress)
  TextView tvDetailProgress;
  /**
   * Left null when no arguments are given; onResume needs it set.
   */
  private DetailResponse.ImagesEntity.ImagearrayEntity imageEntity;


  @Override
  public void onProgress() {
    contentInitProgressbar.setVisibility(View.VISIBLE);
  }

  @Override
  protected void onVisible() {

  }

  @Override
  protected void lazyLoad() {

  }

  @Override
  protected void onInvisible() {

  }

  @Override
  protected int getLayoutId() {
    return R.layout.image_view_fragment;
  }

  @Override
  protected void handleArguments(Bundle arguments) {
    if (arguments != null) {
      // The cast expects the argument to hold an ImagearrayEntity.
      imageEntity = (DetailResponse.ImagesEntity.ImagearrayEntity) arguments.getSerializable("imgEntity");
    }
  }

  @Override
  protected void initViewsAndEvents() {
    imgDetailImageview.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
      @Override
      public void onViewTap(View view, float v, float v2) {
        ((ImageViewActivity)activity).saveDurationStatistics();
      }
    });
    // Registered here and removed in onDestroy so the manager does not hold the fragment after it
    // is gone.
    GlideProgressManager.addListener(progressListener);

  }

  @Override
  public void onResume() {
    super.onResume();

    // The image is requested on every resume, not only the first.
    Glide.with(this).load(imageEntity.getImageUrl()).asBitmap().into(new BitmapImageViewTarget(imgDetailImageview) {
      @Override
      public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        super.onResourceReady(resource, glideAnimation);
        // The spinner and percent text are hidden only on success, so on failure they stay shown.
        imgDetailImageview.setImageBitmap(resource);
        contentInitProgressbar.setVisibility(View.GONE);
        tvDetailProgress.setVisibility(View.GONE);
      }
    });
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    GlideProgressManager.removeListener(progressListener);

  }

  ProgressListener progressListener = new ProgressListener() {
    @Override
    public void onProgress(long bytesRead, long totalBytes, boolean done) {
      // Example: 512 of 2048 bytes gives 0.25, which the percent format writes as "25%" in an
      // English locale.
      double percent = (double) bytesRead / (double) totalBytes;
      NumberFormat btmFormatter = NumberFormat.getPercentInstance();
      btmFormatter.setMinimumFractionDigits(0);
      final String bfb = btmFormatter.format(percent);
      final String text = "" + bfb;
      if (tvDetailProgress != null) {
        // Posting sets the text on the view's UI thread whichever thread reports progress; the
        // second null check covers the view going away before the post runs.
        tvDetailProgress.post(new Runnable() {
          @Override
          public void run() {
            if (tvDetailProgress != null) {
              tvDetailProgress.setText(text);
            }
          }
        });
      }
    }
  };


  @Override
  public void onSuccess(String msg) {

  }


  @Override
  public void onCancel() {

  }

  @Override
  public void onComplete2() {

  }

  @Override
  public void onError2(String msg) {

  }

}
