/*
 * Lets a user type feedback, posts it to the member feedback endpoint and closes the screen on
 * success. initViews wires the submit button to submit. submit validates the text, builds the form
 * parameters from the device and the logged-in account, and reports the outcome with a toast.
 */
package com.galvovex.product.memberCenter.ui;

import android.view.View;
import android.widget.EditText;

import com.galvovex.product.R;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.util.StringUtils2;
import com.galvovex.product.util.ToastUtil;

import java.util.HashMap;

/**
 * 意见反馈：把反馈内容提交到会员接口。
 */
public class FeedBackActivity extends BaseActivity {

    private EditText contentView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected boolean hasBackNavigation() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "意见反馈";
    }

    @Override
    protected void initViews() {
        contentView = (EditText) findViewById(R.id.feedback_content);
        findViewById(R.id.feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Trimming means input of only spaces counts as empty and never reaches the server.
        String content = contentView.getText().toString().trim();
        if (StringUtils2.isEmpty(content)) {
            ToastUtil.showShortToast(activityContext, "请输入反馈内容");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("devid", app.deviceId);
        // The uid is sent only when an account with a member is present, so anonymous feedback
        // still goes out with just the content and the device id.
        if (account != null && account.getMember() != null) {
            params.put("uid", account.getMember().getUid());
        }
        NetworkClient.getInstance().postRequest(app.amucUrl + "member/feedback", params, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                ToastUtil.showShortToast(activityContext, "感谢您的反馈");
                finish();
            }

            @Override
            public void onFail(String error) {
                // The screen stays open on failure, so the typed text is kept for another try.
                ToastUtil.showShortToast(activityContext, "提交失败，请稍后重试");
            }
        });
    }
}
