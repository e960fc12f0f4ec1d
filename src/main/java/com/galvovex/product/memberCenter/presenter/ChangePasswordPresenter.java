/*
 * Posts the member's uid with the old and new passwords as a form, showing a loading state first.
 * Success is announced as a MessageResult on the default EventBus rather than through the view,
 * and onSuccess does not call hideLoading; only onFail hides it and shows a message.
 */
package com.galvovex.product.memberCenter.presenter;

import android.text.TextUtils;

import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.view.EditPasswordView;
import com.galvovex.product.memberCenter.service.MemberApiFactory;
import com.galvovex.product.memberCenter.service.MemberCenterService;
import com.galvovex.product.memberCenter.service.SiteConfig;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.util.LinkedHashMap;

/**
 * 更改密码
 */
public class ChangePasswordPresenter implements ResultCallback<String>, BasePresenter {
    private EditPasswordView view;

    public ChangePasswordPresenter(EditPasswordView view) {
        this.view = view;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String data) {
        SiteConfig.MessageResult refresh = new SiteConfig.MessageResult(true, "修改成功");
        org.greenrobot.eventbus.EventBus.getDefault().post(refresh);
    }

    @Override
    public void onFail(String result) {
        view.hideLoading();
        // A null or empty failure text falls back to a generic error message.
        if (TextUtils.isEmpty(result)) {
            view.showMessage("错误");
        } else {
            view.showMessage(result);
        }
    }

    public void changePassword(Account account, String oldPwd, String newPwd, String tag) {
        this.view.showLoading();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The account and its member must be non-null, or this throws before any request is sent.
        params.put("uid", account.getMember().getUid());
        params.put("password", oldPwd);
        params.put("newPassword", newPwd);
        MemberCenterService.getInstance().postForm(MemberApiFactory.getInstance().getChangePasswordUrl(), params, this, tag);

    }

    @Override
    public void start() {

    }
}
