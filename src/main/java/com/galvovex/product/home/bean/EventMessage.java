/*
 * Groups small message types as nested classes, each keeping the values given to its constructor
 * in public, reassignable fields. The classes with empty bodies carry no data, so a receiver can
 * tell only from the type what happened. No constructor checks its arguments, so null values are
 * stored as given.
 */
package com.galvovex.product.home.bean;

import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.newsdetail.bean.CountsBean;

public class EventMessage {

    public static class CountsMessage{
        /**
         * The reference is stored as passed, so later changes to the same CountsBean object show
         * through this message.
         */
        public CountsBean countsBean ;
        public CountsMessage(CountsBean countsBean) {
            this.countsBean = countsBean ;
        }
    }

    public static class RedDot {
        public int id;
        public RedDot(int id) {
            this.id = id;
        }
    }

    // 刷新数据
    public static class SubcibeDataRefreash{}

    /**
     * 通知刷新积分数据
     */
    public static class RefreshScore{}

    /**
     * 活动点赞
     */
    public static class ActivityHeartClick {
        public int id;
        public ActivityHeartClick(int id) {
            this.id = id;
        }
    }

    /**
     * 扶贫点赞
     */
    public static class FupinHeartClick {
        public int id;
        public FupinHeartClick(int id) {
            this.id = id;
        }
    }

    /**
     * 登录消息
     */
    public static class LoginMessage {
        public Account account;
        public String msg;
        public LoginMessage(Account account, String msg) {
            this.account = account;
            this.msg = msg;
        }
    }

    /**
     * 退出登录消息
     */
    public static class LogoutMessage {
        public String msg;
        public LogoutMessage(String msg) {
            this.msg = msg;
        }
    }

}
