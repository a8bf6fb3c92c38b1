/*
 * Lists merchant-number records, showing each mchId and a default mark. A tap passes the row
 * position and record id to StoreNumberInterface. Each getView call refills a new or recycled
 * item_storenumber row and replaces its click listener, so a tap reports the record shown now.
 */
package com.dalrilin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrilin.R;
import com.dalrilin.bean.StorenumberBean;

import java.util.List;

/**
 * WeChat merchant-number rows: mchId and 默认 for the default one; a tap hands back the record id.
 */
public class StoreNumberAdapter extends BaseAdapter {
    private Context mContext;
    private List<StorenumberBean.DataBean.PageDataBean> list;
    private StoreNumberInterface storeNumberInterface;

    /**
     * The list is kept by reference, so changes to it appear once the adapter is notified.
     */
    public StoreNumberAdapter(Context mContext, List<StorenumberBean.DataBean.PageDataBean> list, StoreNumberInterface storeNumberInterface) {
        this.mContext = mContext;
        this.list = list;
        this.storeNumberInterface = storeNumberInterface;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_storenumber, parent, false);
        }
        final StorenumberBean.DataBean.PageDataBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_mchid)).setText(bean.getMchId());
        ((TextView) convertView.findViewById(R.id.tv_default)).setText(bean.getIsDefault() == 1 ? "默认" : "");
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bean is captured as final at bind time, so the id reported is that of the record
                // shown when this listener was set.
                storeNumberInterface.msg(position, bean.getId());
            }
        });
        return convertView;
    }

    public interface StoreNumberInterface {
        void msg(int position, String id);
    }
}
