/*
 * Hosts the ask-government list screen. The bundle given to handleArguments is kept. initListeners
 * then reads the column and group name from it, shows the group name as the header title, and adds
 * the list fragment to the container unless one is already there. That same bundle, with
 * isShowTitleBar set to false, becomes the fragment's arguments, so other keys the caller put in,
 * such as groupId, reach the fragment. Right-fling handling depends on the style of the column
 * taken from that bundle.
 */
package com.galvovex.product.askgov.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.galvovex.product.R;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.bean.Column;

public class AskGovActivity extends BaseActivity {

    @Bind(R.id.title_submit)
    TextView rightBtn;
    //标题栏

    @Bind(R.id.title_bar_layout)
    View title_bar_layout;

    @Bind(R.id.tv_home_title)
    TextView tvHomeTitle;



    private Column column;

    private FragmentManager fragmentManager;
    private Fragment currentFragment;


    private Bundle arguments = null;

    @Override
    protected void handleArguments(Bundle bundle) {
        arguments = bundle;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
        // arguments is the bundle stored by handleArguments, which must have run before this.
        column = (Column) arguments.getSerializable("column");
        String groupName = arguments.getString("groupName");


        fragmentManager = this.getSupportFragmentManager();

        // Needs fragmentManager, which is assigned just above.
        recordResumeTime();

        tvHomeTitle.setText(groupName);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.member_center_activity_fullscreen;
    }

    @Override
    protected boolean hasBackNavigation() {
        return true;
    }

    @Override
    protected boolean isImmersiveMode() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "个人中心";
    }

    @Override
    public boolean onFlingToRight(float startY, float stopY) {

        // 这两种栏目样式下不处理右滑
        if (column.getColumnStyleIndex() == 301||column.getColumnStyleIndex()==1000001) {
            return false;
        } else {
            return true;

        }
    }


    /**
     * 添加问政列表fragment
     */
    private void recordResumeTime() {

        // Looking in the container first means a fragment already restored there is reused, rather
        // than a second one being added on top of it.
        currentFragment = fragmentManager.findFragmentById(R.id.fl_member_center_container);
        if (currentFragment == null) {
            currentFragment = new AskGovListFragment();
            // The activity's own bundle is changed before it is passed on, so the hosted fragment
            // neither fetches categories nor shows the third-level tab bar.
            arguments.putBoolean("isShowTitleBar", false);

            currentFragment.setArguments(arguments);

            if (currentFragment != null) {
                fragmentManager.beginTransaction().add(R.id.fl_member_center_container, currentFragment).commit();
            }
        }
    }
}
