/*
 * Receives load progress, raw results and errors, then typed outcomes: the loaded columns, a score
 * string and the account.
 */
package com.galvovex.product.memberCenter.view;

import com.galvovex.product.bean.Column;
import com.galvovex.product.memberCenter.beans.Account;

import java.util.ArrayList;

/**
 * 会员中心页与侧边栏
 */
public interface MemberCenterView {
    void onProgress();

    void onComplete2();

    void onSuccess(String result);

    void onError2(String error);

    void onCancel();

    void onColumnsLoaded(ArrayList<Column> columns);

    void showScore(String score);

    void onAccountLoaded(Account account);
}
