/*
 * Shows one author from the FocusData passed in the extras and toggles following through
 * CommentPresenter. A button tap sends one of two requests depending on isSubAuthor. The activity,
 * as the presenter's status view, disables the button when a request starts, re-enables it on a
 * result and updates isSubAuthor on success. finish always returns the final flag.
 */
package com.galvovex.product.newsdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.newsdetail.bean.FocusData;
import com.galvovex.product.newsdetail.callback.DetailDataCallback;
import com.galvovex.product.newsdetail.presenter2.CommentPresenter;
import com.galvovex.product.util.ToastUtil;

import java.util.HashMap;

/**
 * 相关作者：作者信息与关注/取消关注；返回时以 1005 带回是否已关注（isSubAuthorInt）。
 */
public class MyFocusDetaileActivity extends BaseActivity implements DetailDataCallback {

    /**
     * Comes from the "current_focus_data" extra; initViews and the click handler read it without a
     * null check, so the caller must supply it.
     */
    private FocusData focusData;
    /**
     * Tracks the follow state shown on the button. It starts from the FocusData value and
     * afterwards changes only on a successful result.
     */
    private boolean isSubAuthor;
    private Button followBtn;
    private CommentPresenter followPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.my_focus_detail_activity;
    }

    @Override
    protected void handleArguments(Bundle extras) {
        if (extras != null) {
            focusData = (FocusData) extras.getSerializable("current_focus_data");
        }
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.focus_detail_name)).setText(focusData.getName());
        ((TextView) findViewById(R.id.focus_detail_duty)).setText(focusData.getDuty());
        ((TextView) findViewById(R.id.focus_detail_description)).setText(focusData.getDescription());
        followBtn = (Button) findViewById(R.id.focus_detail_follow);
        isSubAuthor = focusData.getIsSubAuthor();
        showFollowState();
        followPresenter = new CommentPresenter();
        // Registering this activity as the status view routes the start and result callbacks below
        // back here.
        followPresenter.setStatusView(this);
    }

    @Override
    protected void initListeners() {
        // Relies on followBtn and followPresenter having been assigned in initViews.
        followBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Account account = getAccount();
                // Without a logged-in member no request is built; the user only gets a toast.
                if (account == null || account.getMember() == null) {
                    ToastUtil.showShortToast(activityContext, "请先登录");
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("siteID", "" + ReaderApplication.siteId);
                params.put("userID", account.getMember().getUid());
                params.put("authorID", "" + focusData.getId());
                // When already following, only the ids are sent via requestCounts; otherwise the
                // user and author names are added and requestStatus is used.
                if (isSubAuthor) {
                    followPresenter.requestCounts(ReaderApplication.serverUrl, params);
                } else {
                    params.put("userName", account.getMember().getUsername());
                    params.put("authorName", focusData.getName());
                    followPresenter.requestStatus(ReaderApplication.serverUrl, params);
                }
            }
        });
    }

    private void showFollowState() {
        followBtn.setText(isSubAuthor ? "取消关注" : "关注");
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("isSubAuthorInt", isSubAuthor);
        // Result code 1005 and the "isSubAuthorInt" boolean extra are set on every finish, so the
        // caller gets the state even when nothing changed.
        setResult(1005, data);
        super.finish();
    }

    @Override
    public void onStateChanged(Boolean canLoadComment) {
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onAddFollowStart() {
        followBtn.setEnabled(false);
    }

    @Override
    public void onCancelFollowStart() {
        followBtn.setEnabled(false);
    }

    @Override
    public void onLoadFinish() {
    }

    @Override
    public void onLoadCancel() {
    }

    @Override
    public void onDataLoaded(HashMap<String, String> result) {
        followBtn.setEnabled(true);
        // A false or missing success value leaves the state as it was, but the button is still
        // re-enabled and its label redrawn.
        if ("true".equals(result.get("success"))) {
            isSubAuthor = true;
        }
        showFollowState();
    }

    @Override
    public void onDataUpdated(HashMap<String, String> result) {
        followBtn.setEnabled(true);
        if ("true".equals(result.get("success"))) {
            isSubAuthor = false;
        }
        showFollowState();
    }
}
