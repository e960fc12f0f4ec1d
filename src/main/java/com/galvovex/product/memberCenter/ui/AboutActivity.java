/*
 * Shows the app name and version on a screen with back navigation; initViews reads the version
 * from the package manager and writes both texts.
 */
package com.galvovex.product.memberCenter.ui;

import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.base.BaseActivity;

/**
 * 关于：应用名与版本号
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected boolean hasBackNavigation() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "关于";
    }

    @Override
    protected void initViews() {
        // Starts empty so a failed lookup still shows just "V" instead of stopping the screen.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.about_app_name)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.about_version)).setText("V" + versionName);
    }
}
