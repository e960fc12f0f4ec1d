/*
 * Builds a themed dialog from a layout resource through a nested builder. The setter calls only
 * store texts and click listeners. create() inflates the layout, finds its views, fills them and
 * wires the buttons. Values reach the views only during create(), so setters called afterwards do
 * not change a dialog that already exists.
 */
package com.galvovex.product.home.listener;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.product.R;

public class UpdateVersionDialog extends Dialog {


    /**
     * The theme is a style resource id that is passed straight to Dialog; create() passes
     * R.style.MyUpdateVersionDialog.
     */
    public UpdateVersionDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private ImageView checkBoxImage;
        private Context context;
        private String title;
        private String message;
        private String positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;
        private View customView;
        private TextView titleView, messageView, positiveButton, negativeButton;
        private LinearLayout contentLayout;

        public Builder(Context context) {
            this.context = context;
        }

        // the field "message" holds the text shown in the title view
        public Builder setTitle(String title) {
            message = title;
            return this;
        }

        // the field "title" holds the text shown in the message view
        public Builder setMessage(String message) {
            title = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Returns null until create() has run. Each create() call overwrites the view fields, so
         * after a second call this returns the checkbox of the newest dialog.
         */
        public ImageView getCheckBox() {
            return checkBoxImage;
        }

        public UpdateVersionDialog create() {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final UpdateVersionDialog dialog = new UpdateVersionDialog(context, R.style.MyUpdateVersionDialog);

            // Because the parent is null, the layout's root gets no layout params from its XML.
            // Its size comes from the MATCH_PARENT by WRAP_CONTENT params set next.
            View layout = inflater.inflate(R.layout.dialog_updateversion_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // The title view and both buttons are used below in every case, so if the layout lacks
            // any of these ids, create() throws a NullPointerException.
            titleView = (TextView) layout.findViewById(R.id.title);
            contentLayout = (LinearLayout) layout.findViewById(R.id.content);
            messageView = (TextView) layout.findViewById(R.id.message);
            checkBoxImage = (ImageView) layout.findViewById(R.id.img_checkbox);
            positiveButton = (TextView) layout.findViewById(R.id.positiveButton);
            negativeButton = (TextView) layout.findViewById(R.id.negativeButton);

            // If setTitle was never called, this passes null, and the TextView then shows empty
            // text.
            titleView.setText(message);

            // A button without text is hidden with GONE. A button with text but no listener stays
            // visible but gets no click handler here, so tapping it does nothing.
            if (positiveText != null) {
                positiveButton.setText(positiveText);
                if (positiveListener != null) {
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Nothing here dismisses the dialog, so the listener must call
                            // dismiss() if the dialog should close.
                            positiveListener.onClick(dialog, Dialog.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                positiveButton.setVisibility(View.GONE);
            }
            // The negative button follows the same rule, with BUTTON_NEGATIVE passed to its
            // listener.
            if (negativeText != null) {
                negativeButton.setText(negativeText);
                if (negativeListener != null) {
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            negativeListener.onClick(dialog, Dialog.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                negativeButton.setVisibility(View.GONE);
            }

            // Message text wins over customView. The content area's children are replaced only
            // when no message was set; if neither is set, the layout stays as it was inflated.
            if (title != null) {
                messageView.setText(title);
            } else if (customView != null) {
                contentLayout.removeAllViews();
                contentLayout.addView(customView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            // setContentView clears the window's content area before adding the layout again, so
            // the view attached by addContentView does not end up attached twice.
            dialog.setContentView(layout);
            return dialog;
        }

    }

}
