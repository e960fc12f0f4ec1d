// Stand-in for the iFlytek statistics collector (not served), written from its callers: nothing
// is collected.
package com.iflytek.sunflower;

import android.content.Context;

public class FlowerCollector {
    public static void onEvent(Context context, String eventId) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
