/*
 * Supplies the loadPage hook of BaseMemberPresenter by requesting one page through the service's
 * loadCommentsByUrl, passing the inherited userId and itself as the result callback.
 */
package com.galvovex.product.memberCenter.presenter;

import android.content.Context;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.memberCenter.view.ListDataView;
import com.galvovex.product.memberCenter.service.MemberCenterService;

public class MyFavoritePageLoader extends BaseMemberPresenter {
    public MyFavoritePageLoader(Context context, ListDataView view, ReaderApplication application) {
        super(context, view, application);
    }

    @Override
    protected void loadPage(int page) {
        MemberCenterService.getInstance().loadCommentsByUrl(page, userId, this);
    }
}
