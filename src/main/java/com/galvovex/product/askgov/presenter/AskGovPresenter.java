/*
 * Loads ask-gov questions for one column group from the server's askGovList endpoint and pushes
 * them into an AskGovView. start() performs the first refresh. A refresh asks from row 0 and
 * replaces the shown list, while load-more asks from the given offset and appends. After a success
 * the view gets the page number, whether a full page came back, and a completion call. A failure
 * reports the error and then also completes.
 */
package com.galvovex.product.askgov.presenter;

import android.content.Context;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.askgov.bean.AskGovBean;
import com.galvovex.product.askgov.view.AskGovView;
import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.GsonUtil;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.util.ArrayList;

/**
 * 问政列表：每页20条；刷新替换列表，加载更多追加。
 */
public class AskGovPresenter implements BasePresenter {
    private static final int PAGE_SIZE = 20;
    private Context context;
    private AskGovView view;
    private ReaderApplication application;
    /**
     * Used only by start(); the public load methods take their own groupId.
     */
    private int groupId;

    public AskGovPresenter(Context context, AskGovView view, ReaderApplication application, int groupId) {
        this.context = context;
        this.view = view;
        this.application = application;
        this.groupId = groupId;
    }

    @Override
    public void start() {
        refreshAskList(groupId);
    }

    public void refreshAskList(int groupId) {
        load(groupId, 0, 0, false);
    }

    /** The page after the offset rows already shown. */
    public void loadMoreAskList(int offset, int groupId, int pageNo) {
        // For example, with 40 rows shown and pageNo 1, this asks from start=40. Page 2 reaches
        // the view only if the request succeeds, so a failed load-more leaves the view's page
        // number unchanged.
        load(groupId, offset, pageNo + 1, true);
    }

    private void load(int groupId, int start, final int pageNo, final boolean isMore) {
        // For example, siteId 3, group 12 and start 40 give serverUrl +
        // "askGovList?siteID=3&groupId=12&start=40&count=20".
        StringBuilder url = new StringBuilder(ReaderApplication.serverUrl).append("askGovList?siteID=")
                .append(ReaderApplication.siteId).append("&groupId=").append(groupId)
                .append("&start=").append(start).append("&count=").append(PAGE_SIZE);
        Account account = application.getAccount();
        // userID is appended only for a signed-in member, so anonymous requests omit it.
        if (account != null && account.getMember() != null) {
            url.append("&userID=").append(account.getMember().getUid());
        }
        NetworkClient.getInstance().getRequest(url.toString(), new ResultCallback<String>() {
            @Override
            public void onStart() {
                // Only a refresh shows the progress state; load-more shows none here.
                if (view != null && !isMore) {
                    view.onProgress();
                }
            }

            @Override
            public void onSuccess(String result) {
                if (view == null) {
                    return;
                }
                AskGovBean.AskGovResponse response = GsonUtil.fromJson(result, AskGovBean.AskGovResponse.class);
                ArrayList<AskGovBean> list = new ArrayList<AskGovBean>();
                // A null response or a missing list yields an empty list, so a refresh then clears
                // what was shown.
                if (response != null && response.list != null) {
                    list.addAll(response.list);
                }
                if (isMore) {
                    view.appendAskList(list);
                } else {
                    view.showAskList(list);
                }
                view.setPageNo(pageNo);
                // True only when exactly 20 rows came back, which signals that more may follow; 13
                // rows gives false. When the total is a multiple of 20, the next load returns 0
                // rows and then reports false.
                view.showRefreshing(list.size() == PAGE_SIZE);
                view.onComplete2();
            }

            @Override
            public void onFail(String error) {
                if (view != null) {
                    // onComplete2 follows in both the success and the failure path.
                    view.onError2(error);
                    view.onComplete2();
                }
            }
        });
    }
}
