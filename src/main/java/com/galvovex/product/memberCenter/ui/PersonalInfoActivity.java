/*
 * Shows and edits the signed-in member's profile. The stored Account is copied into fields and
 * widgets, edits go out through a ThirdPartyLoginPresenter, and results come back through the
 * AccountView callbacks. Each nickname, sex or birthday edit calls submitUserInfo at once with
 * uid, nickname, sex and birthday taken from the shared fields. The avatar path runs from camera
 * or gallery, through SelectPictureActivity for cropping, then to preview and upload. Account
 * changes go out as sticky EventBus AccountHolder events, which this activity also subscribes to
 * so it can redraw itself. Third-party binding state comes from a JSON string cached in
 * AccountStore per site.
 */
package com.galvovex.product.memberCenter.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.activity.AvatarPopupWindow;
import com.galvovex.product.activity.SelectPictureActivity;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.core.network.client.NetworkClient;
import com.galvovex.product.data.DateUtil;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.presenter.ThirdLoginPresenter;
import com.galvovex.product.memberCenter.presenter.ThirdPartyLoginPresenter;
import com.galvovex.product.memberCenter.service.MemberApiFactory;
import com.galvovex.product.memberCenter.service.SiteConfig;
import com.galvovex.product.memberCenter.view.AccountStore;
import com.galvovex.product.memberCenter.view.AccountView;
import com.galvovex.product.util.PhoneValidator;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.view.CircleImageView;
import com.galvovex.product.widget.ShSwitchView;
import com.galvovex.product.widget.TypefaceEditText;
import com.galvovex.product.widget.TypefaceTextView;
import com.google.gson.Gson;
import com.mob.MobSDK;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoActivity extends BaseActivity implements AccountView, AccountStore
{

    @Bind(R.id.personal_info_head)
    CircleImageView personalInfoHead;
    @Bind(R.id.personal_info_change_head)
    RelativeLayout personalInfoChangeHead;
    @Bind(R.id.personal_info_et_username)
    TypefaceEditText personalInfoEtUserName;
    @Bind(R.id.personal_info_et_nickname)
    TypefaceEditText personalInfoEtNickname;
    @Bind(R.id.personal_info_et_email)
    TypefaceEditText personalInfoEtEmail;
    @Bind(R.id.personal_info_btn_bind_qq)
    View personalInfoBtnBindQQ;
    @Bind(R.id.personal_info_btn_bind_wechat)
    View personalInfoBtnBindWechat;
    @Bind(R.id.personal_info_btn_bind_weibo)
    View personalInfoBtnBindWeibo;
    @Bind(R.id.et_mobilephone)
    TypefaceEditText personalInfoEtMoilephone;
    @Bind(R.id.personal_info_btn_bind_third_account)
    View personal_info_btn_bind_third_account;
    @Bind(R.id.personal_info_btn_bind_qq_img)
    ImageView img_qq;
    @Bind(R.id.personal_info_btn_bind_wechat_img)
    ImageView img_wechat;
    @Bind(R.id.personal_info_btn_bind_weibo_img)
    ImageView img_weibo;
    @Bind(R.id.personal_info_btn_logout)
    Button personalInfoLogout;
    @Bind(R.id.personal_info_et_sex)
    TypefaceEditText personalSex;
    @Bind(R.id.personal_info_et_birthday)
    TypefaceEditText personalBirthday;
    @Bind(R.id.wechant_switch)
    ShSwitchView wechatSwitch;
    @Bind(R.id.qq_switch)
    ShSwitchView qqSwitch;
    @Bind(R.id.sina_switch)
    ShSwitchView SinaSwitch;
    @Bind(R.id.sns_layout)
    LinearLayout snsLayout;

    @Bind(R.id.img_right_submit)
    View imgRightSubmit;

    /**
     * Working copies of the profile, filled by bindAccount and then changed by the nickname, sex
     * and date dialogs. submitUserInfo sends these values rather than the widget text, and
     * onUpdateSuccess writes them back into the account.
     */
    private String headUrl, uid, nickname, email, phone;

    private String birthday;
    private String sex;

    /**
     * One handler for every clickable view. At run time the generated binder attaches the
     * listeners, so its id set must stay in step with this list.
     */
    @OnClick({R.id.personal_info_change_head, R.id.personal_info_et_nickname, R.id.personal_info_et_sex, R.id.personal_info_et_birthday,
            R.id.img_right_submit, R.id.personal_info_btn_bind_qq_img, R.id.personal_info_btn_bind_wechat_img,
            R.id.personal_info_btn_bind_weibo_img, R.id.personal_info_btn_edit_password, R.id.personal_info_btn_logout, R.id.et_mobilephone, R.id.account_unreg_layout,
            R.id.personal_info_btn_bind_main_account})
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.img_right_submit:
                // initViews sets this view to GONE, so the submit branch acts only while the view
                // has been made visible again. The keyboard is closed before submitting.
                if (imgRightSubmit.getVisibility() == View.VISIBLE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    submitUserInfo();
                }
                break;

            case R.id.personal_info_et_nickname:
                showNickDialog();
                break;

            case R.id.personal_info_et_sex:
                showSexDialog();
                break;

            case R.id.personal_info_et_birthday:
                showDatePicker();
                break;

            case R.id.personal_info_change_head:
                // 隐藏软键盘
                if (getWindow().peekDecorView() != null)
                {
                    // Hides the keyboard only when the window already has a decor view, since
                    // peekDecorView returns null before one exists.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // A new popup is built on every click. popupClickListener dismisses it and starts
                // either the camera or the gallery request.
                avatarPopup = new AvatarPopupWindow(this, popupClickListener);
                avatarPopup.showAtLocation((View) this.findViewById(R.id.personal_info_change_head), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;

            case R.id.personal_info_btn_bind_qq_img:
                // Each provider key is passed with the current account, its current bound flag and
                // its cached oid, which is null when none is stored. The matching switch listener
                // makes the same call.
                accountPresenter.authorize("tencent_QQ", account4, qqBound, getThirdPartyOid("tencent_QQ"), ReaderApplication.serverUrl);
                break;

            case R.id.personal_info_btn_bind_weibo_img:
                accountPresenter.authorize("sina_weibo", account4, sinaBound, getThirdPartyOid("sina_weibo"), ReaderApplication.serverUrl);
                break;

            case R.id.personal_info_btn_bind_wechat_img:
                accountPresenter.authorize("tencent_wechat", account4, wechatBound, getThirdPartyOid("tencent_wechat"), ReaderApplication.serverUrl);
                break;

            case R.id.personal_info_btn_logout:
                logout();
                break;

            case R.id.personal_info_btn_edit_password:
                startActivity(new Intent(this, EditPasswoedActivity.class));
                break;

            case R.id.et_mobilephone:
                // For third-party logins the phone field opens the main-account binding screen
                // instead of the phone binding screen.
                if (account4.getIsThirdPartyLogin())
                {
                    startActivity(new Intent(this, BindMainAccountActivity.class));
                }
                else
                {
                    startActivity(new Intent(this, BindPhoneActivity.class));
                }
                break;

            case R.id.account_unreg_layout:
                // Request code 100 pairs with the branch in onActivityResult that finishes this
                // screen when the result code is also 100.
                startActivityForResult(new Intent(this, CancelRegisterActivity.class), 100);
                break;
        }
    }

    /**
     * Sets each provider switch to its current bound flag and makes every toggle call authorize.
     * The listener passes the bound field as read at toggle time rather than the isOn argument.
     */
    private void saveDurationStatistics()
    {
        qqSwitch.setOn(qqBound);
        qqSwitch.setOnSwitchStateChangeListener(new ShSwitchView.SwitchStateListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                accountPresenter.authorize("tencent_QQ", account4, qqBound, getThirdPartyOid("tencent_QQ"), ReaderApplication.serverUrl);
            }
        });

        wechatSwitch.setOn(wechatBound);
        wechatSwitch.setOnSwitchStateChangeListener(new ShSwitchView.SwitchStateListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                accountPresenter.authorize("tencent_wechat", account4, wechatBound, getThirdPartyOid("tencent_wechat"), ReaderApplication.serverUrl);
            }
        });

        SinaSwitch.setOn(sinaBound);
        SinaSwitch.setOnSwitchStateChangeListener(new ShSwitchView.SwitchStateListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                accountPresenter.authorize("sina_weibo", account4, sinaBound, getThirdPartyOid("sina_weibo"), ReaderApplication.serverUrl);
            }
        });
    }

    /**
     * Reads the cached binding JSON, shaped as {"value":{"<provider>":{"oid":...}}}, and returns
     * that provider's oid. A blank cache gives null, and a missing key or malformed JSON throws
     * inside the try and also ends in null.
     */
    private String getThirdPartyOid(String thirdPartyName)
    {
        String oid = null;
        String otherAccountJson = AccountStore.getValue("other_accounts_siteID_" + ReaderApplication.siteId);
        if (!StringUtils.isBlank(otherAccountJson))
        {
            try
            {
                JSONObject jsonObject = new JSONObject(otherAccountJson);
                jsonObject = jsonObject.getJSONObject("value");
                JSONObject thirdAccountObj = jsonObject.getJSONObject(thirdPartyName);
                oid = thirdAccountObj.getString("oid");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return oid;
    }

    /**
     * Logout is requested as a device login using the app's deviceId, and the presenter reports
     * completion through onLogoutSuccess.
     */
    private void logout()
    {
        accountPresenter.loginByDevice(account4, app.deviceId, ReaderApplication.serverUrl);
    }

    @Override
    public void onLogoutSuccess()
    {
        // Drops the cached login JSON for this site, marks the app logged out with its
        // subscription state changed, and posts a sticky holder with a null account. Current and
        // later subscribers therefore see the logout before this screen closes.
        AccountStore.removeValue("login_siteID_" + ReaderApplication.siteId);
        app.isLoggedIn = false;
        app.subscribeChanged = true;

        EventBus.getDefault().postSticky(new SiteConfig.AccountHolder(null));
        hideLoading();

        finish();
    }

    /**
     * Bound providers are drawn fully opaque and unbound ones at 0.3 alpha. The argument order is
     * qq, weibo, wechat, so callers pass qqBound, sinaBound, wechatBound in that order.
     */
    public void setBindingAlpha(boolean qq, boolean weibo, boolean wechat)
    {
        if (qq)
        {
            personalInfoBtnBindQQ.setAlpha(1f);
        }
        else
        {
            personalInfoBtnBindQQ.setAlpha(0.3f);
        }
        if (weibo)
        {
            personalInfoBtnBindWeibo.setAlpha(1f);
        }
        else
        {
            personalInfoBtnBindWeibo.setAlpha(0.3f);
        }
        if (wechat)
        {
            personalInfoBtnBindWechat.setAlpha(1f);
        }
        else
        {
            personalInfoBtnBindWechat.setAlpha(0.3f);
        }
    }

    @Override
    protected void initViews()
    {
        // The submit view starts hidden because edits are submitted straight from their dialogs.
        // The watcher caps nickname length.
        imgRightSubmit.setVisibility(View.GONE);

        personalInfoEtNickname.addTextChangedListener(new NicknameLengthWatcher());
    }

    @Override
    protected void initListeners()
    {
        // Order matters here. Registering with EventBus delivers any earlier sticky AccountHolder
        // at once, which runs refreshUserView before accountPresenter exists, so refreshUserView
        // checks the presenter for null. The presenter is then created, refreshUserView runs again
        // with it, and saveDurationStatistics comes last so the switches start from the flags
        // known at that point.
        MobSDK.init(this);

        EventBus.getDefault().register(this);

        prefs = getSharedPreferences("user_info", MODE_PRIVATE);
        accountPresenter = new ThirdPartyLoginPresenter(this);
        accountPresenter.start();

        refreshUserView();

        saveDurationStatistics();
    }

    /**
     * Reloads the account from the application, copies it into the fields, draws the avatar and
     * fills the widgets. When the presenter exists, it also calls unbindAccount with the account
     * and server URL.
     */
    private void refreshUserView()
    {
        account4 = app.getAccount();
        bindAccount(account4);

        if (headUrl != null && !headUrl.equals(""))
        {

            // With a connection, the avatar is downloaded only on Wi-Fi and other networks show
            // the placeholder. When connState is false, Glide is still asked to load the URL.
            if (app.appConfig.connState)
            {
                if (app.appConfig.isWifi)
                {
                    Glide.with(activityContext).load(headUrl).asBitmap().placeholder(R.drawable.me_icon_head).into(personalInfoHead);
                }
                else
                {
                    personalInfoHead.setImageResource(R.drawable.me_icon_head);
                }
            }
            else
            {
                Glide.with(activityContext).load(headUrl).asBitmap().placeholder(R.drawable.me_icon_head).into(personalInfoHead);
            }
        }
        else
        {
            // With no head URL, the default head is set as the view background, and the image
            // content is left untouched.
            personalInfoHead.setBackgroundResource(R.drawable.me_icon_head);
        }

        fillUserInfo();
        if (accountPresenter != null)
        {
            accountPresenter.unbindAccount(account4, ReaderApplication.serverUrl);
        }
    }

    /**
     * Receives the binding JSON. A null result falls back to the cached copy, and a non-null one
     * replaces the cache. Third-party logins only hide the binding section and skip the rest,
     * including hideLoading.
     */
    @Override
    public void onAccountInfoLoaded(String result) {
        if (account4 == null) {
            account4 = Account.objectFromData(AccountStore.getValue("login_siteID_" + ReaderApplication.siteId));
        }

        if (account4 != null) {
            if (account4.getIsThirdPartyLogin()) {
                snsLayout.setVisibility(View.GONE);
            } else {
                snsLayout.setVisibility(View.VISIBLE);

                try {
                    if (result == null) {
                        result = AccountStore.getValue("other_accounts_siteID_" + ReaderApplication.siteId);
                    } else
                        AccountStore.putValue("other_accounts_siteID_" + ReaderApplication.siteId, result);

                    // A provider key present under "value" marks that provider bound, and an
                    // absent key marks it unbound. A blank string leaves all three flags as they
                    // were.
                    if (!StringUtils.isBlank(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        jsonObject = jsonObject.getJSONObject("value");
                        if (jsonObject.has("sina_weibo"))
                            sinaBound = true;
                        else
                            sinaBound = false;

                        if (jsonObject.has("tencent_wechat"))
                            wechatBound = true;
                        else
                            wechatBound = false;

                        if (jsonObject.has("tencent_QQ"))
                            qqBound = true;
                        else
                            qqBound = false;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The alphas are updated even when parsing failed, using whatever flags are
                // currently set.
                setBindingAlpha(qqBound, sinaBound, wechatBound);
                hideLoading();
            }
        }
    }

    @Override
    public void onDeleteSuccess(String msg) {

    }


    /**
     * Each call builds a new dialog and overwrites progressDialog, so hideLoading can dismiss only
     * the latest one.
     */
    @Override
    public void showLoading()
    {
        Log.e("TAG", "showLoading~~~~~~~~~~~<><><><<><><><~~~~~~~~~~~~");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在提交...请稍后");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    public void hideLoading()
    {
        Log.e("TAG", "hideLoading~~~~~~~~~~~~~~~~~~~~~~~");
        // Does nothing when no dialog is held. Clearing the field makes a second call, such as the
        // one in onDestroy, a no-op.
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void showToast(String msg)
    {
        ToastUtil.showShortToast(this, msg);
    }

    /**
     * Broadcasts the updated account as a sticky event to all subscribers, this activity included,
     * then closes the screen.
     */
    @Override
    public void onAccountUpdated(Account account, boolean isChangePassword)
    {
        SiteConfig.AccountHolder accountHolder = new SiteConfig.AccountHolder(account);
        EventBus.getDefault().postSticky(accountHolder);

        hideLoading();
        finish();
    }

    /**
     * Applies the locally edited nickname, birthday and sex to the account from getAccount(),
     * replaces the cached login JSON with it and updates the visible fields. Because this activity
     * subscribes to AccountHolder, the sticky post also reaches refreshLoginInfo, which reloads
     * from the application's account.
     */
    @Override
    public void onUpdateSuccess(String message) {
        Account account = getAccount();
        account.getMember().setNickname(nickname);
        account.getMember().setBirthday(birthday);
        account.getMember().setSex(sex);
        if (!StringUtils.isBlank(message)) {
            ToastUtil.showShortToast(activityContext, message);
        }

        AccountStore.removeValue("login_siteID_" + ReaderApplication.siteId);
        AccountStore.putValue("login_siteID_" + ReaderApplication.siteId, new Gson().toJson(account));

        personalInfoEtNickname.setText(nickname);
        EventBus.getDefault().postSticky(new SiteConfig.AccountHolder(account));
        personalBirthday.setText(birthday);
        // Sex codes other than "1" and "2" leave the label as it was.
        if (!TextUtils.isEmpty(sex)) {
            if (sex.equals("1")) {
                personalSex.setText("男");
            } else if (sex.equals("2")) {
                personalSex.setText("女");
            }
        }
    }

    /**
     * 账户上传完修改头像
     */

    public void uploadUserHeadImage(final String fileStr) {
        // Uploads the file at fileStr to the head-upload URL for the member's userid, and onStart
        // shows a progress dialog. Success and failure both delete the local file, plus its folder
        // when that folder is then empty.
        NetworkClient.getInstance().uploadFile(MemberApiFactory.getInstance().getUploadHeadUrl(account4.getMember().getUserid()), fileStr, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i(simpleClassName, simpleClassName + "-uploadImage-" + result);
                Account account = Account.objectFromData(result);

                // Only code "1" counts as success, and msg then carries the new head URL. Any
                // other response closes the dialog, shows an error and removes the temporary file.
                if (account != null && !TextUtils.isEmpty(account.getCode()) && account.getCode().equals("1")) {
                    // The code "1" check passed, so msg holds the new head URL. The account is
                    // fetched again through getAccount(), and the head is set on that copy before
                    // it is saved and broadcast and the screen closes.
                    account4 = getAccount();
                    String head = account.getMsg();

                    account4.getMember().setHead(head);

                    saveAccountInfo(new Gson().toJson(account4));

                    deleteImageFile(fileStr);
                    EventBus.getDefault().postSticky(new SiteConfig.AccountHolder(account4));
                    ToastUtil.showShortToast(PersonalInfoActivity.this, "更新头像成功");
                    hideLoading();
                    finish();
                } else {
                    ToastUtil.showShortToast(PersonalInfoActivity.this, "更新头像失败，请稍后再试");
                    hideLoading();
                    deleteImageFile(fileStr);
                }
            }

            @Override
            public void onFail(String errorMessage) {
                // On failure the previous head URL is loaded again, replacing the preview that
                // showPickedImage set before uploading.
                if (headUrl != null && !headUrl.equals("")) {
                    Glide.with(activityContext).load(headUrl).asBitmap().placeholder(R.drawable.me_icon_head).into(personalInfoHead);
                } else {
                    personalInfoHead.setBackgroundResource(R.drawable.me_icon_head);
                }
                Log.e("uploadUserHeadImage", "upload user head image failed : " + errorMessage);
                ToastUtil.showShortToast(PersonalInfoActivity.this, "更新头像失败，请稍后再试");
                progressDialog.dismiss();
                deleteImageFile(fileStr);
            }

            @Override
            public void onStart() {
                progressDialog = new ProgressDialog(PersonalInfoActivity.this);
                progressDialog.setMessage("正在提交...请稍后");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        });

    }

    /**
     * 删除文件及其所在的目录
     */
    private void deleteImageFile(String path) {
        // Deletes the file, then tries its parent directory. File.delete fails on a non-empty
        // directory, so the parent is removed only when the file was its last entry.
        File file = new File(path);
        if (file.exists()) {
            file.delete();
            if (file.getParentFile().exists())
                file.getParentFile().delete();
        }
    }


    /**
     * Username and email are shown read-only, nickname, birthday and sex change through their
     * dialogs, and the phone number is masked.
     */
    private void fillUserInfo()
    {
        personalInfoEtUserName.setText(account4.getMember().getUsername());
        personalInfoEtUserName.setEnabled(false);

        personalInfoEtNickname.setText(account4.getMember().getNickname());

        personalInfoEtEmail.setText(account4.getMember().getEmail());
        personalInfoEtEmail.setEnabled(false);

        personalBirthday.setText(account4.getMember().getBirthday());

        String phoneStr = account4.getMember().getPhone();

        if (!TextUtils.isEmpty(phoneStr))
        {
            // Each run of eleven digits keeps its first three and last four, so 12345678901
            // becomes 123****8901. Shorter numbers are left unchanged.
            phoneStr = phoneStr.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }
        personalInfoEtMoilephone.setText(phoneStr);

        //性别显示（1：男；2：女）
        String sexStr = account4.getMember().getSex();
        if (!TextUtils.isEmpty(sexStr))
        {
            if (sexStr.equals("1"))
            {
                personalSex.setText("男");
            }
            else if (sexStr.equals("2"))
            {
                personalSex.setText("女");
            }
        }
    }

    /**
     * The nickname must not be blank, and the email may be empty but otherwise must pass
     * PhoneValidator.isEmail. The checks read the working fields, and on failure focus and
     * selection move to the matching widget.
     */
    private boolean validateInput()
    {
        if (StringUtils.isBlank(nickname))
        {
            ToastUtil.showShortToast(this, "昵称不能为空");
            personalInfoEtNickname.requestFocus();
            personalInfoEtNickname.selectAll();
            return false;
        }

        if (!StringUtils.isBlank(email) && !PhoneValidator.isEmail(email))
        {
            ToastUtil.showShortToast(this, "邮箱格式不正确");
            personalInfoEtEmail.requestFocus();
            personalInfoEtEmail.selectAll();
            return false;
        }

        return true;
    }

    /**
     * Builds the update request from the shared fields. Email takes part in validation but is not
     * sent, and phone is neither checked nor sent.
     */
    private void submitUserInfo()
    {
        // sexIndex + 1 is added as an int before the string join, so index 0 gives "1" and index 1
        // gives "2". These match the codes used when displaying sex.
        sex = sexIndex + 1 + "";
        if (!validateInput())
        {
            return;
        }

        // LinkedHashMap keeps the parameters in insertion order: uid, nickname, sex, birthday.
        LinkedHashMap<String, String> infoMap = new LinkedHashMap<String, String>();

        infoMap.put("uid", uid);
        infoMap.put("nickname", nickname);
        infoMap.put("sex", sex + "");
        infoMap.put("birthday", birthday);

        accountPresenter.updateProfile(infoMap, ReaderApplication.serverUrl);
    }

    @Override
    protected void handleArguments(Bundle data)
    {

    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.setting_personal_info;
    }

    @Override
    protected boolean hasBackNavigation()
    {
        return true;
    }

    @Override
    protected String getTitleText()
    {
        return "个人资料";
    }

    @Override
    protected boolean isImmersiveMode()
    {
        return false;
    }

    /**
     * 头像
     */
    protected int takePhotoRequestCode = 1000;
    /**
     * Request codes 1000 (camera), 1001 (gallery) and 1002 (crop) must stay distinct from each
     * other and from 100. onActivityResult uses 100 for the account cancellation screen.
     */
    protected int pickPhotoRequestCode = 1001;
    protected int cropRequestCode = 1002;
    private AvatarPopupWindow avatarPopup;
    protected String clipImagePath;
    private ProgressDialog progressDialog;
    private String compressedPath;
    /**
     * Static, so one URI is shared by all instances. It is set just before the camera starts and
     * read back when the camera result arrives.
     */
    private static Uri cameraImageUri = null;// 相机拍摄的图片存放URI
    private String cameraImagePath, cameraFileName;

    private BitmapFactory.Options decodeOptions;

    private Account account4 = null;
    private ThirdPartyLoginPresenter accountPresenter = null;
    private ThirdPartyLoginPresenter bindPresenter = null;
    private SharedPreferences prefs = null;
    /**
     * Per-provider bound flags, set by onAccountInfoLoaded and read when drawing switches and
     * alphas and when calling authorize.
     */
    private boolean qqBound = false;
    private boolean wechatBound = false;
    private boolean sinaBound = false;

    /**
     * Handles the avatar popup's two choices, dismissing the popup first in every case.
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            avatarPopup.dismiss();
            switch (v.getId()) {
                case R.id.modify_userinfo_take_photo:
                    //点击拍照
                    try {
                        //用于保存调用相机拍照后所生成的文件
                        ContentValues values = new ContentValues(1);
                        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpg");
                        // The camera writes into a new MediaStore row. If creating the row or
                        // starting the camera throws, the error is only logged.
                        cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        // 启动相机程序
                        startCameraIntent(PersonalInfoActivity.this, takePhotoRequestCode, cameraImageUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.modify_userinfo_pick_photo:
                    Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intentFromGallery, pickPhotoRequestCode);
                    break;

            }
        }
    };

    /**
     * The grant flags let the camera app write to the content URI. With a null URI no output
     * location or quality extra is added.
     */
    public static void startCameraIntent(Activity activity, int requestCode,
                                         Uri imageUri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (imageUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1); // 画质
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * sexIndex is the position in R.array.sex_values, 0 or 1, and the submitted sex code is
     * sexIndex + 1.
     */
    private int sexIndex;
    /**
     * Hold the values last taken from today's date or from the picker.
     */
    private int birthYear, birthMonth, birthDay;
    private MaterialDialog nickDialog;


    /**
     * Runs the avatar flow in stages. A gallery or camera result goes to SelectPictureActivity
     * under cropRequestCode, and the crop result is then shown and uploaded. A result that is not
     * RESULT_OK at any stage ends the flow there.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == pickPhotoRequestCode && resultCode == Activity.RESULT_OK && null != data) {
            Uri selectedImageUri = data.getData();
            String picturePath = getImagePathFromUri(selectedImageUri);

            compressedPath = DateUtil.compressImage(picturePath);

            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            // The path handed to cropping is read again from the DATA column of the picked URI.
            // The cursor is moved to its first row without checking for one.
            Cursor cursor = getContentResolver().query(selectedImageUri,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();
            picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            Log.i("test", "从图库中的图片路径===" + picturePath);
            String uploadImagePath = picturePath.substring(picturePath.lastIndexOf("/") + 1);

            Intent intent = new Intent(this, SelectPictureActivity.class);
            Bundle b = new Bundle();
            b.putString("picturePath", picturePath);
            intent.putExtras(b);
            startActivityForResult(intent, cropRequestCode);
        } else if (requestCode == takePhotoRequestCode && resultCode == Activity.RESULT_OK) {

            // Without mounted external storage the captured photo is not processed.
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                return;
            }

            Log.e("AAA", "AAA-camera-time-0:" + System.currentTimeMillis());
            cameraFileName = String.valueOf(System.currentTimeMillis()) + ".jpg";


            // Decodes the captured image with 400 by 400 as the size bounds, then saves it under
            // the current time in milliseconds plus ".jpg".
            Bitmap myBitmap = com.galvovex.product.util.multiplechoicealbun.utils.BitmapUtils.decodeUri(this, cameraImageUri, 400, 400);

            cameraImagePath = DateUtil.saveBitmap(myBitmap, cameraFileName);

            Log.i("test", "从照相机中图片的路径===" + clipImagePath);

            Intent intent = new Intent(this, SelectPictureActivity.class);
            Bundle b = new Bundle();
            b.putString("picturePath", cameraImagePath);
            intent.putExtras(b);
            startActivityForResult(intent, cropRequestCode);
        } else if (requestCode == cropRequestCode && resultCode == Activity.RESULT_OK && null != data) {
            HashMap<String, Object> chosenItemPathsMap = new HashMap<String, Object>();
            Bundle bb = data.getExtras();
            // The crop screen returns its output path in the "clip_img" extra. It is wrapped in a
            // one-entry map under the "JPG" key that showPickedImage expects.
            clipImagePath = bb.getString("clip_img");
            chosenItemPathsMap.put("JPG", clipImagePath);
            showPickedImage(chosenItemPathsMap);
        } else if (requestCode == 100 && resultCode == 100) {
            finish();
        }
    }

    /**
     * For each entry, decodes the bitmap, rotates it by its EXIF orientation, shows it as the head
     * and uploads it. A null or empty map does nothing.
     */
    private void showPickedImage(HashMap<String, Object> chosenItemPathsMap) {
        if (chosenItemPathsMap == null || chosenItemPathsMap.size() <= 0) {
            return;
        }

        decodeOptions = new BitmapFactory.Options();
        // inSampleSize 4 decodes at a quarter of each side, so 1200 by 800 becomes 300 by 200.
        // ARGB_4444 stores each pixel in two bytes instead of four.
        decodeOptions.inSampleSize = 4;
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;
        decodeOptions.inPurgeable = true;
        decodeOptions.inInputShareable = true;
        Bitmap chosenBitmap = null;
        String pickTypeStr = "";
        String chosenImagePath = null;
        for (Map.Entry<String, Object> entry : chosenItemPathsMap.entrySet()) {
            System.out.println(entry.getKey() + ":" + entry.getValue() + ":"
                    + entry.hashCode());
            pickTypeStr = entry.getKey();
            Object objectTemp = entry.getValue();
            // Only "JPG" entries carry a file path, so for "Camera" or "Video" chosenImagePath
            // stays null.
            if (pickTypeStr.equals("JPG")) {
                chosenImagePath = (String) objectTemp;
                Log.i("test", "picturePath===" + chosenImagePath);
                chosenBitmap = BitmapFactory.decodeFile((String) objectTemp,
                        decodeOptions);
            } else if (pickTypeStr.equals("Camera")) {
                chosenBitmap = (Bitmap) objectTemp;
            } else if (pickTypeStr.equals("Video")) {
                chosenBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.movie_player);
            }

            // A failed decode shows an error and returns, skipping any later entries.
            if (chosenBitmap == null) {
                Toast.makeText(this, "图片创建失败", Toast.LENGTH_SHORT).show();
                return;
            }

            // If reading EXIF throws, exif stays null and no rotation is applied.
            ExifInterface exif = null;
            try {
                exif = new ExifInterface(chosenImagePath);
            } catch (Exception e) {
                e.printStackTrace();
            }

            int angle = 0;
            if (null != exif) {
                int orientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED);

                // Only the three plain rotations are mapped. Undefined, normal and mirrored
                // orientations keep angle 0.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        angle = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        angle = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        angle = 270;
                        break;
                    default:
                        break;
                }
            }

            if (angle != 0) {
                Matrix m = new Matrix();
                m.postRotate(angle);
                // Builds a new filtered bitmap through the rotation matrix, so width and height
                // swap for 90 and 270 degrees.
                chosenBitmap = Bitmap.createBitmap(chosenBitmap, 0, 0, chosenBitmap.getWidth(), chosenBitmap.getHeight(), m, true);
            }

            if (personalInfoHead != null)
            {
                personalInfoHead.setImageBitmap(chosenBitmap);
                personalInfoHead.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The preview is set before the upload starts, and the upload's failure path
                // restores the previous head.
                uploadUserHeadImage(chosenImagePath);
            }
        }
    }

    /**
     * 绑定账户到具体视图
     */
    private void bindAccount(Account account)
    {
        // Copies the profile into the working fields that later submits send back, so any unedited
        // value is resent as stored.
        uid = account.getMember().getUid();
        headUrl = account.getMember().getHead();
        nickname = account.getMember().getNickname();
        email = account.getMember().getEmail();
        phone = account.getMember().getPhone();
        birthday = account.getMember().getBirthday();
        sex = account.getMember().getSex();
        // 与已保存的性别保持一致，避免修改其他资料时覆盖性别
        sexIndex = "2".equals(sex) ? 1 : 0;

        // Third-party logins hide the binding section.
        if (account.getIsThirdPartyLogin())
        {
            snsLayout.setVisibility(View.GONE);
        }
        else
        {
            snsLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns the DATA column of the first row, or an empty string when the query gives no cursor
     * or no rows. The cursor is closed whenever one was returned.
     */
    protected String getImagePathFromUri(Uri uri) {
        String path = "";
        String[] imgs = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, imgs, null, null, null);
        if (cursor != null) {
            int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                path = cursor.getString(index);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return path;
    }

    /**
     * Sticky delivery on the main thread makes this run on register with the latest AccountHolder,
     * and again whenever one is posted, including by this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshLoginInfo(SiteConfig.AccountHolder accountHolder)
    {
        refreshUserView();
    }

    @Override
    protected void onDestroy()
    {
        // Unregisters from EventBus, matching the register call in initListeners, and dismisses
        // any progress dialog still showing.
        EventBus.getDefault().unregister(this);
        hideLoading();
        super.onDestroy();
    }


    /**
     * The picker always opens on today's date rather than the stored birthday, and it overwrites
     * the birth fields with that date.
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        birthYear = calendar.get(Calendar.YEAR);
        birthMonth = calendar.get(Calendar.MONTH);
        birthDay = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dpd = new DatePickerDialog(this,
                dateSetListener,
                birthYear, birthMonth,
                birthDay);
        dpd.show();
    }

    /**
     * Keeps the nickname within 13 characters by removing the excess after each edit and showing a
     * toast.
     */
    class NicknameLengthWatcher implements TextWatcher {
        private final int maxLength = 13; //最多输入13个字符
        private CharSequence text;//输入的字符串
        private int selStart;  //光标起始位置
        private int selEnd;  //光标结束位置

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
            text = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            selStart = personalInfoEtNickname.getSelectionStart();  //记录开始位置
            selEnd = personalInfoEtNickname.getSelectionEnd(); //记录结束位置

            // Typing a 14th character with the cursor at 14 deletes the range 13 to 14, which is
            // the character just typed. With the cursor at 0 the text is cut back to 13, so a
            // length of 15 loses the range 13 to 15.
            if (text.length() > maxLength) {
                Toast.makeText(getApplicationContext(), "你输入的字数已经超过了限制！",
                        Toast.LENGTH_SHORT).show();
                //超过限制的情况下删除光标所在位置的前一个字符；光标在开头时截断到限制长度
                if (selStart > 0) {
                    s.delete(selStart - 1, selEnd);
                } else {
                    s.delete(Math.min(maxLength, s.length()), s.length());
                }
                int tempSelection = selStart;
                // Setting the text again re-runs this watcher, and the cursor goes back to where
                // it was before the delete.
                personalInfoEtNickname.setText(s);
                personalInfoEtNickname.setSelection(tempSelection);
            }
        }
    }


    /**
     * Formats the picked date as year-month-day with two-digit month and day, then submits the
     * profile at once.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // Ignores the callback when the picker view is not shown on screen.
            if (view.isShown()) {
                birthYear = year;
                String birMonth = "", birDay = "";
                // monthOfYear counts from zero. Year Y with monthOfYear 2 and day 5 gives "03" and
                // "05", so birthday becomes Y-03-05, while monthOfYear 10 gives "11".
                if (monthOfYear < 9) {
                    birthMonth = (monthOfYear + 1);
                    birMonth = "0" + birthMonth;
                } else {
                    birthMonth = (monthOfYear + 1);
                    birMonth = birthMonth + "";
                }
                if (dayOfMonth < 10) {
                    birthDay = dayOfMonth;
                    birDay = "0" + birthDay;
                } else {
                    birthDay = dayOfMonth;
                    birDay = birthDay + "";
                }
                // birthMonth is left holding the zero-based value, and the string already carries
                // the one-based form.
                birthMonth = monthOfYear;
                birthday = birthYear + "-" + birMonth + "-" + birDay;
                submitUserInfo();
            }
        }
    };


    /**
     * The current label sets the initially checked item. The female label selects 1, and anything
     * else, including an empty label, selects 0.
     */
    private void showSexDialog() {
        if (TextUtils.isEmpty(personalSex.getText())) {
            sexIndex = 0;
        } else {
            if ("女".equals(personalSex.getText().toString())) {
                sexIndex = 1;
            } else {
                sexIndex = 0;
            }
        }

        new MaterialDialog.Builder(this)
                .title("修改性别")
                .items(R.array.sex_values)
                .itemsCallbackSingleChoice(sexIndex, new MaterialDialog.ListCallbackSingleChoice() {
                    /**
                     * @return allow the item to be selected
                     */
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView,
                                               int position, CharSequence text) {
                        // Choosing an item sets the index and the label and submits at once.
                        // Returning true accepts the selection.
                        sexIndex = position;
                        if (sexIndex == 1) {
                            personalSex.setText("女");
                        } else {
                            personalSex.setText("男");
                        }
                        submitUserInfo();
                        return true;
                    }
                }).positiveText("确定").negativeText("取消").show();
    }

    private void showNickDialog() {
        nickDialog = new MaterialDialog.Builder(this)
                .customView(R.layout.view_personal_change_nick, false)
                .show();
        final View view = nickDialog.getCustomView();
        final TypefaceEditText nickEdit = (TypefaceEditText) view.findViewById(R.id.et_nick);
        nickEdit.setText(personalInfoEtNickname.getText());
        nickEdit.setSelection(personalInfoEtNickname.getText().length());
        TypefaceTextView okView = (TypefaceTextView) view.findViewById(R.id.tv_ok);
        TypefaceTextView cancelView = (TypefaceTextView) view.findViewById(R.id.tv_cancel);

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input keeps the previous nickname and still submits. Input that trims to
                // nothing leaves nickname blank, so validateInput rejects it with a toast while
                // the dialog still closes.
                if (!TextUtils.isEmpty(nickEdit.getText())) {
                    nickname = nickEdit.getText().toString().trim();
                }
                submitUserInfo();
                if (nickDialog.isShowing()) {
                    nickDialog.dismiss();
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nickDialog.isShowing()) {
                    nickDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onEmpty()
    {

    }
}
