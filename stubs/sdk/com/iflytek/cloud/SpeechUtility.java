// Stand-in for the iFlytek speech SDK (not served), written from its callers: keeps the
// application id it is created with.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }
}
