/*
 * Runs a phone-number registration screen: the user asks for an SMS code, enters the code and two
 * matching passwords, and the account is created through RegisterPresenter. SMSSDK callbacks are
 * wrapped by registerSmsEventHandler as DataResult events on EventBus and handled on the main
 * thread in registSucessCallBack. That handler either starts the resend countdown or, after a code
 * is accepted, builds the request with buildRegistParams. User feedback is posted as
 * QuestionNameHolder events carrying an integer code, which receivedRegistEvent turns into toasts
 * and button or field changes. The SMS handler is registered in onCreate, the EventBus
 * subscription in initViews, and both are released in onDestroy together with the countdown.
 */
package com.galvovex.product.memberCenter.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.memberCenter.service.SiteConfig;
import com.galvovex.product.memberCenter.presenter.ThirdLoginPresenter;
import com.galvovex.product.memberCenter.presenter.RegisterPresenter;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.view.AccountView;
import com.galvovex.product.memberCenter.view.LoginView;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.util.TaskSubmitUtil;
import com.galvovex.product.util.PasswordHelper;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.util.PhoneValidator;
import com.google.gson.Gson;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * AccountView supplies the registration callbacks (showSubmitting, onRegistSuccess,
 * onRegistError), and LoginView supplies onLoginResult for the login presenter started in
 * initListeners.
 */
public class NewRegisterActivity2 extends BaseActivity implements AccountView, LoginView {
    private final String TAG = "NewRegisterActivity2";

    /**
     * These codes travel inside QuestionNameHolder and are matched in receivedRegistEvent. They
     * are constant expressions, which lets them serve as case labels; two equal values would fail
     * to compile there.
     */
    private final int ERR_SERVER = 3;
    private final int ERR_NETWORK = 4;
    private final int ERR_EMPTY_FIELD = 5;
    private final int ERR_PHONE_FORMAT = 6;
    private final int ERR_PWD_LENGTH = 7;
    private final int ERR_PWD_MISMATCH = 8;
    private final int REGIST_SUCCESS = 9;
    private final int REGIST_FAIL = 10;
    private final int LOGIN_SUCCESS = 11;
    private final int LOGIN_FAIL = 12;
    private final int SMS_VERIFIED = 13;
    private final int VERIFY_FAIL = 14;
    private final int GET_CODE_FAIL = 44;
    private final int CODE_SENT = 15;
    private final int CODE_REQUIRED = 16;
    // 提示信息
    private final String MSG_SERVER_ERROR = "服务器连接失败";
    private final String MSG_NETWORK_ERROR = "网络连接失败";
    private final String MSG_EMPTY_FIELD = "必填信息不能为空";
    private final String MSG_PHONE_FORMAT = "手机号码格式错误";
    private final String MSG_PWD_LENGTH = "密码长度须在6~15位之间";
    private final String MSG_PWD_MISMATCH = "密码不一致";
    private final String MSG_REGIST_SUCCESS = "注册成功";
    private final String MSG_REGIST_FAIL = "注册失败";
    private final String MSG_LOGIN_SUCCESS = "登录成功";
    private final String MSG_LOGIN_FAIL = "登录失败，请重新登录";
    private final String MSG_GET_CODE_FAIL = "获取验证码失败";
    private final String MSG_VERIFY_FAIL = "验证码校验失败，请重新获取";
    private final String MSG_CODE_SENT = "验证码已发送";
    private final String MSG_CODE_REQUIRED = "请输入验证码";
    /**
     * The generated ViewBinder assigns these fields directly on the activity, so they cannot be
     * private.
     */
    @Bind(R.id.edt_regist_pwd_one)
    EditText edtRegistPwdOne;
    @Bind(R.id.edt_regist_pwd_two)
    EditText edtRegistPwdTwo;
    @Bind(R.id.btn_regist2)
    Button btnRegist2;
    @Bind(R.id.regist_phone)
    EditText registPhone;
    @Bind(R.id.register_sms_code)
    EditText registerSmsCode;
    @Bind(R.id.register_username)
    EditText registerUsername;
    @Bind(R.id.register_nickname)
    EditText registerNickname;
    @Bind(R.id.register_region)
    EditText registerRegion;
    @Bind(R.id.register_org)
    EditText registerOrg;
    @Bind(R.id.register_position)
    EditText registerPosition;
    @Bind(R.id.regist_get_sms)
    Button registGetSms;
    @Bind(R.id.home_mainview_split)
    View split;
    @Bind(R.id.tv_home_title)
    TextView title;
    @Bind(R.id.btn_login)
    TextView btn_login;
    /**
     * Filled by validatePasswords on each register click.
     */
    public String pwdOne;
    public String pwdTwo;

