/*
 * Shows four fixed account-type choices and a cancel entry. initView fills in the labels and
 * routes every tap to onClick. For a choice, onClick dismisses the dialog and reports a key string
 * and its label to the UserDayListener given at construction. Cancel dismisses the dialog without
 * any callback.
 */
package com.dalrilin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalrilin.R;

public class AccountsDialog extends Dialog implements View.OnClickListener {
    private UserDayListener listener;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv_4;
    private TextView tv_no;

    /**
     * The listener is stored without a check and is called on every choice tap, so it must be
     * non-null before any choice is tapped.
     */
    public AccountsDialog(Context context, int themeResId, UserDayListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_zhuti);
        // Runs after setContentView because the findViewById calls in initView only find views
        // once the layout is set.
        initView();
    }

    private void initView() {
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_4 = (TextView) findViewById(R.id.tv_4);
        tv_no = (TextView) findViewById(R.id.tv_no);
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
        tv_3.setOnClickListener(this);
        tv_4.setOnClickListener(this);
        tv_no.setOnClickListener(this);

        tv_1.setText("服务号");
        tv_2.setText("订阅号");
        tv_3.setText("小程序");
        tv_4.setText("企业微信");
    }

    @Override
    public void onClick(View view) {
        // Keys map to positions: tv_1 gives "0", tv_2 "1", tv_3 "2" and tv_4 "3". Each label
        // equals the text set in initView, so the two places must be edited together.
        switch (view.getId()) {
            case R.id.tv_1:
                this.dismiss();
                listener.Day("0", "服务号");
                break;
            case R.id.tv_2:
                this.dismiss();
                listener.Day("1", "订阅号");
                break;
            case R.id.tv_3:
                this.dismiss();
                listener.Day("2", "小程序");
                break;
            case R.id.tv_4:
                this.dismiss();
                listener.Day("3", "企业微信");
                break;
            case R.id.tv_no:
                this.dismiss();
                break;
        }
    }

    public interface UserDayListener {
        void Day(String key, String value);
    }
}
