/*
 * Lets the user view and save the alipayNumber and alipayName values of the account. onCreate
 * wires the back and save buttons, then calls getuser, which fetches the profile and fills both
 * inputs. Tapping save copies the trimmed inputs into ET_1 and ET_2, and isValide rejects either
 * one being empty. ailpay then posts them as signed JSON. On a 2000 response the screen closes and
 * a refresh broadcast goes out so other screens can reload.
 */
package com.dalrilin.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.dalrilin.BaseActivity;
import com.dalrilin.R;
import com.dalrilin.bean.UserBean;
import com.dalrilin.dialog.CommonProgressDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.util.ClearEditText;
import com.util.Common;
import com.util.GsonUtil;
import com.util.LogUtil;
import com.util.T;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AilpayActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_left;
    private Button btn_right;
    private ClearEditText et_ailpay, et_name;

    /**
     * Trimmed copies of the two inputs, refreshed at the start of every onClick so isValide and
     * ailpay see the text as of that tap.
     */
    private String ET_1, ET_2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aolpay);
        exitCode = 2;
        TV_CENTER = "绑定支付宝";
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);

        et_ailpay = (ClearEditText) findViewById(R.id.et_ailpay);
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("保存");

        et_name = (ClearEditText) findViewById(R.id.et_name);


        btn_right.setTextColor(Color.WHITE);
        btn_right.setOnClickListener(this);

        getuser();
    }

    @Override
    public void onClick(View v) {
        // Trimming means input made only of spaces becomes "" and fails isValide.
        ET_1 = et_ailpay.getText().toString().trim();
        ET_2 = et_name.getText().toString().trim();

        switch (v.getId()) {
            case R.id.ib_left:
                finish();
                break;
            case R.id.btn_right:
                if (isValide()) {
                    // The progress dialog is opened only after validation passes; onSuccess closes
                    // it first thing and onError closes it too, so each outcome of ailpay
                    // dismisses it.
                    CommonProgressDialog.Show(this, "", "加载中");
                    ailpay();
                }
                break;
        }
    }


    private void ailpay() {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("alipayNumber", ET_1);
        parameter.put("alipayName", ET_2);
        // The Sign header is computed from the same map that GsonUtil then serialises as the JSON
        // body, so both are built from identical keys and values.
        String sign = Common.getSignToken(parameter);
        PostRequest<String> postRequest = OkGo.<String>post("https://api.example/Agent/UpdateAlipayNumber")//
                .tag(this)//
                .headers("Sign", sign)//
                .upJson(GsonUtil.GsonString(parameter));
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                CommonProgressDialog.Close();
                String result = response.body();
                LogUtil.e("上传结果",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt yields 0 when "code" is missing or not numeric, so such a body takes
                    // the else branch and shows msg, which optString gives as "" when absent.
                    int code = jsonObject.optInt("code");
                    String message = jsonObject.optString("msg");
                    if (code == 2000) {
                        AilpayActivity.this.finish();
                        T.showShort(AilpayActivity.this, message);
                        // The same intent goes to LocalBroadcastManager and to the system-wide
                        // sendBroadcast, so receivers registered for this action through either
                        // mechanism get data=refresh.
                        Intent intent = new Intent("android.intent.action.CART_BROADCAST");
                        intent.putExtra("data", "refresh"); //通过Intent对象携带广播信息
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        AilpayActivity.this.sendBroadcast(intent);
                    }else {
                        CommonProgressDialog.Close();
                        T.showShort(mContext, message);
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

    /**
     * Checks run in order and stop at the first failure, so only one toast shows; the account
     * number is checked before the name.
     */
    private boolean isValide() {
        if (ET_1 == null || "".equals(ET_1)) {
            T.showShort(this, "支付宝账号不能为空！");
            return false;
        }
        if (ET_2 == null || "".equals(ET_2)) {
            T.showShort(this, "输入支付宝实名认证的姓名！");
            return false;
        }
        return true;
    }

    /**
     * Called once from onCreate; because it fills the inputs from the server, saving without edits
     * resends the current values.
     */
    private void getuser() {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("", "");
        String sign = Common.getSignToken(parameter);
        GetRequest<String> getRequest = OkGo.<String>get("https://api.example/Agent/GetPersonIndex")//
                .tag(this)//
                .headers("Sign", sign)//
                .params(parameter);
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                CommonProgressDialog.Close();
                String result = response.body();
                LogUtil.e("上传结果",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    String message = jsonObject.optString("msg");
                    if (code == 2000) {
                        // The body is parsed a second time with fastjson into UserBean to reach
                        // the nested data fields that prefill both inputs.
                        UserBean userBean = JSON.parseObject(result, UserBean.class);
                        et_ailpay.setText(userBean.getData().getAlipayNumber());
                        et_name.setText(userBean.getData().getAlipayName());
                    }else {
                        CommonProgressDialog.Close();
                        T.showShort(mContext, message);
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