    /**
     * Seeded from the launch bundle in initListeners, then overwritten from the phone field on
     * every get-code or register click.
     */
    private String phone;
    private String encryptedPassword;
    private MaterialDialog progressDialog;
    private Bundle arguments;
    private RegisterPresenter registPresenter;
    private SharedPreferences preferences = null;
    /**
     * Created in onCreate with a 60 s span and 1 s ticks, and started when an SMS_VERIFIED event
     * arrives.
     */
    private SmsCountDownTimer countDownTimer;
    private ThirdLoginPresenter loginPresenter;
    private EventHandler smsEventHandler;
    private Account currentAccount;
    /**
     * Set from the SMS callback's Boolean payload. When true, register skips code submission and
     * calls the presenter directly.
     */
    private boolean smsVerified;
    /**
     * Drives the get-code button: the button is unclickable and shows the remaining seconds while
     * ticking, and is restored when the countdown finishes.
     */
    private class SmsCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        // 计时结束
        @Override
        public void onFinish() {
            // Restores the label, clickability and theme colour that onClick and onTick changed.
            registGetSms.setText("获取");
            registGetSms.setClickable(true);
            registGetSms.setTextColor(getResources()
                    .getColor(R.color.theme_color));
        }

        // 计时中
        @Override
        public void onTick(long millisUntilFinished) {
            registGetSms.setClickable(false);
            // Integer division truncates, so 59,400 ms remaining shows as "59s".
            registGetSms.setText(millisUntilFinished / 1000 + "s");
        }
    }
    @OnClick({R.id.btn_regist2, R.id.regist_get_sms, R.id.btn_login, R.id.tv_policy_html,R.id.tv_protocol_html})
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens LinkWebViewActivity on the user agreement page, with scoring, the bottom bar
            // and sharing switched off through the extras.
            case R.id.tv_protocol_html:
                Intent intentAgreement = new Intent(NewRegisterActivity2.this, LinkWebViewActivity.class);
                Bundle bundleAgreement = new Bundle();
                bundleAgreement.putBoolean("isScore", false);
                bundleAgreement.putString("URL", "http://www.newsapp.example:81/app/template/zxxy.html");
                bundleAgreement.putString("title", "用户协议");
                bundleAgreement.putString("bottomBar", "false");
                bundleAgreement.putString("isHasShare", "false");
                intentAgreement.putExtras(bundleAgreement);
                startActivity(intentAgreement);
                break;
            case R.id.tv_policy_html:
                Intent intentPrivacy = new Intent(NewRegisterActivity2.this, LinkWebViewActivity.class);
                Bundle bundlePrivacy = new Bundle();
                bundlePrivacy.putBoolean("isScore", false);
                bundlePrivacy.putString("URL", "http://www.newsapp.example:81/app/template/ysxy.html");
                bundlePrivacy.putString("title", "隐私政策");
                bundlePrivacy.putString("bottomBar", "false");
                bundlePrivacy.putString("isHasShare", "false");
                intentPrivacy.putExtras(bundlePrivacy);
                startActivity(intentPrivacy);
                break;
            // Register is a three-step check: the passwords must pass validateInput, the code
            // field must be non-blank, and then either the already-verified flag or a fresh code
            // submission decides the next step.
            case R.id.btn_regist2:
                phone = registPhone.getText().toString();
                String code = registerSmsCode.getText().toString();
                if (validateInput()) {
                    // After the SDK reports smart verification, the code field holds the status
                    // text written in registSucessCallBack, so this blank check still passes.
                    if (!StringUtils.isBlank(code)) {
                        if (smsVerified) {
                            LinkedHashMap<String, String> paramMap = buildRegistParams();
                            registPresenter.register(paramMap, ReaderApplication.serverUrl);
                        } else {
                            // 提交验证码验证
                            showSubmitting();
                            // The SDK answer arrives later as event 3 in registSucessCallBack.
                            // There, success triggers registration and failure dismisses this
                            // progress dialog.
                            SMSSDK.submitVerificationCode("+86", phone, code);
                        }

                    } else {
                        EventBus.getDefault().post(new SiteConfig.QuestionNameHolder(CODE_REQUIRED, MSG_CODE_REQUIRED));
                    }

                }
                break;
            case R.id.regist_get_sms:
                phone = registPhone.getText().toString();
                if (PhoneValidator.isValidPhone(phone)) {
                    // The phone field stays locked while a code is pending. It is re-enabled by a
                    // GET_CODE_FAIL event or by recordResumeTime.
                    registPhone.setEnabled(false);
                    SMSSDK.getVerificationCode("+86", phone);
                    registGetSms.setTextColor(getResources().getColor(
                            R.color.text_color_999));
                } else {
                    EventBus.getDefault().post(new SiteConfig.QuestionNameHolder(ERR_PHONE_FORMAT, MSG_PHONE_FORMAT));
                }

                break;
            case R.id.btn_login:
                // The login link simply closes this screen.
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * 校验注册信息
     */
    private boolean validateInput() {

        if (!validatePasswords()) {
            return false;
        }
        return true;
    }


    /**
     * 校验密码格式
     */
    private boolean validatePasswords() {
        // Checks run in order (empty, length, match), and only the first failing one is reported.
        // For example, "abc12" (5 chars) fails the length check, a 15-char value passes it, and a
        // 16-char value fails. Only the first field is tested for emptiness and length; the second
        // is only compared with it. Each failure makes the register button clickable and focusable
        // again before returning false.
        pwdOne = edtRegistPwdOne.getText().toString();
        pwdTwo = edtRegistPwdTwo.getText().toString();
        if (pwdOne.equals("")) {
            EventBus.getDefault().post(new SiteConfig.QuestionNameHolder(ERR_EMPTY_FIELD, MSG_EMPTY_FIELD));
            btnRegist2.setClickable(true);
            btnRegist2.setFocusable(true);
            return false;
        }
        if (pwdOne.length() < 6 || pwdOne.length() > 15) {
            EventBus.getDefault().post(new SiteConfig.QuestionNameHolder(ERR_PWD_LENGTH, MSG_PWD_LENGTH));
            btnRegist2.setClickable(true);
            btnRegist2.setFocusable(true);
            return false;
        }
        if (!pwdOne.equals(pwdTwo)) {
            EventBus.getDefault().post(new SiteConfig.QuestionNameHolder(ERR_PWD_MISMATCH, MSG_PWD_MISMATCH));
            btnRegist2.setClickable(true);
            btnRegist2.setFocusable(true);
            return false;
        }

        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.newregister2;
    }

    @Override
    protected boolean hasBackNavigation() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "立即注册";
    }

    @Override
    protected boolean isImmersiveMode() {
        return false;
    }

    @Override
    protected void handleArguments(Bundle bundle) {
        arguments = bundle;
    }

    @Override
    public void showSubmitting() {
        showProgressDialog("提交中...");
    }

    @Override
    public void dismissSubmitting() {
        dismissProgressDialog();
    }

    @Override
    public void onRegistCancelled() {

    }

    @Override
    public void onRegistError(String errMsg) {
        dismissProgressDialog();
        if (!StringUtils.isBlank(errMsg)) {
            ToastUtil.showShortToast(activityContext, errMsg);
        }
    }

    @Override
    protected void initViews() {
        // 开启事件订阅
        EventBus.getDefault().register(this);
        String mString = "<u>登录</u>";
        btn_login.setText(Html.fromHtml(mString));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册短信返回事件
        registerSmsEventHandler();
        countDownTimer = new SmsCountDownTimer(60 * 1000, 1000);
    }

    private void registerSmsEventHandler() {
        // Each SDK callback is repackaged as a DataResult and posted. The MAIN-mode subscriber
        // below therefore handles it on the UI thread, whatever thread the SDK calls from.
        smsEventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // 把短信发送过来的数据变为相应的数据结果，传递出去
                // 传递3个参数分别是event，result，data
                EventBus.getDefault().post(new SiteConfig.DataResult(event, result, data));
            }
        };
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void registSucessCallBack(SiteConfig.DataResult event) {
        // 拿到事件处理程序传递过来的参数
        final int event2 = event.page;
        int result2 = event.total;
        final Object data = event.data;
        Log.e(TAG,"~~~" + event2 + "~~~"
                + result2);
        // -1 表示操作成功
        if (result2 == -1) {

            if (event2 == 2) { // 获取验证码成功
                // Posting SMS_VERIFIED starts the 60 s countdown through receivedRegistEvent,
                // whether or not the code was verified on the device.
                EventBus.getDefault().post(new SiteConfig.QuestionNameHolder(SMS_VERIFIED, ""));
                smsVerified = (Boolean) data;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (smsVerified) {
                            // 本机验证验证码成功
                            registerSmsCode.setText("已通过智能验证");
                            // Clearing focusability and the key listener makes the field
                            // read-only, so the status text cannot be edited into a different
                            // code.
                            registerSmsCode.setFocusable(false);
                            registerSmsCode.setKeyListener(null);
                        } else {
                            // 发送验证码到手机
                            EventBus.getDefault().post(new SiteConfig.QuestionNameHolder(CODE_SENT, MSG_CODE_SENT));
                        }
                    }
                });

            } else if (event2 == 3) { // 提交验证码成功，开始注册
                // The code was accepted, so the same request as the direct register path is sent,
                // built from the current phone and first password field.
                LinkedHashMap<String, String> paramMap = buildRegistParams();
                registPresenter.register(paramMap, ReaderApplication.serverUrl);

            }
        } else {

            // A failed code submission only needs its dialog closed. Other failures go through
            // GET_CODE_FAIL, which also unlocks the phone field.
            if (event2 == 3) {
                ((Throwable) data).printStackTrace();
                EventBus.getDefault().post(new SiteConfig.QuestionNameHolder(VERIFY_FAIL, MSG_VERIFY_FAIL));
                dismissSubmitting();
            } else {
                ((Throwable) data).printStackTrace();
                // 获取验证码失败
                EventBus.getDefault().post(new SiteConfig.QuestionNameHolder(GET_CODE_FAIL, MSG_GET_CODE_FAIL));

            }

        }
    }

    @Override
    protected void initListeners() {
        phone = arguments.getString("phone");
        preferences = getSharedPreferences("user_info", Activity.MODE_PRIVATE);
        registPresenter = new RegisterPresenter(this);
        loginPresenter = new ThirdLoginPresenter(this);
        loginPresenter.start();
    }


    @Override
    public void onRegistSuccess(Account reg) {
        if (reg != null && reg.getMember() != null) {
            app.taskSubmitUtil.submitTask(activityContext, TaskSubmitUtil.TaskType.REGIST, reg.getMember().getUserid());
            ToastUtil.showShortToast(activityContext, "注册成功，请登录");

        } else {

            ToastUtil.showShortToast(activityContext, "注册成功，请登录");
        }
        finish();
    }

    @Override
    public void recordResumeTime() {
        registerSmsCode.setText("");
        registPhone.setEnabled(true);
        registGetSms.setText("获取");
        registGetSms.setClickable(true);
        registGetSms.setTextColor(getResources().getColor(R.color.theme_color));
    }


    @Override
    public void onLoginResult(Account account, boolean isThirdLogin) {
        currentAccount = account;
        app.isThirdLogin = isThirdLogin;
        if (!isThirdLogin) {
            if (account != null && account.getCode().equals("1")) {
                // 登录成功，保存account信息
                cache.put("login_siteID_" + ReaderApplication.siteId, new Gson().toJson(account));
                EventBus.getDefault().post(new SiteConfig.QuestionNameHolder(LOGIN_SUCCESS, account.getMsg()));
                EventBus.getDefault().postSticky(new SiteConfig.AccountHolder(account));
                setResult(100);
                finish();
            } else {
                // 第三方登录失败
                EventBus.getDefault().post(new SiteConfig.QuestionNameHolder(LOGIN_FAIL, account != null ? account.getMsg() : MSG_LOGIN_FAIL));
                finish();
            }
        } else {
            // 自动登录
            if (account != null && "".equals(account.getMsg())) {

                // 登录成功，保存account信息
                cache.put("login_siteID_" + ReaderApplication.siteId, new Gson().toJson(account));
                EventBus.getDefault().postSticky(new SiteConfig.AccountHolder(account));

                ToastUtil.showShortToast(activityContext, MSG_LOGIN_SUCCESS);
            }
        }
    }

    @Override
    public void onLoginError(String errMsg) {
    }

    private LinkedHashMap<String, String> buildRegistParams() {
        // Reads the password field again instead of using pwdOne, and encrypts it through
        // PasswordHelper. LinkedHashMap keeps the insertion order phone, password, siteid in the
        // request parameters.
        encryptedPassword = PasswordHelper.encrypt(edtRegistPwdOne.getText().toString());
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("phone", StringUtils.StringToString(phone));
        params.put("password", encryptedPassword);
        params.put("siteid", String.valueOf(ReaderApplication.siteId));
        return params;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivedRegistEvent(SiteConfig.QuestionNameHolder holder) {
        switch (holder.qid) {
            case ERR_SERVER:
                ToastUtil.showShortToast(activityContext, MSG_SERVER_ERROR);
                break;
            case ERR_NETWORK:
                ToastUtil.showShortToast(activityContext, MSG_NETWORK_ERROR);
                break;
            case ERR_EMPTY_FIELD:
                ToastUtil.showShortToast(activityContext, MSG_EMPTY_FIELD);
                break;
            case ERR_PHONE_FORMAT:
                ToastUtil.showShortToast(activityContext, MSG_PHONE_FORMAT);
                break;
            case ERR_PWD_LENGTH:
                ToastUtil.showShortToast(activityContext, MSG_PWD_LENGTH);
                break;
            case ERR_PWD_MISMATCH:
                ToastUtil.showShortToast(activityContext, MSG_PWD_MISMATCH);
                break;
            case REGIST_SUCCESS:
                ToastUtil.showShortToast(activityContext, MSG_REGIST_SUCCESS);
                break;
            case REGIST_FAIL:
                break;
            case LOGIN_SUCCESS:
                ToastUtil.showShortToast(activityContext, MSG_LOGIN_SUCCESS);
                break;
            case LOGIN_FAIL:
                ToastUtil.showShortToast(activityContext, MSG_LOGIN_FAIL);
                break;
            case SMS_VERIFIED:
                // The countdown runs after each successful get-code result, so the button stays
                // locked for 60 s before a resend is possible.
                countDownTimer.start();
                break;
            case VERIFY_FAIL:
                registGetSms.setTextColor(getResources().getColor(R.color.theme_color));
                ToastUtil.showShortToast(activityContext, MSG_VERIFY_FAIL);
                break;
            case GET_CODE_FAIL:
                // Unlike VERIFY_FAIL, this path also unlocks the phone field, so the user can
                // correct the number before asking again.
                registGetSms.setTextColor(getResources().getColor(R.color.theme_color));
                registPhone.setEnabled(true);
                ToastUtil.showShortToast(activityContext, MSG_GET_CODE_FAIL);
                break;
            case CODE_SENT:
                ToastUtil.showShortToast(activityContext, MSG_CODE_SENT);
                break;
            case CODE_REQUIRED:
                ToastUtil.showShortToast(activityContext, MSG_CODE_REQUIRED);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销订阅者
        EventBus.getDefault().unregister(this);
        if (smsEventHandler != null) {
            SMSSDK.unregisterEventHandler(smsEventHandler);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void showProgressDialog(String message) {
        // A dialog is only built when none exists, so a second call while one is showing keeps the
        // first dialog and its message. The dialog cannot be cancelled by the user.
        if (progressDialog == null) {
            progressDialog = new MaterialDialog.Builder(this).content(message).cancelable(false)
                    .progress(true, 0).show();
        }
    }

    private void dismissProgressDialog() {
        // Nulling the reference lets the next showProgressDialog build a fresh dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

}
