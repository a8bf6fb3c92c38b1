/*
 * Turns income records into list rows and reports taps back through ProfitInterface. getView
 * reuses a recycled row when given one. It fills the date and count slots either with a merchant
 * name and creation time, or with a zero-padded date and a count, and always fills the amount. The
 * click listener it attaches carries that record's role, date parts and receiver back to the
 * caller.
 */
package com.dalrilin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrilin.R;
import com.dalrilin.bean.ProFitBean;

import java.util.List;

/**
 * Income rows: date (year-month, plus day on day rows), amount and count. Detail rows (with a
 * merchantName) show the merchant and createTime instead. A tap hands back the row's filters.
 */
public class ProfitAdapter extends BaseAdapter {
    private Context mContext;
    private List<ProFitBean.DataBean.PageDataBean> list;
    private ProfitInterface profitInterface;

    /**
     * id and mode are accepted but not stored; only the context, list and callback are kept, and
     * the list is held by reference.
     */
    public ProfitAdapter(Context mContext, String id, String mode, List<ProFitBean.DataBean.PageDataBean> list, ProfitInterface profitInterface) {
        this.mContext = mContext;
        this.list = list;
        this.profitInterface = profitInterface;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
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
        // The ListView recycles rows, so every slot and the listener are written on each call;
        // otherwise an old row would keep the previous record's text and tap target.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_profit, parent, false);
        }
        final ProFitBean.DataBean.PageDataBean bean = list.get(position);
        TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
        TextView tv_count = (TextView) convertView.findViewById(R.id.tv_count);
        if (!TextUtils.isEmpty(bean.getMerchantName())) {
            tv_date.setText(bean.getMerchantName());
            tv_count.setText(bean.getCreateTime());
        } else {
            // With year Y, month "3" and day "7" this gives Y-03, and the day branch then adds
            // -07; a null or empty day leaves a month-only row.
            String date = bean.getYear() + "-" + two(bean.getMonth());
            if (!TextUtils.isEmpty(bean.getDay())) {
                date = date + "-" + two(bean.getDay());
            }
            tv_date.setText(date);
            tv_count.setText(bean.getCount() + "笔");
        }
        ((TextView) convertView.findViewById(R.id.tv_amount)).setText("¥" + bean.getAmount());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profitInterface.msg(position, bean.getRoleType(), bean.getYear(), bean.getMonth(), bean.getDay(), bean.getReceiverUserId(), bean.getReceiverType());
            }
        });
        return convertView;
    }

    /**
     * Pads a one-character value with a leading zero, so "3" becomes "03"; null, empty and longer
     * values come back unchanged.
     */
    private static String two(String s) {
        return s != null && s.length() == 1 ? "0" + s : s;
    }

    public interface ProfitInterface {
        void msg(int position, String roleType, String year, String month, String day, String receiverUserId, String receiverType);
    }
}
