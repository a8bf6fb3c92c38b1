/*
 * Lets the user drill down through levels of merchant categories, one request per level. getLeiMu
 * fetches the children of a parent code, using an empty code for the top level. On code 2000 it
 * replaces the list adapter, and tapping an item stores its id in ids and requests that item's
 * children. When a response comes back with code 1005, the screen returns ids to the caller with
 * result code 3 and closes.
 */
package com.dalrilin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dalrilin.BaseActivity;
import com.dalrilin.R;
import com.dalrilin.adapter.adapter.LeiMuAdapter;
import com.dalrilin.bean.LeiMuBean;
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

public class LeiMuActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_left;
    private ListView lv_list;
    private LeiMuAdapter adapter;
    /**
     * Id of the category tapped last; this is what the caller receives once a request is answered
     * with code 1005.
     */
    private String ids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leimu);
        exitCode = 2;
        TV_CENTER = "选择类目";
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);
        lv_list = (ListView) findViewById(R.id.lv_list);
        // An empty parent code requests the first level of categories.
        getLeiMu("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_left:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 请求类目
     */
    private void getLeiMu(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("parentMccCode", id);
        // The Sign header is computed over the same map that is sent as the query parameters.
        String signToken = Common.getSignToken(params);
        String url = "https://api.example/ApplyMerchant/GetAlipayMccs";
        OkGo.<String>get(url).tag(this).headers("Sign", signToken).params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                LogUtil.e("上传结果", result);
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.optInt("code");
                    String msg = object.optString("msg");
                    // The body is parsed into LeiMuBean before the code check, but only the 2000
                    // branch uses the result.
                    LeiMuBean bean = JSON.parseObject(result, LeiMuBean.class);
                    if (code == 2000) {
                        CommonProgressDialog.Close();
                        // Each level gets a new adapter that replaces the previous list; ib_left
                        // finishes the whole screen rather than going up one level.
                        adapter = new LeiMuAdapter(mContext, bean.getData(), new LeiMuAdapter.AdressInterface() {
                            @Override
                            public void adress(final String id, String name, String level) {
                                ids = id;
                                getLeiMu(ids);
                            }
                        });
                        lv_list.setAdapter(adapter);

                    } else if (code == 1005) {
                        // The caller gets the last tapped id under extra "ID" with result code 3.
                        Intent intent = new Intent();
                        intent.putExtra("ID", ids);
                        setResult(3, intent);
                        finish();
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
