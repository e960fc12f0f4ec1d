/*
 * Binds each field of PersonalInfoActivity to its view in the inflated layout and routes clicks
 * from a fixed set of views to the activity's single onClick(View), which switches on the view id.
 * bind must run before the activity touches any bound field, and unbind later clears the same
 * field references. The description string passed with every lookup names the field or method that
 * needed the view. That string appears in the error raised when a required view is absent or has
 * the wrong type.
 */
package com.galvovex.product.memberCenter.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;
import com.galvovex.product.view.CircleImageView;
import com.galvovex.product.widget.ShSwitchView;
import com.galvovex.product.widget.TypefaceEditText;

/**
 * Accepts PersonalInfoActivity or any subclass. It writes the target's fields directly and calls
 * its onClick, so those members must stay non-private.
 */
public class PersonalInfoActivity$$ViewBinder<T extends PersonalInfoActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Every lookup here is a required one, so a layout lacking any of these ids makes bind fail
     * instead of leaving a field null.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Scratch reference reused for each view that needs both a field and a click listener, so
        // the same looked-up instance gets both the cast and the listener.
        View view;
        view = (View) finder.findRequiredView(source, R.id.img_right_submit, "field 'imgRightSubmit' and method 'onClick'");
        target.imgRightSubmit = view;
        // Each listener is a debouncing wrapper that forwards to target.onClick, where the
        // activity tells the views apart by id. target is declared final so these anonymous
        // classes can capture it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views that only need a field are looked up and cast in one expression, and castView
        // checks the concrete type the field declares.
        target.personalInfoHead = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.personal_info_head, "field 'personalInfoHead'"), R.id.personal_info_head, "field 'personalInfoHead'");
        view = (View) finder.findRequiredView(source, R.id.personal_info_change_head, "field 'personalInfoChangeHead' and method 'onClick'");
        target.personalInfoChangeHead = (RelativeLayout) finder.castView(view, R.id.personal_info_change_head, "field 'personalInfoChangeHead'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.personalInfoEtUserName = (TypefaceEditText) finder.castView((View) finder.findRequiredView(source, R.id.personal_info_et_username, "field 'personalInfoEtUserName'"), R.id.personal_info_et_username, "field 'personalInfoEtUserName'");
        view = (View) finder.findRequiredView(source, R.id.personal_info_et_nickname, "field 'personalInfoEtNickname' and method 'onClick'");
        target.personalInfoEtNickname = (TypefaceEditText) finder.castView(view, R.id.personal_info_et_nickname, "field 'personalInfoEtNickname'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.personalInfoEtEmail = (TypefaceEditText) finder.castView((View) finder.findRequiredView(source, R.id.personal_info_et_email, "field 'personalInfoEtEmail'"), R.id.personal_info_et_email, "field 'personalInfoEtEmail'");
        // These three are stored as plain View, so no cast is needed. They get no listener and are
        // only dimmed or brightened by the activity's setBindingAlpha.
        target.personalInfoBtnBindQQ = (View) finder.findRequiredView(source, R.id.personal_info_btn_bind_qq, "field 'personalInfoBtnBindQQ'");
        target.personalInfoBtnBindWechat = (View) finder.findRequiredView(source, R.id.personal_info_btn_bind_wechat, "field 'personalInfoBtnBindWechat'");
        target.personalInfoBtnBindWeibo = (View) finder.findRequiredView(source, R.id.personal_info_btn_bind_weibo, "field 'personalInfoBtnBindWeibo'");
        // The id and the field name, spelling included, must match the activity's declaration
        // exactly, because the field is assigned by name here.
        view = (View) finder.findRequiredView(source, R.id.et_mobilephone, "field 'personalInfoEtMoilephone' and method 'onClick'");
        target.personalInfoEtMoilephone = (TypefaceEditText) finder.castView(view, R.id.et_mobilephone, "field 'personalInfoEtMoilephone'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.personal_info_btn_bind_third_account = (View) finder.findRequiredView(source, R.id.personal_info_btn_bind_third_account, "field 'personal_info_btn_bind_third_account'");
        view = (View) finder.findRequiredView(source, R.id.personal_info_btn_bind_qq_img, "field 'img_qq' and method 'onClick'");
        target.img_qq = (ImageView) finder.castView(view, R.id.personal_info_btn_bind_qq_img, "field 'img_qq'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.personal_info_btn_bind_wechat_img, "field 'img_wechat' and method 'onClick'");
        target.img_wechat = (ImageView) finder.castView(view, R.id.personal_info_btn_bind_wechat_img, "field 'img_wechat'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.personal_info_btn_bind_weibo_img, "field 'img_weibo' and method 'onClick'");
        target.img_weibo = (ImageView) finder.castView(view, R.id.personal_info_btn_bind_weibo_img, "field 'img_weibo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.personal_info_btn_logout, "field 'personalInfoLogout' and method 'onClick'");
        target.personalInfoLogout = (Button) finder.castView(view, R.id.personal_info_btn_logout, "field 'personalInfoLogout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.personal_info_et_sex, "field 'personalSex' and method 'onClick'");
        target.personalSex = (TypefaceEditText) finder.castView(view, R.id.personal_info_et_sex, "field 'personalSex'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.personal_info_et_birthday, "field 'personalBirthday' and method 'onClick'");
        target.personalBirthday = (TypefaceEditText) finder.castView(view, R.id.personal_info_et_birthday, "field 'personalBirthday'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The switch widgets get no click listener here. Their toggle callbacks are set by the
        // activity itself in saveDurationStatistics.
        target.wechatSwitch = (ShSwitchView) finder.castView((View) finder.findRequiredView(source, R.id.wechant_switch, "field 'wechatSwitch'"), R.id.wechant_switch, "field 'wechatSwitch'");
        target.qqSwitch = (ShSwitchView) finder.castView((View) finder.findRequiredView(source, R.id.qq_switch, "field 'qqSwitch'"), R.id.qq_switch, "field 'qqSwitch'");
        target.SinaSwitch = (ShSwitchView) finder.castView((View) finder.findRequiredView(source, R.id.sina_switch, "field 'SinaSwitch'"), R.id.sina_switch, "field 'SinaSwitch'");
        target.snsLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.sns_layout, "field 'snsLayout'"), R.id.sns_layout, "field 'snsLayout'");
        // These three views are bound only for clicks and have no field, so unbind has nothing to
        // clear for them.
        view = (View) finder.findRequiredView(source, R.id.personal_info_btn_edit_password, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.personal_info_btn_bind_main_account, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.account_unreg_layout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Clears only the field references. The click listeners set in bind are not removed from the
     * views.
     */
    @Override
    public void unbind(T target) {
        // Every field assigned in bind is cleared here, so a field added to bind must also be
        // added to this list.
        target.imgRightSubmit = null;
        target.personalInfoHead = null;
        target.personalInfoChangeHead = null;
        target.personalInfoEtUserName = null;
        target.personalInfoEtNickname = null;
        target.personalInfoEtEmail = null;
        target.personalInfoBtnBindQQ = null;
        target.personalInfoBtnBindWechat = null;
        target.personalInfoBtnBindWeibo = null;
        target.personalInfoEtMoilephone = null;
        target.personal_info_btn_bind_third_account = null;
        target.img_qq = null;
        target.img_wechat = null;
        target.img_weibo = null;
        target.personalInfoLogout = null;
        target.personalSex = null;
        target.personalBirthday = null;
        target.wechatSwitch = null;
        target.qqSwitch = null;
        target.SinaSwitch = null;
        target.snsLayout = null;
    }
}
