/*
 * Null-tolerant string checks and clean-up for server text: emptiness tests, normalising before
 * JSON parsing, and HTML-to-text.
 */
package com.galvovex.product.util;

import android.text.Html;

/**
 * Text helpers for server responses and display.
 */
public class StringUtils2 {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(String str) {
        // Unlike isEmpty, text of only spaces counts as blank: " " is blank but not empty.
        return str == null || str.trim().length() == 0;
    }

    /** A response body made ready for the JSON parser: without a byte-order mark or surrounding space. */
    public static String normalize(String str) {
        if (str == null) {
            return null;
        }
        // The byte-order mark is removed before trimming, because trim only strips characters up
        // to the space character and U+FEFF is above it.
        if (str.startsWith("\uFEFF")) {
            str = str.substring(1);
        }
        return str.trim();
    }

    /** The text of an HTML fragment. */
    public static String toPlainText(String html) {
        if (html == null) {
            return "";
        }
        // Html.fromHtml drops the tags and decodes entities. A null input gives "" here, whereas
        // normalize returns null.
        return Html.fromHtml(html).toString().trim();
    }
}
