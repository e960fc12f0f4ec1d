/*
 * Binds a new phone number to the member after SMS verification. A get-code tap checks the number,
 * locks the field and asks SMSSDK for a code. SMSSDK results are reposted to EventBus as
 * TypedResult and handled on the main thread, where success either starts a 60-second countdown
 * or, on smart verification, fills the code field for the user. Confirm checks both fields and
 * then either submits the code or, if the number is already verified, calls the presenter
 * directly. Status changes travel as QuestionIdNameHolder events keyed by the code constants, so
 * EventBus registration must last from initViews to onDestroy.
 */
package com.galvovex.product.memberCenter.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.memberCenter.presenter.BindPhonePresenter;
import com.galvovex.product.memberCenter.service.SiteConfig;
import com.galvovex.product.memberCenter.view.PhoneUpdateView;
import com.galvovex.product.util.PhoneValidator;
import com.galvovex.product.util.ToastUtil;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:绑定手机号码页面
 */

public class BindPhoneActivity extends BaseActivity implements PhoneUpdateView {
    private final int smsCodeLength = 6;

    /**
     * These are the qid values that receivedBindPhoneEvent switches on, so each must stay distinct
     * and constant to serve as a case label.
     */
    private final int codeSmsSent = 12;
    private final int codeSmsFailed = 11;
    private final int codePhoneEmpty = 13;
    private final String msgFetchCodeFailed = "获取验证码失败";
    private final String msgPhoneEmpty = "手机号码不能为空";
    private final String msgPhoneInvalid = "手机号码格式错误";

    private final int codeUpdateOk = 9;
    private final int codeUpdateFailed = 10;
    private final int codeCodeEmpty = 14;
    private final String msgCodeEmpty = "验证码不能为空";
    private final String msgUpdateOk = "修改手机号成功,请登录";
    private final String msgUpdateFailed = "修改手机号失败";

    @Bind(R.id.bind_phone)
    EditText bindPhone;

    @Bind(R.id.bind_sms_code)
    EditText binSmsCode;

    @Bind(R.id.bind_get_sms)
    Button getSms;

    @Bind(R.id.bind_ok)
    Button bindOk;

    private BindPhonePresenter presenter;
    private EventHandler smsEventHandler;
    /**
     * Taken from the data of a completed get-code event; when true, confirm calls the presenter
     * straight away instead of submitting a code.
     */
    private boolean smsVerified;

    private String phone;
    /**
     * Created in initListeners with a 60000 ms span and 1000 ms ticks; started only by the
     * codeSmsSent event.
     */
    private SmsCountDownTimer countDownTimer;

    @Override
    protected String getTitleText() {
        return "绑定手机号";
    }

    @Override
    protected boolean isImmersiveMode() {
        return false;
    }

    @Override
    protected boolean hasBackNavigation() {
        return true;
    }

