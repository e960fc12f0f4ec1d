/*
 * Resets a forgotten password in two stages: the user first requests an SMS code for a validated
 * phone number, then submits the code with a new password. The reset request reaches
 * ForgetPasswordPresenter only after SMSSDK confirms the code, or directly when the code request
 * reported smart verification. SMSSDK callbacks are re-posted on EventBus as SiteConfig.DataResult
 * and handled on the main thread. Every user-facing outcome is posted as a
 * SiteConfig.QuestionIdHolder carrying one of the integer codes below, and receivedForgetPwdEvent
 * turns it into a toast or a timer start. EventBus registration in initViews and SMSSDK
 * registration in onCreate are both undone in onDestroy, which also cancels the countdown.
 */
package com.galvovex.product.memberCenter.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.memberCenter.presenter.ForgetPasswordPresenter;
import com.galvovex.product.memberCenter.service.SiteConfig;
import com.galvovex.product.memberCenter.view.ForgetPwView;
import com.galvovex.product.util.PasswordHelper;
import com.galvovex.product.util.PhoneValidator;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.widget.TypefaceButton;
import com.galvovex.product.widget.TypefaceEditText;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 重置密码
 */
public class DealForgetPWActivity extends BaseActivity implements ForgetPwView {

    private String logTag = DealForgetPWActivity.class.getSimpleName();

    /**
     * Codes carried in QuestionIdHolder.qid. They must stay distinct because
     * receivedForgetPwdEvent switches on them.
     */
    private final int serverErrorCode = 3;
    private final int networkErrorCode = 4;
    private final int requiredFieldCode = 5;
    private final int phoneFormatCode = 6;
    private final int passwordLengthCode = 7;
    private final int passwordMismatchCode = 8;
    private final int resetSuccessCode = 9;
    private final int resetFailCode = 10;
    private final int smsFailCode = 11;
    private final int smsSentCode = 12;
    private final int phoneEmptyCode = 13;
    private final int codeEmptyCode = 14;

    /**
     * Toast texts paired with the codes above. receivedForgetPwdEvent shows these constants, not
     * the message carried inside the posted event.
     */
    private final String serverErrorMessage = "服务器连接失败";
    private final String networkErrorMessage = "网络连接失败";
    private final String requiredFieldMessage = "必填信息不能为空";
    private final String phoneFormatMessage = "手机号码格式错误";
    private final String passwordLengthMessage = "密码长度须在6~15位之间";
    private final String passwordMismatchMessage = "密码不一致";
    private final String resetSuccessMessage = "修改密码成功,请登录";
    private final String resetFailMessage = "修改密码失败";
    private final String smsFailMessage = "获取验证码失败";
    private final String phoneEmptyMessage = "手机号码不能为空";
    private final String codeEmptyMessage = "验证码不能为空";

    @Bind(R.id.forgetpw_phone)
    TypefaceEditText forgetpw_phone;

    @Bind(R.id.forgetpw_sms_code)
    TypefaceEditText forgetpw_sms_code;

    @Bind(R.id.forgetpw_get_sms)
    TypefaceButton forgetpwGetSms;

    @Bind(R.id.forgetpw_password)
    TypefaceEditText forgetpwPassword;

    @Bind(R.id.forgetpw_two_password)
    TypefaceEditText forgetpwTwoPassword;

    @Bind(R.id.forgetpwBtn)
    TypefaceButton forgetpwBtn;

    @Bind(R.id.home_mainview_split)
    View split;

    @Bind(R.id.tv_home_title)
    TextView title;

    /**
     * Overwritten on every submit from the two password fields.
     */
    public String password, confirmPassword;

    /**
     * Starts as the "phone" argument, then is overwritten with the phone field's text whenever the
     * user requests a code or submits.
     */
    private String phone;

    private ForgetPasswordPresenter presenter;

    /**
     * One handler serves both buttons and dispatches on view id: the SMS button requests a code,
     * the submit button validates and submits.
     */
    @OnClick({R.id.forgetpw_get_sms, R.id.forgetpwBtn})
    public void onClick(View paramView){
        switch (paramView.getId()){
            case R.id.forgetpw_get_sms:
                saveDurationStatistics();
                break;
            case R.id.forgetpwBtn:
                submitReset();
                break;
            default:break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.forgetpdactivity;
    }

    @Override
    protected void handleArguments(Bundle arguments) {
        // Needs a non-null bundle. If the key is absent, getString leaves phone null until the
        // field is read.
        phone = arguments.getString("phone");
    }

    @Override
    protected void initViews() {
        // Registering here lets this activity receive the QuestionIdHolder and DataResult events
        // it posts to itself.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initListeners() {
        presenter = new ForgetPasswordPresenter(this);
    }

    @Override
    public void showLoading() {
        // Disabling the submit button while a request is pending prevents a second reset being
        // sent.
        forgetpwBtn.setEnabled(false);
        forgetpwBtn.setFocusable(false);
    }

    @Override
    public void hideLoading() {
        forgetpwBtn.setEnabled(true);
        forgetpwBtn.setFocusable(true);
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void onWarning(String message) {

    }

    @Override
    public void onComplete() {

    }



    @Override
    protected boolean hasBackNavigation() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "重置密码";
    }

    @Override
    protected boolean isImmersiveMode() {
        return false;
    }

    /**
     * 短信监听
     */
    private EventHandler smsEventHandler;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordResumeTime();
        // Runs for 60000 ms with 1000 ms ticks, so the SMS button label counts down in whole
        // seconds before onFinish restores it.
        countDownTimer = new SmsCountDownTimer(60 * 1000, 1000);
    }

