/*
 * Shows a two-choice role menu on the shared emp-type layout, labels its rows 推广员 and 县运营中心, and
 * reports the tap to a SexListener as a code and a label. Each choice dismisses before the
 * callback, and the cancel row dismisses without one.
 */
package com.dalrilin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalrilin.R;

public class JueSeDialog extends Dialog implements View.OnClickListener {

    private TextView tv_emp_manager;
    private TextView tv_emp_common;
    private TextView tv_no;
    private SexListener listener;

    /**
     * listener must be set before a choice row is tapped, because onClick calls it directly.
     */
    public JueSeDialog(Context context, int themeId,SexListener listener) {
        super(context, themeId);
        this.listener=listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_emp_type_menu);
        initView();

    }


    private void initView() {
        tv_emp_manager = (TextView) findViewById(R.id.tv_emp_manager);
        tv_emp_manager.setText("推广员");
        tv_emp_common = (TextView) findViewById(R.id.tv_emp_common);
        tv_emp_common.setText("县运营中心");
        tv_no = (TextView) findViewById(R.id.tv_no);

        tv_emp_manager.setOnClickListener(this);
        tv_emp_common.setOnClickListener(this);
        tv_no.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // 推广员 maps to code "0" and 县运营中心 to "1". The labels repeat the text set in initView, so
        // changing one means changing the other.
        switch (view.getId()) {
            case R.id.tv_emp_manager://推广员
                this.dismiss();
                listener.sex("0","推广员");
                break;
            case R.id.tv_emp_common://县运营中心
                this.dismiss();
                listener.sex("1","县运营中心");
                break;
            case R.id.tv_no:
                this.dismiss();
                break;
        }
    }

    /**
     * Receives the role code and its display label.
     */
    public interface SexListener{
        void sex(String code, String label);
    }
}
