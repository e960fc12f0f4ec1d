/*
 * Any parse error is printed and whatever was joined up to that point is returned, so input
 * without "ws" gives "".
 */
package com.galvovex.product.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Joins the words of one dictation result: {"sn":1,"ws":[{"cw":[{"w":"今天"}]},...]} gives
 * the first candidate word of every segment in order.
 */
public class SpeechTextParser {

    public static String parse(String json) {
        StringBuffer text = new StringBuffer();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
                // Only candidate 0 of each segment is used; two segments whose first words are
                // "今天" and "天气" give "今天天气".
                text.append(candidates.getJSONObject(0).getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text.toString();
    }
}
