/*
 * Base for member-center screens that show a set of columns. On the first visible load it
 * registers for EventBus events and starts a ColumnsPresenter for the column passed in the
 * arguments. The presenter delivers columns to onColumnsLoaded, and later calls to refreshColumns
 * reload them from the server. An account change posted on the bus is forwarded to
 * onAccountLoaded. The bus registration is removed in onDestroy.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.os.Bundle;

import com.galvovex.product.base.BaseFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.memberCenter.presenter.ColumnsPresenter;
import com.galvovex.product.memberCenter.service.SiteConfig;
import com.galvovex.product.memberCenter.view.MemberCenterView;
import com.galvovex.product.util.ColumnHelper;
import com.galvovex.product.util.ProcessUtil;
import com.galvovex.product.util.multiplechoicealbun.ColumnStyleHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class MemberCenterBaseFragment extends BaseFragment
        implements MemberCenterView {

    protected List<Column> columns;
    //传递的数据
    Column column;

    /**
     * Null until lazyLoad runs, so refreshColumns does nothing before the first load.
     */
    ColumnsPresenter loader;

    /**
     * 子类的lazyLoad中通过 super.lazyLoad(); 调用
     */
    @Override
    protected void lazyLoad() {

        ProcessUtil.log(simpleClassName,simpleClassName + "-onFirstUserVisible-");
        // Registered here rather than at creation, so bus events reach this fragment only after
        // its first visible load.
        EventBus.getDefault().register(this);

        loader = new ColumnsPresenter(context, this, application, column);
        loader.start();
    }


    @Override
    protected void handleArguments(Bundle argemusts) {
        column = (Column) argemusts.get("column");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onColumnDownloadFinish(Column column) {

    }

    /**
     * Style 315 opens nothing. Styles 301, 303, 310, 311, 312 and 314 first get
     * ColumnStyleHelper.applyStyle. Every other style opens directly through ColumnHelper.
     */
    protected void openColumn(Column column) {
        int columnStyle = column.getColumnStyleIndex();
        if (columnStyle == 315) {
            return;
        }
        if (columnStyle == 301 || columnStyle == 310 || columnStyle == 311 || columnStyle == 312 ||
                columnStyle == 303 ||
                columnStyle == 314) {
            ColumnStyleHelper.applyStyle(application, column);
        }
        ColumnHelper.openColumn(context, column, application);
    }

    @Subscribe
    public void onUserChange(SiteConfig.AccountHolder holder) {
        // Passes the account through even when it is null.
        onAccountLoaded(holder.account);
    }

    public void refreshColumns() {
        if (loader != null) {
            loader.loadRemoteColumns();
        }
    }

    @Override
    public void onError2(String error) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    /**
     * Keeps its own copy, created on first use, and replaces the old contents on each load.
     */
    @Override
    public void onColumnsLoaded(ArrayList<Column> columns) {
        if (this.columns == null) {
            this.columns = new ArrayList<>();
        }
        this.columns.clear();
        this.columns.addAll(columns);
    }
}
