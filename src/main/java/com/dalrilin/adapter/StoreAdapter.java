/*
 * Fills item_store rows with a merchant's name, area and a state label looked up in a fixed table.
 * It shares that lookup with ShopOperAtorAdapter.
 */
package com.dalrilin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrilin.R;
import com.dalrilin.bean.DistrictBean;

import java.util.List;

/**
 * Merchant rows: name, area and application state.
 */
public class StoreAdapter extends BaseAdapter {
    private Context mContext;
    private List<DistrictBean.DataBean.PageDataBean> list;

    public StoreAdapter(Context mContext, List<DistrictBean.DataBean.PageDataBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_store, parent, false);
        }
        final DistrictBean.DataBean.PageDataBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getMerchantName());
        ((TextView) convertView.findViewById(R.id.tv_area)).setText(bean.getAreaName());
        ((TextView) convertView.findViewById(R.id.tv_state)).setText(label(bean.getState()));
        return convertView;
    }

    /**
     * Index i holds the label for the state string "i", so the entries must stay in the order of
     * the state codes.
     */
    private static final String[] STATES = {"审核中", "已驳回", "待账户验证", "待签约", "已完成"};

    /**
     * Compares the state with "0", "1" and so on in turn and returns the matching label, so "2"
     * gives the third entry. Null, "5", "02" or " 1" match nothing and give an empty string, which
     * also clears text left in a recycled row.
     */
    static String label(String state) {
        for (int i = 0; i < STATES.length; i++) {
            if ((i + "").equals(state)) {
                return STATES[i];
            }
        }
        return "";
    }
}
