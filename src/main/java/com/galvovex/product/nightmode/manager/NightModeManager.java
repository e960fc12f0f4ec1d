/*
 * Switches the app-wide night setting and asks the given activity to apply it at once. The default
 * mode is global, so activities created later follow it too.
 */
package com.galvovex.product.nightmode.manager;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;

/**
 * 夜间模式：切换 AppCompat 的 DayNight 模式，并让当前页面按新模式重绘。
 */
public class NightModeManager {

    private static NightModeManager instance;

    private NightModeManager() {
    }

    public static synchronized NightModeManager getInstance() {
        if (instance == null) {
            instance = new NightModeManager();
        }
        return instance;
    }

    public void applyNightMode(Activity activity) {
        apply(activity, AppCompatDelegate.MODE_NIGHT_YES);
    }

    public void applyDayMode(Activity activity) {
        apply(activity, AppCompatDelegate.MODE_NIGHT_NO);
    }

    private void apply(Activity activity, int mode) {
        // Setting the default on its own changes only activities created afterwards.
        AppCompatDelegate.setDefaultNightMode(mode);
        // Other activity types keep their current look until they are recreated.
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).getDelegate().applyDayNight();
        }
    }
}
