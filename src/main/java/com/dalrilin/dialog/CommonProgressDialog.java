/*
 * Keeps one static ProgressDialog. Show creates and shows a new one and replaces the reference.
 * Close dismisses whichever was shown last and does nothing before any Show.
 */
package com.dalrilin.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class CommonProgressDialog {

    private static ProgressDialog progressDialog;

    public static void Show(Context mContext, String title, String message) {
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
    }

    public static void Close() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

}
