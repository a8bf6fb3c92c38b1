/*
 * EditText subclass with the standard three constructors, so layouts can inflate it with
 * attributes and a default style.
 */
package com.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** Plain EditText used by the form screens. */
public class ClearEditText extends EditText {
    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
