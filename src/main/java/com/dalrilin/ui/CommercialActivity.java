/*
 * Lists business circles through CommericalAdapter and sends two per-row actions to other screens.
 * shenqing opens AssetaActivity and juhema opens AggregateActivity. Each is given the row's id
 * under the "id" key and is started for a result with request code 1.
 */
package com.dalrilin.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.dalrilin.BaseActivity;
import com.dalrilin.R;
import com.dalrilin.adapter.CommericalAdapter;

/**
 * 商圈
 */
public class CommercialActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_lefts;
    private ListView lv_list;
    private CommericalAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commercial);
        //页面退出
        exitCode = 2;
        //改变颜色
        getWindow().setStatusBarColor(Color.parseColor("#4a87bd"));
        //返回键
        ib_lefts = findViewById(R.id.ib_lefts);
        ib_lefts.setVisibility(View.VISIBLE);
        ib_lefts.setOnClickListener(this);

        lv_list = findViewById(R.id.lv_list);
        adapter = new CommericalAdapter(mContext, new CommericalAdapter.ShenQingInterface() {
            @Override
            public void shenqing(int position, String id) {
                Intent mIntent = new Intent(mContext, AssetaActivity.class);
                mIntent.putExtra("id", id);
                startActivityForResult(mIntent,1);
            }

            @Override
            public void juhema(int position, String id) {
                Intent mIntent = new Intent(mContext, AggregateActivity.class);
                mIntent.putExtra("id", id);
                startActivityForResult(mIntent, 1);
            }
        });

        lv_list.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.ib_lefts) {
            finish();
        }

    }
}
