/*
 * Shows a two-choice menu on the shared emp-type layout, relabels its two rows, and reports the
 * tapped choice to a SexListener as a code and a label. Each choice dismisses the dialog before
 * the callback runs, and the cancel row closes it without calling the listener.
 */
package com.dalrilin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalrilin.R;

public class ChaoGuanDialog extends Dialog implements View.OnClickListener {

    private TextView tv_emp_manager;
    private TextView tv_emp_common;
    private TextView tv_no;
    private SexListener listener;

    public ChaoGuanDialog(Context context, int themeId,SexListener listener) {
        super(context, themeId);
        this.listener=listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_emp_type_menu);
        // initView has to run after setContentView, or findViewById cannot find the rows.
        initView();

    }


    private void initView() {
        tv_emp_manager = (TextView) findViewById(R.id.tv_emp_manager);
        tv_emp_manager.setText("负责人");
        tv_emp_common = (TextView) findViewById(R.id.tv_emp_common);
        tv_emp_common.setText("法定代表人/经营者");
        tv_no = (TextView) findViewById(R.id.tv_no);

        tv_emp_manager.setOnClickListener(this);
        tv_emp_common.setOnClickListener(this);
        tv_no.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // 负责人 reports code "1" and 法定代表人/经营者 reports "2". Each label repeats the text set in
        // initView, so changing one means changing the other.
        switch (view.getId()) {
            case R.id.tv_emp_manager://负责人
                this.dismiss();
                listener.sex("1","负责人");
                break;
            case R.id.tv_emp_common://法定代表人/经营者
                this.dismiss();
                listener.sex("2","法定代表人/经营者");
                break;
            case R.id.tv_no:
                this.dismiss();
                break;
        }
    }

    /**
     * Receives the chosen code and its display label.
     */
    public interface SexListener{
        void sex(String code, String label);
    }
}
