/*
 * Gives every subclass the same lifecycle: onAttach caches the activity, application, cache and
 * account, onCreate passes the arguments on, onCreateView inflates and binds the layout, and
 * onViewCreated sets up the views and may start the one-time lazyLoad. onViewCreated and
 * setUserVisibleHint share two flags, prepared and loaded. Together they make lazyLoad run at most
 * once per view, and only when the view exists and the fragment is visible to the user, whichever
 * of the two happens last.
 */
package com.galvovex.product.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.cache.CacheManager;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.welcome.callback.ResultListener;

import butterknife.ButterKnife;

/**
 * Template for the app's fragments: hands the arguments to handleArguments() in onCreate, inflates
 * getLayoutId() and binds it, calls initViewsAndEvents(), then lazyLoad() once the view is ready and
 * the fragment is visible to the user. onVisible()/onInvisible() follow the user-visible hint.
 */
public abstract class BaseFragment extends Fragment implements ResultListener {

    protected Context context;
    protected Activity activity;
    protected ReaderApplication application;
    protected Account account;
    protected String simpleClassName = getClass().getSimpleName();
    protected CacheManager dataCache;

    private boolean prepared;
    private boolean loaded;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // context and activity hold the same object and stay null until attach, so a subclass must
        // not read them from its constructor.
        activity = getActivity();
        context = activity;
        application = (ReaderApplication) activity.getApplication();
        dataCache = CacheManager.getInstance(activity);
        // Read after application is set, because getAccount returns null while application is
        // null; a later sign-in shows up here only if getAccount is called again.
        account = getAccount();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses always get a non-null bundle, which is empty when no arguments were set.
        handleArguments(getArguments() != null ? getArguments() : new Bundle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset for every new view, so a fragment that comes back from the back stack with a fresh
        // view loads its data again.
        prepared = false;
        loaded = false;
        if (getLayoutId() == 0) {
            // The default Fragment implementation returns null, and with no view onViewCreated is
            // not called, so initViewsAndEvents and lazyLoad never run.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewsAndEvents();
        prepared = true;
        loadIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onVisible();
            loadIfReady();
        } else {
            onInvisible();
        }
    }

    private void loadIfReady() {
        // A ViewPager may set the hint before the view exists, and the prepared check holds the
        // load back until onViewCreated; the hint defaults to true, so a fragment outside a pager
        // loads as soon as its view is created.
        if (prepared && !loaded && getUserVisibleHint()) {
            loaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /** The signed-in member, or null. */
    public Account getAccount() {
        return application == null ? null : application.getAccount();
    }

    protected abstract int getLayoutId();

    protected void handleArguments(Bundle arguments) {
    }

    protected void initViewsAndEvents() {
    }

    protected void lazyLoad() {
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    public void onTextSizeChanged(int fontSize) {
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
}
