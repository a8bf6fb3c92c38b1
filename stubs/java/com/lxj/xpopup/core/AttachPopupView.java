// Stand-in for XPopup's AttachPopupView: called members only; inflates the impl layout into itself.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public abstract class AttachPopupView extends FrameLayout {
    public AttachPopupView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getImplLayoutId(), this);
        onCreate();
    }

    protected abstract int getImplLayoutId();

    protected void onCreate() {
    }
}
