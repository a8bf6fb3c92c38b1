// Stand-in for Android-PickerView's TimePickerView: called members only; a bottom dialog with NumberPickers.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
    private final TimePickerBuilder builder;
    private Calendar date = Calendar.getInstance();

    public TimePickerView(TimePickerBuilder builder) {
        this.builder = builder;
    }

    public void setDate(Calendar date) {
        this.date = (Calendar) date.clone();
    }

    public void show() {
        Context context = builder.context;
        final Dialog dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView tv_cancel = text(context, "取消", builder.cancelColor);
        TextView tv_title = text(context, builder.titleText, builder.titleColor);
        tv_title.setGravity(Gravity.CENTER);
        final TextView tv_submit = text(context, builder.submitText, builder.submitColor);
        bar.addView(tv_cancel);
        bar.addView(tv_title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(tv_submit);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        int year = date.get(Calendar.YEAR);
        // The year wheel spans fifty years either side of the set date, unlike
        // Android-PickerView's default range of 1900 to 2100.
        final NumberPicker np_year = picker(context, wheels, year - 50, year + 50, year, builder.type[0]);
        final NumberPicker np_month = picker(context, wheels, 1, 12, date.get(Calendar.MONTH) + 1, builder.type[1]);
        final NumberPicker np_day = picker(context, wheels, 1, 31, date.get(Calendar.DAY_OF_MONTH), builder.type[2]);
        root.addView(wheels);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = (Calendar) date.clone();
                c.set(Calendar.DAY_OF_MONTH, 1);
                c.set(Calendar.YEAR, np_year.getValue());
                c.set(Calendar.MONTH, np_month.getValue() - 1);
                // Clamps the day to the month, e.g. 31 with February 2023 gives the 28th, because
                // this day wheel always runs 1 to 31, unlike Android-PickerView's, which follows
                // the month.
                c.set(Calendar.DAY_OF_MONTH, Math.min(np_day.getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
                dialog.dismiss();
                builder.listener.onTimeSelect(c.getTime(), tv_submit);
            }
        });
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private static TextView text(Context context, String s, int color) {
        TextView tv = new TextView(context);
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextSize(16);
        tv.setText(s);
        tv.setTextColor(color);
        return tv;
    }

    private static NumberPicker picker(Context context, LinearLayout parent, int min, int max, int value, boolean shown) {
        NumberPicker np = new NumberPicker(context);
        np.setMinValue(min);
        np.setMaxValue(max);
        np.setValue(value);
        np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        np.setVisibility(shown ? View.VISIBLE : View.GONE);
        parent.addView(np);
        return np;
    }
}
