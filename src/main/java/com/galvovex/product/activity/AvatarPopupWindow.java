/*
 * Popup for changing the avatar. The take-photo and pick-photo rows forward their clicks to the
 * caller's listener, which tells them apart by view id. The cancel row only dismisses the popup.
 * The window spans the full width, wraps its height, takes focus and opens with the PopupAnimation
 * style.
 */
package com.galvovex.product.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galvovex.product.R;

/**
 * 修改头像：拍照 / 从相册选择 / 取消
 */
public class AvatarPopupWindow extends PopupWindow {

    public AvatarPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View menuView = LayoutInflater.from(context).inflate(R.layout.avatar_popup_window, null);
        // Both rows share one listener; the caller's onClick must branch on v.getId() and decide
        // whether to dismiss.
        menuView.findViewById(R.id.modify_userinfo_take_photo).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.modify_userinfo_pick_photo).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.modify_userinfo_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(menuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        // A fully transparent background keeps the layout's own look while still giving the window
        // a background, which PopupWindow needs for outside touches and Back to dismiss it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
