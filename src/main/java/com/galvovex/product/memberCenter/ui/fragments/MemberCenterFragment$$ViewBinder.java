/*
 * Connects MemberCenterFragment to its layout. bind looks up each required view in source, casts
 * it, and stores it in the matching fragment field. Clickable views get a debounced listener that
 * forwards to the fragment's single onClick, which tells the views apart by id. unbind clears the
 * stored fields again.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvovex.product.R;
import com.galvovex.product.view.NewUIRoundImageView;

public class MemberCenterFragment$$ViewBinder<T extends MemberCenterFragment> implements ButterKnife.ViewBinder<T>{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The description string is used only in the error that findRequiredView or castView
        // raises when the view is missing or has another type.
        View localView1 = (View)finder.findRequiredView(source, R.id.membercenter_login, "field 'loginHeader' and method 'onClick'");
        target.loginHeader = ((NewUIRoundImageView)finder.castView(localView1, R.id.membercenter_login, "field 'loginHeader'"));
        // DebouncingOnClickListener ignores a second click that arrives before the first one has
        // been handled, so a double tap does not open two screens.
        localView1.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View paramAnonymousView)
            {
                target.onClick(paramAnonymousView);
            }
        });
        // The title shows text only and gets no click listener.
        target.membercenter_title = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.membercenter_title, "field 'membercenter_title'"), R.id.membercenter_title, "field 'membercenter_title'"));
        View localView2 = (View)finder.findRequiredView(source, R.id.membercenter_name, "field 'name' and method 'onClick'");
        target.name = ((TextView)finder.castView(localView2, R.id.membercenter_name, "field 'name'"));
        localView2.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View paramAnonymousView)
            {
                target.onClick(paramAnonymousView);
            }
        });
        View localView3 = (View)finder.findRequiredView(source, R.id.membercenter_member, "field 'member' and method 'onClick'");
        target.member = ((RelativeLayout)finder.castView(localView3, R.id.membercenter_member, "field 'member'"));
        localView3.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View paramAnonymousView)
            {
                target.onClick(paramAnonymousView);
            }
        });
        // These four group views are stored only here. Their adapters and item clicks are set up
        // in the fragment's initViewsAndEvents.
        target.vMember_group1 = ((GridView)finder.castView((View)finder.findRequiredView(source, R.id.membercenter_group1, "field 'vMember_group1'"), R.id.membercenter_group1, "field 'vMember_group1'"));
        target.vMember_group2 = ((ListView)finder.castView((View)finder.findRequiredView(source, R.id.membercenter_group2, "field 'vMember_group2'"), R.id.membercenter_group2, "field 'vMember_group2'"));
        target.vMember_group3 = ((ListView)finder.castView((View)finder.findRequiredView(source, R.id.membercenter_group3, "field 'vMember_group3'"), R.id.membercenter_group3, "field 'vMember_group3'"));
        target.vMember_group4 = ((ListView)finder.castView((View)finder.findRequiredView(source, R.id.membercenter_group4, "field 'vMember_group4'"), R.id.membercenter_group4, "field 'vMember_group4'"));
        // rootView is kept for theming in onResume. The settings and invite views that follow get
        // only click listeners, and no field holds them.
        target.rootView = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.layout_member, "field 'rootView'"), R.id.layout_member, "field 'rootView'"));
        ((View)finder.findRequiredView(source, R.id.membercenter_setting, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View paramAnonymousView)
            {
                target.onClick(paramAnonymousView);
            }
        });
        ((View)finder.findRequiredView(source, R.id.invite, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View paramAnonymousView)
            {
                target.onClick(paramAnonymousView);
            }
        });
    }

    /**
     * Only fields are cleared here. The click listeners stay on the views, and so do the
     * references they hold to the fragment.
     */
    @Override
    public void unbind(T target)
    {
        target.loginHeader = null;
        target.membercenter_title = null;
        target.name = null;
        target.member = null;
        target.vMember_group1 = null;
        target.vMember_group2 = null;
        target.vMember_group3 = null;
        target.vMember_group4 = null;
        target.rootView = null;
    }
}
