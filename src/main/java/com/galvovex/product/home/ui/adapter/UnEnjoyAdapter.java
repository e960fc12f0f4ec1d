/*
 * Shows option labels as text cells and highlights those whose row index is in selectedPositions;
 * setSelectedPositions replaces that list and redraws.
 */
package com.galvovex.product.home.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.product.R;

import java.util.ArrayList;

/**
 * 
 * @Description:不感兴趣选项Adapter类
 */
public class UnEnjoyAdapter extends BaseAdapter {

	protected String logTag = "RecommendUnEnjoyAdapter";

	private Context context;
	/**
	 * One label per row; a null list gives zero rows.
	 */
	private ArrayList<String> items = new ArrayList<String>();
	/**
	 * Holds row indices rather than labels: [1, 3] highlights the second and fourth options.
	 */
	private ArrayList<Integer> selectedPositions = new ArrayList<Integer>();

	private LayoutInflater inflater;

	public UnEnjoyAdapter() {

	}

	/**
	 * Description: 构造函数
	 * 
	 * @param context
	 * @param items
	 */
	public UnEnjoyAdapter(Context context, ArrayList<String> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Description: 设置选中项并刷新
	 * 
	 * @param selectedPositions
	 */
	public void setSelectedPositions(ArrayList<Integer> selectedPositions) {
		// Stores the caller's list itself, so later changes to it show on the next redraw.
		this.selectedPositions = selectedPositions;
		notifyDataSetChanged();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return null == items ? 0 : items.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call and convertView is ignored, so no highlight carries
		// over from a reused cell.
		View view = inflater.inflate(R.layout.unenjoy_gridview_item, parent,
				false);
		TextView textview = (TextView) view
				.findViewById(R.id.unenjoy_item_text);
		textview.setText(items.get(position));
		
		/**
		 * 判断当前项是否被选中
		 */
		int index = -1;
		// A linear scan; index stays -1 for an unselected row, and -1 never equals a position.
		if (selectedPositions != null && selectedPositions.size() > 0) {
			int size = selectedPositions.size();
			for (int i = 0; i < size; i++) {
				int tempIndex = selectedPositions.get(i);
				if (tempIndex == position) {
					index = tempIndex;
					break;
				}
			}
		}
		// （颜色变化判断）
		if (position == index) {
			// Selected rows get white text on border_bg_textview_cornner2; all others get #333333
			// text on border_bg_textview_cornner.
			textview.setTextColor(context.getResources().getColor(
					R.color.white));
			textview.setBackgroundResource(R.drawable.border_bg_textview_cornner2);
		} else {
			textview.setTextColor(Color.parseColor("#333333"));
			textview.setBackgroundResource(R.drawable.border_bg_textview_cornner);
		}
		return view;
	}

}
