/*
 * Base screen with a fixed build order in onCreate. The application, context, cache and account
 * are ready before the layout is set, and handleArguments runs after ButterKnife binding but
 * before initViews and initListeners. Subclasses can therefore use bound views and parsed
 * arguments in those hooks. Every touch first passes through a fling detector. onRestart rebuilds
 * the screen when night mode changed while it was covered.
 */
package com.galvovex.product.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.welcome.callback.ResultListener;

import butterknife.ButterKnife;

/**
 * Template for the app's screens: sets the content view from getLayoutId(), binds views, hands the
 * intent extras to handleArguments(), then calls initViews() and initListeners(). A Toolbar with id
 * toolbar gets the title and the back arrow; horizontal and vertical flings reach the onFlingTo*
 * hooks. The ResultListener callbacks do nothing unless a screen overrides them.
 */
public abstract class BaseActivity extends AppCompatActivity implements ResultListener {

    protected ReaderApplication app;
    protected Context activityContext;
    protected String simpleClassName;
    protected Account account;
    protected CacheManager cache;
    protected Toolbar toolbar;
    protected int textSizeLevel;
    protected int fontSizeBase;
    /**
     * Public flag that subclasses maintain themselves, as VideoViewActivity does; this class never
     * writes it.
     */
    public boolean paused;

    private GestureDetector gestureDetector;
    /** app.isNightMode when this screen was built: a switch made on a screen above rebuilds it on return. */
    private boolean builtInNightMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (ReaderApplication) getApplication();
        builtInNightMode = app.isNightMode;
        activityContext = this;
        simpleClassName = getClass().getSimpleName();
        cache = CacheManager.getInstance(this);
        account = getAccount();
        // On KitKat and later, immersive screens get a translucent status bar with content drawn
        // beneath it.
        if (isImmersiveMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Returning 0 from getLayoutId skips this, leaving the subclass to set its own content.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        // Binding after setContentView lets ButterKnife find the layout's views.
        ButterKnife.bind(this);
        // Always hands over a Bundle, empty when the intent has no extras, so overrides need no
        // null check.
        handleArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
        View bar = findViewById(R.id.toolbar);
        // Screens without a Toolbar under R.id.toolbar keep no action bar setup; null or other
        // view types fail the check.
        if (bar instanceof Toolbar) {
            toolbar = (Toolbar) bar;
            setSupportActionBar(toolbar);
            if (getTitleText() != null) {
                getSupportActionBar().setTitle(getTitleText());
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(hasBackNavigation());
        }
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Either event can be null, for example when the down event was not seen; such
                // flings are ignored.
                if (e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // The larger displacement picks the axis, and ties go to vertical. For example, dx
                // -200 and dy 50 call onFlingToLeft. Every hook gets the fling's start point.
                if (Math.abs(dx) > Math.abs(dy)) {
                    return dx > 0 ? onFlingToRight(e1.getX(), e1.getY()) : onFlingToLeft(e1.getX(), e1.getY());
                }
                return dy > 0 ? onFlingToDown(e1.getX(), e1.getY()) : onFlingToUp(e1.getX(), e1.getY());
            }
        });
        initViews();
        initListeners();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (builtInNightMode != app.isNightMode) {
            // For example, a screen built in day mode, with night mode switched on a screen above,
            // is rebuilt with the night theme on return.
            recreate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only an event the detector reports as handled, such as a fling whose hook returned true,
        // is kept from the view tree. With the default hooks every event still reaches the views.
        if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow arrives as android.R.id.home and simply closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The signed-in member, or null; kept in account too, so a login made meanwhile is seen. */
    public Account getAccount() {
        // Also refreshes the account field, so later reads of it see a login made after onCreate.
        return account = app.getAccount();
    }

    /** Saves the signed-in member (its JSON) where getAccount() reads it. */
    public void saveAccountInfo(String accountJson) {
        // Uses the same key that ReaderApplication.getAccount reads, so the next getAccount()
        // returns this member.
        cache.put("login_siteID_" + ReaderApplication.siteId, accountJson);
    }

    public ReaderApplication getReaderApplication() {
        return app;
    }

    /**
     * Return 0 to set the content view yourself.
     */
    protected abstract int getLayoutId();

    protected void handleArguments(Bundle extras) {
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }

    protected boolean isImmersiveMode() {
        return false;
    }

    protected boolean hasBackNavigation() {
        return false;
    }

    protected String getTitleText() {
        return null;
    }

    protected void onTextSizeChanged(int textSizeLevel) {
    }

    /** Zooms the screen's text by a step (the detail pages change their web text size). */
    protected void onZoomStep(int step) {
    }

    public boolean onFlingToRight(float x, float y) {
        return false;
    }

    public boolean onFlingToLeft(float x, float y) {
        return false;
    }

    public boolean onFlingToUp(float x, float y) {
        return false;
    }

    public boolean onFlingToDown(float x, float y) {
        return false;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onSuccess(String result) {
    }

    @Override
    public void onError2(String error) {
    }

    @Override
    public void onProgress() {
    }

    @Override
    public void onComplete2() {
    }

    /** Lets a WebView zoom with two fingers while one finger still scrolls it. */
    public static class PinchZoomTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // With two or more fingers down, the parent is told not to intercept, so a scrolling
            // container cannot take over the pinch.
            if (event.getPointerCount() > 1) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            // Returning false leaves the event to the WebView's own handling, for both scrolling
            // and zooming.
            return false;
        }
    }
}
