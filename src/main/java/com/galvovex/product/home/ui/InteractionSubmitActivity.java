/*
 * A reader's post to an interaction column, made of title and text. submit checks both fields,
 * disables the button and sends the form from postParams through TipoffPresenter. onComplete2
 * closes the screen and onError2 enables the button again. postParams is package-visible so the
 * tip-off column page sends the same form.
 */
package com.galvovex.product.home.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.listener.HomeSearchView;
import com.galvovex.product.home.presenter.TipoffPresenter;
import com.galvovex.product.memberCenter.beans.Account;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A reader's post to an interaction column ("column"): title and text, sent by TipoffPresenter.
 */
public class InteractionSubmitActivity extends BaseActivity implements HomeSearchView {

    /**
     * May be null when the screen starts without the extra; the form then sends columnId "0".
     */
    private Column column;
    private EditText titleEdit;
    private EditText contentEdit;
    private View submitButton;
    private View progress;
    private TipoffPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.interaction_submit_activity;
    }

    @Override
    protected boolean hasBackNavigation() {
        return true;
    }

    @Override
    protected boolean isImmersiveMode() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "我要发布";
    }

    @Override
    protected void handleArguments(Bundle extras) {
        if (extras != null) {
            column = (Column) extras.getSerializable("column");
        }
    }

    @Override
    protected void initViews() {
        titleEdit = (EditText) findViewById(R.id.tipoff_title);
        contentEdit = (EditText) findViewById(R.id.tipoff_content);
        submitButton = findViewById(R.id.tipoff_submit);
        progress = findViewById(R.id.tipoff_progress);
        presenter = new TipoffPresenter(this);
    }

    @Override
    protected void initListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String title = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        // Both are checked after trimming, so whitespace alone is refused with a hint and no
        // request is made.
        if (StringUtils.isBlank(title) || StringUtils.isBlank(content)) {
            showTip("请填写标题和内容");
            return;
        }
        // Read from the account, but only for the presenter call; the form takes its own copy in
        // postParams.
        String userId = account == null ? "" : account.getMember().getUserid();
        // Stays disabled until the presenter reports success or failure, so a double tap sends one
        // post.
        submitButton.setEnabled(false);
        // An empty image list, so only text is posted.
        presenter.submitTipoff(postParams(column, account, title, content), new ArrayList<String>(), userId, "0");
    }

    /** The post's form as the tipoff address takes it; the tip-off column page sends the same. */
    static HashMap<String, String> postParams(Column column, Account account, String title, String content) {
        // With no account, userID and userName are both ""; an account is expected to carry a
        // member.
        HashMap<String, String> params = new HashMap<>();
        params.put("siteID", "" + ReaderApplication.siteId);
        params.put("columnId", column == null ? "0" : "" + column.getColumnId());
        params.put("userID", account == null ? "" : account.getMember().getUserid());
        params.put("userName", account == null ? "" : account.getMember().getNickname());
        params.put("title", title);
        params.put("content", content);
        return params;
    }

    @Override
    public void showHistory(ArrayList<String> history) {
    }

    @Override
    public void showTip(String tip) {
        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    /**
     * Called once the post is accepted: the screen is done.
     */
    @Override
    public void onComplete2() {
        progress.setVisibility(View.GONE);
        // Finishing ends the screen, and onDestroy then cancels anything still pending.
        finish();
    }

    @Override
    public void onError2(String message) {
        progress.setVisibility(View.GONE);
        // The fields keep their text so the reader can send again.
        submitButton.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled after super.onDestroy, so no presenter callback touches the finished screen's
        // views.
        presenter.cancelRequests();
    }
}
