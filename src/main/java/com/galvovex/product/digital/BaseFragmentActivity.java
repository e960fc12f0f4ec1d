package com.galvovex.product.digital;

import android.support.v4.app.FragmentActivity;

/**
 * 数字报页面的基类：一个承载电子报Fragment的FragmentActivity。
 */
public class BaseFragmentActivity extends FragmentActivity {
}
