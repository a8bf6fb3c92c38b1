/*
 * Shows a small popup from the XPopup library, attached to another view, with its content taken
 * from the popup_top layout and no background of its own.
 */
package com.util.view;

import android.content.Context;

import com.dalrilin.R;
import com.lxj.xpopup.core.AttachPopupView;

public class TopPopup extends AttachPopupView {
    public TopPopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Removes this view's background, so only what popup_top draws is shown.
        setBackground(null);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_top;
    }
}
