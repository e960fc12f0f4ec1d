/*
 * One page of the member's comments, parsed from JSON into a list of entries.
 */
package com.galvovex.product.memberCenter.beans;

import com.google.gson.Gson;

import java.util.List;

/**
 * 我的评论
 */
public class MyComment {
    private List<ListEntity> list;

    public static MyComment objectFromData(String str) {
        // Unlike Account.objectFromData, parse errors are not caught here, so malformed JSON
        // throws to the caller.
        return new Gson().fromJson(str, MyComment.class);
    }

    /**
     * Null when the JSON has no list key.
     */
    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {
        private String created;
        private String content;
        private String topic;
        private int articleType;
        private int articleID;

        public String getCreated() {
            return created;
        }

        public String getContent() {
            return content;
        }

        public String getTopic() {
            return topic;
        }

        public int getArticleType() {
            return articleType;
        }

        public int getArticleID() {
            return articleID;
        }
    }
}
