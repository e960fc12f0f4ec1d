/*
 * The member-center screen. It shows the signed-in user's name, points and avatar, and lists
 * columns in four groups. Columns come from the base class's presenter into onColumnsLoaded, which
 * splits them by position into four lists backing the four adapters. Account changes arrive
 * through bus events and the base class's onAccountLoaded and redraw the header. Loading an
 * account also triggers a column reload. Clicks on header, settings and invite open the matching
 * activity, or the login screen when no user is logged in.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.ui.adapter.ColumnItemAdapter;
import com.galvovex.product.memberCenter.adapter.ColumnGridAdapter;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.service.AdapterRefreshEvent;
import com.galvovex.product.memberCenter.service.SiteConfig;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.memberCenter.ui.PersonalInfoActivity;
import com.galvovex.product.memberCenter.ui.SettingActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.util.ThemeApplier;
import com.galvovex.product.view.NewUIRoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 有子栏目的栏目
 */
public class MemberCenterFragment extends MemberCenterBaseFragment {

    @Bind(R.id.membercenter_group1)
    GridView vMember_group1;
    @Bind(R.id.membercenter_group2)
    ListView vMember_group2;
    @Bind(R.id.membercenter_group3)
    ListView vMember_group3;
    @Bind(R.id.membercenter_group4)
    ListView vMember_group4;
    @Bind(R.id.membercenter_login)
    NewUIRoundImageView loginHeader;
    @Bind(R.id.membercenter_title)
    TextView membercenter_title;
    @Bind(R.id.membercenter_name)
    TextView name;
    @Bind(R.id.membercenter_member)
    RelativeLayout member;
    @Bind(R.id.layout_member)
    LinearLayout rootView;

    /**
     * Each list is the same object its adapter shows. The item listeners index into these lists,
     * so a list position always matches the clicked row.
     */
    List<Column> group1Items, group2Items, group3Items, group4Items;
    ColumnItemAdapter adapterGroup1, adapterGroup2, adapterGroup3, adapterGroup4;

    @Override
    protected void lazyLoad() {
        // The super call registers for bus events and starts the column load. After that, the
        // header shows whatever account is already known.
        super.lazyLoad();
        showAccount(getAccount());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.membercenter;
    }

