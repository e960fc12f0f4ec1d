/*
 * Changes the password of the account returned by getAccount. The confirm button runs local
 * validation in recordResumeTime, then encrypts the old and repeated new passwords and hands them
 * with the account to ChangePasswordPresenter. The outcome arrives as a SiteConfig.MessageResult
 * on EventBus, which dismisses the loading dialog and either closes the screen with a toast or
 * shows the error. EventBus registration in initViews is paired with unregistration in onDestroy.
 */
package com.galvovex.product.memberCenter.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.presenter.ChangePasswordPresenter;
import com.galvovex.product.memberCenter.service.SiteConfig;
import com.galvovex.product.memberCenter.view.EditPasswordView;
import com.galvovex.product.util.PasswordHelper;
import com.galvovex.product.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 修改密码
 */
public class EditPasswoedActivity extends BaseActivity implements EditPasswordView {

    private MaterialDialog loadingDialog;
    private ChangePasswordPresenter presenter;

    @Bind(R.id.editpassword_confirm)
    Button submit;

    @Bind(R.id.personal_info_oldpassword)
    EditText personal_info_oldpassword;

    @Bind(R.id.personal_info_et_newpassword)
    EditText personal_info_et_newpassword;

    @Bind(R.id.personal_info_et_repeat_password)
    EditText personal_info_et_repeat_password;

    @OnClick(R.id.editpassword_confirm)
    public void onClick(View paramView){
        if(recordResumeTime()){
            Account account = getAccount();
            // The repeat field is encrypted as the new password; recordResumeTime has already
            // confirmed it matches the new-password field.
            String newPassword = PasswordHelper.encrypt(personal_info_et_repeat_password.getText().toString());
            String oldPassword = PasswordHelper.encrypt(personal_info_oldpassword.getText().toString());
            presenter.changePassword(account,oldPassword,newPassword, ReaderApplication.serverUrl);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_password_update;
    }

    @Override
    protected void handleArguments(Bundle arguments) {}

    @Override
    protected void initViews() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initListeners() {
        presenter = new ChangePasswordPresenter(this);
    }

    @Override
    public void showLoading() {
        // The dialog cannot be cancelled, so the user waits until hideLoading, showMessage or a
        // MessageResult dismisses it.
        showLoadingDialog("请稍候");
    }

    @Override
    public void hideLoading() {
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onWarning(String message) {}

    @Override
    public void onComplete() {}

    @Override
    public void showMessage(String msg) {
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
        Toast.makeText(app,msg,Toast.LENGTH_SHORT).show();
    }

    private void showLoadingDialog(String msg){
        // Each call builds a new indeterminate progress dialog and replaces the reference, so only
        // the latest one can be dismissed later.
        loadingDialog = new MaterialDialog.Builder(this).content(msg).cancelable(false).progress(true, 0).show();
    }

    /**
     * Uses EventBus's default thread mode, so this runs on whichever thread posted the
     * MessageResult.
     */
    @Subscribe
    public void onEventMainThread(SiteConfig.MessageResult information){
        hideLoading();
        if(information.success){
            Toast.makeText(app, information.message, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            showMessage(information.message);
        }
    }

    @Override
    protected boolean hasBackNavigation() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "修改密码";
    }

    @Override
    protected boolean isImmersiveMode() {
        return false;
    }

    /**
     * Validates trimmed inputs in order: new password present, old password present, new length 6
     * to 15, then repeat equals new. The first failure shows a toast, moves focus and returns
     * false. For example, new "1234567" with repeat "1234568" passes the length check and fails on
     * the match.
     */
    private boolean recordResumeTime(){
        String oldPassword = personal_info_oldpassword.getText().toString().trim();
        String newPassword = personal_info_et_newpassword.getText().toString().trim();
        String repeatPassword = personal_info_et_repeat_password.getText().toString().trim();
        if(StringUtils.isBlank(newPassword)){
            ToastUtil.showShortToast(this,"请输入新密码");
            personal_info_et_newpassword.requestFocus();
            return false;
        }
        if(!StringUtils.isBlank(newPassword)){
            if(StringUtils.isBlank(oldPassword)){
                ToastUtil.showShortToast(this,"请输入旧密码");
                personal_info_oldpassword.requestFocus();
                personal_info_oldpassword.selectAll();
                return false;
            }

            if(newPassword.length() < 6 || newPassword.length() > 15){
                ToastUtil.showShortToast(this,"密码长度为6-15位");
                personal_info_et_repeat_password.requestFocus();
                personal_info_et_repeat_password.selectAll();
                return false;
            }
        }

        if(!newPassword.equals(repeatPassword)){
            ToastUtil.showShortToast(this,"两次输入的新密码不一致");
            personal_info_et_repeat_password.requestFocus();
            personal_info_et_repeat_password.selectAll();
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews so no MessageResult reaches a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
