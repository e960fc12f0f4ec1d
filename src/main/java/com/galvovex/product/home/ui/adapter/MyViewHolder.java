/*
 * Holds the views of one service grid cell for a RecyclerView: the cell root, its image, its title
 * and a selection-mode indicator, all bound by ButterKnife when the holder is built.
 */
package com.galvovex.product.home.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galvovex.product.R;

class MyViewHolder extends RecyclerView.ViewHolder {
	@Bind(R.id.home_service_grid_item)
	View holderView;
	@Bind(R.id.home_service_griditem_image)
	ImageView homeServiceGriditemImage;
	@Bind(R.id.home_service_griditem_title)
	TextView homeServiceGriditemTitle;
	@Bind(R.id.select_mode)
	ImageView selectMode;

	public MyViewHolder(View view) {
		super(view);
		ButterKnife.bind(this, view);
	}
}
