/*
 * Binds branch records into item_otherbank rows showing each bank name, and hands the chosen
 * branch's id and name to ShenQingInterface when a row is tapped.
 */
package com.dalrilin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrilin.R;
import com.dalrilin.bean.OtherBankBean;

import java.util.List;

/**
 * Rows of the branch picker: the branch name; a tap passes the branch's id and name.
 */
public class OtherBankAdapter extends BaseAdapter {
    private Context mContext;
    private List<OtherBankBean.DataBean.PageDataBean> list;
    private ShenQingInterface shenQingInterface;

    public OtherBankAdapter(Context mContext, List<OtherBankBean.DataBean.PageDataBean> list, ShenQingInterface shenQingInterface) {
        this.mContext = mContext;
        this.list = list;
        this.shenQingInterface = shenQingInterface;
    }

    @Override
    public int getCount() {
        // Zero rows for a null list.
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
        // Only new rows are inflated; recycled ones just get new text and a new listener.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_otherbank, parent, false);
        }
        final OtherBankBean.DataBean.PageDataBean bean = list.get(position);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        tv_name.setText(bean.getBankName());
        // Reset per bind, so a recycled row selects the branch it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id and name come from the bean captured for this position; the name is the
                // same text the row displays.
                shenQingInterface.xuanze(bean.getId(), bean.getBankName());
            }
        });
        return convertView;
    }

    public interface ShenQingInterface {
        void xuanze(String Id, String Name);
    }
}
