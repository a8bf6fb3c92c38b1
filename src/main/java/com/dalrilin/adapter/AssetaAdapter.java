/*
 * Feeds three identical item_asseta rows to its list: getView inflates only when no recycled view
 * is given and binds no data.
 */
package com.dalrilin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalrilin.R;

/**
 * 费率申请记录: the screen passes no data, so three fixed rows of item_asseta are shown.
 */
public class AssetaAdapter extends BaseAdapter {
    private Context mContext;

    public AssetaAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // The count is constant, not derived from any records.
        return 3;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as the item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are handed back unchanged, since there is nothing per row to refresh.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_asseta, parent, false);
        }
        return convertView;
    }
}
