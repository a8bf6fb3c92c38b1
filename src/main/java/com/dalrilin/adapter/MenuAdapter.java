package com.dalrilin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrilin.R;

/**
 * Base of the home tab's card menus: one list row (item_menu) holds the card's entries; a tap
 * calls the entry's method with the row position (0), and the home tab reads the area from the
 * card's own item.
 */
public abstract class MenuAdapter extends BaseAdapter {
    protected Context mContext;

    public MenuAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_menu, parent, false);
        }
        bind(convertView, position);
        return convertView;
    }

    protected abstract void bind(View row, int position);

    protected void entry(View row, int id, String label, View.OnClickListener listener) {
        TextView tv = (TextView) row.findViewById(id);
        tv.setText(label);
        tv.setVisibility(View.VISIBLE);
        tv.setOnClickListener(listener);
    }
}
