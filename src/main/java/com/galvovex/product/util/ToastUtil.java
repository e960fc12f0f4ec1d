/*
 * Shows short, long and custom-layout toasts. Long and custom toasts share one static Toast, so a
 * new message replaces the one on screen instead of queuing another; short toasts always make a
 * new Toast.
 */
package com.galvovex.product.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.product.R;

public class ToastUtil {
    private static Toast toast;

    public static void showShortToast(final Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(final Context context, String message) {
        // The shared toast is reused only if its view still has the standard message TextView;
        // after showCustomToast sets its own layout that lookup is null, so a new toast is made,
        // since setText needs that view.
        View current = toast == null ? null : toast.getView();
        if (toast == null || (current != null && current.findViewById(android.R.id.message) == null)) {
            toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();
    }

    public static void showCustomToast(final Context context, ViewGroup root, String message) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Root only supplies layout params here; the layout is not attached to it, and the
        // returned view is the inflated layout.
        View layout = inflater.inflate(R.layout.layout_toast, root, false);
        TextView text = (TextView) layout.findViewById(R.id.text);
        // An existing shared toast is reused; the message given to makeText is replaced by the
        // custom layout set below.
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        }
        // 50 dp converted to pixels sets the top offset, with the toast filling the width.
        int startY = PhoneValidator.dpToPx(context, 50);
        text.setText(message);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, startY);
        toast.setView(layout);
        toast.show();
    }

}
