/*
 * Shows a purchase screen with four tab labels above one shared list. Tapping a label gives it and
 * its underline view the active colour and greys and hides the other three. It then attaches a
 * newly built adapter to the list. The first two tabs use CaiGouAdapter and the last two use
 * CaiGouDaiFaHuoAdapter, each built only from the context, so the tab chosen decides only which
 * adapter type is shown. onCreate must bind all eight label and underline fields before any click,
 * because every tab branch writes to all of them.
 */
package com.dalrilin.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalrilin.BaseActivity;
import com.dalrilin.R;
import com.dalrilin.adapter.CaiGouAdapter;
import com.dalrilin.adapter.CaiGouDaiFaHuoAdapter;
import com.util.MyListView;

public class CaiGouActivity extends BaseActivity implements View.OnClickListener {
    private Button  btn_right;
    private ImageButton ib_left;
    private TextView    tv_1, tv_2, tv_3, tv_4;
    private View  view_1, view_2, view_3, view_4;
    private MyListView lv_list;
    private CaiGouAdapter adapter;
    private CaiGouDaiFaHuoAdapter mCaiGouDaiFaHuoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caigou);
        exitCode = 2;
        TV_CENTER = "采购管理";
        //改变颜色
        getWindow().setStatusBarColor(Color.parseColor("#4a87bd"));
        ib_left = findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);

        tv_1 = findViewById(R.id.tv_1);
        tv_1.setOnClickListener(this);
        tv_2 = findViewById(R.id.tv_2);
        tv_2.setOnClickListener(this);
        tv_3 = findViewById(R.id.tv_3);
        tv_3.setOnClickListener(this);
        tv_4 = findViewById(R.id.tv_4);
        tv_4.setOnClickListener(this);

        view_1 = findViewById(R.id.view_1);
        view_2 = findViewById(R.id.view_2);
        view_3 = findViewById(R.id.view_3);
        view_4 = findViewById(R.id.view_4);

        // The list starts on the first tab's adapter; the starting label colours come from the
        // layout, since no tab branch runs until a click.
        lv_list = findViewById(R.id.lv_list);
        adapter = new CaiGouAdapter(mContext);
        lv_list.setAdapter(adapter);

        btn_right=findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("新增采购");
        btn_right.setTextColor(Color.WHITE);
        btn_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A switch on R.id values compiles only where those ids are final constants, as in an
        // application module; a library module would need if/else comparisons like the other
        // screens use.
        switch (view.getId()) {
            case R.id.ib_left:
                finish();
                break;
            // Each tab case follows the same pattern: the chosen label and underline get the
            // active colour, and the other three get the grey colour and GONE, so only one
            // underline takes layout space at a time.
            case R.id.tv_1:
                tv_1.setTextColor(Color.parseColor("#1874ff"));
                view_1.setVisibility(View.VISIBLE);
                view_1.setBackgroundColor(Color.parseColor("#1874ff"));
                tv_2.setTextColor(Color.parseColor("#949494"));
                view_2.setVisibility(View.GONE);
                tv_3.setTextColor(Color.parseColor("#949494"));
                view_3.setVisibility(View.GONE);
                tv_4.setTextColor(Color.parseColor("#949494"));
                view_4.setVisibility(View.GONE);

                // A new adapter is built on every tap, even when the same tab is tapped again, so
                // the list is rebuilt from scratch and the previous adapter instance in the field
                // is dropped.
                adapter = new CaiGouAdapter(mContext);
                lv_list.setAdapter(adapter);
                break;
            case R.id.tv_2:
                tv_1.setTextColor(Color.parseColor("#949494"));
                view_1.setVisibility(View.GONE);
                tv_2.setTextColor(Color.parseColor("#1874ff"));
                view_2.setVisibility(View.VISIBLE);
                view_2.setBackgroundColor(Color.parseColor("#1874ff"));
                tv_3.setTextColor(Color.parseColor("#949494"));
                view_3.setVisibility(View.GONE);
                tv_4.setTextColor(Color.parseColor("#949494"));
                view_4.setVisibility(View.GONE);

                adapter = new CaiGouAdapter(mContext);
                lv_list.setAdapter(adapter);
                break;
            case R.id.tv_3:
                tv_1.setTextColor(Color.parseColor("#949494"));
                view_1.setVisibility(View.GONE);
                tv_2.setTextColor(Color.parseColor("#949494"));
                view_2.setVisibility(View.GONE);
                tv_3.setTextColor(Color.parseColor("#1874ff"));
                view_3.setVisibility(View.VISIBLE);
                view_3.setBackgroundColor(Color.parseColor("#1874ff"));
                tv_4.setTextColor(Color.parseColor("#949494"));
                view_4.setVisibility(View.GONE);

                // The third and fourth tabs keep their adapter in a separate field, so the adapter
                // field still holds the last CaiGouAdapter while this one is on screen.
                mCaiGouDaiFaHuoAdapter = new CaiGouDaiFaHuoAdapter(mContext);
                lv_list.setAdapter(mCaiGouDaiFaHuoAdapter);
                break;
            case R.id.tv_4:
                tv_1.setTextColor(Color.parseColor("#949494"));
                view_1.setVisibility(View.GONE);
                tv_2.setTextColor(Color.parseColor("#949494"));
                view_2.setVisibility(View.GONE);
                tv_3.setTextColor(Color.parseColor("#949494"));
                view_3.setVisibility(View.GONE);
                tv_4.setTextColor(Color.parseColor("#1874ff"));
                view_4.setVisibility(View.VISIBLE);
                view_4.setBackgroundColor(Color.parseColor("#1874ff"));

                mCaiGouDaiFaHuoAdapter = new CaiGouDaiFaHuoAdapter(mContext);
                lv_list.setAdapter(mCaiGouDaiFaHuoAdapter);
                break;
            default:
                break;
        }
    }
}
