/*
 * Wires a BindPhoneActivity's views into its fields and routes button taps to its click handler.
 * bind looks up each required view by id, casts it into the matching target field, and attaches
 * debouncing listeners to the get-code and confirm buttons that call target.onClick. unbind nulls
 * the same four fields. bind must run after the layout exists, because findRequiredView fails on
 * an id that is not there.
 */
package com.galvovex.product.memberCenter.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;

public class BindPhoneActivity$$ViewBinder<T extends BindPhoneActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.bindPhone = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.bind_phone, "field 'bindPhone'"), R.id.bind_phone, "field 'bindPhone'");
        target.binSmsCode = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.bind_sms_code, "field 'binSmsCode'"), R.id.bind_sms_code, "field 'binSmsCode'");
        // The get-code view is looked up once and serves as both the field and the click source;
        // the description names both uses for the missing-view error.
        View view = (View) finder.findRequiredView(source, R.id.bind_get_sms, "field 'getSms' and method 'onClick'");
        target.getSms = (Button) finder.castView(view, R.id.bind_get_sms, "field 'getSms'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.bind_ok, "field 'bindOk' and method 'onClick'");
        target.bindOk = (Button) finder.castView(view, R.id.bind_ok, "field 'bindOk'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.bindPhone = null;
        target.binSmsCode = null;
        target.getSms = null;
        target.bindOk = null;
    }
}
