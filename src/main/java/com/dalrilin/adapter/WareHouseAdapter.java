/*
 * Shows merchant applications as rows of name, state label and creation time, and splits taps by
 * state into fail or tijiao on HouseInterface. getView caches the three TextViews in a ViewHolder
 * stored as the row's tag, so a recycled row skips the lookups. It then rewrites every text and
 * the listener for the current record.
 */
package com.dalrilin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrilin.R;
import com.dalrilin.bean.WareHouseBean;

import java.util.List;

/**
 * Rows of the merchant application list: name, state label and creation time. A tap on a rejected
 * row ("1") calls fail, any other row calls tijiao, both with the row's application id.
 */
public class WareHouseAdapter extends BaseAdapter {
    /**
     * Same state table as StoreAdapter: index i labels the state "i", so "1" gives the second
     * entry.
     */
    private static final String[] STATES = {"审核中", "已驳回", "待账户验证", "待签约", "已完成"};
    private Context mContext;
    private List<WareHouseBean.DataBean.PageDataBean> list;
    private HouseInterface houseInterface;

    public WareHouseAdapter(Context mContext, List<WareHouseBean.DataBean.PageDataBean> list, HouseInterface houseInterface) {
        this.mContext = mContext;
        this.list = list;
        this.houseInterface = houseInterface;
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
        ViewHolder holder;
        // The tag is set only when a row is inflated, so any row passed back as convertView must
        // be one this adapter created.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_warehouse_row, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final WareHouseBean.DataBean.PageDataBean bean = list.get(position);
        holder.tv_name.setText(bean.getMerchantName());
        holder.tv_state.setText(label(bean.getState()));
        holder.tv_time.setText(bean.getCreateTime());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comparing on the literal keeps a null state from throwing; null and every other
                // state fall through to tijiao.
                if ("1".equals(bean.getState())) {
                    houseInterface.fail(position, bean.getId());
                } else {
                    houseInterface.tijiao(position, bean.getId());
                }
            }
        });
        return convertView;
    }

    /**
     * Returns the label for "0" to "4" and an empty string for null or any other text, which also
     * clears a recycled row.
     */
    private static String label(String state) {
        for (int i = 0; i < STATES.length; i++) {
            if ((i + "").equals(state)) {
                return STATES[i];
            }
        }
        return "";
    }

    static class ViewHolder {
        TextView tv_name, tv_state, tv_time;
    }

    /**
     * Both fail and tijiao receive the tapped row's position and the record's id.
     */
    public interface HouseInterface {
        void msg(int position, String id);

        void tijiao(int position, String id);

        void fail(int position, String id);
    }
}
