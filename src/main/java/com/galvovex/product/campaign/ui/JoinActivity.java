/*
 * Sign-up screen for one campaign. It reads the campaign, the article id and the device id from
 * the extras, checks the name and phone fields in order, and sends them through ActivityPresenter
 * with the signed-in member's uid. The submit button is disabled while a request is pending and
 * enabled again in onJoinResult, which turns the server's answer into a toast and closes the
 * screen on success.
 */
package com.galvovex.product.campaign.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.campaign.presenter.ActivityPresenter;
import com.galvovex.product.campaign.view.ActivityView;
import com.galvovex.product.util.PhoneValidator;
import com.galvovex.product.util.ToastUtil;

/**
 * 活动报名：填姓名和手机号提交。
 */
public class JoinActivity extends BaseActivity implements ActivityView {
    private ActivityBean activityBean;
    private int articleId;
    private String deviceId;
    private EditText nameEdit;
    private EditText phoneEdit;
    private ActivityPresenter presenter;

    @Override
    protected void handleArguments(Bundle extras) {
        // The caller must put the ActivityBean under data, because initViews reads its title
        // without a null check.
        activityBean = (ActivityBean) extras.getSerializable("data");
        // articleId, not the bean's fileId, is the id sent with the sign-up, and it is 0 when the
        // extra is missing.
        articleId = extras.getInt("articleId");
        deviceId = extras.getString("deviceId");
    }

    @Override
    protected void initViews() {
        nameEdit = (EditText) findViewById(R.id.join_name);
        phoneEdit = (EditText) findViewById(R.id.join_phone);
        ((TextView) findViewById(R.id.join_title)).setText(activityBean.getTitle());
        presenter = new ActivityPresenter(this, app);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.join_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString().trim();
                String phone = phoneEdit.getText().toString().trim();
                // The checks run in order and stop at the first failure: empty name, then empty
                // phone, then a number PhoneValidator rejects.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showShortToast(activityContext, "请输入姓名");
                } else if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showShortToast(activityContext, "请输入手机号");
                } else if (!PhoneValidator.isValidPhone(phone)) {
                    ToastUtil.showShortToast(activityContext, "手机号码格式错误");
                } else {
                    // Disabled so that a second tap cannot send a duplicate sign-up while this one
                    // is pending.
                    v.setEnabled(false);
                    // Requires a signed-in member, because the uid is read through
                    // getAccount().getMember() without a null check.
                    presenter.join(articleId, getAccount().getMember().getUid(), name, phone, deviceId);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_join;
    }

    @Override
    protected boolean hasBackNavigation() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "我要报名";
    }

    @Override
    public void onJoinResult(String data) {
        findViewById(R.id.join_submit).setEnabled(true);
        if ("true".equals(data)) {
            ToastUtil.showShortToast(activityContext, "成功参加活动");
            finish();
        } else if ("false".equals(data)) {
            ToastUtil.showShortToast(activityContext, "您已报名或活动已结束");
        } else {
            ToastUtil.showShortToast(activityContext, "提交失败，请稍后重试");
        }
    }

    @Override
    public void onPageReady() {
    }

    @Override
    public void onRetry2() {
    }

    @Override
    public void onNetworkRestored() {
    }

    @Override
    public void onMessage(String message) {
        ToastUtil.showShortToast(activityContext, message);
    }

    @Override
    public void onError(String message) {
        ToastUtil.showShortToast(activityContext, message);
    }
}
