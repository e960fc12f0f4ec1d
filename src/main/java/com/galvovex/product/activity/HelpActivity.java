/*
 * Shows the first-launch guide full screen, with a translucent status bar through
 * isImmersiveMode(). The guide keeps the extras BaseActivity handed to handleArguments. Tapping
 * the image starts HomeActivity with those extras and finishes the guide, so Back from home does
 * not return to it.
 */
package com.galvovex.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galvovex.product.R;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.home.ui.HomeActivity;

/**
 * The guide shown on a first launch instead of the home screen; a tap goes on to the home screen
 * with the extras the splash passed.
 */
public class HelpActivity extends BaseActivity {

    private Bundle extras;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    protected void handleArguments(Bundle extras) {
        // BaseActivity calls this before initListeners, so the click handler below always sees the
        // stored extras.
        this.extras = extras;
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.help_guide_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activityContext, HomeActivity.class);
                intent.putExtras(extras != null ? extras : new Bundle());
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected boolean isImmersiveMode() {
        return true;
    }
}
