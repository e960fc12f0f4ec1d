/*
 * Keeps the current site id and name in static fields, alongside small nested classes that each
 * carry one piece of state: a page with its data, a count, an account, a column, a question or a
 * drawer flag, or no data at all. Several constructors write the shared static siteName
 * (SiteConfig's own also writes siteId), so creating one of these objects changes the site name
 * seen by every reader of SiteConfig.
 */
package com.galvovex.product.memberCenter.service;

import com.galvovex.product.bean.Column;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.question.bean.QuestionListBean;

public class SiteConfig {

    /**
     * Static, so whichever SiteConfig was constructed last supplies the value read everywhere.
     */
    public static int siteId;
    public static String siteName;

    /**
     * Assigns through this to the static fields, so a new instance replaces the shared site id and
     * name rather than keeping its own.
     */
    public SiteConfig(int siteId, String siteName) {

        this.siteId=siteId;
        this.siteName=siteName;

    }

    public static class LoadState {
        public boolean isLoaded;
    }

    /**
     * ReloginEvent, LogoutEvent, RetryEvent, RefreshEvent and EmptyEvent have no fields; only
     * their type tells one apart from another.
     */
    public static class ReloginEvent {
    }

    public static class LogoutEvent {
    }

    public static class QuestionPage {
        public int pageIndex;
        public QuestionListBean questions;

        public QuestionPage(int pageIndex, QuestionListBean data) {
            this.pageIndex = pageIndex;
            this.questions = data;
        }
    }

    /**
     * Holds the same three fields as ListResult; TypedResult differs only in carrying a type where
     * these carry a page.
     */
    public static class DataResult {
        public int page;
        public int total;
        public Object data;

        public DataResult(int page, int total, Object data) {
            this.page = page;
            this.total = total;
            this.data = data;
        }
    }

    public static class TypedResult {
        public int type;
        public int total;
        public Object data;

        public TypedResult(int type, int total, Object data) {
            this.type = type;
            this.total = total;
            this.data = data;
        }
    }

    public static class ListResult {
        public int page;
        public int total;
        public Object data;

        public ListResult(int page, int total, Object data) {
            this.page = page;
            this.total = total;
            this.data = data;
        }
    }

    public static class RetryEvent {
    }

    public static class AccountHolder {
        public Account account;
        public AccountHolder(Account account) {
            this.account = account;
        }
    }

    public static class RefreshEvent {
    }
    public static class ToggleState {
        public boolean isDrawerOpen;
        public ToggleState(boolean isDrawerOpen) {
            this.isDrawerOpen = isDrawerOpen;
        }
    }

    public static class EmptyEvent {
    }
    public static class ColumnHolder {
        public Column column;
        public ColumnHolder(Column column) {
            this.column = column;
        }
    }
    public static class MessageResult {
        public boolean success;
        public String message;
        public MessageResult(boolean success, String message) {
            this.success = success;
            this.message = message;
        }
    }

    public static class QuestionDetail {
        public QuestionListBean questions;

        /**
         * The siteName argument is not kept on the instance; it overwrites the shared
         * SiteConfig.siteName.
         */
        public QuestionDetail(QuestionListBean bean, String siteName) {
            this.questions = bean;
            SiteConfig.siteName = siteName;
        }
    }

    /**
     * QuestionIdHolder, QuestionIdNameHolder and QuestionNameHolder each keep only qid and write
     * cc into the static SiteConfig.siteName.
     */
    public static class QuestionIdHolder {
        public int qid;
        public QuestionIdHolder(int qid,String cc) {
                this.qid = qid;
            SiteConfig.siteName = cc;
        }
    }


    public static class QuestionIdNameHolder {
        public int qid;
        public QuestionIdNameHolder(int qid,String cc) {
            this.qid = qid;
            SiteConfig.siteName = cc;
        }
    }

    public static class QuestionNameHolder {
        public int qid;
        public QuestionNameHolder(int qid,String cc) {
            this.qid = qid;
            SiteConfig.siteName = cc;
        }
    }
    /**
     * Wraps a single count so it can be passed as one object.
     */
    public static class CountHolder {
        public int count;
        public CountHolder(int c) {
            this.count = c;
        }
    }

}
