/*
 * Stores each praised comment as Gson JSON in the "comment_praise" preferences, keyed by the
 * comment id as text. A later getPraise with the same id gives back that stored copy, or null when
 * the id was never added.
 */
package com.galvovex.product.provider;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvovex.product.comment.bean.Comment;
import com.google.gson.Gson;

/**
 * The local record of comments this device has praised, keyed by comment id; the stored copy
 * keeps the praise count seen after the praise.
 */
public class CommentPraiseProvider {
    private SharedPreferences preferences;
    private Gson gson = new Gson();

    public CommentPraiseProvider(Context context) {
        // Taking the application context means the preferences are not tied to the calling screen.
        preferences = context.getApplicationContext().getSharedPreferences("comment_praise", Context.MODE_PRIVATE);
    }

    public Comment getPraise(int commentId) {
        String json = preferences.getString(String.valueOf(commentId), null);
        return json == null ? null : gson.fromJson(json, Comment.class);
    }

    public void addPraise(Comment comment) {
        // A second praise of the same id overwrites the earlier copy. apply writes in the
        // background, but a getPraise right afterwards already sees the new value.
        preferences.edit().putString(String.valueOf(comment.getId()), gson.toJson(comment)).apply();
    }
}
