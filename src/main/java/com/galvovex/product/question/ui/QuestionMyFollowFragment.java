/*
 * Uses the same uid lookup as QuestionMyAskFragment, but listType is always 1, the followed list,
 * whatever the isMyFollow argument says.
 */
package com.galvovex.product.question.ui;

/**
 * 我的政务－我的关注：the questions the signed-in member follows (the member's own).
 */
public class QuestionMyFollowFragment extends QuestionColumnListFragment {
    @Override
    protected String listedUserId() {
        return account == null || account.getMember() == null ? "" : account.getMember().getUid();
    }

    @Override
    protected int listType() {
        return 1;
    }
}
