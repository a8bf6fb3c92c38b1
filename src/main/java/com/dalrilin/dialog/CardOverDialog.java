/*
 * Offers two choices plus cancel. Tapping either option closes the dialog and passes a code and a
 * label to the SexListener, while cancel closes it without a callback. The option texts are
 * assigned in initView after the layout is set.
 */
package com.dalrilin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalrilin.R;

/**
 * 选择时间类型
 */
public class CardOverDialog extends Dialog implements View.OnClickListener {
    private TextView tv_no;
    private TextView tv_emp_manager;
    private TextView tv_emp_common;
    private SexListener listener;

    public CardOverDialog(Context context, int theme, SexListener listener) {
        super(context, theme);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_card);
        initView();
    }

    private void initView() {
        tv_emp_manager = (TextView) findViewById(R.id.tv_emp_manager);
        tv_emp_manager.setText("长期");
        tv_emp_common = (TextView) findViewById(R.id.tv_emp_common);
        tv_emp_common.setText("选择结束日期");
        tv_no = (TextView) findViewById(R.id.tv_no);
        tv_emp_manager.setOnClickListener(this);
        tv_emp_common.setOnClickListener(this);
        tv_no.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The codes are "1" for tv_emp_manager and "2" for tv_emp_common. The label sent with "2"
        // is a separate literal from the text shown on that view, so changing one does not change
        // the other.
        switch (view.getId()) {
            case R.id.tv_emp_manager:
                this.dismiss();
                listener.sex("1", "长期");
                break;
            case R.id.tv_emp_common:
                this.dismiss();
                listener.sex("2", "选择身份证结束日期");
                break;
            case R.id.tv_no:
                this.dismiss();
                break;
        }
    }

    public interface SexListener {
        void sex(String code, String label);
    }
}
