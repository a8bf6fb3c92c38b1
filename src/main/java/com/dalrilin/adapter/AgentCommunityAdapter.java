/*
 * Binds package records into item_package rows and reports taps through ProfitInterface.
 * AgentPackageAdapter subclasses it unchanged, so edits here affect both screens.
 */
package com.dalrilin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrilin.R;
import com.dalrilin.bean.AgentCommunityBean;

import java.util.List;

/**
 * Package rows: name, price and count; a tap hands back the row's id.
 */
public class AgentCommunityAdapter extends BaseAdapter {
    private Context mContext;
    private List<AgentCommunityBean.DataBean.PageDataBean> list;
    private ProfitInterface profitInterface;

    /**
     * Keeps only the context, list and callback; this class never reads the id and mode arguments.
     */
    public AgentCommunityAdapter(Context mContext, String id, String mode, List<AgentCommunityBean.DataBean.PageDataBean> list, ProfitInterface profitInterface) {
        this.mContext = mContext;
        this.list = list;
        this.profitInterface = profitInterface;
    }

    @Override
    public int getCount() {
        // A null list means zero rows.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_package, parent, false);
        }
        // The price gets a ¥ prefix and the count a 份 suffix by string concatenation, so a price
        // of 12.5 and a count of 3 display as ¥12.5 and 3份.
        final AgentCommunityBean.DataBean.PageDataBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getPackageName());
        ((TextView) convertView.findViewById(R.id.tv_price)).setText("¥" + bean.getPrice());
        ((TextView) convertView.findViewById(R.id.tv_count)).setText(bean.getCount() + "份");
        // Set anew on every bind, so recycled rows report the package they currently show.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profitInterface.msg(position, bean.getId());
            }
        });
        return convertView;
    }

    public interface ProfitInterface {
        /**
         * tag receives the row position.
         */
        void msg(int tag, String id);
    }
}
