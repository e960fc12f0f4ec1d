/*
 * Shows followed authors with the notice list's row layout and supplies its own presenter, row
 * texts and empty state.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import com.galvovex.product.R;
import com.galvovex.product.memberCenter.presenter.BaseMemberPresenter;
import com.galvovex.product.memberCenter.presenter.ListPresenterFour;
import com.galvovex.product.newsdetail.bean.FocusData;

/**
 * 我的关注: rows as the notices' rows (sys_msg_item), with the name, description and duty.
 */
public class MyFocusFragment extends SysMsgListFragment {

    @Override
    protected BaseMemberPresenter createPresenter() {
        return new ListPresenterFour(context, this, application);
    }

    @Override
    protected String[] rowTexts(Object item) {
        // The cast requires the presenter to fill the list with FocusData items. Name goes to the
        // title line, description to the content line and duty to the time line.
        FocusData focus = (FocusData) item;
        return new String[]{focus.getName(), focus.getDescription(), focus.getDuty()};
    }

    @Override
    protected int getEmptyIconRes() {
        return R.drawable.empty_ask;
    }

    @Override
    public String getEmptyText() {
        return "暂时没有关注";
    }
}