    /**
     * 注册短信回调，结果转发到EventBus
     */
    private void recordResumeTime() {
        // Wraps SMSSDK's event, result and data in a DataResult so
        // getForgetPWSMSCodeSucessCallBack can handle them on the main thread through its
        // ThreadMode.MAIN subscription.
        smsEventHandler = new EventHandler(){
            @Override
            public void afterEvent(int event, int result, Object data) {
                EventBus.getDefault().post(new SiteConfig.DataResult(event,result,data));
            }
        };
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    /**
     * Reads the phone field afresh and passes the new password through PasswordHelper.encrypt. The
     * LinkedHashMap keeps phone before password in insertion order.
     */
    private LinkedHashMap buildResetParams() {

        String password = PasswordHelper.encrypt(forgetpwPassword.getText().toString());

        LinkedHashMap linkedHashMap = new LinkedHashMap();

        linkedHashMap.put("phone", forgetpw_phone.getText().toString());
        linkedHashMap.put("password", password);

        return linkedHashMap;
    }

    /**
     * Maps each posted code to feedback. smsFailCode also restores the SMS button colour, and
     * smsSentCode starts the countdown instead of showing a toast. Any qid without a case is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivedForgetPwdEvent(SiteConfig.QuestionIdHolder code){

        switch (code.qid){
            case serverErrorCode:
                ToastUtil.showShortToast(activityContext,serverErrorMessage);
                break;
            case requiredFieldCode:
                ToastUtil.showShortToast(activityContext,requiredFieldMessage);
                break;
            case phoneFormatCode:
                ToastUtil.showShortToast(activityContext,phoneFormatMessage);
                break;
            case passwordLengthCode:
                ToastUtil.showShortToast(activityContext,passwordLengthMessage);
                break;
            case passwordMismatchCode:
                ToastUtil.showShortToast(activityContext,passwordMismatchMessage);
                break;
            case resetSuccessCode:
                ToastUtil.showShortToast(activityContext,resetSuccessMessage);
                break;
            case resetFailCode:
                ToastUtil.showShortToast(activityContext,resetFailMessage);
                break;
            case smsFailCode:
                // Undoes the grey colour set in saveDurationStatistics when the code was
                // requested.
                forgetpwGetSms.setTextColor(getResources().getColor(R.color.jhd_theme_blue));
                showToast(smsFailMessage);
                break;
            case phoneEmptyCode:
                ToastUtil.showShortToast(activityContext,phoneEmptyMessage);
                break;
            case codeEmptyCode:
                ToastUtil.showShortToast(activityContext,codeEmptyMessage);
                break;
            case networkErrorCode:
                ToastUtil.showShortToast(activityContext,networkErrorMessage);
                break;
            case smsSentCode:
                countDownTimer.start();
                break;
        }
    }

    @Override
    public void onResetPasswordResult(boolean forgetPassword) {
        if(forgetPassword){
            EventBus.getDefault().post(new SiteConfig.QuestionIdHolder(resetSuccessCode,resetSuccessMessage));
        }
        else if (!forgetPassword) {
            EventBus.getDefault().post(new SiteConfig.QuestionIdHolder(resetFailCode,resetFailMessage));
        }
        finish();
    }

    /**
     * 提交重置
     */
    private void submitReset(){
        password = forgetpwPassword.getText()
                .toString();
        confirmPassword = forgetpwTwoPassword.getText()
                .toString();
        phone = forgetpw_phone.getText()
                .toString();

        String sms_code = forgetpw_sms_code.getText()
                .toString();

        // Checks stop at the first failure, in this order: blank phone, blank code, empty
        // password, length outside 6 to 15, mismatch with the confirmation. For example, a blank
        // phone combined with a 5-character password reports only the phone error.
        if(StringUtils.isBlank(phone)){
            EventBus.getDefault().post(new SiteConfig.QuestionIdHolder(phoneEmptyCode,phoneEmptyMessage));
        }

        else if(StringUtils.isBlank(sms_code)){
            EventBus.getDefault().post(new SiteConfig.QuestionIdHolder(codeEmptyCode,codeEmptyMessage));
        }

        else if(password.equals("")){
            EventBus.getDefault().post(new SiteConfig.QuestionIdHolder(requiredFieldCode,requiredFieldMessage));
        }
        else if((password.length() < 6 || password.length() > 15)){
            EventBus.getDefault().post(new SiteConfig.QuestionIdHolder(passwordLengthCode,passwordLengthMessage));
        }
        else if(!password.equals(confirmPassword)){
            EventBus.getDefault().post(new SiteConfig.QuestionIdHolder(passwordMismatchCode,passwordMismatchMessage));
        }
        else if(smartVerified){
            presenter.forgetPassword(buildResetParams(), ReaderApplication.serverUrl);
        }
        else{
            // Otherwise SMSSDK checks the code first. The reset is sent only when
            // EVENT_SUBMIT_VERIFICATION_CODE completes in getForgetPWSMSCodeSucessCallBack.
            SMSSDK.submitVerificationCode("+86", phone, sms_code);
        }
    }

    /**
     * Keeps the SMS button unclickable while counting and shows the remaining seconds. onFinish
     * makes the button clickable again with its label and theme colour reset.
     */
    private class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            forgetpwGetSms.setText("获取");
            forgetpwGetSms.setClickable(true);
            forgetpwGetSms.setTextColor(getResources().getColor(R.color.theme_color));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            forgetpwGetSms.setClickable(false);
            // Integer division truncates, so 59999 ms shows as "59s".
            forgetpwGetSms.setText(millisUntilFinished / 1000 + "s");
        }
    }
    /**
     * Set from the data of a completed EVENT_GET_VERIFICATION_CODE and false until then. A submit
     * made before any code request therefore goes through SMSSDK.submitVerificationCode.
     */
    private boolean smartVerified;

    private SmsCountDownTimer countDownTimer;

    @Override
    protected void onDestroy() {
        // Unregisters from both EventBus and SMSSDK and cancels the countdown, so no callback
        // touches views after the activity is destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(smsEventHandler!=null){
            SMSSDK.unregisterEventHandler(smsEventHandler);
        }
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getForgetPWSMSCodeSucessCallBack(SiteConfig.DataResult event) {
        // page and total hold the SMSSDK event and result values placed into the DataResult by
        // afterEvent.
        int eventCode = event.page;
        int type = event.total;
        Object data = event.data;

        Log.i(logTag, "忘记密码event===" + eventCode + ",result===" + type + ",data===" + data);

        if (type == SMSSDK.RESULT_COMPLETE) {
            if (eventCode == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                // The countdown is started indirectly, through receivedForgetPwdEvent handling
                // smsSentCode.
                EventBus.getDefault().post(new SiteConfig.QuestionIdHolder(smsSentCode, ""));
                // Expects this event's data to be a Boolean; a null or non-Boolean value throws
                // during the cast or unboxing.
                smartVerified = (Boolean) data;
                Log.i(logTag, "afterEvent: 获取验证码，smart:" + smartVerified);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //如果是智能验证
                        if (smartVerified) {
                            // Fills the code field with placeholder text and makes it read-only,
                            // which lets submitReset's blank-code check pass.
                            forgetpw_sms_code.setText("已通过智能验证");
                            forgetpw_sms_code.setFocusable(false);
                            forgetpw_sms_code.setKeyListener(null);
                        } else {
                            showToast("验证码已发送");
                        }
                    }
                });
            } else if (eventCode == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                Log.i(logTag, "afterEvent: 提交验证码成功");
                // After a normal SMS, a confirmed code is the only path that sends the reset.
                presenter.forgetPassword(buildResetParams(), ReaderApplication.serverUrl);
            }
        }else{
            // Any failed event, whether getting or submitting a code, treats data as a Throwable
            // and posts smsFailCode, which restores the button colour.
            if(eventCode == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE){
                ((Throwable)data).printStackTrace();
                EventBus.getDefault().post(new SiteConfig.QuestionIdHolder(smsFailCode,"获取验证码失败"));
            }else{
                ((Throwable)data).printStackTrace();
                EventBus.getDefault().post(new SiteConfig.QuestionIdHolder(smsFailCode,"获取验证码失败"));
            }
        }
    }

    private void showToast(String sms) {
        ToastUtil.showShortToast(activityContext, sms);
    }

    /**
     * 获取短信验证码
     */
    private void saveDurationStatistics(){

        // Rejects a number PhoneValidator does not accept before anything is sent to SMSSDK.
        phone = forgetpw_phone.getText()
                .toString();

        if (!PhoneValidator.isValidPhone(phone)) {
            showToast("输入的电话号码不正确");
            return;
        }

        // Locking the phone field keeps the number read in submitReset equal to the one the code
        // was sent to.
        forgetpw_phone.setFocusable(false);
        forgetpw_phone.setKeyListener(null);

        SMSSDK.getVerificationCode("+86", phone);
        // The grey colour stays until smsFailCode restores it, or until the countdown's onFinish
        // sets the theme colour.
        forgetpwGetSms.setTextColor(getResources().getColor(R.color.text_color_999));
    }
}
