/*
 * Shows a one-field confirm dialog, with the dialog_catergories layout supplying a text field plus
 * OK and cancel buttons. onClick closes the dialog and calls btnOK only when the trimmed entry is
 * non-empty. Cancel always closes it and calls btnNO. The entered text is not handed to the
 * listener.
 */
package com.dalrilin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrilin.R;
import com.util.T;

public class AssetaDialog extends Dialog implements View.OnClickListener {
    private TextView tv_title;
    private EditText tv_msg;
    private Button ok;
    private Button no;
    private BtnClickListener listener;
    private String xiugai;

    public AssetaDialog(Context context, int themeResId, BtnClickListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_catergories);
        // Must run after setContentView so the lookups in initView find their views.
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_msg = (EditText) findViewById(R.id.tv_msg);
        ok = (Button) findViewById(R.id.btn_ok);
        no = (Button) findViewById(R.id.btn_no);
        ok.setOnClickListener(this);
        no.setOnClickListener(this);
    }

    /**
     * Builds the dialog and marks it cancelable but does not display it, so the caller calls
     * show() itself.
     */
    public static AssetaDialog show(Context ctx, int theme, String name, String id, String fatherid, BtnClickListener listener) {

        AssetaDialog dialog = new AssetaDialog(ctx, theme, listener);
        dialog.setCancelable(true);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        // Trimming first means whitespace-only input such as "   " is treated as empty: the dialog
        // stays open and T.showShort receives the prompt string.
        String s = tv_msg.getText().toString().trim();
        switch (view.getId()) {
            case R.id.btn_ok:
                if (s.equals("")) {
                    T.showShort(getContext(), "请添加要申请的费率");
                } else {
                    this.dismiss();
                    listener.btnOK();
                }
                break;
            case R.id.btn_no:
                this.dismiss();
                listener.btnNO();
                break;
        }
    }

    public interface BtnClickListener {
        void btnOK();

        void btnNO();
    }
}
