/*
 * Hides the soft keyboard for one view's window; attach takes the InputMethodManager from that
 * view's context and keeps both for hide.
 */
package com.galvovex.product.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardHelper {

    private final View view;
    private final InputMethodManager inputMethodManager;
    private boolean visible = false;

    private KeyboardHelper(View view, InputMethodManager inputMethodManager) {
        this.view = view;
        this.inputMethodManager = inputMethodManager;
    }

    public static KeyboardHelper attach(View view) {
        Context context = view.getContext();
        return new KeyboardHelper(view,
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
    }

    /**
     * Uses the view's window token to choose which window's keyboard to hide, passing no flags.
     */
    public void hide() {
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        visible = false;
    }
}
