/*
 * Binds account records into item_accounts rows, turning the numeric type code into a label
 * through type(). Taps go to MagInterface with the row position and the record's id.
 */
package com.dalrilin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrilin.R;
import com.dalrilin.bean.AccountBean;

import java.util.List;

/**
 * WeChat account rows: name, type label and AppID; a tap hands back the record id.
 */
public class AccountsAdapter extends BaseAdapter {
    private Context mContext;
    private List<AccountBean.DataBean.PageDataBean> list;
    private MagInterface magInterface;

    public AccountsAdapter(Context mContext, List<AccountBean.DataBean.PageDataBean> list, MagInterface magInterface) {
        this.mContext = mContext;
        this.list = list;
        this.magInterface = magInterface;
    }

    @Override
    public int getCount() {
        // A null list shows no rows instead of failing.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_accounts, parent, false);
        }
        final AccountBean.DataBean.PageDataBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getAppName());
        ((TextView) convertView.findViewById(R.id.tv_type)).setText(type(bean.getAppType()));
        ((TextView) convertView.findViewById(R.id.tv_appid)).setText("AppID：" + bean.getAppId());
        // The listener is set again on every bind, because a recycled row would otherwise still
        // report the bean of the position it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                magInterface.msg(position, bean.getId());
            }
        });
        return convertView;
    }

    /**
     * Maps the type code by its index in the label array: "0" gives 服务号 and "2" gives 小程序.
     * Anything else, including null or "4", gives an empty label.
     */
    private static String type(String appType) {
        String[] types = {"服务号", "订阅号", "小程序", "企业微信"};
        for (int i = 0; i < types.length; i++) {
            // Comparing string forms means a null appType never matches and so needs no separate
            // check.
            if ((i + "").equals(appType)) {
                return types[i];
            }
        }
        return "";
    }

    public interface MagInterface {
        /**
         * msgid carries the record's id, not its AppID.
         */
        void msg(int position, String msgid);
    }
}
