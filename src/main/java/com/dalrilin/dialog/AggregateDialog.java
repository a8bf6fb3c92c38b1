/*
 * Presents a single text field with OK and cancel buttons. OK is accepted only when the trimmed
 * text is non-empty; the dialog then closes and BtnClickListener.btnOK runs with no argument.
 * Cancel always closes the dialog and runs btnNO. The static show helper only builds the dialog
 * and marks it cancelable.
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

public class AggregateDialog extends Dialog implements View.OnClickListener {
    private TextView tv_title;
    private EditText tv_msg;
    private Button ok;
    private Button no;
    private BtnClickListener listener;
    private String xiugai;

    public AggregateDialog(Context context, int themeResId, BtnClickListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_aggregate);
        // initView must follow setContentView so that its four findViewById lookups succeed.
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
     * Returns the dialog without displaying it, so the caller must still call show() on the
     * result.
     */
    public static AggregateDialog show(Context ctx, int theme, String name, String id, String fatherid, BtnClickListener listener) {

        AggregateDialog dialog = new AggregateDialog(ctx, theme, listener);
        dialog.setCancelable(true);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        // The text is read and trimmed before the switch, so input made only of spaces counts as
        // empty. For example, "  " becomes "", OK is refused with a prompt passed to T.showShort,
        // and the dialog stays open.
        String s = tv_msg.getText().toString().trim();
        switch (view.getId()) {
            case R.id.btn_ok:
                if (s.equals("")) {
                    T.showShort(getContext(), "请添加要绑定的聚合码编号");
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
