/*
 * Inflates item_commercial for three fixed rows and wires the tv_shenqing and tv_juhema views to
 * the matching ShenQingInterface methods.
 */
package com.dalrilin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalrilin.R;

/**
 * 商圈 rows: the screen passes no data, so three fixed rows are shown, each with the actions
 * 申请费率 and 聚合码; the row's position is its id.
 */
public class CommericalAdapter extends BaseAdapter {
    private Context mContext;
    private ShenQingInterface listener;

    public CommericalAdapter(Context context, ShenQingInterface listener) {
        mContext = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Constant; the row count does not depend on any data.
        return 3;
    }

    @Override
    public Object getItem(int position) {
        // The item is the boxed position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_commercial, parent, false);
        }
        // Both listeners are reattached on every call, so a recycled row reports its current
        // position.
        convertView.findViewById(R.id.tv_shenqing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is the position as text, so the third row calls shenqing(2, "2").
                listener.shenqing(position, "" + position);
            }
        });
        convertView.findViewById(R.id.tv_juhema).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same id rule as 申请费率: position 0 passes "0".
                listener.juhema(position, "" + position);
            }
        });
        return convertView;
    }

    public interface ShenQingInterface {
        void shenqing(int position, String id);

        void juhema(int position, String id);
    }
}
