/*
 * Binds the splash layout's views to a SplashActivity and detaches them again. bind looks up each
 * view by id in the source, casts it to the field's type and assigns the field directly, which is
 * why those fields cannot be private. The image, the skip button and the error layout also get
 * click listeners that all forward to the activity's single onClick. unbind clears the same seven
 * fields that bind sets, so the activity holds no view references afterwards.
 */
package com.galvovex.product.welcome.ui;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;
import com.galvovex.product.view.VideoView;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error instead of returning null when the id is absent; the
    // description string only names the field and method in that error.
    view = finder.findRequiredView(source, R.id.ivSpash, "field 'ivSpash' and method 'onClick'");
    target.ivSpash = finder.castView(view, R.id.ivSpash, "field 'ivSpash'");
    // The debouncing listener drops a tap that arrives before the previous one has been handled,
    // so a double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The video view and the web view container are bound without listeners.
    target.vdoViSpash = finder.castView(finder.findRequiredView(source, R.id.vdoViSpash, "field 'vdoViSpash'"), R.id.vdoViSpash, "field 'vdoViSpash'");
    target.flSplashWebview = finder.castView(finder.findRequiredView(source, R.id.flSplashWebview, "field 'flSplashWebview'"), R.id.flSplashWebview, "field 'flSplashWebview'");
    view = finder.findRequiredView(source, R.id.btnSplashSkip, "field 'btnSplashSkip' and method 'onClick'");
    target.btnSplashSkip = finder.castView(view, R.id.btnSplashSkip, "field 'btnSplashSkip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_error, "field 'layoutError' and method 'onClick'");
    target.layoutError = finder.castView(view, R.id.layout_error, "field 'layoutError'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutContent = finder.castView(finder.findRequiredView(source, R.id.layout_content, "field 'layoutContent'"), R.id.layout_content, "field 'layoutContent'");
    target.layout = finder.castView(finder.findRequiredView(source, R.id.layout_splash, "field 'layout'"), R.id.layout_splash, "field 'layout'");
  }

  @Override public void unbind(T target) {
    target.ivSpash = null;
    target.vdoViSpash = null;
    target.flSplashWebview = null;
    target.btnSplashSkip = null;
    target.layoutError = null;
    target.layoutContent = null;
    target.layout = null;
  }
}
