/*
 * Binds promoter records into item_agent rows showing true name and phone, and leaves row clicks
 * to the ListView.
 */
package com.dalrilin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrilin.R;
import com.dalrilin.bean.AgentBean;

import java.util.List;

/**
 * Promoter rows: name and phone. Taps are handled by the list's OnItemClickListener.
 */
public class DistrictOperAtorAdapter extends BaseAdapter {
    private Context mContext;
    private List<AgentBean.DataBean.PageDataBean> list;

    public DistrictOperAtorAdapter(Context mContext, List<AgentBean.DataBean.PageDataBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the record itself, so an OnItemClickListener can fetch it from the position it
        // receives.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_agent, parent, false);
        }
        // No OnClickListener is put on the row, since a clickable row would take the tap before
        // the ListView's OnItemClickListener.
        final AgentBean.DataBean.PageDataBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getTrueName());
        ((TextView) convertView.findViewById(R.id.tv_phone)).setText(bean.getUserPhone());
        return convertView;
    }
}
