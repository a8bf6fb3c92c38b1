/*
 * Binds one menu row with two labelled entries, tv_1 and tv_2, through the inherited entry method.
 * Tapping the first calls msg and tapping the second calls two, each with the row position.
 */
package com.dalrilin.adapter;

import android.content.Context;
import android.view.View;

import com.dalrilin.R;

/**
 * Menu of the 省运营中心 card on the home tab: 收益明细、运营管理.
 */
public class TwoListViewAdapter extends MenuAdapter {
    private ProfitInterface profitInterface;

    public TwoListViewAdapter(Context mContext, ProfitInterface profitInterface) {
        super(mContext);
        this.profitInterface = profitInterface;
    }

    @Override
    protected void bind(View convertView, final int position) {
        entry(convertView, R.id.tv_1, "收益明细", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profitInterface.msg(position);
            }
        });
        entry(convertView, R.id.tv_2, "运营管理", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profitInterface.two(position);
            }
        });
    }

    /**
     * msg serves the tv_1 entry and two serves the tv_2 entry.
     */
    public interface ProfitInterface {
        void msg(int position);

        void two(int position);
    }
}
