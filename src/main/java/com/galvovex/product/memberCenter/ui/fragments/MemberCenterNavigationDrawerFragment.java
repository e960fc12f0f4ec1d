/*
 * Runs the home screen's left navigation drawer, which shows the member's avatar and nickname, a
 * cached weather summary and a list of columns the user can open. The host activity must implement
 * NavigationDrawerCallbacks, which onAttach checks. It must also call setupDrawer, which wires the
 * DrawerLayout and ActionBarDrawerToggle and stores the HomeActivity that the header clicks and
 * avatar loading use. Column data arrives through onColumnsLoaded into the list created in
 * initViewsAndEvents. Account and theme changes arrive as EventBus events and through lazyLoad.
 * Whether the drawer has ever been opened is kept in default preferences, and the selected
 * position is kept in the saved-state bundle.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.home.ui.adapter.ColumnItemAdapter;
import com.galvovex.product.memberCenter.adapter.ColumnListAdapter;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.service.AdapterRefreshEvent;
import com.galvovex.product.memberCenter.service.SiteConfig;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.memberCenter.ui.PersonalInfoActivity;
import com.galvovex.product.util.PhoneValidator;
import com.galvovex.product.util.ThemeApplier;
import com.galvovex.product.view.NewUIRoundImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemberCenterNavigationDrawerFragment extends MemberCenterBaseFragment {
    /**
     * These two header sections are recoloured when an AdapterRefreshEvent of type 2 arrives.
     */
    @Bind(R.id.draw_top) LinearLayout draw_top;
    @Bind(R.id.drawer_weather) LinearLayout draw_weather;

    // never assigned here; passed as is when the theme is applied
    Context themeContext;

    /**
     * Set from the host activity in onAttach and cleared in onDetach; the interface declares no
     * methods, so the cast only enforces that the host implements it.
     */
    private NavigationDrawerCallbacks callbacks;


    /**
     * Created in setupDrawer, and onConfigurationChanged forwards to it, so setupDrawer has to run
     * before a configuration change reaches this fragment.
     */
    private ActionBarDrawerToggle drawerToggle;


    /**
     * Null until setupDrawer runs, and isDrawerOpen reports a null layout as closed.
     */
    private DrawerLayout drawerLayout;

    @Bind(R.id.list_left_drawer) ListView listLeftDrawer;

    /**
     * The panel found by drawerId in setupDrawer; it is the view passed to every open, close and
     * isDrawerOpen call.
     */
    private View drawerView;

    /**
     * Written to the saved-state bundle under "selected_navigation_drawer_position" and read back
     * in onCreate, where restored is set to mark that it came from a bundle.
     */
    private int selectedPosition = 0;
    private boolean restored;
    /**
     * Mirrors the "navigation_drawer_learned" default preference; it turns true the first time the
     * drawer opens and is written back then.
     */
    private boolean drawerLearned;

    /**
     * Assigned in setupDrawer; the header clicks and avatar loading use it as their context.
     */
    HomeActivity homeActivity;

    ColumnItemAdapter columnAdapter;

    @Bind(R.id.pg_left_drawer) View mProgressBar;

    @Bind(R.id.login_head_left)NewUIRoundImageView loginHeadLeft;
    @Bind(R.id.title_nickname_left) TextView titleNicknameLeft;
    @Bind(R.id.left_weather_text) TextView weatherText;
    @Bind(R.id.left_weather_city) TextView weatherCity;
    @Bind(R.id.left_weather_icon) ImageView weatherIcon;

    /**
     * The private "weatherSp" preferences, from which initViewsAndEvents reads city, temperature,
     * weather, isDay and icon.
     */
    private SharedPreferences weatherPrefs;

    /**
     * Avatar and nickname share one path, and the global ReaderApplication.isLoggedIn flag is read
     * at click time: logged-in users go to PersonalInfoActivity, everyone else to
     * NewLoginActivity.
     */
    @OnClick({R.id.login_head_left,R.id.title_nickname_left})
    public void onClick(View view) {
        Intent intent=new Intent();
        switch (view.getId()) {
            case R.id.login_head_left:
            case R.id.title_nickname_left:
            if(ReaderApplication.isLoggedIn)
            {
                intent.setClass(homeActivity,PersonalInfoActivity.class);
            }
           else {
                intent.setClass(homeActivity,NewLoginActivity.class);
            }
                homeActivity.startActivity(intent);
                break;
        }
    }
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Shows the current account after the base load so the header matches the login state; a
        // null account gets the login prompt.
        onAccountLoaded(getAccount());
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        drawerLearned = sp.getBoolean("navigation_drawer_learned", false);

        // Only a recreated fragment has a bundle, so a fresh one keeps position 0 and restored
        // false.
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
            restored = true;
        }
        // Opened in onCreate, which runs before the view is built, so the preferences are ready
        // when initViewsAndEvents reads them.
        weatherPrefs = getActivity().getApplicationContext().getSharedPreferences("weatherSp", Context.MODE_PRIVATE);
    }

    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
    }

    public void openDrawer() {
        if (!isDrawerOpen()) {
            // Only acts when the drawer's state differs from the one asked for.
            drawerLayout.openDrawer(drawerView);
        }
    }

    public void closeDrawer() {
        if (isDrawerOpen()) {
            drawerLayout.closeDrawer(drawerView);
        }
    }


    /**
     * Must be called after the activity's layout exists, because drawerId is looked up in
     * homeActivity's view tree.
     */
    public void setupDrawer(HomeActivity homeActivity, Toolbar toolbar, int drawerId, DrawerLayout drawerLayout) {
        this.homeActivity = homeActivity;
        this.drawerView = homeActivity.findViewById(drawerId);

        this.drawerLayout = drawerLayout;

        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        drawerToggle = new ActionBarDrawerToggle(homeActivity, this.drawerLayout,
                toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // The listener can fire after the fragment is detached; the isAdded guard stops
                // getContext and the activity from being used then.
                if (!isAdded()) {
                    return;
                }
                if (!drawerLearned) {
                    drawerLearned = true;
                    SharedPreferences sp =
                            PreferenceManager.getDefaultSharedPreferences(getContext());
                    // apply writes the flag asynchronously, so it is saved at most once, on the
                    // first opening.
                    sp.edit().putBoolean("navigation_drawer_learned", true).apply();
                }
                // Rebuilds the options menu so it reflects the open drawer.
                homeActivity.invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (!isAdded()) {
                    return;
                }
            }
        };

        // Hides the hamburger indicator, but the toggle still follows the drawer's open and close
        // events.
        drawerToggle.setDrawerIndicatorEnabled(false);

        // syncState is posted to the layout's message queue so it runs after the current setup
        // pass rather than during it.
        this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });

        // The toggle becomes the layout's drawer listener, replacing any listener set before.
        this.drawerLayout.setDrawerListener(drawerToggle);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host without the interface fails here with a clearer message instead of a bare
            // cast error.
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps a detached fragment from holding its old activity.
        callbacks = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.drawer_home;
    }

    @Override
    protected void initViewsAndEvents() {
        // A new empty list is made each time the view is built; onColumnsLoaded refills this same
        // instance, so the adapter and the click handler share it.
        columns =  new ArrayList<Column>();
        columnAdapter = new ColumnListAdapter(context, columns);
        listLeftDrawer.setAdapter(columnAdapter);
        // The clicked position indexes columns; any error from the lookup or from openColumn is
        // logged under simpleClassName and goes no further.
        listLeftDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                try
                {
                        Column column = columns.get(position);
                        openColumn(column);
                }
                catch (Exception e)
                {
                    Log.e(simpleClassName, e.toString());
                }

            }
        });

        // A blank cached city means no weather was stored, so the default city name and fixed
        // unknown-weather text are shown instead.
        if(!StringUtils.isBlank(weatherPrefs.getString("city",""))) {
            weatherCity.setText(weatherPrefs.getString("city",""));
            // For example, temperature "25" and weather "Cloudy" give "25℃ Cloudy".
            weatherText.setText(weatherPrefs.getString("temperature","")+"℃ "+weatherPrefs.getString("weather",""));
            // isDay defaults to true when not stored; if the icon URL is null or empty, the icon
            // view keeps the image it already had.
            final String imgurl = PhoneValidator.getWeatherIconUrl(getContext(), weatherPrefs.getBoolean("isDay",true), weatherPrefs.getString("icon",""));
            if(imgurl!=null && !imgurl.equals(""))
            {
                Glide.with(getContext()).load(imgurl)
                        .asBitmap()

                        .dontAnimate()
                        .into(weatherIcon);
            }
            weatherCity.setText(weatherPrefs.getString("city",""));
        }
        else{
            weatherCity.setText(ReaderApplication.defaultCityName);
            weatherText.setText("  未知天气");
        }

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected_navigation_drawer_position", selectedPosition);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the toggle's indicator in step with the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }



    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public static interface NavigationDrawerCallbacks {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding releases the bound views once the view is gone, which is why refreshType
        // checks draw_top and draw_weather for null.
        ButterKnife.unbind(this);
    }






    @Override
    public void onSuccess(String result) {

    }

    @Override
    public void onColumnsLoaded(ArrayList<Column> columns) {

        // The base class handles the columns first. The null check covers a call before
        // initViewsAndEvents has created the list, and clear plus addAll keeps the list instance
        // the adapter holds.
        super.onColumnsLoaded(columns);
        if(this.columns !=null) {
            this.columns.clear();
            this.columns.addAll(columns);
            columnAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void showScore(String subtitle) {

    }

    @Override
    public void onAccountLoaded(Account account)
    {
        // A missing account or a missing member both show the login prompt and the default head
        // image.
        if (account==null || account.getMember()==null){
            titleNicknameLeft.setText("立即登录");
            loginHeadLeft.setImageResource(R.drawable.me_icon_head);
        }else {
            titleNicknameLeft.setText(account.getMember().getNickname());
            // In night mode the remote avatar loads only on Wi‑Fi; in day mode it loads whenever
            // the head URL is not blank. The default head image is the placeholder while it loads.
            if(application.isNightMode) {
                if(application.appConfig.isWifi) {
                    Glide.with(homeActivity)
                            .load(account.getMember().getHead())
                            .asBitmap()
                            .placeholder(R.drawable.me_icon_head)
                            .into(loginHeadLeft);
                }else {
                    loginHeadLeft.setImageResource(R.drawable.me_icon_head);
                }
            }else {
                String headImg = account.getMember().getHead();
                if (!StringUtils.isBlank(headImg)) {
                    Glide.with(homeActivity)
                            .load(headImg)
                            .asBitmap()
                            .placeholder(R.drawable.me_icon_head)
                            .into(loginHeadLeft);
                } else {
                    loginHeadLeft.setImageResource(R.drawable.me_icon_head);
                }
            }
        }
    }

    @Override
    public void onProgress() {
        // While loading, the progress bar replaces the list; onComplete2 swaps them back.
        mProgressBar.setVisibility(View.VISIBLE);
        listLeftDrawer.setVisibility(View.GONE);
    }
    @Override
    public void onComplete2() {
        mProgressBar.setVisibility(View.GONE);
        listLeftDrawer.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void refreshRedDoc(final SiteConfig.RetryEvent event) {
        // Redraws the column list when a retry event arrives; no thread mode is given for this
        // subscriber.
        columnAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshType(AdapterRefreshEvent event) {
        // Only type 2 events matter here: they redraw the list and re-theme the two header
        // sections for the current theme mode.
        if(event.type== 2) {
            if (columnAdapter != null) {
                columnAdapter.notifyDataSetChanged();
            }
            if (draw_top != null) {
                ThemeApplier.applyTheme(themeContext,draw_top,application.getThemeMode());
            }
            if (draw_weather != null) {
                ThemeApplier.applyTheme(themeContext,draw_weather,application.getThemeMode());
            }
        }
    }
    /**
     * As a sticky subscriber it gets the last posted AccountHolder as soon as it registers, so an
     * earlier login still fills the header; null events or accounts leave the header unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void refreshLoginInfo(final SiteConfig.AccountHolder event) {
        if (event!= null && event.account!=null)
            onAccountLoaded(event.account);
    }

}
