/*
 * Callbacks a presenter uses to drive an ask-government list: replacing or appending entries,
 * passing back the page number for the next load, and showing refresh or loading state, on top of
 * the ResultListener callbacks.
 */
package com.galvovex.product.askgov.view;

import com.galvovex.product.askgov.bean.AskGovBean;
import com.galvovex.product.welcome.callback.ResultListener;

import java.util.ArrayList;

/**
 * 问政的View
 */
public interface AskGovView extends ResultListener {

    void showAskList(ArrayList<AskGovBean> askGovBeanArrayList);

    void showRefreshing(boolean isShow);

    void setLoadingState(boolean isLoadMore,boolean isVisible);

    void appendAskList(ArrayList<AskGovBean> askGovBeanArrayList);

    void setPageNo(int pageNo);
}
