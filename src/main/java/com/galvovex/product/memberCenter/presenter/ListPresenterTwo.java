/*
 * Pages through the list returned by loadAskGov using the base paging flow, passing the page index
 * and the member's userId; the base class turns results into view updates.
 */
package com.galvovex.product.memberCenter.presenter;

import android.content.Context;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.memberCenter.view.ListDataView;
import com.galvovex.product.memberCenter.service.MemberCenterService;

/**
 * 问政
 */
public class ListPresenterTwo extends BaseMemberPresenter {

    public ListPresenterTwo(Context context, ListDataView view, ReaderApplication app) {
        super(context, view, app);
    }

    @Override
    protected void loadPage(int pageIndex) {
        MemberCenterService.getInstance().loadAskGov(pageIndex, userId, this);

    }
}
