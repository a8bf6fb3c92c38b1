/*
 * Loads one area center for the id passed in the starting intent and shows its details. The
 * request is sent once from onCreate behind a progress dialog. Its callback fills the header
 * labels and the child-area list directly, so every view field must be bound before getAreaCenter
 * is called. Tapping a child row opens DistrictOperAtorActivity with that child's id, which drills
 * down one level.
 */
package com.dalrilin.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalrilin.BaseActivity;
import com.dalrilin.R;
import com.dalrilin.adapter.OperAtorAdapter;
import com.dalrilin.bean.OperAtorBean;
import com.dalrilin.dialog.CommonProgressDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.util.Common;
import com.util.IsNull;
import com.util.LogUtil;
import com.util.T;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 市运营管理
 */
public class CityOperAtorActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_left;
    /**
     * Area id read from the intent extra; it is sent unchanged as the areaId query parameter and
     * is null when the extra is absent.
     */
    private String id;
    private ListView lv_list;
    private TextView tv_name, tv_count, tv_jine, shiji;
    private List<OperAtorBean.DataBean.SonAreaCentersBean> dataList;
    private OperAtorAdapter adapter;
    private LinearLayout ll_l1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operator);
        //页面退出
        exitCode = 2;
        TV_CENTER = "市运营管理";
        //改变颜色
        getWindow().setStatusBarColor(Color.parseColor("#4a87bd"));
        //返回键
        ib_left = findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);
        lv_list = findViewById(R.id.lv_list);
        tv_name = findViewById(R.id.tv_name);
        tv_count = findViewById(R.id.tv_count);
        tv_jine = findViewById(R.id.tv_jine);
        ll_l1 = findViewById(R.id.ll_l1);
        shiji = findViewById(R.id.shiji);

        Intent mIntent = getIntent();
        if (mIntent != null) {
            id = mIntent.getStringExtra("id");
            //加载dialog
            CommonProgressDialog.Show(mContext, "", "加载中");
            // The request starts only when an intent is present; the dialog opened just above is
            // closed by both the success and the error callback.
            getAreaCenter(id);
        }

    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.ib_left) {
            finish();
        }

    }

    private void getAreaCenter(final String areaId) {
        Map<String, String> map = new HashMap<>();
        map.put("areaId", areaId);
        // The signature is computed over the same map that is then sent as query parameters, so
        // any new parameter must be put into the map before this line or the Sign header will not
        // cover it.
        String sign = Common.getSignToken(map);
        // Tagging the request with the activity lets OkGo cancel it by that tag.
        OkGo.<String>get("https://agentapi.example/AreaCenter/GetAreaCenter")
                .tag(this)
                .headers("Sign", sign)
                .params(map)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Closed before any parsing, so the dialog goes away even when the body
                        // cannot be read.
                        CommonProgressDialog.Close();
                        String body = response.body();
                        LogUtil.e("上传结果", body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // optInt gives 0 and optString an empty string when the keys are
                            // missing, so a body without a code falls to the last branch and shows
                            // an empty toast.
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            if (code == 2000) {
                                // The body is read twice: org.json takes out the status code, and
                                // fastjson maps the whole body onto OperAtorBean. Only
                                // JSONException is caught, so a fastjson failure or a null data
                                // object is not handled here.
                                OperAtorBean operAtorBean = JSON.parseObject(body, OperAtorBean.class);
                                tv_name.setText("负责人：" + operAtorBean.getData().getPrincipalName());
                                tv_count.setText("联系电话：" + operAtorBean.getData().getPrincipalPhone());
                                // Prefixing an empty string makes the count a String; if the
                                // getter returns an int, setText(int) would instead treat it as a
                                // string resource id and look it up.
                                tv_jine.setText("" + operAtorBean.getData().getAgentCount());
                                shiji.setText("" + operAtorBean.getData().getMerchantCount());
                                dataList = operAtorBean.getData().getSonAreaCenters();
                                // The adapter is built and attached only when IsNull.isNullOrEmpty
                                // returns true for the list; otherwise the list view is left
                                // without an adapter.
                                if (IsNull.isNullOrEmpty(dataList)) {
                                    adapter = new OperAtorAdapter(mContext, dataList, new OperAtorAdapter.OperAtorInterface() {
                                        @Override
                                        public void msg(int position, String id) {
                                            Intent mIntent = new Intent(mContext, DistrictOperAtorActivity.class);
                                            mIntent.putExtra("id", id);
                                            // Started for a result with request code 1, passing
                                            // the child area's id under the same "id" key this
                                            // activity reads in onCreate.
                                            startActivityForResult(mIntent, 1);
                                        }
                                    });
                                    lv_list.setAdapter(adapter);
                                }
                            } else if (code == 1005) {
                                CommonProgressDialog.Close();
                                // Code 1005 reveals the ll_l1 block instead of showing a message.
                                ll_l1.setVisibility(View.VISIBLE);
                            } else {
                                CommonProgressDialog.Close();
                                T.showShort(mContext, msg);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        CommonProgressDialog.Close();
                        T.showShort(mContext, "网络请求失败！");

                    }
                });
    }
}
