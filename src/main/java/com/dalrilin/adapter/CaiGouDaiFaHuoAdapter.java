/*
 * Produces three identical item_caigou_daifahuo rows; getView inflates the layout only when needed
 * and binds no data into it.
 */
package com.dalrilin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalrilin.R;

/**
 * 待发货采购单: the screen passes no data, so three fixed rows of item_caigou_daifahuo are shown.
 */
public class CaiGouDaiFaHuoAdapter extends BaseAdapter {
    private Context mContext;

    public CaiGouDaiFaHuoAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // Constant row count, not taken from any records.
        return 3;
    }

    @Override
    public Object getItem(int position) {
        // The item is simply the boxed position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is returned untouched, because every row is the same.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_caigou_daifahuo, parent, false);
        }
        return convertView;
    }
}