    @Override
    protected void initViewsAndEvents() {

        AdapterView.OnItemClickListener listenerGroup1 = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Column column = group1Items.get(position);
                openColumn(column);
            }
        };
        AdapterView.OnItemClickListener listenerGroup2 = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Column column = group2Items.get(position);
                openColumn(column);
            }
        };
        AdapterView.OnItemClickListener listenerGroup3 = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Column column = group3Items.get(position);
                openColumn(column);
            }
        };
        AdapterView.OnItemClickListener listenerGroup4 = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Column column = group4Items.get(position);
                openColumn(column);
            }
        };
        group1Items = new ArrayList<>();
        // Group 1 is a grid with its own adapter. The other three groups are plain lists sharing
        // ColumnItemAdapter.
        adapterGroup1 = new ColumnGridAdapter(context, group1Items);
        vMember_group1.setAdapter(adapterGroup1);
        vMember_group1.setNumColumns(0);
        vMember_group1.setOnItemClickListener(listenerGroup1);

        group2Items = new ArrayList<>();
        adapterGroup2 = new ColumnItemAdapter(context, group2Items, false);
        vMember_group2.setAdapter(adapterGroup2);
        vMember_group2.setOnItemClickListener(listenerGroup2);

        group3Items = new ArrayList<>();
        adapterGroup3 = new ColumnItemAdapter(context, group3Items, false);
        vMember_group3.setAdapter(adapterGroup3);
        vMember_group3.setOnItemClickListener(listenerGroup3);

        group4Items = new ArrayList<>();
        adapterGroup4 = new ColumnItemAdapter(context, group4Items, false);
        vMember_group4.setAdapter(adapterGroup4);
        vMember_group4.setOnItemClickListener(listenerGroup4);
    }

    @OnClick({R.id.membercenter_name, R.id.membercenter_login,
            R.id.membercenter_setting, R.id.membercenter_member, R.id.invite})
    public void onClick(View view) {
        // The bundle stays empty and is attached only for the settings screen.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.membercenter_name:
            case R.id.membercenter_login:
                // The name and the avatar lead to the same place: profile details when logged in,
                // login otherwise.
                if (application.isLoggedIn) {
                    intent.setClass(activity, PersonalInfoActivity.class);
                } else {
                    intent.setClass(activity, NewLoginActivity.class);
                }
                activity.startActivity(intent);
                break;
            case R.id.membercenter_setting:
                intent.setClass(activity, SettingActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                break;

            case R.id.invite:
                if (application.isLoggedIn) {
                    account = application.getAccount();
                    intent.setClass(activity, LinkWebViewActivity.class);
                    // The invite page address is made from the base URL, the member's user id and
                    // the device id. This assumes a logged-in account always has a member.
                    intent.putExtra("URL", ReaderApplication.getInstance().baseUrl + "invite/inviteIndex.html?uid=" + account.getMember().getUserid()+"&deviceID="+application.deviceId);
                } else {
                    intent.setClass(activity, NewLoginActivity.class);
                }
                // With no break here, control falls into default, which only breaks.
                activity.startActivity(intent);
            default:
                break;
        }
    }

    /**
     * With an account it shows the nickname and points, then asks the presenter to reload columns.
     * With none it shows the login prompt and the placeholder avatar. The avatar is downloaded on
     * Wi-Fi or when connState is false. When connected but not on Wi-Fi, only the placeholder is
     * shown.
     */
    private void showAccount(Account account) {
        if (account != null) {
            name.setText(account.getMember().getNickname());
            membercenter_title.setText(account.getMember().getScore() + "积分");

            if (application.appConfig.connState) {
                if (application.appConfig.isWifi) {
                    Glide.with(activity)
                            .load(account.getMember().getHead())
                            .asBitmap()
                            .placeholder(R.drawable.membercenter_head)
                            .into(loginHeader);
                } else {
                    loginHeader.setImageResource(R.drawable.membercenter_head);
                }
            } else {
                Glide.with(activity)
                        .load(account.getMember().getHead())
                        .asBitmap()
                        .placeholder(R.drawable.membercenter_head)
                        .into(loginHeader);
            }
            refreshColumns();
        } else {
            membercenter_title.setText("登录后更加精彩");
            name.setText("登录");
            loginHeader.setImageResource(R.drawable.membercenter_head);
        }
    }

    @Override
    public void onColumnsLoaded(ArrayList<Column> columns) {
        // The base copy is updated first, so the columns field matches the groups.
        super.onColumnsLoaded(columns);
        if (columns != null) {
            group1Items.clear();
            group2Items.clear();
            group3Items.clear();
            group4Items.clear();
            // An index is never below zero, so group 1 always stays empty. The first three columns
            // go to group 2, the next three to group 3 and the rest to group 4. For 8 columns,
            // indexes 0–2 fill group 2, 3–5 fill group 3 and 6–7 fill group 4.
            for (int i = 0; i < columns.size(); i++) {
                if (i < 0) {
                    group1Items.add(columns.get(i));
                } else if (i < 3) {
                    group2Items.add(columns.get(i));
                } else if (i < 6) {
                    group3Items.add(columns.get(i));
                } else {
                    group4Items.add(columns.get(i));
                }
            }
            adapterGroup1.notifyDataSetChanged();
            adapterGroup2.notifyDataSetChanged();
            adapterGroup3.notifyDataSetChanged();
            adapterGroup4.notifyDataSetChanged();
        }
    }

    /**
     * Called from the base class when the account changes on the bus. It follows showAccount's
     * rules but leaves the points title alone.
     */
    @Override
    public void onAccountLoaded(Account account) {
        if (account != null) {
            name.setText(account.getMember().getNickname());

            if (application.appConfig.connState) {
                if (application.appConfig.isWifi) {
                    Glide.with(activity)
                            .load(account.getMember().getHead())
                            .asBitmap()
                            .placeholder(R.drawable.membercenter_head)
                            .into(loginHeader);
                } else {
                    loginHeader.setImageResource(R.drawable.membercenter_head);
                }
            } else {
                Glide.with(activity)
                        .load(account.getMember().getHead())
                        .asBitmap()
                        .placeholder(R.drawable.membercenter_head)
                        .into(loginHeader);
            }
            refreshColumns();
        } else {
            membercenter_title.setText("登录后更加精彩");
            name.setText("登录");
            loginHeader.setImageResource(R.drawable.membercenter_head);
        }

    }

    @Override
    public void showScore(String score) {
        // A null score means no user, so the login prompt takes the place of the points.
        if (membercenter_title != null) {
            if (null == score) {
                membercenter_title.setText("登录后更加精彩");
            } else {
                membercenter_title.setText(score + "积分");
            }
        }
    }

    /**
     * Redraws every group, for example to update badges. It does not reload any columns.
     */
    @Subscribe
    public void refreshRedDoc(SiteConfig.RetryEvent event) {
        adapterGroup1.notifyDataSetChanged();
        adapterGroup2.notifyDataSetChanged();
        adapterGroup3.notifyDataSetChanged();
        adapterGroup4.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the avatar from the inherited account field on every resume. The theme is
        // reapplied each time as well, so a mode change made elsewhere is shown on return.
        if (application.isLoggedIn && account != null && account.getMember() != null) {
            Glide.with(activity)
                    .load(account.getMember().getHead())
                    .asBitmap()
                    .placeholder(R.drawable.membercenter_head)
                    .into(loginHeader);
        }
        if (rootView != null) {
            ThemeApplier.applyTheme(context, rootView, application.getThemeMode());
        }
    }

    /**
     * Only events of type 2 redraw the lists. The null checks cover events that arrive before
     * initViewsAndEvents has built the adapters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAdapter(AdapterRefreshEvent event) {
        if (event.type == 2) {
            if (adapterGroup1 != null)
                adapterGroup1.notifyDataSetChanged();
            if (adapterGroup2 != null)
                adapterGroup2.notifyDataSetChanged();
            if (adapterGroup3 != null)
                adapterGroup3.notifyDataSetChanged();
            if (adapterGroup4 != null)
                adapterGroup4.notifyDataSetChanged();
        }
    }

    /**
     * Because the subscription is sticky, the last account posted is delivered as soon as lazyLoad
     * registers, even if it was posted earlier. A holder without an account is ignored here. The
     * base class's onUserChange receives the same event and still passes a null account on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshLoginInfo(SiteConfig.AccountHolder holder) {
        if (holder != null && holder.account != null) {
            showAccount(holder.account);
        }
    }

    @Override
    public void onSuccess(String tip) {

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

    @Override
    public void onCancel() {

    }
}
