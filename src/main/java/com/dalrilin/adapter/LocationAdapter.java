/*
 * Turns address records into item_location rows through a ViewHolder cached in each row's tag.
 * Each row gets the joined area and street and the default badge. Its edit and delete listeners
 * report the position and addressId through AddressInterface.
 */
package com.dalrilin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrilin.R;
import com.dalrilin.bean.LocationBean;

import java.util.List;

/**
 * Rows of the address list: name, phone, area and street, a default mark, and 编辑/删除 actions
 * that pass the row's addressId.
 */
public class LocationAdapter extends BaseAdapter {
    private Context mContext;
    private List<LocationBean.DataBean.PageDataBean> list;
    private AddressInterface addressInterface;

    public LocationAdapter(Context mContext, List<LocationBean.DataBean.PageDataBean> list, AddressInterface addressInterface) {
        this.mContext = mContext;
        this.list = list;
        this.addressInterface = addressInterface;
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
        ViewHolder holder;
        // On first inflation the six child views are looked up once and stored in the tag, so
        // recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_location, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.tv_default = (TextView) convertView.findViewById(R.id.tv_default);
            holder.tv_bianji = (TextView) convertView.findViewById(R.id.tv_bianji);
            holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            convertView.setTag(holder);
        } else {
            // A recycled view always carries the holder set when it was inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        final LocationBean.DataBean.PageDataBean bean = list.get(position);
        holder.tv_name.setText(bean.getTrueName());
        holder.tv_phone.setText(bean.getPhone());
        // Area and street are joined with no separator. nonNull turns a missing part into an empty
        // string, so area "A" with a null street shows "A" rather than "Anull".
        holder.tv_address.setText(nonNull(bean.getAreaName()) + nonNull(bean.getStoreAddress()));
        // Visibility is set both ways because a recycled row may still show the mark from a
        // default address; only isDefault equal to 1 shows it.
        holder.tv_default.setVisibility(bean.getIsDefault() == 1 ? View.VISIBLE : View.GONE);
        // Both listeners are replaced on each bind, so they capture this row's position and bean.
        holder.tv_bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressInterface.bianji(position, bean.getAddressId());
            }
        });
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressInterface.delete(position, bean.getAddressId());
            }
        });
        return convertView;
    }

    /**
     * Maps null to an empty string and returns any other value unchanged.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    static class ViewHolder {
        TextView tv_name, tv_phone, tv_address, tv_default, tv_bianji, tv_delete;
    }

    public interface AddressInterface {
        void bianji(int pos, String addressId);

        void delete(int pos, String addressId);
    }
}
