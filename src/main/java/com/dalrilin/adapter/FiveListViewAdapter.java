/*
 * Fills the single item_menu row that MenuAdapter provides with four entries, tv_1 to tv_4. Each
 * entry forwards its tap to a different ProfitInterface method.
 */
package com.dalrilin.adapter;

import android.content.Context;
import android.view.View;

import com.dalrilin.R;

/**
 * Menu of the 推广员 card on the home tab: 进件管理、商户管理、收益明细、签约包.
 */
public class FiveListViewAdapter extends MenuAdapter {
    private ProfitInterface profitInterface;

    public FiveListViewAdapter(Context mContext, ProfitInterface profitInterface) {
        super(mContext);
        this.profitInterface = profitInterface;
    }

    /**
     * Called on every getView. entry sets the label, makes the view visible and replaces its
     * listener, so repeated binds leave one listener per entry.
     */
    @Override
    protected void bind(View convertView, final int position) {
        entry(convertView, R.id.tv_1, "进件管理", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is always 0 here, because MenuAdapter reports a single row.
                profitInterface.msg(position);
            }
        });
        entry(convertView, R.id.tv_2, "商户管理", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profitInterface.two(position);
            }
        });
        entry(convertView, R.id.tv_3, "收益明细", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profitInterface.three(position);
            }
        });
        entry(convertView, R.id.tv_4, "签约包", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profitInterface.community(position);
            }
        });
    }

    /**
     * One method per entry, in the order tv_1 to tv_4.
     */
    public interface ProfitInterface {
        void msg(int position);

        void two(int position);

        void three(int position);

        void community(int position);
    }
}
