/*
 * Runs the login screen: a phone-and-password form plus optional QQ, WeChat and Weibo buttons
 * built from app configuration. doLogin checks the form, and each failed check is posted as a
 * SiteConfig event that this activity receives itself in registLoginToast, where the code in
 * siteId picks the toast. A valid form, or a finished ShareSDK profile request, is turned into a
 * parameter map and handed to ThirdLoginPresenter, which answers through the AccountView
 * callbacks. Those callbacks update the shared flags on app, close the progress dialog through
 * recordResumeTime and, on success, cache the account and finish the activity.
 */
package com.galvovex.product.memberCenter.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.data.MapUtils;
import com.galvovex.product.memberCenter.presenter.ThirdLoginPresenter;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.service.SiteConfig;
import com.galvovex.product.memberCenter.view.AccountView;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.util.PasswordHelper;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.util.PhoneValidator;
import com.galvovex.product.widget.TypefaceButton;
import com.galvovex.product.widget.TypefaceEditText;
import com.galvovex.product.widget.TypefaceTextView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewLoginActivity extends BaseActivity implements PlatformActionListener,AccountView {
    private final String logTag = "NewLoginActivity";

    /**
     * Starts true, so the checkbox begins agreed; img_checkbox toggles it and doLogin checks it
     * last.
     */
    private boolean agreeProtocol = true;//是否同意协议

    /**
     * Only one dialog exists at a time: showProgressDialog creates it when null, and
     * recordResumeTime or onDestroy dismiss it and reset it to null.
     */
    private MaterialDialog progressDialog;// 登录等待框

    /**
     * Codes carried in SiteConfig.siteId between the posting methods and registLoginToast; a new
     * code needs a matching case there to show anything.
     */
    private final int MSG_AUTH_START = 1;                         // 授权开始
    private final int MSG_LOGGING_IN = 2;                         // 正在登录
    private final int MSG_AUTH_CANCEL = 3;                        // 取消授权
    private final int MSG_AUTH_ERROR = 4;                         // 授权出错
    private final int MSG_AUTH_COMPLETE = 5;                      //  授权完成
    private final int MSG_SERVER_ERROR = 6;                       // 服务器连接失败
    private final int MSG_NETWORK_ERROR = 7;                      // 网络连接失败
    private final int MSG_PHONE_EMPTY = 8;                            // 手机号空
    private final int MSG_PHONE_INVALID = 9;                          // 手机号不匹配
    private final int MSG_PASSWORD_EMPTY = 10;                          // 密码为空
    private final int MSG_PROTOCOL_UNCHECKED = 11;                          // 协议未选
    private final int MSG_LOGIN_SUCCESS = 13;
    private final int MSG_CODE_14 = 14;
    private final int MSG_CODE_15 = 15;
    private final int MSG_CODE_16 = 16;

    private final String serverErrorText = "服务器连接失败";
    private final String networkErrorText = "网络连接失败";
    private final String phoneEmptyText = "请输入您的手机号";
    private final String passwordEmptyText = "请输入密码";
    private final String phoneInvalidText = "手机号码格式错误";
    private final String protocolUncheckedText = "请勾选用户服务协议，再登录";
    private final String loginFailText = "登录失败，密码不正确";


    /**
     * Set in onComplete from the platform's toString and kept when none of the three names
     * matches, so it can still hold an earlier platform or the initial empty string.
     */
    private String lastPlatformName = "";//社交平台名称

    private HashMap<String, String> pendingParams = new HashMap<>();

    /**
     * True from a valid doLogin until a presenter callback answers; while it is set,
     * recordResumeTime leaves the dialog up and onKeyDown withholds keys from super.
     */
    private boolean loginInProgress = false;//是否登录
    /**
     * Per-platform guards set in authorizePlatform. Only onError, onLoginError and an empty
     * profile in handleAuthResult clear them; onNetworkError and onServerError leave them set, and
     * a cancel ends in finish through registLoginToast instead.
     */
    private boolean qqAuthorizing = false, sinaAuthorizing = false, wechatAuthorizing = false;//是否授权
    private Account currentAccount = null;

    /**
     * Last account from onLoginResult, re-posted as a sticky event by the code 12 case of
     * registLoginToast.
     */
    private Account loginAccount = null;
    private boolean loginFlag = false;
    private boolean registering = false;

    @Bind(R.id.edt_login_phone)
    TypefaceEditText edtLoginPhone;
    @Bind(R.id.edt_login_password)
    TypefaceEditText edtLoginPassword;
    @Bind(R.id.newlogin_forget_password)
    View newloginForgetPassword;
    @Bind(R.id.img_checkbox)
    ImageView imgCheckbox;
    @Bind(R.id.tv_login_userprotocol_text)
    TextView tvLoginUserprotocolText;
    @Bind(R.id.tv_protocol_html)
    TextView tvProtocolHtml;
    @Bind(R.id.tv_policy_html)
    TextView tvPolicyHtml;
    @Bind(R.id.btn_regist2)
    TextView btnRegist;
    @Bind(R.id.btn_login)
    TypefaceButton btnLogin;
    @Bind(R.id.thirdlogin_info)
    LinearLayout thirdLogin_info;
    @Bind(R.id.ll_thirdlogin)
    LinearLayout thirdLoginLayout;
    @Bind(R.id.ll_newlogin_qq)
    LinearLayout llNewloginQq;
    @Bind(R.id.ll_newlogin_wx)
    LinearLayout llNewloginWx;
    @Bind(R.id.ll_newlogin_wb)
    LinearLayout llNewloginWb;
    @Bind(R.id.home_mainview_split)
    View split;
    @Bind(R.id.tv_home_title)
    TextView title;
    private EventHandler smsEventHandler;

    private SharedPreferences userPrefs = null;
    /**
     * Filled by buildLoginParams() and written to userPrefs under "password" only after a
     * successful non-registration login.
     */
    private String encryptedPassword = null;

    @Override
    protected void handleArguments(Bundle bundle) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.newlogin;
    }

    private ThirdLoginPresenter loginPresenter;

    @Override
    protected void initViews() {
        // Matched by unregister in onDestroy; the SiteConfig events posted by doLogin and the
        // ShareSDK callbacks reach registLoginToast only while this registration holds.
        EventBus.getDefault().register(this);

        userPrefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);

        btnRegist.setText(Html.fromHtml("<u>注册</u>"));
        // Third-party buttons appear only when app and appConfig exist and thirdLoginOptions has
        // at least one entry; otherwise the whole third-party block is hidden.
        if (app != null && app.appConfig != null) {
            if (app.appConfig.thirdLoginOptions != null && app.appConfig.thirdLoginOptions.length > 0) {
                addThirdLoginButtons(app.appConfig.thirdLoginOptions);
            } else {
                thirdLogin_info.setVisibility(View.GONE);
            }
        } else {
            thirdLogin_info.setVisibility(View.GONE);

        }
    }

    /**
     * For each non-blank option, builds a vertical column of icon over label and appends it to
     * thirdLoginLayout; matching against "QQ", "Wechat" and "Sina" is exact and case-sensitive.
     * Example: {"QQ", "", "Sina"} gives two columns, QQ then Weibo. An unrecognised non-blank name
     * still gets a column, but with no image, no text and no click listener.
     */
    private void addThirdLoginButtons(String[] thirdLogin) {
        int len = thirdLogin.length;

        for (int i = 0; i < len; i++) {
            if (StringUtils.isBlank(thirdLogin[i])) continue;

            LinearLayout layout = new LinearLayout(activityContext);
            // Weight 1 on every column splits thirdLoginLayout's space equally among them along
            // its orientation.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            layout.setLayoutParams(layoutParams);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);

            ImageView imageView = new ImageView(activityContext);
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            // 10dp gap under the icon, converted to pixels for the current screen density.
            layoutParams.setMargins(0, 0, 0, PhoneValidator.dpToPx(activityContext, 10.0F));
            imageView.setLayoutParams(layoutParams);

            TextView textView = new TypefaceTextView(activityContext);
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            textView.setLayoutParams(layoutParams);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setTextColor(getResources().getColor(R.color.text_color_333));

            if (thirdLogin[i].equals("QQ")) {//QQ
                imageView.setImageResource(R.drawable.third_login_qq);
                textView.setText("QQ");
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is requested before the guard, so a repeated tap still gets
                        // one; showProgressDialog does nothing when a dialog already exists.
                        showProgressDialog("授权中...");
                        if (qqAuthorizing) {
                            Toast.makeText(activityContext, "正在登录请稍后", Toast.LENGTH_SHORT).show();
                        } else {
                            Platform platform = new QZone();
                            authorizePlatform(platform, "isAuthorizeQQ");
                        }

                    }
                });
            } else if (thirdLogin[i].equals("Wechat")) {
                imageView.setImageResource(R.drawable.third_login_wx);
                textView.setText("微信");
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgressDialog("授权中...");
                        if (wechatAuthorizing) {
                            Toast.makeText(activityContext, "正在登录请稍后", Toast.LENGTH_SHORT).show();
                        } else {
                            Platform platform = new Wechat();
                            authorizePlatform(platform, "isAuthorizeWechat");
                        }

                    }
                });
            } else if (thirdLogin[i].equals("Sina")) {
                imageView.setImageResource(R.drawable.third_login_wb);
                textView.setText("微博");
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgressDialog("授权中...");
                        if (sinaAuthorizing) {
                            Toast.makeText(activityContext, "正在登录请稍后", Toast.LENGTH_SHORT).show();
                        } else {
                            Platform platform = new SinaWeibo();
                            authorizePlatform(platform, "isAuthorizeSina");
                        }

                    }
                });
            }
            layout.addView(imageView);
            layout.addView(textView);

            thirdLoginLayout.addView(layout);
        }

    }

    @Override
    protected void initListeners() {
        // doLogin and handleAuthResult call through this presenter, so it must exist before any
        // click or authorisation result is handled.
        loginPresenter = new ThirdLoginPresenter(this);
        loginPresenter.start();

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
    protected String getTitleText() {
        return "立即登录";
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onNetworkError() {
        // The presenter's failure callbacks clear loginInProgress before recordResumeTime, which
        // is what lets that method dismiss the dialog.
        app.isLoggedIn = false;
        loginInProgress = false;
        app.authInProgress = false;
        recordResumeTime();
        ToastUtil.showShortToast(activityContext, "网络错误,请稍后重试");

    }

    @Override
    public void onServerError(String message) {
        app.isLoggedIn = false;
        loginInProgress = false;
        app.authInProgress = false;
        recordResumeTime();
        ToastUtil.showShortToast(activityContext, message);
    }

    @Override
    public void onLoginError(String message) {
        app.isLoggedIn = false;
        app.authInProgress = false;
        loginInProgress = false;
        // Unlike the network and server error paths, this one also re-enables all three
        // third-party buttons.
        qqAuthorizing = sinaAuthorizing = wechatAuthorizing = false;
        recordResumeTime();
        ToastUtil.showShortToast(activityContext, message);
    }

    @Override
    public void onLoginResult(Account account, boolean isRegistration) {
        loginAccount = account;
        app.fromRegistration = isRegistration;
        app.isLoggedIn = true;

        if (!isRegistration) {
            if (account != null && account.getCode().equals("1")) {
                cache.put("login_siteID_" + ReaderApplication.siteId, new Gson().toJson(account));
                app.subscribeChanged = true;
                EventBus.getDefault().post(new SiteConfig.AccountHolder(account));
                // apply writes in the background; the stored value is the one encryptedPassword
                // got in the buildLoginParams call that started this login.
                userPrefs.edit().putString("password", encryptedPassword).apply();
            } else {
                app.isLoggedIn = false;
                loginInProgress = false;
                recordResumeTime();
                ToastUtil.showShortToast(activityContext, loginFailText);
                return;
            }
        } else {
            if (account != null) {
                cache.put("login_siteID_" + ReaderApplication.siteId, new Gson().toJson(account));
                app.subscribeChanged = true;
                EventBus.getDefault().post(new SiteConfig.AccountHolder(account));
                ToastUtil.showShortToast(activityContext, "登录成功");
            }
        }

        loginInProgress = false;
        // The progress dialog is not dismissed on this path; onDestroy closes it.
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 显示圆圈等待框
     *
     * @param message
     */
    private void showProgressDialog(String message) {
        // When a dialog already exists the new message is ignored, so the first text shown stays
        // until recordResumeTime clears it. The dialog cannot be cancelled by the user and shows
        // an indeterminate spinner.
        if (progressDialog == null) {
            progressDialog = new MaterialDialog.Builder(this).content(message).cancelable(false).progress(true, 0).show();
        }
    }

    /**
     * Dismisses and forgets the progress dialog, but only when it is showing and no password login
     * is in progress; callers that end a login must clear loginInProgress first.
     */
    private void recordResumeTime() {
        if (progressDialog != null && progressDialog.isShowing() && !loginInProgress) {
            progressDialog.dismiss();
            progressDialog = null;

        }
    }

    @OnClick({R.id.btn_login, R.id.btn_regist2, R.id.img_checkbox,
            R.id.ll_newlogin_qq, R.id.ll_newlogin_wx, R.id.ll_newlogin_wb,
            R.id.newlogin_forget_password,
            R.id.tv_policy_html, R.id.tv_protocol_html})
    public void onClick(View view) {
        // Reached both through the @OnClick annotation and through the listeners the view binder
        // installs, always with the clicked view, so the id alone selects the action.
        switch (view.getId()) {
            case R.id.btn_login:
                doLogin();
                break;
            case R.id.btn_regist2:
                goToRegister();
                break;
            case R.id.img_checkbox:
                // Flips agreement and the matching image: from the initial true, the first tap
                // gives false with checkbox_normal, and the second restores true with
                // checkbox_press.
                if (!agreeProtocol) {
                    agreeProtocol = true;
                    imgCheckbox.setImageResource(R.drawable.checkbox_press);
                } else {
                    agreeProtocol = false;
                    imgCheckbox.setImageResource(R.drawable.checkbox_normal);
                }
                break;
            case R.id.ll_newlogin_qq:
                showProgressDialog("授权中...");
                if (qqAuthorizing) {
                    Toast.makeText(activityContext, "正在登录请稍后", Toast.LENGTH_SHORT).show();
                } else {
                    Platform platform = new QZone();
                    authorizePlatform(platform, "isAuthorizeQQ");
                }
                break;
            case R.id.ll_newlogin_wx:
                showProgressDialog("授权中...");
                if (wechatAuthorizing) {
                    Toast.makeText(activityContext, "正在登录请稍后", Toast.LENGTH_SHORT).show();
                } else {
                    Platform platform = new Wechat();
                    authorizePlatform(platform, "isAuthorizeWechat");
                }
                break;
            case R.id.ll_newlogin_wb:
                showProgressDialog("授权中...");
                if (sinaAuthorizing) {
                    Toast.makeText(activityContext, "正在登录请稍后", Toast.LENGTH_SHORT).show();
                } else {
                    Platform platform = new SinaWeibo();
                    authorizePlatform(platform, "isAuthorizeSina");
                }
                break;
            case R.id.newlogin_forget_password:
                // saveDurationStatistics clears registering and loginFlag and opens
                // DealForgetPWActivity.
                saveDurationStatistics();
                break;

            case R.id.tv_policy_html://隐私政策
                // Both document links open LinkWebViewActivity with a fixed address and title,
                // isScore false, and the string "false" for bottomBar and isHasShare.
                Intent intent = new Intent(this, LinkWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isScore", false);
                bundle.putString("URL", "http://www.portal.example:81/app/template/ysxy.html");
                bundle.putString("title", "隐私政策");
                bundle.putString("bottomBar", "false");
                bundle.putString("isHasShare", "false");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_protocol_html://用户协议
                Intent intent2 = new Intent(this, LinkWebViewActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putBoolean("isScore", false);
                bundle2.putString("URL", "http://www.portal.example:81/app/template/zxxy.html");
                bundle2.putString("title", "用户协议");
                bundle2.putString("bottomBar", "false");
                bundle2.putString("isHasShare", "false");
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
        }
    }

    /**
     * 常规登录
     */
    private void doLogin() {
        // Checks run in this order and only the first failure is reported: empty phone, phone
        // rejected by PhoneValidator, empty password, then unchecked protocol. Example: an empty
        // phone together with an empty password posts only MSG_PHONE_EMPTY.
        if ((edtLoginPhone.getText().toString().equals(""))) {
            EventBus.getDefault().post(new SiteConfig(MSG_PHONE_EMPTY, phoneEmptyText));
        } else if (!PhoneValidator.isValidPhone((edtLoginPhone.getText().toString()))) {
            EventBus.getDefault().post(new SiteConfig(MSG_PHONE_INVALID, phoneInvalidText));
        } else if (edtLoginPassword.getText().toString().equals("")) {
            // Posted with empty text; registLoginToast shows passwordEmptyText for this code
            // rather than the event text.
            EventBus.getDefault().post(new SiteConfig(MSG_PASSWORD_EMPTY, ""));

        } else if (agreeProtocol == false) {
            //请勾选用户服务协议，再登录
            EventBus.getDefault().post(new SiteConfig(MSG_PROTOCOL_UNCHECKED, protocolUncheckedText));
        } else {
            // Set before the request so that a recordResumeTime triggered by another event in the
            // meantime keeps the dialog up.
            loginInProgress = true;
            showProgressDialog("登录中");
            // buildLoginParams() also stores encryptedPassword as a side effect, which
            // onLoginResult later saves.
            loginPresenter.login(buildLoginParams(), ReaderApplication.serverUrl);
        }
    }

    /**
     * 进入注册页
     */
    private void goToRegister() {
        registering = true;
        loginFlag = false;
        Intent login = new Intent(activityContext, NewRegisterActivity2.class);
        // Request code 100 is matched in onActivityResult, where a result code of 100 closes this
        // screen too.
        startActivityForResult(login, 100);
    }

    /**
     * 进入忘记密码
     */
    private void saveDurationStatistics() {
        registering = false;
        loginFlag = false;
        Intent login = new Intent(activityContext, DealForgetPWActivity.class);
        startActivity(login);

    }

    /**
     * Runs on the main thread whatever thread posted the event. The event's siteId holds the
     * message code and siteName the text; most cases ignore the text and show this class's fixed
     * strings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void registLoginToast(SiteConfig message) {
        switch (message.siteId) {
            case MSG_LOGGING_IN:
                showToast(message.siteName);
                break;
            case MSG_AUTH_CANCEL:
                // A cancelled authorisation dismisses the dialog and then closes the login screen
                // entirely.
                showToast(getResources().getString(R.string.auth_cancel));
                recordResumeTime();
                finish();
                break;
            case MSG_AUTH_ERROR:
                showToast(getResources().getString(R.string.auth_error));
                recordResumeTime();
                break;
            case MSG_SERVER_ERROR:
                showToast(serverErrorText);
                break;
            case MSG_NETWORK_ERROR:
                showToast(networkErrorText);
                break;
            case MSG_PHONE_EMPTY:
                showToast(phoneEmptyText);
                break;
            case MSG_PASSWORD_EMPTY:
                showToast(passwordEmptyText);
                break;
            case MSG_PHONE_INVALID:
                showToast(phoneInvalidText);
                break;
            case MSG_PROTOCOL_UNCHECKED:
                //请勾选用户服务协议，再登录
                showToast(protocolUncheckedText);
                break;
            case 12:
                // Posts loginAccount as a sticky AccountHolder so subscribers that register later
                // still receive it, then shows the event's own text and closes.
                EventBus.getDefault().postSticky(new SiteConfig.AccountHolder(loginAccount));
                ToastUtil.showShortToast(activityContext, message.siteName);
                recordResumeTime();
                finish();
                break;
            case MSG_LOGIN_SUCCESS:
                ToastUtil.showShortToast(activityContext, message.siteName);
                break;
            default:
                break;
        }
    }


    /**
     * 社会化授权
     *
     * @param platform
     * @param authorize
     */
    private void authorizePlatform(Platform platform, String authorize) {
        Log.i("NewLoginActivity", "authorize执行了");
        Log.i("NewLoginActivity", "plat==" + platform.toString() + "-authorize-" + authorize);
        // Marks the matching platform busy so repeat taps only show a toast; an unknown key marks
        // nothing but still starts the request.
        if (authorize != null && authorize.equals("isAuthorizeQQ")) {
            qqAuthorizing = true;
        } else if (authorize != null && authorize.equals("isAuthorizeSina")) {
            sinaAuthorizing = true;
        } else if (authorize != null && authorize.equals("isAuthorizeWechat")) {
            wechatAuthorizing = true;
        }
        platform.setPlatformActionListener(this);
        platform.SSOSetting(false);
        // showUser(null) asks the platform for the signed-in user's own profile; the answer
        // arrives in onComplete, onError or onCancel on this listener.
        platform.showUser(null);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Status events are posted only for the user-info action, but handleAuthResult below runs
        // for every completed action.
        if (action == Platform.ACTION_USER_INFOR) {
            EventBus.getDefault().post(new SiteConfig(MSG_AUTH_COMPLETE, getResources().getString(R.string.auth_complete)));
            String loginType = "";
            if (QZone.NAME.equals(platform.getName())) {
                loginType = "QQ";
            } else if (SinaWeibo.NAME.equals(platform.getName())) {
                loginType = "新浪微博";
            } else if (Wechat.NAME.equals(platform.getName())) {
                loginType = "微信";
            } else {
                loginType = platform.getName();
            }
            // The logining string is formatted with the display name chosen above: a WeChat
            // platform passes 微信, and an unknown one passes its own name.
            EventBus.getDefault().post(new SiteConfig(MSG_LOGGING_IN, getResources().getString(R.string.logining, loginType)));

        }

        //登陆成功输出基本信息
        Log.i("NewLoginActivity", "res===" + res);
        Log.i("NewLoginActivity", "User Name===" + platform.getDb().getUserName());
        Log.i("NewLoginActivity", "User ID===" + platform.getDb().getUserId());

        // The key passed to handleAuthResult comes from toString, tested in this order.
        if (platform.toString().contains("SinaWeibo")) {
            lastPlatformName = "SinaWeibo";
        } else if (platform.toString().contains("QZone")) {
            lastPlatformName = "QZone";
        } else if (platform.toString().contains("Wechat")) {
            lastPlatformName = "Wechat";
        }
        String userId = platform.getDb().getUserId();

        handleAuthResult(lastPlatformName, res, userId);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // Any failure frees all three buttons, not just the one that failed; the stack trace is
        // printed for every action.
        qqAuthorizing = sinaAuthorizing = wechatAuthorizing = false;
        if (action == Platform.ACTION_USER_INFOR) {
            EventBus.getDefault().post(new SiteConfig(MSG_AUTH_ERROR, getResources().getString(R.string.auth_error)));
        }
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            EventBus.getDefault().post(new SiteConfig(MSG_AUTH_CANCEL, getResources().getString(R.string.auth_cancel)));
        }
    }

    /**
     * do-while(false) lets the empty-result check break out and skip the presenter call.
     * isLoggedIn and authInProgress are set true before that check and are not reset on the empty
     * path. Each platform maps to a provider tag plus its own nickname and avatar keys; an
     * unmatched platformName leaves all three empty and still calls loginWithOthers.
     */
    private void handleAuthResult(String platformName, HashMap<String, Object> res, String userId) {
        String nickname = "";
        String userPhoto = "";
        String provider = "";

        app.isLoggedIn = true;
        app.authInProgress = true;

        do {
            if (res == null || res.size() <= 0) {
                qqAuthorizing = sinaAuthorizing = wechatAuthorizing = false;
                EventBus.getDefault().post(new SiteConfig(MSG_AUTH_ERROR, getResources().getString(R.string.auth_error)));
                break;
            }

            if (platformName.equals("QZone")) {
                provider = "tencent_QQ";
                nickname = MapUtils.getString(res, "nickname");
                userPhoto = MapUtils.getString(res, "figureurl_qq_2");
            } else if (platformName.equals("SinaWeibo")) {
                provider = "sina_weibo";
                nickname = MapUtils.getString(res, "name");
                userPhoto = MapUtils.getString(res, "avatar_large");
            } else if (platformName.equals("Wechat")) {
                provider = "tencent_wechat";
                nickname = MapUtils.getString(res, "nickname");
                userPhoto = MapUtils.getString(res, "headimgurl");
            }

            Log.i("NewLoginActivity", "NICKNAME===" + nickname + ",userPhoto===" + userPhoto + ",userId===" + userId);
            loginPresenter.loginWithOthers(buildLoginParams(provider, nickname, userPhoto, userId),ReaderApplication.serverUrl);
        } while (false);

    }

    /**
     * Insertion order is fixed as provider, oid, nickname, head, devid; oid carries the platform's
     * user id.
     */
    private LinkedHashMap buildLoginParams(String provider, String nickname, String userPhoto, String userId) {
        LinkedHashMap params = new LinkedHashMap();
        params.put("provider", provider);
        params.put("oid", userId);
        params.put("nickname", nickname);
        params.put("head", userPhoto);
        params.put("devid", app.deviceId);
        return params;
    }

    /**
     * 显示toast信息
     *
     * @param hit
     */
    private void showToast(String hit) {
            ToastUtil.showShortToast(activityContext, hit);
    }


    /**
     * Encrypts the typed password, keeps it in encryptedPassword for onLoginResult, and builds
     * phone, password and devid in that order; the phone passes through StringUtils.StringToString
     * first.
     */
    private LinkedHashMap<String, String> buildLoginParams() {
        encryptedPassword = PasswordHelper.encrypt(edtLoginPassword.getText().toString());
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("phone", StringUtils.StringToString(edtLoginPhone.getText().toString()));
        params.put("password", encryptedPassword);
        params.put("devid",app.deviceId);
        return params;
    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a password login runs, keys (including back) are not passed to super, so the
        // default handling that closes the screen does not happen.
        if (loginInProgress) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the register screen, started with request code 100, can close this one, by
        // answering with result code 100.
        if (requestCode == 100 && resultCode == 100) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed here because the success paths finish without closing the dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;

        }

        EventBus.getDefault().unregister(this);
        // smsEventHandler is unregistered from SMSSDK only when it has been set.
        if (smsEventHandler != null)
            SMSSDK.unregisterEventHandler(smsEventHandler);
        // Posted as sticky on every destroy, whether or not login succeeded, so a subscriber that
        // registers later still receives it.
        EventBus.getDefault().postSticky(new SiteConfig.ReloginEvent());
        super.onDestroy();

    }
}
