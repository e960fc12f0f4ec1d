/*
 * Shows the given content view as a bottom sheet. The constructor passes the context to
 * BottomSheetDialog and then sets contentView as the sheet's content.
 */
package com.galvovex.product.comment.ui.dialog;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The bottom sheet holding the comment input view (contentView, whose root layout is
 * sheetLayout).
 */
public class CommentDialog extends BottomSheetDialog {
    public CommentDialog(Context context, View contentView, LinearLayout sheetLayout) {
        super(context);
        setContentView(contentView);
    }
}
