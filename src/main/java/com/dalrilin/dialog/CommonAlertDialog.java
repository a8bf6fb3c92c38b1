/*
 * Builds a title and message alert with one or two buttons from a four-string array and forwards
 * button taps to a BtnClickListener. The static show helper only constructs the dialog and makes
 * it cancelable. The caller still has to call show(), which triggers onCreate and so initView.
 */
package com.dalrilin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalrilin.R;

public class CommonAlertDialog extends Dialog implements View.OnClickListener{
    private Button ok, no;
    private TextView tv_title, tv_msg;
    private String strs[];
    private BtnClickListener listener;

    /**
     * strs must hold at least four entries: title, message, OK label and NO label. They are read
     * in initView, not here.
     */
    public CommonAlertDialog(Context context, int themeId, String strs[], BtnClickListener listener) {
        super(context, themeId);
        this.strs = strs;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_alert);
        initView();

    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        ok = (Button) findViewById(R.id.btn_ok);
        no = (Button) findViewById(R.id.btn_no);

        ok.setOnClickListener(this);
        no.setOnClickListener(this);
        tv_title.setText(strs[0]);
        tv_msg.setText(strs[1]);
        ok.setText(strs[2]);
        // A null or empty fourth entry hides the NO button. "".equals(null) is false, so the null
        // case falls through to the second test. Example: {"Title","Msg","OK",""} shows only OK.
        if ("".equals(strs[3])||strs[3]==null){
            no.setVisibility(View.GONE);
        }else {
            no.setText(strs[3]);
        }

    }

    public static CommonAlertDialog show(Context ctx, int style, String strs[],
                                         BtnClickListener listener) {
        CommonAlertDialog dialog = new CommonAlertDialog(ctx,
                style, strs, listener);
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * Each button dismisses first and then calls the listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                this.dismiss();
                listener.btnOK();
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
