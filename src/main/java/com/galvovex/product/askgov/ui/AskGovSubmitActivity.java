/*
 * Form for submitting a new ask-gov question. Title and content are posted to the askGovSubmit
 * endpoint with the site, the column group and the signed-in member's id and nickname. Only empty
 * content is rejected locally; the title may be empty. The submit button is disabled while the
 * request runs and re-enabled on any failure. Only the literal response "true" counts as success,
 * which shows a pending-review toast and closes the screen.
 */
package com.galvovex.product.askgov.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.bean.Column;
import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.util.ToastUtil;

import java.util.HashMap;

/**
 * 我要问政：标题和内容，提交后待审核。
 */
public class AskGovSubmitActivity extends BaseActivity {
    private Column column;
    private EditText titleEdit;
    private EditText contentEdit;

    @Override
    protected void handleArguments(Bundle extras) {
        // BaseActivity never passes null extras, so column is simply null when none was given.
        column = (Column) extras.getSerializable("column");
    }

    @Override
    protected void initViews() {
        titleEdit = (EditText) findViewById(R.id.ask_title);
        contentEdit = (EditText) findViewById(R.id.ask_content);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.ask_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Trimming makes whitespace-only content count as empty.
                String content = contentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showShortToast(activityContext, "请输入内容");
                    return;
                }
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("siteID", "" + ReaderApplication.siteId);
                // For example, column id 12 sends "12"; without a column the group is "0".
                params.put("groupId", column == null ? "0" : "" + column.getColumnId());
                // Requires a signed-in member. account is the one BaseActivity read in onCreate,
                // when the screen was created.
                params.put("userID", account.getMember().getUid());
                params.put("userName", account.getMember().getNickname());
                params.put("title", titleEdit.getText().toString().trim());
                params.put("content", content);
                // Blocks repeat submissions while the request is pending; every failure path below
                // re-enables the button.
                v.setEnabled(false);
                NetworkClient.getInstance().postRequest(ReaderApplication.serverUrl + "askGovSubmit", params, new ResultCallback<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        // An exact string match: any other body, even a similar one, is handled as
                        // a failure.
                        if ("true".equals(result)) {
                            ToastUtil.showShortToast(activityContext, "提交成功，请等待审核");
                            finish();
                        } else {
                            v.setEnabled(true);
                            ToastUtil.showShortToast(activityContext, "提交失败");
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        v.setEnabled(true);
                        ToastUtil.showShortToast(activityContext, "提交失败");
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ask_gov_submit_activity;
    }

    @Override
    protected boolean hasBackNavigation() {
        // Shows the toolbar's back arrow, which BaseActivity's onOptionsItemSelected turns into
        // finish().
        return true;
    }

    @Override
    protected String getTitleText() {
        return "我要问政";
    }
}
