/*
 * Fills item_address rows with area names and forwards row taps to the AdressInterface
 * implementation, which decides what a chosen area leads to.
 */
package com.dalrilin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrilin.R;
import com.dalrilin.bean.AdressBean;

import java.util.List;

/**
 * Rows of the area picker: the area name; a tap passes the area's id, name and level.
 */
public class AddressAdapter extends BaseAdapter {
    private Context mContext;
    private List<AdressBean.DataBean> list;
    private AdressInterface adressInterface;

    public AddressAdapter(Context mContext, List<AdressBean.DataBean> list, AdressInterface adressInterface) {
        this.mContext = mContext;
        this.list = list;
        this.adressInterface = adressInterface;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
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
            // Only new rows are inflated; recycled rows keep their view and just receive new text
            // and a new listener.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_address, parent, false);
        }
        final AdressBean.DataBean bean = list.get(position);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        tv_name.setText(bean.getName());
        // Rebound on each call, so a recycled row reports the area it now shows and not an earlier
        // one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three values come straight from the bean as strings; level is not parsed
                // here.
                adressInterface.adress(bean.getId(), bean.getName(), bean.getLevel());
            }
        });
        return convertView;
    }

    public interface AdressInterface {
        void adress(String id, String name, String level);
    }
}
