/*
 * Shows the tip-off form as a column page, with the layout of InteractionSubmitActivity.
 * Submitting checks both fields, disables the button and sends the form built by
 * InteractionSubmitActivity.postParams through TipoffPresenter. The presenter answers through
 * onProgress, onComplete2 or onError2, which hide the progress view and enable the button again.
 */
package com.galvovex.product.home.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.base.BaseFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.listener.HomeSearchView;
import com.galvovex.product.home.presenter.TipoffPresenter;

import java.util.ArrayList;

/**
 * The tip-off column (style 5003, 爆料): the reader's tip-off form of InteractionSubmitActivity as a
 * column page, sent by TipoffPresenter; the form is cleared once the tip-off is accepted.
 */
public class HomeBaoliaoFragment extends BaseFragment implements HomeSearchView {

    private Column column;
    /**
     * False unless the arguments ask for it, so the toolbar is hidden by default inside a tab.
     */
    private boolean showTitle;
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
    protected void handleArguments(Bundle arguments) {
        // The arguments bundle is read without a null check, so the fragment must be made with
        // one.
        column = (Column) arguments.getSerializable("column");
        showTitle = arguments.getBoolean("showTitle", false);
    }

    @Override
    protected void initViewsAndEvents() {
        View root = getView();
        View toolbar = root.findViewById(R.id.toolbar);
        toolbar.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        titleEdit = (EditText) root.findViewById(R.id.tipoff_title);
        contentEdit = (EditText) root.findViewById(R.id.tipoff_content);
        submitButton = root.findViewById(R.id.tipoff_submit);
        progress = root.findViewById(R.id.tipoff_progress);
        presenter = new TipoffPresenter(this);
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
        // Both fields are checked after trimming, so text of spaces only counts as empty and
        // nothing is sent.
        if (StringUtils.isBlank(title) || StringUtils.isBlank(content)) {
            showTip("请填写标题和内容");
            return;
        }
        // Without an account the user id is "", matching the empty userID in the form.
        String userId = account == null ? "" : account.getMember().getUserid();
        // Disabled until onComplete2 or onError2, so one tap sends one tip-off.
        submitButton.setEnabled(false);
        // An empty image list is passed, so only text is sent from this page.
        presenter.submitTipoff(InteractionSubmitActivity.postParams(column, account, title, content),
                new ArrayList<String>(), userId, "0");
    }

    @Override
    public void showHistory(ArrayList<String> history) {
    }

    @Override
    public void showTip(String tip) {
        Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    /**
     * Called once the tip-off is accepted: the form is emptied for the next one.
     */
    @Override
    public void onComplete2() {
        // Unlike the activity, the page stays open, so the fields are emptied and the button
        // enabled for the next tip-off.
        progress.setVisibility(View.GONE);
        titleEdit.setText("");
        contentEdit.setText("");
        submitButton.setEnabled(true);
    }

    @Override
    public void onError2(String message) {
        // The typed text is kept so the reader can send it again; the message itself is not shown
        // here.
        progress.setVisibility(View.GONE);
        submitButton.setEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is made only in initViewsAndEvents, hence the null check; pending requests
        // are cancelled so no callback reaches a destroyed page.
        if (presenter != null) {
            presenter.cancelRequests();
        }
    }
}
