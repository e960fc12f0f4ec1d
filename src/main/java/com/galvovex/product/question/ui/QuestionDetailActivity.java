/*
 * Opens a question from the QuestionListBean passed by start and shows its title at once. It then
 * loads the detail from the server's qaDetail endpoint with siteID and fileId. On success, the
 * server's title, HTML content, and status with isAnswered replace what is shown. A JSON error and
 * a network failure both end in the same short toast.
 */
package com.galvovex.product.question.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.question.bean.QuestionListBean;
import com.galvovex.product.util.ToastUtil;

import org.json.JSONObject;

/**
 * 提问详情：问题、回答和状态。
 */
public class QuestionDetailActivity extends BaseActivity {
    private QuestionListBean question;

    /**
     * handleArguments reads the bean back from the "question" extra that this method sets.
     */
    public static void start(Context context, QuestionListBean question) {
        Intent intent = new Intent(context, QuestionDetailActivity.class);
        intent.putExtra("question", question);
        context.startActivity(intent);
    }

    @Override
    protected void handleArguments(android.os.Bundle extras) {
        question = (QuestionListBean) extras.getSerializable("question");
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.question_detail_title)).setText(question.getTitle());
    }

    @Override
    protected void initListeners() {
        // fileId comes from the bean; serverUrl and siteId come from ReaderApplication.
        String url = ReaderApplication.serverUrl + "qaDetail?siteID=" + ReaderApplication.siteId + "&fileId=" + question.getFileId();
        NetworkClient.getInstance().getRequest(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // optString gives "" for a missing key, so only a body that is not a JSON
                    // object reaches the catch.
                    JSONObject detail = new JSONObject(result);
                    ((TextView) findViewById(R.id.question_detail_title)).setText(detail.optString("title"));
                    ((TextView) findViewById(R.id.question_detail_content)).setText(Html.fromHtml(detail.optString("content")));
                    ((TextView) findViewById(R.id.question_detail_status)).setText(detail.optString("status") + "  " + detail.optString("isAnswered"));
                } catch (Exception e) {
                    ToastUtil.showShortToast(activityContext, "加载失败");
                }
            }

            @Override
            public void onFail(String error) {
                ToastUtil.showShortToast(activityContext, "加载失败");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.question_detail_activity;
    }

    @Override
    protected boolean hasBackNavigation() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "问答详情";
    }
}
