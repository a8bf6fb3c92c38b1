package com.dalrilin.adapter;

import android.content.Context;

import com.dalrilin.bean.MoneyBean;

import java.util.List;

/**
 * Salary rows of county centres: area name, month, amount and count.
 */
public class XianMoneyAdapter extends MoneyAdapter {

    public XianMoneyAdapter(Context mContext, String time, List<MoneyBean.DataBean.PageDataBean> list) {
        super(mContext, time, list);
    }

    @Override
    protected String name(MoneyBean.DataBean.PageDataBean bean) {
        return bean.getAreaName();
    }
}
