/*
 * Binds one menu row with five labelled entries and routes a tap on each to its own
 * ProfitInterface method, passing the row position. Each label, its view id from tv_1 to tv_5 and
 * its listener are handed to the inherited entry method.
 */
package com.dalrilin.adapter;

import android.content.Context;
import android.view.View;

import com.dalrilin.R;

/**
 * Menu of the 市运营中心 card on the home tab: 收益明细、运营管理、工资报表、公众号管理、商户号管理.
 */
public class ThreeListViewAdapter extends MenuAdapter {
    /**
     * Required, because the listeners call it directly on every tap.
     */
    private ProfitInterface profitInterface;

    public ThreeListViewAdapter(Context mContext, ProfitInterface profitInterface) {
        super(mContext);
        this.profitInterface = profitInterface;
    }

    /**
     * position is final so the anonymous listeners can capture it; each entry reports the position
     * of the row it was bound on.
     */
    @Override
    protected void bind(View convertView, final int position) {
        entry(convertView, R.id.tv_1, "收益明细", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profitInterface.four(position);
            }
        });
        entry(convertView, R.id.tv_2, "运营管理", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profitInterface.five(position);
            }
        });
        entry(convertView, R.id.tv_3, "工资报表", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profitInterface.six(position);
            }
        });
        entry(convertView, R.id.tv_4, "公众号管理", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profitInterface.seven(position);
            }
        });
        entry(convertView, R.id.tv_5, "商户号管理", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profitInterface.eight(position);
            }
        });
    }

    /**
     * One method per entry, in the order tv_1 to tv_5.
     */
    public interface ProfitInterface {
        void four(int position);

        void five(int position);

        void six(int position);

        void seven(int position);

        void eight(int position);
    }
}
