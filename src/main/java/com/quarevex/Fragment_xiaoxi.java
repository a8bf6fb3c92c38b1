package com.quarevex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrilin.R;

/**
 * 消息 tab: no messages yet. MainActivity shows the toast 暂无消息 when its tab is checked.
 */
public class Fragment_xiaoxi extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_xiaoxi, container, false);
    }
}
