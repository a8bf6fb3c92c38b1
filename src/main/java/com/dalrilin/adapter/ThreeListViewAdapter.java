package com.dalrilin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrilin.R;

/**
 * Menu of the 市运营中心 card on the home tab: 收益明细、运营管理、工资报表、公众号管理、商户号管理.
 * One list row holds the entries; a tap calls the entry's ProfitInterface method with the row
 * position (0); the home tab reads the area from the card's own item.
 */
public class ThreeListViewAdapter extends BaseAdapter {
    private Context mContext;
    private ProfitInterface profitInterface;

    public ThreeListViewAdapter(Context mContext, ProfitInterface profitInterface) {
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
                profitInterface.four(position);
            }
        });
        entry(convertView, R.id.tv_2, "运营管理", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profitInterface.five(position);
            }
        });
        entry(convertView, R.id.tv_3, "工资报表", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profitInterface.six(position);
            }
        });
        entry(convertView, R.id.tv_4, "公众号管理", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profitInterface.seven(position);
            }
        });
        entry(convertView, R.id.tv_5, "商户号管理", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profitInterface.eight(position);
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
        void four(int position);

        void five(int position);

        void six(int position);

        void seven(int position);

        void eight(int position);
    }
}
