/*
 * Shows a list screen backed by AssetaAdapter, with a right-hand button that opens an
 * AssetaDialog. Row taps open AssetaMsgActivity for a result with request code 8. onCreate wires
 * the buttons and the list, and stores the optional "id" extra.
 */
package com.dalrilin.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.dalrilin.BaseActivity;
import com.dalrilin.R;
import com.dalrilin.adapter.AssetaAdapter;
import com.dalrilin.dialog.AssetaDialog;

public class AssetaActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
    private ImageButton ib_left;
    private Button btn_right;

    private ListView lv_list;
    private AssetaAdapter adapter;

    /**
     * Set from the lowercase "id" extra and null when the activity starts without it;
     * AssetaMsgActivity uses "Id" instead, and Intent extra keys are case-sensitive.
     */
    private String id;
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext, AssetaMsgActivity.class);
        // Every row passes the same literal "1" under "Id"; neither the position nor the row id is
        // used.
        intent.putExtra("Id", "1");
        startActivityForResult(intent, 8);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asseta);
        exitCode = 2;
        TV_CENTER = "费率申请记录";
        // Window.setStatusBarColor exists from API 21 on; the value is ARGB, so the leading ff
        // makes the colour fully opaque.
        getWindow().setStatusBarColor(0xff4a87bd);
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);

        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("申请费率");
        btn_right.setTextColor(Color.WHITE);
        btn_right.setOnClickListener(this);


        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("id");
        }


        lv_list = (ListView) findViewById(R.id.lv_list);
        adapter = new AssetaAdapter(mContext);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_left:
                finish();
                break;
            case R.id.btn_right:
                // A fresh dialog is built on each tap in the full-window dialog style, and its
                // window gravity is set to CENTER before show() so that it is placed in the middle
                // of the screen.
                AssetaDialog assetaDialog = new AssetaDialog(mContext,
                        R.style.dianfu_full_window_dialog,
                        new AssetaDialog.BtnClickListener() {
                            @Override
                            public void btnOK() {

                            }

                            @Override
                            public void btnNO() {

                            }

                        });
                assetaDialog.getWindow().setGravity(Gravity.CENTER);
                assetaDialog.show();
            break;
        }
    }
}
