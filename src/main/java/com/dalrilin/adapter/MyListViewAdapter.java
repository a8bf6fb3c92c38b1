/*
 * Fills the one item_menu row from MenuAdapter with a single tv_1 entry whose tap calls
 * ProfitInterface.msg.
 */
package com.dalrilin.adapter;

import android.content.Context;
import android.view.View;

import com.dalrilin.R;

/**
 * Menu of the 推荐人 card on the home tab: 收益明细.
 */
public class MyListViewAdapter extends MenuAdapter {
    private ProfitInterface profitInterface;

    public MyListViewAdapter(Context mContext, ProfitInterface profitInterface) {
        super(mContext);
        this.profitInterface = profitInterface;
    }

    /**
     * Rebinding replaces the tv_1 listener; the other entry views are not touched here.
     */
    @Override
    protected void bind(View convertView, final int position) {
        entry(convertView, R.id.tv_1, "收益明细", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is always 0, since MenuAdapter has one row.
                profitInterface.msg(position);
            }
        });
    }

    public interface ProfitInterface {
        void msg(int position);
    }
}
