/*
 * Shows why a merchant application failed, with the Alipay and WeChat descriptions fetched by the
 * application id taken from the intent, and lets the user resubmit. onCreate shows a progress
 * dialog and calls getmsg, whose callback closes it again. The submit button opens
 * AddWareHouseActivity with the same id and type "3" for a result under request code 5.
 */
package com.dalrilin.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalrilin.BaseActivity;
import com.dalrilin.R;
import com.dalrilin.bean.FailWareHouseBean;
import com.dalrilin.dialog.CommonProgressDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.util.Common;
import com.util.LogUtil;
import com.util.T;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 入驻失败原因
 */

public class FailWareHouseActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_left;
    private Button btn_right;
    private TextView tv_1,tv_2;
    /**
     * id is the application id, sent as applyId and forwarded on submit; it comes from the
     * launching intent and stays null if that has no such extra.
     */
    private String id,type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_failwarehouse);
        exitCode = 3;
        TV_CENTER = "失败原因";
        ib_left = findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);
        btn_right = findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("提交");
        btn_right.setTextColor(Color.WHITE);
        btn_right.setOnClickListener(this);
        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);

        Intent intent = getIntent();
        // With no intent no request is sent and both text views keep their layout text.
        if (intent != null){
            id = intent.getStringExtra("id");
            type = intent.getStringExtra("type");
            LogUtil.e("type==============="+type);
            CommonProgressDialog.Show(this, "", "加载中");
            getmsg(id);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_left:
                finish();
                break;
            case R.id.btn_right:
                // Resubmission goes through AddWareHouseActivity with type "3" and the same id;
                // request code 5 identifies its result.
                Intent intent = new Intent(mContext,AddWareHouseActivity.class);
                intent.putExtra("type","3");
                intent.putExtra("id",id);
                startActivityForResult(intent,5);

                break;
            default:
                break;

        }
    }


    /**
     * Fetches the failure reasons with a signed GET whose Sign header is computed from the single
     * applyId parameter.
     */
    private void getmsg(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("applyId", id);

        String auth = Common.getSignToken(params);
        OkGo.<String>get("https://agentapi.example/ApplyMerchant/GetFailReson")
                .tag(this)
                .headers("Sign", auth)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String res = response.body();
                        LogUtil.e("上传结果",res);
                        try {
                            JSONObject jsonObject = new JSONObject(res);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            // Only code 2000 fills the views, the Alipay description into tv_1 and
                            // the WeChat one into tv_2; any other code toasts the server message
                            // and leaves them unchanged.
                            if (code == 2000){
                                FailWareHouseBean dataBean = JSON.parseObject(res, FailWareHouseBean.class);
                                String alipayReason = dataBean.getData().getAlipayDescription();
                                String wxReason = dataBean.getData().getWxDescription();

                                tv_1.setText(alipayReason);
                                tv_2.setText(wxReason);
                            }else {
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
