/*
 * Reuses the parent's whole phone-binding flow and changes only the title.
 */
package com.galvovex.product.memberCenter.ui;

/**
 * 第三方登录用户绑定主账号：以手机号绑定，流程同 BindPhoneActivity。
 */
public class BindMainAccountActivity extends BindPhoneActivity {

    @Override
    protected String getTitleText() {
        return "绑定主账号";
    }
}
