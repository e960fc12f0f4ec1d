/*
 * Builds the member center's request addresses and issues GET and POST calls through a Retrofit
 * ApiService. Most addresses come from memberUrl, which reads the application's amucUrl on every
 * call, so a changed base takes effect at once; getMyQuestionUrl takes its base from the caller
 * instead. The single instance holds no state.
 */
package com.galvovex.product.memberCenter.service;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.network.api.ApiService;
import com.galvovex.product.core.network.api.RetrofitFactory;

import java.util.LinkedHashMap;

import retrofit2.Call;

/**
 * 会员中心接口地址（amucUrl 下的 member/*）与 GET / 表单 POST 请求。
 */
public class MemberApiFactory {

    /**
     * Marked volatile so the double-checked lock in getInstance never hands out a half-built
     * object.
     */
    private static volatile MemberApiFactory instance;

    private MemberApiFactory() {
    }

    public static MemberApiFactory getInstance() {
        if (instance == null) {
            synchronized (MemberApiFactory.class) {
                if (instance == null) {
                    instance = new MemberApiFactory();
                }
            }
        }
        return instance;
    }

    public Call<String> doGet(String url) {
        // Returns a Call that has not run yet; the caller must enqueue or execute it.
        return RetrofitFactory.create(ApiService.class).get(url);
    }

    /**
     * type 为调用方传入的请求标记，不参与请求。
     */
    public Call<String> doPost(String path, LinkedHashMap<String, String> params, String type) {
        // The LinkedHashMap keeps parameters in the order the caller put them.
        return RetrofitFactory.create(ApiService.class).post(path, params);
    }

    private String memberUrl(String name) {
        // The base is joined with no separator added, so amucUrl must end in one: a base B/ gives
        // B/member/login.
        return ReaderApplication.getInstance().amucUrl + "member/" + name;
    }

    /**
     * Builds the same member/login address as getLoginUrl.
     */
    public String getAccountLoginUrl() {
        return memberUrl("login");
    }

    public String getLoginUrl() {
        return memberUrl("login");
    }

    public String getThirdLoginUrl() {
        return memberUrl("loginOther");
    }

    public String getRegisterUrl() {
        return memberUrl("register");
    }

    public String getForgetPasswordUrl() {
        return memberUrl("forgetPassword");
    }

    public String getChangePasswordUrl() {
        return memberUrl("changePassword");
    }

    public String getBindPhoneUrl() {
        return memberUrl("bindPhone");
    }

    public String getUpdateProfileUrl() {
        return memberUrl("modify");
    }

    public String getLoginByDeviceUrl() {
        // Builds the member/logout path.
        return memberUrl("logout");
    }

    /** 查询已绑定的第三方账号 */
    public String getUnbindUrl() {
        return memberUrl("otherAccounts");
    }

    /** 解绑第三方账号 */
    public String getBindUrl() {
        return memberUrl("unbind");
    }

    /** 绑定第三方账号 */
    public String getThirdPartyAuthUrl() {
        return memberUrl("bind");
    }

    /** 注销账号 */
    public String getBindAccountUrl() {
        return memberUrl("cancel");
    }

    public String getUploadHeadUrl(String userId) {
        // userId is appended as given, so getUploadHeadUrl("42") ends in uploadHead?userId=42.
        return memberUrl("uploadHead") + "?userId=" + userId;
    }

    public String getMyCommentUrl(int page, String userId) {
        // The page comes last: page 2 for user u1 gives member/myComments?userId=u1&page=2.
        return memberUrl("myComments") + "?userId=" + userId + "&page=" + page;
    }

    public String getCommentListUrl(int page, String userId) {
        return memberUrl("replies") + "?userId=" + userId + "&page=" + page;
    }

    public String getSysMsgUrl(int page) {
        // Takes the site id from ReaderApplication.siteId rather than from the caller.
        return memberUrl("sysMessages") + "?siteId=" + ReaderApplication.siteId + "&page=" + page;
    }

    public String getFocusUrl(int page, String uid) {
        // The query is keyed by uid, not by userId as in the comment addresses.
        return memberUrl("follows") + "?uid=" + uid + "&page=" + page;
    }

    public String getCollectionUrl(int page, String uid) {
        return memberUrl("favourites") + "?uid=" + uid + "&page=" + page;
    }

    public String getActivityUrl(int page, String userId) {
        return memberUrl("myActivities") + "?userId=" + userId + "&page=" + page;
    }

    public String getAskGovUrl(int page, String userId) {
        return memberUrl("myAskGov") + "?userId=" + userId + "&page=" + page;
    }

    public String getMyQuestionUrl(int page, String url, String type, int siteId) {
        // Ignores amucUrl; url is the full base and is joined directly, so url B/, type t, site 3
        // and page 1 give B/myQuestions?type=t&siteId=3&page=1.
        return url + "myQuestions?type=" + type + "&siteId=" + siteId + "&page=" + page;
    }
}
