/*
 * Binds the drawer fragment's header, weather, list, progress and login views from its layout into
 * its fields. The login head and nickname views both forward clicks to the fragment's one onClick,
 * so that method tells them apart by view. The remaining views get no handler here. unbind nulls
 * all nine fields and leaves the listeners on the views.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

public class MemberCenterNavigationDrawerFragment$$ViewBinder<T extends MemberCenterNavigationDrawerFragment> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Holds each clickable view long enough to both cast it and attach its listener.
    View view;
    target.draw_top = finder.castView(finder.findRequiredView(source, R.id.draw_top, "field 'draw_top'"), R.id.draw_top, "field 'draw_top'");
    target.draw_weather = finder.castView(finder.findRequiredView(source, R.id.drawer_weather, "field 'draw_weather'"), R.id.drawer_weather, "field 'draw_weather'");
    target.listLeftDrawer = finder.castView(finder.findRequiredView(source, R.id.list_left_drawer, "field 'listLeftDrawer'"), R.id.list_left_drawer, "field 'listLeftDrawer'");
    // The progress bar is kept as a plain View without a type check.
    target.mProgressBar = finder.findRequiredView(source, R.id.pg_left_drawer, "field 'mProgressBar'");
    // The description names both the field and the method, since a missing id breaks both
    // bindings.
    view = finder.findRequiredView(source, R.id.login_head_left, "field 'loginHeadLeft' and method 'onClick'");
    target.loginHeadLeft = finder.castView(view, R.id.login_head_left, "field 'loginHeadLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.title_nickname_left, "field 'titleNicknameLeft' and method 'onClick'");
    target.titleNicknameLeft = finder.castView(view, R.id.title_nickname_left, "field 'titleNicknameLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The three weather fields are bound after the clickable views, but the order has no effect,
    // as each lookup is independent.
    target.weatherText = finder.castView(finder.findRequiredView(source, R.id.left_weather_text, "field 'weatherText'"), R.id.left_weather_text, "field 'weatherText'");
    target.weatherCity = finder.castView(finder.findRequiredView(source, R.id.left_weather_city, "field 'weatherCity'"), R.id.left_weather_city, "field 'weatherCity'");
    target.weatherIcon = finder.castView(finder.findRequiredView(source, R.id.left_weather_icon, "field 'weatherIcon'"), R.id.left_weather_icon, "field 'weatherIcon'");
  }

  @Override 
  public void unbind(T target) {
    target.draw_top = null;
    target.draw_weather = null;
    target.listLeftDrawer = null;
    target.mProgressBar = null;
    target.loginHeadLeft = null;
    target.titleNicknameLeft = null;
    target.weatherText = null;
    target.weatherCity = null;
    target.weatherIcon = null;
  }
}
