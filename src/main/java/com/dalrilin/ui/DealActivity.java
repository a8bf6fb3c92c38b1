/*
 * Shows a transaction list with a start-date and an end-date label. Each label opens a date picker
 * that writes the chosen date back as year-month-day. onCreate fills both labels from
 * TimeFormate.curDateTime() and keeps dash-free copies in TV_starttime and TV_endtime. onClick
 * parses those copies into year, month and day for setDate. DealAdapter is attached once and is
 * not changed by date picks.
 */
package com.dalrilin.ui;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrilin.BaseActivity;
import com.dalrilin.R;
import com.dalrilin.adapter.DealAdapter;
import com.util.TimeFormate;

/**
 * 交易明细
 */
public class DealActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_left;
    private TextView tv_starttime, tv_endtime;
    /**
     * Shared across clicks; each click overwrites all three before it calls setDate.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Dash-stripped copies of the label text, set only in onCreate or in the reset branch; the
     * picker writes only to the labels, so these copies keep their earlier values.
     */
    private String TV_starttime, TV_endtime;
    private ListView lv_list;
    private DealAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal);
        //页面退出
        exitCode= 2;
        TV_CENTER="交易明细";
        //改变颜色
        getWindow().setStatusBarColor(Color.parseColor("#4a87bd"));
        //返回键
        ib_left =findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);

        lv_list=findViewById(R.id.lv_list);
        tv_starttime = findViewById(R.id.tv_starttime);
        tv_starttime.setText(""+TimeFormate.curDateTime());
        tv_starttime.setOnClickListener(this);
        tv_endtime = findViewById(R.id.tv_endtime);
        tv_endtime.setText(""+TimeFormate.curDateTime());
        tv_endtime.setOnClickListener(this);

        // Removing the dashes leaves a run of digits whose first eight characters onClick reads as
        // year, month and day; a shorter or non-numeric value makes those parses throw.
        TV_starttime=tv_starttime.getText().toString().replace("-","").trim();
        TV_endtime=tv_endtime.getText().toString().replace("-","").trim();

        adapter=new DealAdapter(mContext);
        lv_list.setAdapter(adapter);

    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.ib_left) {
            finish();

        } else if (i == R.id.tv_starttime) {
            // When both copies are non-empty, the picker opens on the stored start date. Otherwise
            // both labels are reset to the current date and the copies are rebuilt before parsing.
            if (!TV_starttime.equals("") && !TV_endtime.equals("")) {
                // substring(0,4), (4,6) and (6,8) pick out the year, month and day digits; the
                // month here is 1-based.
                year = Integer.parseInt(TV_starttime.substring(0, 4));
                month = Integer.parseInt(TV_starttime.substring(4, 6));
                day = Integer.parseInt(TV_starttime.substring(6, 8));
                setDate(tv_starttime, year, month, day);

            } else {
                tv_starttime.setText("" + TimeFormate.curDateTime());
                tv_endtime.setText("" + TimeFormate.curDateTime());
                TV_starttime = tv_starttime.getText().toString().replace("-", "").trim();
                TV_endtime = tv_endtime.getText().toString().replace("-", "").trim();
                year = Integer.parseInt(TV_starttime.substring(0, 4));
                month = Integer.parseInt(TV_starttime.substring(4, 6));
                day = Integer.parseInt(TV_starttime.substring(6, 8));
                setDate(tv_starttime, year, month, day);
            }
        } else if (i == R.id.tv_endtime) {
            if (!TV_starttime.equals("") && !TV_endtime.equals("")) {
                year = Integer.parseInt(TV_starttime.substring(0, 4));
                month = Integer.parseInt(TV_starttime.substring(4, 6));
                day = Integer.parseInt(TV_starttime.substring(6, 8));
                // The end-date picker is also seeded from the start copy, so both pickers open on
                // the same date.
                setDate(tv_endtime, year, month, day);

            } else {
                tv_starttime.setText("" + TimeFormate.curDateTime());
                tv_endtime.setText("" + TimeFormate.curDateTime());
                TV_starttime = tv_starttime.getText().toString().replace("-", "").trim();
                TV_endtime = tv_endtime.getText().toString().replace("-", "").trim();
                year = Integer.parseInt(TV_starttime.substring(0, 4));
                month = Integer.parseInt(TV_starttime.substring(4, 6));
                day = Integer.parseInt(TV_starttime.substring(6, 8));
                setDate(tv_endtime, year, month, day);
            }
        }
    }

    /**
     * Takes a 1-based month and subtracts one when building the dialog, because DatePickerDialog
     * months run from 0 to 11; v decides which label receives the chosen date.
     */
    private void setDate(final View v, int year, int month, int day) {
        new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                // onDateSet's parameters shadow the method's own year, month and day. monthOfYear
                // is 0-based, so one is added, and values under 10 get a leading zero: monthOfYear
                // 2 with dayOfMonth 5 gives month 03 and day 05, while dayOfMonth 12 stays 12.
                if (v == tv_starttime) {
                    tv_starttime.setText(year + "-" + ((monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1)) + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));
                } else if (v == tv_endtime) {
                    tv_endtime.setText(year + "-" + ((monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1)) + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));
                }

            }
        }, year, month - 1, day).show();

    }
}
