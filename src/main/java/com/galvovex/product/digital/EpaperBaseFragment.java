/*
 * Gives e-paper fragments a shared rootView and a hide/show pair that acts on its ll_container
 * child. Both calls do nothing until a subclass assigns rootView, or when that child is absent.
 */
package com.galvovex.product.digital;

import android.support.v4.app.Fragment;
import android.view.View;

import com.galvovex.product.R;

/**
 * 电子报Fragment的基类，持有根布局。
 */
public class EpaperBaseFragment extends Fragment {
    protected View rootView;

    /**
     * 隐藏上一期的版面内容，新一期加载完后由restoreView重新显示。
     */
    public void releaseView() {
        if (rootView != null && rootView.findViewById(R.id.ll_container) != null) {
            rootView.findViewById(R.id.ll_container).setVisibility(View.INVISIBLE);
        }
    }

    public void restoreView() {
        if (rootView != null && rootView.findViewById(R.id.ll_container) != null) {
            rootView.findViewById(R.id.ll_container).setVisibility(View.VISIBLE);
        }
    }
}
