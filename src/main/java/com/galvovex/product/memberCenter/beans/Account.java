/*
 * Holds the reply about the signed-in member: a code and message, a third-party flag and the
 * member's profile. objectFromData builds it from JSON text with Gson, and both classes are
 * Serializable so the whole object can be written out and read back.
 */
package com.galvovex.product.memberCenter.beans;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * The signed-in member as the member service returns it and the cache keeps it.
 */
public class Account implements Serializable {

    private String code;
    private String msg;
    private boolean isThirdPartyLogin;
    /**
     * Stays null when the JSON has no member object.
     */
    private MemberEntity member;

    public static Account objectFromData(String str) {
        try {
            // Gson fills fields by name, so renaming a field here changes which JSON key it reads.
            return new Gson().fromJson(str, Account.class);
        } catch (Exception e) {
            // Any parse failure yields null, so callers must check the result before use.
            return null;
        }
    }

    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public boolean getIsThirdPartyLogin() { return isThirdPartyLogin; }
    public MemberEntity getMember() { return member; }

    /**
     * Must stay Serializable, because it is serialized as part of Account.
     */
    public static class MemberEntity implements Serializable {
        private String uid;
        private String userid;
        private String username;
        private String nickname;
        private String head;
        private String sex;
        private String phone;
        private String email;
        private String birthday;
        private String token;
        private String score;

        public String getUid() { return uid; }
        public String getUserid() { return userid; }
        public String getUsername() { return username; }
        public String getNickname() { return nickname; }
        /**
         * Only nickname, head, sex and birthday have setters, so just these profile fields can
         * change after parsing.
         */
        public void setNickname(String nickname) { this.nickname = nickname; }
        public String getHead() { return head; }
        public void setHead(String head) { this.head = head; }
        public String getSex() { return sex; }
        public void setSex(String sex) { this.sex = sex; }
        public String getPhone() { return phone; }
        public String getEmail() { return email; }
        public String getBirthday() { return birthday; }
        public void setBirthday(String birthday) { this.birthday = birthday; }
        public String getToken() { return token; }
        public String getScore() { return score; }
    }
}
