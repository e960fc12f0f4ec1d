/*
 * Hosts an EpaperFragment in a window without a title bar, passing an isActivity argument set to
 * true. Pressing back runs the default handling and then finishes the activity, and back presses
 * and destruction are logged.
 */
package com.galvovex.product.digital.epaper.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Window;

import com.galvovex.product.R;
import com.galvovex.product.digital.BaseFragmentActivity;

public class EpapaerActivity extends BaseFragmentActivity {
    private String tag = "EpapaerActivity";
    private EpaperFragment epaperFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView. Android rejects feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_epaper);
        FragmentManager manager = getSupportFragmentManager();
        epaperFragment =
                new EpaperFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("isActivity", true);
        epaperFragment.setArguments(bundle);

        Log.i(tag, "onCreate:epaperFragment: " + epaperFragment);
        // The fragment is added only on first creation; after a configuration change
        // the manager has already restored the earlier one.
        if (savedInstanceState == null) {
            manager.beginTransaction()
                    .add(R.id.fragment_content, epaperFragment)
                    .commit();
        } else {
            // On re-creation the fragment built above is dropped in favour of the one the manager
            // restored, which keeps the arguments it was first given.
            epaperFragment = (EpaperFragment) manager.findFragmentById(R.id.fragment_content);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        Log.i("EpapaerActivity", "onBackPressed");
    }

    @Override
    public void onDestroy() {
        Log.i("EpapaerActivity", "onDestroy");
        super.onDestroy();
    }
}
