/*
 * Shows a list screen whose rows come from AggregateAdapter, reusing the layout that
 * AssetaActivity also uses but with the rl_l1 block hidden. onCreate wires three actions: the back
 * button, a right-hand button that opens an AggregateDialog, and row taps that open
 * AssetaMsgActivity for a result. The optional "id" extra is stored in a field when the activity
 * starts.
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
import android.widget.RelativeLayout;

import com.dalrilin.BaseActivity;
import com.dalrilin.R;
import com.dalrilin.adapter.AggregateAdapter;
import com.dalrilin.dialog.AggregateDialog;

public class AggregateActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
    private ImageButton ib_left;
    private Button btn_right;
    private ListView lv_list;
    private AggregateAdapter adapter;
    private RelativeLayout rl_l1;

    /**
     * Read from the lowercase "id" extra in onCreate; it stays null when the extra is absent.
     */
    private String id;
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext, AssetaMsgActivity.class);
        // The value is the literal "1" whatever the position; AssetaMsgActivity reads it under the
        // case-sensitive key "Id".
        intent.putExtra("Id", "1");
        startActivityForResult(intent, 8);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asseta);
        exitCode = 2;
        TV_CENTER = "聚合码";
        getWindow().setStatusBarColor(0xff4a87bd);
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);

        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("绑定聚合码");
        btn_right.setTextColor(Color.WHITE);
        btn_right.setOnClickListener(this);

        // activity_asseta is shared with AssetaActivity; hiding rl_l1 with GONE means it also
        // takes no space in the layout here.
        rl_l1 = (RelativeLayout) findViewById(R.id.rl_l1);
        rl_l1.setVisibility(View.GONE);


        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("id");
        }

        lv_list = (ListView) findViewById(R.id.lv_list);
        adapter = new AggregateAdapter(mContext);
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
                // A new dialog is built on each tap of the right button, using the full-window
                // dialog style.
                AggregateDialog aggregateDialog = new AggregateDialog(mContext, R.style.dianfu_full_window_dialog, new AggregateDialog.BtnClickListener() {
                    @Override
                    public void btnOK() {

                    }

                    @Override
                    public void btnNO() {
                    }
                });
                aggregateDialog.getWindow().setGravity(Gravity.CENTER);
                aggregateDialog.show();
            break;
        }
    }
}
