package com.dalrilin.adapter;

import android.content.Context;

import com.dalrilin.bean.AgentCommunityBean;

import java.util.List;

/**
 * Package rows of AgentPackageActivity: the same rows and row tap as AgentCommunityAdapter.
 */
public class AgentPackageAdapter extends AgentCommunityAdapter {

    public AgentPackageAdapter(Context mContext, String id, String mode, List<AgentCommunityBean.DataBean.PageDataBean> list, ProfitInterface profitInterface) {
        super(mContext, id, mode, list, profitInterface);
    }
}
