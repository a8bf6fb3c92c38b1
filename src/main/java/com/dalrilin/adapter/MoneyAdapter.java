/*
 * Binds salary records into item_money rows. Every row shows the same time string passed to the
 * constructor, while name, amount and count come from each record.
 */
package com.dalrilin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrilin.R;
import com.dalrilin.bean.MoneyBean;

import java.util.List;

/**
 * Salary rows of promoters: name, month, amount and count.
 */
public class MoneyAdapter extends BaseAdapter {
    private Context mContext;
    private List<MoneyBean.DataBean.PageDataBean> list;
    /**
     * Shared month label, set by the caller and not read from the records.
     */
    private String time;

    public MoneyAdapter(Context mContext, String time, List<MoneyBean.DataBean.PageDataBean> list) {
        this.mContext = mContext;
        this.list = list;
        this.time = time;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_money, parent, false);
        }
        // Amount gets a ¥ prefix and count a 笔 suffix, so amount 300 and count 4 show as ¥300 and
        // 4笔; rows have no click listener.
        final MoneyBean.DataBean.PageDataBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(name(bean));
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(time);
        ((TextView) convertView.findViewById(R.id.tv_amount)).setText("¥" + bean.getAmount());
        ((TextView) convertView.findViewById(R.id.tv_count)).setText(bean.getCount() + "笔");
        return convertView;
    }

    /**
     * Hook for the name column that a subclass can override; by default it returns the true name.
     */
    protected String name(MoneyBean.DataBean.PageDataBean bean) {
        return bean.getTrueName();
    }
}
