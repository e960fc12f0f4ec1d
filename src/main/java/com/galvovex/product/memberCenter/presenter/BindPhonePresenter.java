/*
 * Posts a phone-binding form to the member service and tells the view only whether it succeeded,
 * ignoring the response text. The tag is handed to the service with the request.
 */
package com.galvovex.product.memberCenter.presenter;

import android.util.Log;

import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.view.PhoneUpdateView;
import com.galvovex.product.memberCenter.service.MemberApiFactory;
import com.galvovex.product.memberCenter.service.MemberCenterService;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.util.LinkedHashMap;

public class BindPhonePresenter implements ResultCallback<String>, BasePresenter {
    private PhoneUpdateView view;
    /**
     * Uses ThirdLoginPresenter's simple name, so log lines share that tag.
     */
    private static final String TAG = ThirdLoginPresenter.class.getSimpleName();

    public BindPhonePresenter(PhoneUpdateView view) {
        this.view = view;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String t) {
        view.onPhoneUpdated(true);
    }

    @Override
    public void onFail(String t) {
        view.onPhoneUpdated(false);
    }

    //绑定手机号
    public void bindPhone(LinkedHashMap<String, String> map, String tag) {
        MemberCenterService.getInstance().postForm(MemberApiFactory.getInstance().getBindPhoneUrl(), map, this, tag);
        // Logs only the field names, never their values, after the request has been handed off.
        Log.d(TAG, "bindPhone: " + (map != null ? map.keySet() : null));
    }

    @Override
    public void start() {

    }
}
