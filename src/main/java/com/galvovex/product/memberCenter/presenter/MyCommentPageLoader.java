/*
 * Fetches one page of list data by calling the service's loadSysMessages with the page number and
 * itself as the result callback, as the loadPage hook of BaseMemberPresenter.
 */
package com.galvovex.product.memberCenter.presenter;

import android.content.Context;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.memberCenter.view.ListDataView;
import com.galvovex.product.memberCenter.service.MemberCenterService;

public class MyCommentPageLoader extends BaseMemberPresenter {
    public MyCommentPageLoader(Context context, ListDataView view, ReaderApplication application) {
        super(context, view, application);
    }

    @Override
    protected void loadPage(int page) {
        MemberCenterService.getInstance().loadSysMessages(page, this);
    }
}
