/*
 * Lets a logged-in member cancel the account after agreeing to a cancellation agreement.
 * initListeners takes the member uid and sets up a ThirdPartyLoginPresenter with this activity as
 * its bind view. The agreement text opens a web page, the checkbox toggles the agreed flag, and
 * next opens a confirmation popup only when agreed. Confirming sends uid and siteid through the
 * presenter. onUnregisterSuccess clears cached login state, marks the app logged out, posts a
 * sticky null AccountHolder and finishes; saveDurationStatistics reports failure.
 */
package com.galvovex.product.memberCenter.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.presenter.ThirdPartyLoginPresenter;
import com.galvovex.product.memberCenter.service.SiteConfig;
import com.galvovex.product.memberCenter.view.AccountStore;
import com.galvovex.product.memberCenter.view.ThirdPartyBindView;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.util.DrawableFactory;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.view.CheckBoxSample;
import com.galvovex.product.widget.TypefaceTextViewInCircle;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 注销账号界面
 */
public class CancelRegisterActivity extends BaseActivity implements ThirdPartyBindView, AccountStore {

    @Bind(R.id.tv_unregister_agreement)
    TypefaceTextViewInCircle tv_unregister_agreement;

    @Bind(R.id.check_unregister_agreement)
    CheckBoxSample check_unregister_agreement;

    @Bind(R.id.bt_unregister_next)
    Button bt_unregister_next;

    private ProgressDialog progressDialog;

    /**
     * Stays empty when there is no account or member, and is then sent as an empty uid.
     */
    private String userId = "";
    private PopupWindow dialogPopup;
    /**
     * Captured in initViews; showConfirmDialog dims through these params and the dismiss listener
     * restores them.
     */
    private Window window;
    private WindowManager.LayoutParams windowParams;
    /**
     * The activity owns this flag and pushes it to the checkbox on each click rather than reading
     * the checkbox state back.
     */
    private boolean agreed = false;
    private ThirdPartyLoginPresenter unregisterPresenter;


