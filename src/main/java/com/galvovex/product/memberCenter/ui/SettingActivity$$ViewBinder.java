/*
 * Connects the settings screen's layout to its activity. bind looks up each required view in
 * source by resource id and casts it into the matching field of target. It also attaches a click
 * listener to eleven views, each forwarding to target.onClick, and unbind later clears the fields.
 * bind must run after the layout exists in source, and every id it asks for must be present there
 * or binding stops with an error. Field assignment and listener attachment are independent, so
 * some views get only a field, some only a listener, and some both.
 */
package com.galvovex.product.memberCenter.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

/**
 * Generic over T so the same binder also serves subclasses of SettingActivity. The fields it
 * writes have no access modifier in the activity, which is why this class has to live in the same
 * package.
 */
public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * finder decides how source is searched, so the same lookups work whatever object holds the
     * inflated layout.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
      // findRequiredView fails when the id is absent, and the description string names the field
      // in that error. castView then casts to the field's declared type, so a layout view of
      // another type fails here rather than at first use.
      target.mysettingClearTv = finder.castView((View) finder.findRequiredView(source, R.id.mysetting_clear_tv, "field 'mysettingClearTv'"), R.id.mysetting_clear_tv, "field 'mysettingClearTv'");
      target.pushWiperswitch = finder.castView((View) finder.findRequiredView(source, R.id.push_wiperswitch, "field 'pushWiperswitch'"), R.id.push_wiperswitch, "field 'pushWiperswitch'");
      target.connWiperSwitch = finder.castView((View) finder.findRequiredView(source, R.id.conn_wiperswitch, "field 'connWiperSwitch'"), R.id.conn_wiperswitch, "field 'connWiperSwitch'");
      target.toolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
      target.fonstsize = finder.castView((View) finder.findRequiredView(source, R.id.fonstsize, "field 'fonstsize'"), R.id.fonstsize, "field 'fonstsize'");
      // A single local is reused for every view that needs both a field and a listener, so the
      // listener is set on the exact instance stored in the field.
      View view;
      view = (View) finder.findRequiredView(source, R.id.btn_setting_fontsize, "field 'btnSettingFontsize' and method 'onClick'");
      target.btnSettingFontsize = finder.castView(view, R.id.btn_setting_fontsize, "field 'btnSettingFontsize'");
      // The debouncing listener drops a click that arrives before the previous one has been
      // handled, so a quick double tap cannot run onClick twice. Every listener forwards to the
      // single target.onClick, which branches on the view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = (View) finder.findRequiredView(source, R.id.btn_setting_push, "field 'btnSettingPush' and method 'onClick'");
      target.btnSettingPush = finder.castView(view, R.id.btn_setting_push, "field 'btnSettingPush'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
      // The network-reminder row is bound as a field only, with no listener; its state changes
      // through connWiperSwitch, which the activity wires itself.
      target.btnSettingConn = finder.castView((View) finder.findRequiredView(source, R.id.btn_setting_conn, "field 'btnSettingConn'"), R.id.btn_setting_conn, "field 'btnSettingConn'");
      view = (View) finder.findRequiredView(source, R.id.btn_setting_clean, "field 'btnSettingClean' and method 'onClick'");
      target.btnSettingClean = finder.castView(view, R.id.btn_setting_clean, "field 'btnSettingClean'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = (View) finder.findRequiredView(source, R.id.btn_setting_feedback, "field 'btnSettingFeedback' and method 'onClick'");
      target.btnSettingFeedback = finder.castView(view, R.id.btn_setting_feedback, "field 'btnSettingFeedback'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = (View) finder.findRequiredView(source, R.id.btn_setting_zxing, "field 'btnSettingZxing' and method 'onClick'");
      target.btnSettingZxing = finder.castView(view, R.id.btn_setting_zxing, "field 'btnSettingZxing'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = (View) finder.findRequiredView(source, R.id.btn_setting_invitation, "field 'btnSettingInvitation' and method 'onClick'");
      target.btnSettingInvitation = finder.castView(view, R.id.btn_setting_invitation, "field 'btnSettingInvitation'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
      // Filled with the version text later by the activity, once the package lookup has run.
      target.settingVersion = finder.castView((View) finder.findRequiredView(source, R.id.setting_version, "field 'settingVersion'"), R.id.setting_version, "field 'settingVersion'");
      view = (View) finder.findRequiredView(source, R.id.btn_setting_mine, "field 'btnSettingMine' and method 'onClick'");
      target.btnSettingMine = finder.castView(view, R.id.btn_setting_mine, "field 'btnSettingMine'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
      // The night-mode row likewise gets no click listener; toggling goes through the nightMode
      // switch bound on the next line.
      target.btnNightMode = finder.castView((View) finder.findRequiredView(source, R.id.btn_night_mode, "field 'btnNightMode'"), R.id.btn_night_mode, "field 'btnNightMode'");
      target.nightMode = finder.castView((View) finder.findRequiredView(source, R.id.night_wiperswitch, "field 'nightMode'"), R.id.night_wiperswitch, "field 'nightMode'");
      view = (View) finder.findRequiredView(source, R.id.btn_setting_font_type, "field 'btnFontType' and method 'onClick'");
      target.btnFontType = finder.castView(view, R.id.btn_setting_font_type, "field 'btnFontType'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
      // Top layout of the screen, kept so the activity can restyle it when a theme event arrives.
      target.rootView = finder.castView((View) finder.findRequiredView(source, R.id.setting_layout, "field 'rootView'"), R.id.setting_layout, "field 'rootView'");
      target.fontType = finder.castView((View) finder.findRequiredView(source, R.id.font_type, "field 'fontType'"), R.id.font_type, "field 'fontType'");
      // These three ids get a listener but no field, so the activity sees them only as the view
      // passed to onClick; the description therefore names just the method.
      view = (View) finder.findRequiredView(source, R.id.btn_setting_userinfo, "method 'onClick'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = (View) finder.findRequiredView(source, R.id.btn_setting_offline, "method 'onClick'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = (View) finder.findRequiredView(source, R.id.btn_setting_splash, "method 'onClick'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    /**
     * Nulls all nineteen fields so the activity no longer holds the views. The listeners set in
     * bind stay on the views and still point at target.
     */
    @Override public void unbind(final T target) {
      target.mysettingClearTv = null;
      target.pushWiperswitch = null;
      target.connWiperSwitch = null;
      target.toolbar = null;
      target.fonstsize = null;
      target.btnSettingFontsize = null;
      target.btnSettingPush = null;
      target.btnSettingConn = null;
      target.btnSettingClean = null;
      target.btnSettingFeedback = null;
      target.btnSettingZxing = null;
      target.btnSettingInvitation = null;
      target.settingVersion = null;
      target.btnSettingMine = null;
      target.btnNightMode = null;
      target.nightMode = null;
      target.btnFontType = null;
      target.rootView = null;
      target.fontType = null;
    }
  }
