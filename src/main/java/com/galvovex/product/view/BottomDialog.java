/*
 * Wraps a Dialog that sits at the bottom of the screen at full width, built through chained calls.
 * builder() must run first, because it creates the dialog that every other method uses; calling
 * any of them earlier throws a NullPointerException.
 */
package com.galvovex.product.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 从屏幕底部弹出的对话框，内容由调用方给出。
 */
public class BottomDialog {
    private Context context;
    private Dialog dialog;

    public BottomDialog(Context context) {
        this.context = context;
    }

    public BottomDialog builder() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return this;
    }

    /**
     * Position and size are applied after the content is set, so the window spans the screen width
     * and is only as tall as its content.
     */
    public BottomDialog setContentView(View view) {
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public BottomDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        // One flag controls both back-key cancelling and cancelling by a touch outside the dialog.
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
