/*
 * Picks a fragment from the "mctype" extra and places it in the container. Only type 4 maps to a
 * fragment; any other value, including a missing extra, closes the screen.
 */
package com.galvovex.product.memberCenter.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galvovex.product.R;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.memberCenter.ui.fragments.MyCollectionFragment;

/**
 * 我的：按 "mctype" 显示对应的列表（4：我的收藏）。
 */
public class MyMemberCenterActivity extends BaseActivity {
    private int mcType;

    @Override
    protected int getLayoutId() {
        return R.layout.column_fragment_activity;
    }

    @Override
    protected void handleArguments(Bundle extras) {
        if (extras != null) {
            // getInt yields 0 when the key is absent, which matches no type.
            mcType = extras.getInt("mctype");
        }
    }

    @Override
    protected boolean hasBackNavigation() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "我的收藏";
    }

    @Override
    protected void initViews() {
        Fragment fragment = null;
        if (mcType == 4) {
            fragment = new MyCollectionFragment();
        }
        if (fragment == null) {
            finish();
            return;
        }
        fragment.setArguments(new Bundle());
        // After recreation the manager has already restored the page.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            // commitAllowingStateLoss lets the add go through even if state has already been
            // saved, at the cost of that change being lost on restore.
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
        }
    }
}
