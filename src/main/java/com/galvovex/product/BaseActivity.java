/*
 * Holds context, activity and application references for the screens to fill. Nothing here assigns
 * them, so each stays null until a subclass sets it. The class adds no lifecycle behaviour of its
 * own.
 */
package com.galvovex.product;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;

/**
 * The plain base of the screens that build themselves in onCreate (special topic, local
 * politics): the fields they fill, and the tab callback of their column bars.
 */
public class BaseActivity extends AppCompatActivity {

    protected Context context;
    protected Activity activity;
    protected ReaderApplication application;
    protected ReaderApplication readerApp;

    /** A tap on the tab at a position. */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
