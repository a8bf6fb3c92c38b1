/*
 * Shows one area center, chosen by the "id" intent extra, through one signed GET. On code 2000 the
 * header views receive the principal's name and phone and the agent and merchant counts. The
 * sub-area list goes to an OperAtorAdapter under the condition checked in the callback. A tapped
 * row opens CityOperAtorActivity for that row's areaId with request code 1. Code 1005 shows ll_l1,
 * and any other code shows the server's message.
 */
package com.dalrilin.ui;

import android.content.Intent;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运营管理页
 */
public class OperAtorActivity extends BaseActivity implements View.OnClickListener{

    private ImageButton ib_left;
    /**
     * tv_name and tv_count hold the principal's name and phone with text labels. tv_jine holds the
     * agent count and shiji holds the merchant count.
     */
    private TextView tv_name;
    private TextView tv_count;
    private TextView tv_jine;
    private TextView shiji;

    private OperAtorAdapter adapter;
    private LinearLayout ll_l1;
    private ListView lv_list;

    private String id;
    private String agentId;

    /**
     * The sub-area centers from the last successful response, handed to the adapter.
     */
    private List<OperAtorBean.DataBean.SonAreaCentersBean> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operator);
        exitCode = 2;
        TV_CENTER = "运营管理";
        getWindow().setStatusBarColor(0xff4A87BD);
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);

        lv_list = (ListView) findViewById(R.id.lv_list);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_jine = (TextView) findViewById(R.id.tv_jine);
        ll_l1 = (LinearLayout) findViewById(R.id.ll_l1);
        shiji = (TextView) findViewById(R.id.shiji);


        Intent intent = getIntent();
        if (intent != null){
            id = intent.getStringExtra("id");

            // The request and its dialog start only when an intent is present. The dialog is
            // closed in onSuccess or onError.
            CommonProgressDialog.Show(mContext,"","加载中");
            getpagest(id);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_left:
                finish();
                break;

        }
    }




    /**
     * Signs a one-entry map holding areaId and sends the same map as query parameters. The
     * callback then fills the header views and the list from the parsed OperAtorBean.
     */
    private void getpagest(String id) {

        String s_url = "https://api.example/AreaCenter/GetAreaCenter";
        //创建一个Map
        HashMap<String, String> params = new HashMap<>();
        params.put("areaId", id);

        String token = Common.getSignToken(params);

        OkGo.<String>get(s_url).tag(this)
                .headers("Sign",token)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String str = response.body();//返回接口数据
                        LogUtil.e("上传结果", str);
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            int code = jsonObject.optInt("code");//响应码
                            String msg = jsonObject.optString("msg");//提示信息

                            if (code == 2000) {
                                OperAtorBean bean = JSON.parseObject(str, OperAtorBean.class);

                                tv_name.setText("负责人："+bean.getData().getPrincipalName());
                                tv_count.setText("联系电话："+bean.getData().getPrincipalPhone());
                                // Concatenating with "" turns the counts into text, so
                                // setText(CharSequence) is used and an int is not taken as a
                                // resource id.
                                tv_jine.setText(""+bean.getData().getAgentCount());
                                shiji.setText(""+bean.getData().getMerchantCount());

                                dataList = bean.getData().getSonAreaCenters();

                                if (IsNull.isNullOrEmpty(dataList)){
                                    adapter = new OperAtorAdapter(mContext, dataList, new OperAtorAdapter.OperAtorInterface() {
                                        @Override
                                        public void msg(int position, String areaId) {
                                            // Passes the child's areaId under the same "id" extra
                                            // this screen reads, so the opened screen gets the
                                            // sub-area's id.
                                            Intent intent = new Intent(mContext,CityOperAtorActivity.class);
                                            intent.putExtra("id",areaId);
                                            startActivityForResult(intent,1);
                                        }
                                    });
                                    lv_list.setAdapter(adapter);
                                }

                            } else if (code == 1005) {
                                //展示暂无数据
                                CommonProgressDialog.Close();
                                // Code 1005 leaves the header views and list untouched and only
                                // shows ll_l1.
                                ll_l1.setVisibility(View.VISIBLE);
                            } else {   //提示msg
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
                        // A failed request closes the dialog, shows a toast and leaves the screen
                        // unchanged, with no retry.
                        T.showShort(mContext, "网络请求失败！");
                    }

                });
    }

}
