/*
 * Binds the five views that HomeActivity marks with @Bind. bind looks each id up in source through
 * ButterKnife's Finder as a required view, casts it to the field's type and stores it on the
 * target. unbind sets the same fields back to null, so the activity stops holding those views.
 */
package com.galvovex.product.home.ui;

import android.support.v4.widget.DrawerLayout;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.galvovex.product.R;

public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when the id is absent from source. The quoted field name is the
        // label that it and castView put in their error messages.
        target.layoutError = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.layout_error, "field 'layoutError'"), R.id.layout_error, "field 'layoutError'");
        target.layoutContainer = (FrameLayout) finder.castView(finder.findRequiredView(source, R.id.container, "field 'layoutContainer'"), R.id.container, "field 'layoutContainer'");
        target.help_image = (ImageView) finder.castView(finder.findRequiredView(source, R.id.help_image, "field 'help_image'"), R.id.help_image, "field 'help_image'");
        target.bottomGridView = (GridView) finder.castView(finder.findRequiredView(source, R.id.gv_home_bottom, "field 'bottomGridView'"), R.id.gv_home_bottom, "field 'bottomGridView'");
        target.drawerLayout = (DrawerLayout) finder.castView(finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'"), R.id.drawer_layout, "field 'drawerLayout'");
    }

    @Override
    public void unbind(T target) {
        target.layoutError = null;
        target.layoutContainer = null;
        target.help_image = null;
        target.bottomGridView = null;
        target.drawerLayout = null;
    }
}
