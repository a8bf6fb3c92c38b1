/*
 * Binds child area centre records into item_operator rows. Taps go to OperAtorInterface with the
 * row position and the centre's areaId.
 */
package com.dalrilin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrilin.R;
import com.dalrilin.bean.OperAtorBean;

import java.util.List;

/**
 * Child area centres: area name and principal; a tap hands back the row's areaId.
 */
public class OperAtorAdapter extends BaseAdapter {
    private Context mContext;
    private List<OperAtorBean.DataBean.SonAreaCentersBean> list;
    private OperAtorInterface operAtorInterface;

    public OperAtorAdapter(Context mContext, List<OperAtorBean.DataBean.SonAreaCentersBean> list, OperAtorInterface operAtorInterface) {
        this.mContext = mContext;
        this.list = list;
        this.operAtorInterface = operAtorInterface;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_operator, parent, false);
        }
        // The principal line joins a fixed label, the name, two spaces and the phone; for example
        // name N and phone 123 give 负责人：N  123.
        final OperAtorBean.DataBean.SonAreaCentersBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getAreaName());
        ((TextView) convertView.findViewById(R.id.tv_principal)).setText("负责人：" + bean.getPrincipalName() + "  " + bean.getPrincipalPhone());
        // Replaced on every bind, so a recycled row reports the area it now displays.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operAtorInterface.msg(position, bean.getAreaId());
            }
        });
        return convertView;
    }

    public interface OperAtorInterface {
        /**
         * areaId is passed as the string from the bean, not the row position.
         */
        void msg(int position, String areaId);
    }
}
