package com.dalrilin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrilin.R;

/**
 * Menu of the 推荐人 card on the home tab: 收益明细.
 * One list row holds the entries; a tap calls the entry's ProfitInterface method with the row
 * position (0); the home tab reads the area from the card's own item.
 */
public class MyListViewAdapter extends BaseAdapter {
    private Context mContext;
    private ProfitInterface profitInterface;

    public MyListViewAdapter(Context mContext, ProfitInterface profitInterface) {
        this.mContext = mContext;
        this.profitInterface = profitInterface;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_menu, parent, false);
        }
        entry(convertView, R.id.tv_1, "收益明细", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profitInterface.msg(position);
            }
        });
        return convertView;
    }

    private void entry(View row, int id, String label, View.OnClickListener listener) {
        TextView tv = (TextView) row.findViewById(id);
        tv.setText(label);
        tv.setVisibility(View.VISIBLE);
        tv.setOnClickListener(listener);
    }

    public interface ProfitInterface {
        void msg(int position);
    }
}
