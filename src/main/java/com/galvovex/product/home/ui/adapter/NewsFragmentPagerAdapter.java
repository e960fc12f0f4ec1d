/*
 * Shows a list of fragments as ViewPager pages, with matching tab titles and one shared tab icon.
 * instantiateItem adds a fragment to the FragmentManager with no container and runs the
 * transaction at once so its view exists. It then puts that view into the pager, and the view
 * itself is the page key that isViewFromObject compares. updateData swaps both lists, and because
 * getItemPosition always returns POSITION_NONE, every page is rebuilt.
 */
package com.galvovex.product.home.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.galvovex.product.R;
import com.galvovex.product.widget.niceTabLayoutVp.NiceTabLayout;

import java.util.ArrayList;
import java.util.List;

public class NewsFragmentPagerAdapter extends PagerAdapter implements NiceTabLayout.TabIconProvider {

	private Fragment currentFragment;
	private FragmentManager fragmentManager;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private List<String> titles = new ArrayList<String>();

	public NewsFragmentPagerAdapter(FragmentManager fragmentManager, List<Fragment> list, ArrayList<String> arrayList) {
		this.fragmentManager = fragmentManager;
		this.fragments = list;
		// titles must line up with fragments by index, since getPageTitle reads it with the page
		// position.
		titles = arrayList;
	}

	/**
	 * PagerAdapter刷新数据的方法
	 */
	public void updateData(List<Fragment> list, List<String> arrayList) {
		this.fragments = list;
		this.titles = arrayList;
		notifyDataSetChanged();
	}

	public Fragment getFragment(int position) {
		currentFragment = fragments.get(position);
		return currentFragment;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only the view leaves the pager; the fragment stays added, so a later instantiateItem
		// skips the transaction and reattaches the same view.
		container.removeView((View) object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

	@Override
	public int getTabIcon(int position) {
		return R.drawable.icon;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = getFragment(position);
		if (!fragment.isAdded()) { // 如果fragment还没有added
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.add(fragment, fragment.getClass().getName());
			ft.commitAllowingStateLoss();
			/**
			 * 在用FragmentTransaction.commit()方法提交FragmentTransaction对象后
			 * 会在进程的主线程中，用异步的方式来执行。
			 * 如果想要立即执行这个等待中的操作，就要调用这个方法（只能在主线程中调用）。
			 * 要注意的是，所有的回调和相关的行为都会在这个调用中被执行完成，因此要仔细确认这个方法的调用位置。
			 */
			fragmentManager.executePendingTransactions();
		}

		// The parent check keeps a view that is still attached from being added twice, which would
		// throw IllegalStateException.
		if (fragment.getView() != null && fragment.getView().getParent() == null) {
			container.addView(fragment.getView());// 为viewpager增加布局
		}
		return fragment.getView();
	}

	//当调用 notifyDataSetChanged() 并且希望view重新初始化and 更新时，调用此方法。
	@Override
	public int getItemPosition(Object object) {
		return PagerAdapter.POSITION_NONE;
	}
}
