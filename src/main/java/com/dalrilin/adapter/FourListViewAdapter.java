package com.dalrilin.adapter;

import android.content.Context;

/**
 * Menu of the 县运营中心 card on the home tab: 收益明细、运营管理, as on the 省运营中心 card.
 */
public class FourListViewAdapter extends TwoListViewAdapter {

    public FourListViewAdapter(Context mContext, ProfitInterface profitInterface) {
        super(mContext, profitInterface);
    }
}
