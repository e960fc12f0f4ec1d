/*
 * Drives third-party account actions for an AccountStore view: sign-in through QQ, WeChat or Sina
 * Weibo via ShareSDK, binding and unbinding a provider, updating the profile, device login and
 * account binding. Each action posts a form through MemberCenterService, and a dedicated
 * ResultCallback updates the view. Platform sign-in is asynchronous: authorize starts it, and
 * ShareSDK answers through onComplete, onError or onCancel. onComplete then posts the provider id
 * and nickname to the third-party auth URL. Each action overwrites the account and requestTag
 * fields, and onComplete reads them later, so authorize must run before its platform result
 * arrives.
 */
package com.galvovex.product.memberCenter.presenter;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.data.MapUtils;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.view.AccountStore;
import com.galvovex.product.memberCenter.view.ThirdPartyBindView;
import com.galvovex.product.memberCenter.service.MemberApiFactory;
import com.galvovex.product.memberCenter.service.MemberCenterService;
import com.galvovex.product.memberCenter.service.SiteConfig;
import com.galvovex.product.welcome.presenter.BasePresenter;
import com.galvovex.product.welcome.request.WelcomeRepository;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyLoginPresenter implements PlatformActionListener,BasePresenter {
    private static final String TAG = ThirdPartyLoginPresenter.class.getSimpleName();
    private AccountStore view;
    /**
     * Only bindAccount's callback uses bindView, so setBindView must be called before that
     * callback fires.
     */
    private ThirdPartyBindView bindView;
    /**
     * Set by authorize, unbindAccount and loginByDevice. onComplete reads its member uid, so it
     * must be non-null by the time a platform result arrives.
     */
    private Account account;
    /**
     * Tag of the latest request; onComplete reuses it for the auth post it sends.
     */
    String requestTag;

    public ThirdPartyLoginPresenter(AccountStore view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    public void setBindView(ThirdPartyBindView bindView) {
        this.bindView = bindView;
    }

    public void authorize(String loginType, Account account, boolean bindAccount,String oid,String requestTag) {
        this.requestTag = requestTag;
        this.account = account;
        // Loading is hidden first, and only the platform branch shows it again.
        view.hideLoading();
        // With bindAccount true, the caller already holds the provider id in oid, so no platform
        // sign-in runs and the binding is posted directly with the account's uid.
        if (bindAccount) {
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("uid", this.account.getMember().getUid());
            params.put("provider", loginType);
            params.put("oid", oid);
            MemberCenterService.getInstance().postForm(MemberApiFactory.getInstance().getBindUrl(), params, bindCallback, this.requestTag);
        } else {
            view.showLoading();
            // loginType chooses the platform: for example, "tencent_wechat" creates a Wechat
            // platform. A value matching none of the three strings starts no authorization.
            if (loginType.equals("tencent_QQ")) {
                Platform qq = new QZone();
                authorizePlatform(qq, "isAuthorizeQQ");
            } else if (loginType.equals("tencent_wechat")) {
                Platform wechat = new Wechat();
                authorizePlatform(wechat, "isAuthorizeWechat");
            } else if (loginType.equals("sina_weibo")) {
               Platform weibo = new SinaWeibo();
               authorizePlatform(weibo, "isAuthorizeSina");
            }
        }
    }

    public void unbindAccount(Account account, String requestTag) {
        this.account = account;
        this.requestTag = requestTag;
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", this.account.getMember().getUid());
        // Only the uid is sent, and unbindCallback passes the server reply to onAccountInfoLoaded.
        MemberCenterService.getInstance().postForm(MemberApiFactory.getInstance().getUnbindUrl(), params, unbindCallback, this.requestTag);
    }

    /**
     * params are sent as given. updateProfileCallback shows loading when the request starts and
     * hides it on either outcome.
     */
    public void updateProfile(LinkedHashMap params, String requestTag) {
        this.requestTag = requestTag;
        MemberCenterService.getInstance().postForm(MemberApiFactory.getInstance().getUpdateProfileUrl(), params, updateProfileCallback, this.requestTag);
    }

    public void loginByDevice(Account account, String deviceId, String requestTag) {
        this.account = account;
        this.requestTag = requestTag;
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", this.account.getMember().getUid());
        params.put("devid", deviceId);
        params.put("token", this.account.getMember().getToken());
        // Sends the member's uid and token together with the device id, and the outcome goes to
        // loginCallback.
        MemberCenterService.getInstance().postForm(MemberApiFactory.getInstance().getLoginByDeviceUrl(), params, loginCallback, this.requestTag);
    }

    private void authorizePlatform(Platform platform, String tag) {
        // Registering this presenter as the listener routes the platform's results to onComplete,
        // onError or onCancel.
        platform.setPlatformActionListener(this);
        platform.SSOSetting(false);
        // showUser(null) requests the signed-in user's profile, so its results carry the action
        // ACTION_USER_INFOR, which the listener methods test for.
        platform.showUser(null);
    }


    ResultCallback<String> updateProfileCallback = new ResultCallback<String>() {
        @Override
        public void onStart() {
            view.showLoading();
        }

        @Override
        public void onSuccess(String result) {
            view.onUpdateSuccess("修改资料成功！");
            view.hideLoading();
        }

        @Override
        public void onFail(String error) {
            view.hideLoading();
            view.showToast(error);
        }

    };
    /**
     * On success, loading stays shown until the follow-up column-permission request finishes.
     */
    ResultCallback<String> loginCallback = new ResultCallback<String>() {
        @Override
        public void onStart() {
            view.showLoading();
        }

        @Override
        public void onSuccess(String result) {
            view.onLogoutSuccess();

            //---取栏目权限
            WelcomeRepository.getInstance().loadColsId(-1, new ResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // Only a reply with code "0001" caches the column ids under a key for the
                        // current site. It also posts a sticky LogoutEvent, so subscribers that
                        // register later still receive it.
                        if (object.optString("code").equals("0001")) {
                            WelcomeRepository.getInstance().cache.put("cache_Permission_Column_Id__siteID_"
                                    + ReaderApplication.siteId, object.optString("ColumnId"));
                            EventBus.getDefault().postSticky(new SiteConfig.LogoutEvent());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Loading is hidden whether or not the reply parsed, since the catch only
                    // logs.
                    view.hideLoading();
                }

                @Override
                public void onFail(String error) {
                    Log.i(TAG, TAG+" Column Permission failed");
                    view.hideLoading();
                }

                @Override
                public void onStart() {

                }
            });
        }

        @Override
        public void onFail(String error) {
            view.hideLoading();
            view.hideLoading();
        }

    };
    ResultCallback<String> unbindCallback = new ResultCallback<String>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String result) {
            view.onAccountInfoLoaded(result);
        }

        @Override
        public void onFail(String error) {
            view.hideLoading();
        }

    };
    /**
     * Handles the direct bind posted by authorize and passes the server reply to
     * onAccountInfoLoaded.
     */
    ResultCallback<String> bindCallback = new ResultCallback<String>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String result) {
            view.onAccountInfoLoaded(result);
            view.showToast("解绑成功");
        }

        @Override
        public void onFail(String error) {
            view.hideLoading();
            view.showToast(error);
        }

    };
    /**
     * Handles the auth post that onComplete sends after platform sign-in.
     */
    ResultCallback<String> thirdPartyAuthCallback = new ResultCallback<String>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String result) {
            view.onAccountInfoLoaded(result);
            view.showToast("绑定成功");
        }

        @Override
        public void onFail(String error) {
            view.hideLoading();
            view.showToast(error);
        }

    };

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Both start empty, so for any action other than ACTION_USER_INFOR the post still goes out
        // with an empty provider and nickname.
        String loginType = "";
        String nickName = "";
        if (i == Platform.ACTION_USER_INFOR) {
            // Each platform stores the nickname under its own key in the profile map: "nickname"
            // for QZone and Wechat, "name" for SinaWeibo. Any other platform sends its platform
            // name as the provider and an empty nickname.
            if (QZone.NAME.equals(platform.getName())) {
                loginType = "tencent_QQ";
                nickName = MapUtils.getString(hashMap, "nickname");
            } else if (SinaWeibo.NAME.equals(platform.getName())) {
                loginType = "sina_weibo";
                nickName = MapUtils.getString(hashMap, "name");
            } else if (Wechat.NAME.equals(platform.getName())) {
                loginType = "tencent_wechat";
                nickName = MapUtils.getString(hashMap, "nickname");
            } else {
                //other platform
                loginType = platform.getName();
            }
        }
        //oid unique identification
        String oid = platform.getDb().getUserId();
        // The uid comes from the account stored by the last authorize call, and requestTag comes
        // from the same call.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", account.getMember().getUid());
        params.put("provider", loginType);
        params.put("nickname", nickName);
        params.put("oid", oid);
        MemberCenterService.getInstance().postForm(MemberApiFactory.getInstance().getThirdPartyAuthUrl(), params, thirdPartyAuthCallback,requestTag);

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Only a failed user-info request changes the view, while the throwable is printed for
        // every action.
        if (i == Platform.ACTION_USER_INFOR) {
            view.hideLoading();
            view.showToast("授权失败");
        }
        throwable.printStackTrace();

    }

    @Override
    public void onCancel(Platform platform, int i) {
        // A cancel of any other action is ignored.
        if (i == Platform.ACTION_USER_INFOR) {
            view.hideLoading();
            view.showToast("授权取消");
        }
    }

    /**
     * params are sent unchanged. Success notifies bindView, and failure asks bindView to save
     * duration statistics, so setBindView must have been called first.
     */
    public void bindAccount(LinkedHashMap params, String requestTag) {
        this.requestTag = requestTag;
        MemberCenterService.getInstance().postForm(MemberApiFactory.getInstance().getBindAccountUrl(), params, new ResultCallback<String>() {
            @Override
            public void onStart() {
                view.showLoading();
            }

            @Override
            public void onSuccess(String result) {
                bindView.onUnregisterSuccess();
                view.hideLoading();
            }

            @Override
            public void onFail(String error) {
                view.hideLoading();
                bindView.saveDurationStatistics();
            }
        }, this.requestTag);
    }
}
