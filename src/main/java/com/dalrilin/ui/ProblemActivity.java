/*
 * Collects free-text feedback and posts it as a JSON body to the feedback endpoint. Tapping submit
 * trims the input and rejects an empty result with a toast. Otherwise it opens the progress dialog
 * and calls addfeedback, whose callbacks close that dialog whether the request succeeds or fails.
 * For a parsed reply the server's message is shown first, and the screen closes only when the
 * reply code is 2000.
 */
package com.dalrilin.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dalrilin.BaseActivity;
import com.dalrilin.R;
import com.dalrilin.dialog.CommonProgressDialog;
import com.dalrilin.http.url;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.util.Common;
import com.util.GsonUtil;
import com.util.LogUtil;
import com.util.T;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题反馈: sends the typed text as {"content": ...} to feedback/addfeedback.
 */
public class ProblemActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_left;
    private Button btn_right;
    private EditText et_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem);
        exitCode = 2;
        TV_CENTER = "问题反馈";
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("提交");
        btn_right.setTextColor(Color.WHITE);
        btn_right.setOnClickListener(this);
        et_content = (EditText) findViewById(R.id.et_content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_left:
                finish();
                break;
            case R.id.btn_right:
                // Trimming first means input made only of spaces counts as empty and never reaches
                // the server.
                String content = et_content.getText().toString().trim();
                if ("".equals(content)) {
                    T.showShort(mContext, "请输入反馈内容");
                } else {
                    // The dialog opened here is closed only by addfeedback's callbacks, so the two
                    // calls must stay paired.
                    CommonProgressDialog.Show(mContext, "", "加载中");
                    addfeedback(content);
                }
                break;
        }
    }

    private void addfeedback(String content) {
        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        // The Sign header is computed from the same map that is serialized as the body, so any
        // field added to the body must also go into this map before signing.
        String sign = Common.getSignToken(map);
        OkGo.<String>post(url.addfeedback).tag(this).headers("Sign", sign).upJson(GsonUtil.GsonString(map)).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The dialog is closed before parsing, so a reply that fails to parse, which only
                // prints a stack trace, still leaves no dialog on screen.
                CommonProgressDialog.Close();
                String result = response.body();
                LogUtil.e("上传结果", result);
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.optInt("code");
                    String msg = object.optString("msg");
                    // The message is shown for every parsed reply, success included, and only code
                    // 2000 closes the screen.
                    T.showShort(mContext, msg);
                    if (code == 2000) {
                        finish();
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
