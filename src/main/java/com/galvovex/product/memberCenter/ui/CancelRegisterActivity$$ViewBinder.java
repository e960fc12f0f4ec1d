/*
 * Connects CancelRegisterActivity's agreement text, agreement check box and next button to their
 * layout views. All three clicks go to the single onClick, which must tell them apart by the view
 * it receives. unbind clears the fields again.
 */
package com.galvovex.product.memberCenter.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

public class CancelRegisterActivity$$ViewBinder<T extends CancelRegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with this description if the id is missing from the layout, so each
    // of these views must exist.
    view = finder.findRequiredView(source, R.id.tv_unregister_agreement, "field 'tv_unregister_agreement' and method 'onClick'");
    target.tv_unregister_agreement = finder.castView(view, R.id.tv_unregister_agreement, "field 'tv_unregister_agreement'");
    // The debouncing listener keeps a fast double tap from reaching onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.check_unregister_agreement, "field 'check_unregister_agreement' and method 'onClick'");
    target.check_unregister_agreement = finder.castView(view, R.id.check_unregister_agreement, "field 'check_unregister_agreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_unregister_next, "field 'bt_unregister_next' and method 'onClick'");
    target.bt_unregister_next = finder.castView(view, R.id.bt_unregister_next, "field 'bt_unregister_next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override 
  public void unbind(T target) {
    // Only the fields are cleared; the listeners set in bind stay on the views.
    target.tv_unregister_agreement = null;
    target.check_unregister_agreement = null;
    target.bt_unregister_next = null;
  }
}
