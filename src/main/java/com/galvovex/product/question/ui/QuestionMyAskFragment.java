/*
 * Lists the signed-in member's questions by returning the member's uid as listedUserId. With no
 * account or no member it returns "", as the base class does.
 */
package com.galvovex.product.question.ui;

/**
 * 我的政务－我的提问：the signed-in member's questions, answered or waiting.
 */
public class QuestionMyAskFragment extends QuestionColumnListFragment {
    @Override
    protected String listedUserId() {
        return account == null || account.getMember() == null ? "" : account.getMember().getUid();
    }
}