    @Override
    protected void handleArguments(Bundle bundle) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_phone_update;
    }

    @OnClick({R.id.bind_get_sms, R.id.bind_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bind_get_sms:
                //获取验证码
                phone = bindPhone.getText().toString();
                // A valid number disables the field so it cannot change while a code is pending;
                // it is re-enabled only by a codeSmsFailed event.
                if (PhoneValidator.isValidPhone(phone)) {
                    bindPhone.setEnabled(false);
                    // The country code is fixed at "+86". The outcome arrives later through
                    // smsEventHandler, not from this call.
                    SMSSDK.getVerificationCode("+86", phone);
                    getSms.setTextColor(getResources().getColor(R.color.text_color_999));
                } else {
                    ToastUtil.showShortToast(activityContext, msgPhoneInvalid);
                }
                break;
            case R.id.bind_ok:
                //提交
                recordResumeTime();
                break;
            default:
                break;
        }
    }

    /**
     * Checks phone first, then code, and each posts a status event and returns, so only the first
     * missing field is reported.
     */
    private void recordResumeTime() {
        phone = bindPhone.getText().toString();
        String code = binSmsCode.getText().toString();

        if (StringUtils.isBlank(phone)) {
            EventBus.getDefault().post(new SiteConfig.QuestionIdNameHolder(codePhoneEmpty, msgPhoneEmpty));
            return;
        }
        if (StringUtils.isBlank(code)) {
            EventBus.getDefault().post(new SiteConfig.QuestionIdNameHolder(codeCodeEmpty, msgCodeEmpty));
            return;
        }
        if (smsVerified) {
            presenter.bindPhone(buildBindParams(), app.serverUrl);
        } else {
            // Without smart verification the typed code is submitted; the bind request is sent
            // later, from the EVENT_SUBMIT_VERIFICATION_CODE success branch of
            // getbindPhoneSMSCodeSucessCallBack.
            SMSSDK.submitVerificationCode("+86", phone, code);
        }
    }

    @Override
    protected void initViews() {
        // Registration must happen before any SMS or status event is posted; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initListeners() {
        presenter = new BindPhonePresenter(this);
        // Must be registered before the first get-code tap, because SMSSDK results reach this
        // activity only through this handler.
        registerSmsHandler();
        countDownTimer = new SmsCountDownTimer(1000 * 60, 1000);
    }

    @Override
    public void onPostInit() {

    }

    /**
     * Reads the number from the field at call time, not from the phone member; uid comes from the
     * logged-in account's member.
     */
    private LinkedHashMap buildBindParams() {
        LinkedHashMap params = new LinkedHashMap();
        params.put("newPhone", bindPhone.getText().toString());
        params.put("uid", account.getMember().getUid());
        return params;
    }

    private void registerSmsHandler() {
        smsEventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // Reposting lets the MAIN-mode subscriber handle the result on the UI thread,
                // whichever thread afterEvent runs on.
                EventBus.getDefault().post(new SiteConfig.TypedResult(event, result, data));
            }
        };
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    @Override
    public void onPhoneUpdated(boolean ok) {
        if (ok) {
            EventBus.getDefault().post(new SiteConfig.QuestionIdNameHolder(codeUpdateOk, msgUpdateOk));
        } else {
            EventBus.getDefault().post(new SiteConfig.QuestionIdNameHolder(codeUpdateFailed, msgUpdateFailed));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering both event sources and cancelling the timer stops later callbacks from
        // touching views of a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (smsEventHandler != null) {
            SMSSDK.unregisterEventHandler(smsEventHandler);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getbindPhoneSMSCodeSucessCallBack(SiteConfig.TypedResult typedNews) {
        // TypedResult carries the SMSSDK event in type and the result code in total.
        int event = typedNews.type;
        int result = typedNews.total;
        Object data = typedNews.data;

        if (result == SMSSDK.RESULT_COMPLETE) {
            if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {//获取验证码成功,data为true表示已通过智能验证
                EventBus.getDefault().post(new SiteConfig.QuestionIdNameHolder(codeSmsSent, ""));
                // data is cast to Boolean only for a completed get-code event; other events carry
                // other data.
                smsVerified = (Boolean) data;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With smart verification the code field gets fixed text and loses focus
                        // and key input, so that text passes the blank-code check on confirm.
                        if (smsVerified) {
                            binSmsCode.setText("已通过智能验证");
                            binSmsCode.setFocusable(false);
                            binSmsCode.setKeyListener(null);
                        } else {
                            showToast("验证码已发送");
                        }
                    }
                });
            } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {//提交验证码成功
                presenter.bindPhone(buildBindParams(), app.serverUrl);//提交信息
            }
        } else {//回调成功，但是返回码错误表示失败
            // On a failed result data is treated as a Throwable. Both events post the same
            // codeSmsFailed status, which re-enables the phone field.
            if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                ((Throwable) data).printStackTrace();
                EventBus.getDefault().post(new SiteConfig.QuestionIdNameHolder(codeSmsFailed, msgFetchCodeFailed));
            } else {
                ((Throwable) data).printStackTrace();
                EventBus.getDefault().post(new SiteConfig.QuestionIdNameHolder(codeSmsFailed, msgFetchCodeFailed));
            }
        }
    }

    /**
     * Drives the get-code button. Each tick disables clicks and shows whole seconds left, so 45300
     * ms shows "45s"; onFinish restores the label, clickability and theme colour.
     */
    private class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getSms.setText("获取");
            getSms.setClickable(true);
            getSms.setTextColor(getResources().getColor(R.color.theme_color));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getSms.setClickable(false);
            getSms.setText((millisUntilFinished / 1000) + "s");

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivedBindPhoneEvent(SiteConfig.QuestionIdNameHolder holder) {
        switch (holder.qid) {
            case codeSmsFailed:
                bindPhone.setEnabled(true);
                getSms.setTextColor(getResources().getColor(R.color.theme_color));
                showToast(msgFetchCodeFailed);
                break;
            case codePhoneEmpty:
                ToastUtil.showShortToast(activityContext, msgPhoneEmpty);
                break;
            case codeCodeEmpty:
                ToastUtil.showShortToast(activityContext, msgCodeEmpty);
                break;
            case codeSmsSent:
                //启动计时器
                countDownTimer.start();
                break;
            case codeUpdateOk:
                showToast(msgUpdateOk);
                break;
            case codeUpdateFailed:
                showToast(msgUpdateFailed);
                break;
            default:
                break;
        }
    }


    private void showToast(String msg) {
        ToastUtil.showShortToast(activityContext, msg);
    }

    @Override
    public void onShowMessage(String msg) {

    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onShowError(String error) {

    }

}
