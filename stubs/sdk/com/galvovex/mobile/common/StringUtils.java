// Stand-in for the maker's com.galvovex.mobile.common library (not served); written from the
// app's calls, only the members the app uses.
package com.galvovex.mobile.common;

public class StringUtils {

    /** True for null, empty or only white space. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** The text without surrounding white space; "" for null. */
    public static String StringToString(String str) {
        return str == null ? "" : str.trim();
    }
}
