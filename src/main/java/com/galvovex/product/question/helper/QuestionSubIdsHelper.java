/*
 * Saves and reads one comma-separated id string under "subIds" in the "questionSubIds"
 * preferences. It goes through the static ReaderApplication.applicationContext, which must be set
 * before either call.
 */
package com.galvovex.product.question.helper;

import android.content.Context;

import com.galvovex.product.ReaderApplication;

/**
 * Keeps the ids ("1,2,3") of the question columns a list module offered, in preferences.
 */
public class QuestionSubIdsHelper {
    private static final String PREFS = "questionSubIds";

    public static void saveSubIds(String ids) {
        ReaderApplication.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().putString("subIds", ids).apply();
    }

    /**
     * Gives "" when nothing has been saved yet.
     */
    public static String getSubIds() {
        return ReaderApplication.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString("subIds", "");
    }
}
