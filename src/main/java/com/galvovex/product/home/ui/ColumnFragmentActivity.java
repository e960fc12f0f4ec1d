/*
 * Opens one column's page in its own screen, under the column name as title. The page is the
 * fragment ColumnHelper makes for the column. When child columns come as the "columns" extra, a
 * tab column of style 1000001 is made instead and the children are handed on in its arguments.
 */
package com.galvovex.product.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.galvovex.product.R;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.bean.Column;
import com.galvovex.product.util.ColumnHelper;

import java.io.Serializable;

/**
 * Shows one column's page full screen: the fragment ColumnHelper makes for the "column" extra, or,
 * when child columns come with it ("columns"), a tab page of them.
 */
public class ColumnFragmentActivity extends BaseActivity {

    private Column column;
    /**
     * Kept as Serializable and passed on unchanged, so its list type is never checked here.
     */
    private Serializable columns;

    /**
     * Opens the page of a column made from a style and a name only.
     */
    public static void start(Context context, int columnStyle, String columnName) {
        // Only style and name are set, so the column id is the field's default.
        Column column = new Column();
        column.setColumnStyle(columnStyle);
        column.setColumnName(columnName);
        context.startActivity(new Intent(context, ColumnFragmentActivity.class).putExtra("column", column));
    }

    /**
     * The text button at the right of the title bar, for the page to use.
     */
    public View getRightView() {
        // Each call makes the button visible again, so a page that asks for it always gets it
        // shown.
        View right = findViewById(R.id.column_right_text);
        right.setVisibility(View.VISIBLE);
        return right;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.column_fragment_activity;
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
        // Empty until the extras are read, which is why initViews sets the title again.
        return column == null ? "" : column.getColumnName();
    }

    @Override
    protected void handleArguments(Bundle extras) {
        if (extras != null) {
            column = (Column) extras.getSerializable("column");
            columns = extras.getSerializable("columns");
        }
    }

    @Override
    protected void initViews() {
        // Style 222 is opened with no column; there is nothing to show then.
        if (column == null) {
            finish();
            return;
        }
        // the title bar was made before the extras were read
        if (toolbar != null) {
            // getSupportActionBar is reached only when a toolbar exists.
            getSupportActionBar().setTitle(getTitleText());
        }
        // After recreation the manager has already restored the column's page.
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null) {
            // Without this return a second fragment would be added on top of the restored one.
            return;
        }
        // Child columns given with the column are shown as tabs (style 1000001).
        Column shown = column;
        if (columns != null) {
            // A new Column keeps only id and name, so the passed column itself is not changed by
            // the style switch.
            shown = new Column();
            shown.setColumnId(column.getColumnId());
            shown.setColumnName(column.getColumnName());
            shown.setColumnStyle(1000001);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = ColumnHelper.createColumnFragment(shown, transaction);
        if (columns != null) {
            // The fragment must already carry an arguments bundle, or getArguments returns null
            // here.
            fragment.getArguments().putSerializable("columns", columns);
        }
        // Allowed to commit even after the state is saved, at the cost of losing this step if the
        // state is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void initListeners() {
    }
}
