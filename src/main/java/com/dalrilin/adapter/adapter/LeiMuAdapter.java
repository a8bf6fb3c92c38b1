/*
 * Lists one level of category records by name. A tap passes the record's MCC code and name to
 * AdressInterface. Rows are recycled, so the name and the listener are rewritten on each getView
 * call, and the level argument is always an empty string here.
 */
package com.dalrilin.adapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrilin.R;
import com.dalrilin.bean.LeiMuBean;

import java.util.List;

/**
 * One level of Alipay MCC categories; a tap hands the row's code and name back.
 */
public class LeiMuAdapter extends BaseAdapter {
    private Context mContext;
    private List<LeiMuBean.DataBean> list;
    private AdressInterface adressInterface;

    public LeiMuAdapter(Context mContext, List<LeiMuBean.DataBean> list, AdressInterface adressInterface) {
        this.mContext = mContext;
        this.list = list;
        this.adressInterface = adressInterface;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_leimu, parent, false);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        // Captured as final so the listener keeps the record bound now; the position is not used
        // in the callback.
        final LeiMuBean.DataBean bean = list.get(position);
        tv_name.setText(bean.getName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adressInterface.adress(bean.getMccCode(), bean.getName(), "");
            }
        });
        return convertView;
    }

    /**
     * Callers receive id, name and level in that order, and this adapter fills id with the MCC
     * code.
     */
    public interface AdressInterface {
        void adress(String id, String name, String level);
    }
}
