/*
 * Pages through the list returned by loadCollections using the base paging flow, passing the page
 * index and the member's uid; the base class turns results into view updates.
 */
package com.galvovex.product.memberCenter.presenter;

import android.content.Context;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.memberCenter.view.ListDataView;
import com.galvovex.product.memberCenter.service.MemberCenterService;

/**
 * 收藏
 */
public class ListPresenterThree extends BaseMemberPresenter {

    public ListPresenterThree(Context context, ListDataView view, ReaderApplication app) {
        super(context, view, app);
    }

    @Override
    protected void loadPage(int pageIndex) {
        MemberCenterService.getInstance().loadCollections(pageIndex, uid, this);

    }
}