    @Override
    protected void handleArguments(Bundle bundle) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancel_register;
    }

    @Override
    protected void initViews() {
        window = getWindow();
        windowParams = window.getAttributes();
        // recordResumeTime styles the checkbox, agreement text and next button, and leaves the box
        // unchecked to match agreed being false.
        recordResumeTime();
    }

    public void recordResumeTime() {
        check_unregister_agreement.setBorderColor(getResources().getColor(R.color.theme_color));
        check_unregister_agreement.setCheckedColor(getResources().getColor(R.color.theme_color));
        check_unregister_agreement.setChecked(false);
        tv_unregister_agreement.setTextColor(getResources().getColor(R.color.theme_color));
        Drawable grayDrawable = DrawableFactory.createRoundedDrawableFromColors(getResources().getColor(R.color.theme_color),
                getResources().getColor(R.color.theme_color), 0, 0.0F, 0.0F, 8.0F);
        bt_unregister_next.setBackgroundDrawable(grayDrawable);
    }

    @Override
    protected boolean hasBackNavigation() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return " ";
    }

    @Override
    protected boolean isImmersiveMode() {
        return false;
    }

    @Override
    public void onPostInit() {

    }

    @Override
    protected void initListeners() {
        //注销
        Account account = getAccount();
        // If the account or member is null, userId keeps its empty default.
        if (account != null && account.getMember() != null) {
            userId = account.getMember().getUid();
        }
        // The activity is passed at construction and again as bind view after start().
        unregisterPresenter = new ThirdPartyLoginPresenter(this);
        unregisterPresenter.start();
        unregisterPresenter.setBindView(this);
    }

    @OnClick({R.id.tv_unregister_agreement, R.id.check_unregister_agreement, R.id.bt_unregister_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_unregister_agreement:// 注销协议
                Intent aboutIntent = new Intent(activityContext, LinkWebViewActivity.class);
                Bundle aboutb = new Bundle();
                aboutb.putBoolean("isScore", false);
                //content_url,固定为“其他/cancellation.html”
                aboutb.putString("URL", ReaderApplication.getInstance().baseUrl + "other/cancellation.html");
                aboutb.putString("title", "注销协议");
                aboutb.putString("bottomBar", "false");
                aboutb.putString("isHasShare", "false");
                aboutIntent.putExtras(aboutb);
                startActivity(aboutIntent);
                break;
            case R.id.check_unregister_agreement:
                // Each tap flips agreed and mirrors the new value onto the checkbox.
                if (agreed) {
                    agreed = false;
                    check_unregister_agreement.setChecked(false);
                } else {
                    agreed = true;
                    check_unregister_agreement.setChecked(true);
                }
                break;
            case R.id.bt_unregister_next://下一步
                if (agreed) {
                    showConfirmDialog();
                } else {
                    ToastUtil.showShortToast(CancelRegisterActivity.this, "尚未同意“注销协议”");
                }
                break;
        }
    }

    public void showConfirmDialog() {
        // Each call inflates a new view and builds a new PopupWindow that replaces dialogPopup.
        View contentView = View.inflate(activityContext, R.layout.layout_unregister_dialog, null);
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // A focusable popup that is also outside-touchable closes on a tap outside it, and that
        // tap runs the dismiss listener.
        dialogPopup = new PopupWindow(contentView, width, height, true);
        dialogPopup.setOutsideTouchable(true);
        // Dims the whole activity to half opacity. onDismiss sets alpha back to 1f after a cancel,
        // an outside tap, or a close from the success or failure callback.
        windowParams.alpha = 0.5f;
        window.setAttributes(windowParams);
        dialogPopup.setAnimationStyle(R.style.PopupAnimation);
        dialogPopup.showAtLocation((View) this.findViewById(R.id.layout_unregister), Gravity.CENTER,
                0, 0);
        dialogPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                window.setAttributes(windowParams);//恢复背景色彩
            }
        });

        //对话框内的控件
        TypefaceTextViewInCircle tv_dialog_unregister_confirm = (TypefaceTextViewInCircle) contentView.findViewById(R.id.tv_dialog_unregister_confirm);
        TypefaceTextViewInCircle tv_dialog_unregister_cancel = (TypefaceTextViewInCircle) contentView.findViewById(R.id.tv_dialog_unregister_cancel);

        tv_dialog_unregister_confirm.setTextColor(getResources().getColor(R.color.theme_color));
        tv_dialog_unregister_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogPopup != null) {
                    dialogPopup.dismiss();
                }
            }
        });
        tv_dialog_unregister_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkedHashMap params = new LinkedHashMap();
                params.put("uid", userId);
                // siteid is sent as a string, so siteId 3 becomes "3".
                params.put("siteid", app.siteId + "");
                //点击确定后访问注销的接口
                if (unregisterPresenter != null)
                    unregisterPresenter.bindAccount(params, app.serverUrl);
            }
        });
    }

    /**
     * 注销账号成功
     */
    @Override
    public void onUnregisterSuccess() {
        // Result code 100 tells the launching screen that cancellation completed.
        setResult(100);
        if (dialogPopup != null && dialogPopup.isShowing()) {
            dialogPopup.dismiss();
        }

        ToastUtil.showShortToast(CancelRegisterActivity.this, "注销成功");
        // Removes this site's cached login; siteId 3 gives the key "login_siteID_3".
        cache.remove("login_siteID_" + app.siteId);
        app.isLoggedIn = false;
        // A sticky post means subscribers that register later still receive the null account.
        EventBus.getDefault().postSticky(new SiteConfig.AccountHolder(null));
        finish();
    }

    @Override
    public void onFinishUnregister() {
    }

    @Override
    public void saveDurationStatistics() {
        // Failure path: closes any loading dialog and the popup before the toast, so the user can
        // try again.
        hideLoading();
        if (dialogPopup != null && dialogPopup.isShowing()) {
            dialogPopup.dismiss();
        }

        ToastUtil.showShortToast(CancelRegisterActivity.this, "注销失败");
    }

    @Override
    public void showLoading() {
        // Each call creates a fresh dialog and hideLoading dismisses and clears it, so calls
        // should alternate.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在提交...请稍后");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the presenter makes the confirm listener skip requests after destruction.
        unregisterPresenter = null;
    }


    @Override
    public void onShowMessage(String msg) {
    }

    @Override
    public void onShowError(String error) {
    }

    @Override
    public void onShowTip(String tips) {
    }

    @Override
    public void onShowWarning(String warning) {
    }
}
