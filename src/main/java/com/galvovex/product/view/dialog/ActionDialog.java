/*
 * An AlertDialog builder that must be created from an Activity.
 */
package com.galvovex.product.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 带两个操作按钮的提示框
 */
public class ActionDialog extends AlertDialog.Builder {
    public ActionDialog(Activity activity) {
        super(activity);
    }
}
