/*
 * Pages through the member's comments with the base paging flow, passing this class's own copy of
 * the account's userid to loadComments.
 */
package com.galvovex.product.memberCenter.presenter;

import android.content.Context;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.view.ListDataView;
import com.galvovex.product.memberCenter.service.MemberCenterService;

/**
 * 基于用户的 list
 */
public class UserListPresenter extends BaseMemberPresenter {
    /**
     * Stays null when there is no account, unlike the base class's userId, which defaults to "0".
     */
    String userId2;

    public UserListPresenter(Context context, ListDataView view, ReaderApplication app) {
        super(context, view, app);
        Account account = app.getAccount();
        if (account != null) {
            userId2 = account.getMember().getUserid();
        }

    }

    @Override
    protected void loadPage(int pageIndex) {
        MemberCenterService.getInstance().loadComments(pageIndex, userId2, this);

    }
}
