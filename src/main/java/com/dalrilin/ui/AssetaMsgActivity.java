/*
 * Shows a detail screen for an item chosen in AssetaActivity or AggregateActivity; onCreate sets
 * the layout, wires the back button to finish, and keeps the "Id" extra.
 */
package com.dalrilin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.dalrilin.BaseActivity;
import com.dalrilin.R;

public class AssetaMsgActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_left;

    /**
     * Holds the capitalised "Id" extra that both list screens send; it is null if the intent lacks
     * that extra.
     */
    private String Id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assetamsg);
        exitCode = 2;
        TV_CENTER = "详情";
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            Id = intent.getStringExtra("Id");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_left:
                finish();
                break;
        }
    }
}
