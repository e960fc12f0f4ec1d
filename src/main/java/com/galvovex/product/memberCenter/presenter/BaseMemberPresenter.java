/*
 * Shared base for paged member-center lists: subclasses supply loadPage, and this class keeps the
 * page counter, reads the member ids once at construction and turns each result callback into view
 * calls. refresh restarts at page 0, whose results replace the list or show the empty state; any
 * later page is appended through onItemsLoaded. Both ids stay "0" when there is no account.
 */
package com.galvovex.product.memberCenter.presenter;

import android.content.Context;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.view.ListDataView;
import com.galvovex.product.welcome.presenter.BasePresenter;

import java.util.List;

public abstract class BaseMemberPresenter implements ResultCallback<List>, BasePresenter {
    ListDataView view;
    public Context context;
    public ReaderApplication app;
    /**
     * Zero is the first page; loadNextPage raises it and onFail lowers it.
     */
    int pageIndex = 0;
    public String userId = "0";
    public String uid = "0";

    public BaseMemberPresenter(Context context, ListDataView view, ReaderApplication app) {
        this.view = view;
        this.context = context;
        this.app = app;
        Account account = this.app.getAccount();
        if (account != null) {
            uid = account.getMember().getUid();
            userId = account.getMember().getUserid();
        }
    }

    @Override
    public void start() {

    }

    protected abstract void loadPage(int pageIndex);

    public void loadNextPage() {
        // Incremented before the request and rolled back in onFail, so a failed page is
        // requested again on the next call.
        pageIndex++;
        loadPage(pageIndex);
    }

    public void refresh() {
        // Page 0 is what onSuccess treats as a replace rather than an append.
        pageIndex = 0;
        loadPage(pageIndex);
    }

    @Override
    public void onStart() {
        view.onProgress();
    }

    @Override
    public void onSuccess(List list) {
        view.onComplete2();
        // A null result reaches onItemsLoaded as null on any page.
        if (list != null) {
            if (pageIndex == 0) {
                if (list != null && list.size() > 0) {
                    view.refreshItems(list);
                } else {
                    view.showEmpty();
                }
            } else {
                view.onItemsLoaded(list);
            }
        } else {
            view.onItemsLoaded(null);
        }
    }

    @Override
    public void onFail(String t) {
        // Guarded so a failed refresh stays at 0; every failure, first page or later, ends with
        // the empty state shown.
        if (pageIndex > 0) {
            pageIndex--;
        }
        view.onComplete2();
        view.showEmpty();

    }
}
