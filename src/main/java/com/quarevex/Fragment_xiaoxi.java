package com.quarevex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrilin.R;
import com.util.T;

/**
 * 消息 tab: no messages yet. The pager adapter marks the page visible (setUserVisibleHint) when
 * MainActivity switches to it.
 */
public class Fragment_xiaoxi extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_xiaoxi, container, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mContext != null) {
            T.showShort(mContext, "暂无消息");
        }
    }
}
