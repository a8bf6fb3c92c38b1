/*
 * Lets the user pick an area by walking down a three-level hierarchy and hands the pick back to
 * the caller. sheng fetches the children of a parent id, starting from "0", and installs a fresh
 * AddressAdapter. That adapter's callback either fetches the next level or, at level "3",
 * finishes. The names picked at levels 1 and 2 are kept in tv_address and tv_shi, and the result
 * joins them with the last pick's name under result code 3. The back button leaves without a
 * result.
 */
package com.dalrilin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalrilin.BaseActivity;
import com.dalrilin.R;
import com.dalrilin.adapter.AddressAdapter;
import com.dalrilin.bean.AdressBean;
import com.dalrilin.dialog.CommonProgressDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.util.Common;
import com.util.LogUtil;
import com.util.T;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择地址
 */
public class AddressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Rebuilt on every successful fetch, so the list shows only the level most recently loaded.
     */
    private AddressAdapter adapter;

    private ImageButton ib_left;
    private ListView lv_list;
    /**
     * Hold the names picked at levels 1 and 2; both texts are read back to build the final Name
     * extra.
     */
    private TextView tv_address, tv_shi;
    /**
     * Id of the row tapped last; it becomes the parentAreaId of the next fetch.
     */
    private String ids;
    private String  provider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        exitCode = 2;
        TV_CENTER = "选择省份";
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_address.setOnClickListener(this);
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);
        lv_list = (ListView) findViewById(R.id.lv_list);
        tv_shi = (TextView) findViewById(R.id.tv_shi);

        // Starts the first fetch with parent id "0"; the rows it returns are the top of the
        // hierarchy the user starts from.
        sheng("0");
    }


    /**
     * Only the back button is handled; finishing here calls no setResult, so the caller receives
     * no Name or ID.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_left:
                finish();
                break;
        }
    }


    /**
     * Fetches the child areas of parentid and replaces the list with them. The parameter map is
     * signed with Common.getSignToken, and the same map is sent as the query parameters.
     */
    private void sheng(String parentid) {
        Map<String, String> m_paramsToSignMap = new HashMap<>();
        m_paramsToSignMap.put("parentAreaId", parentid);
        String sToken = Common.getSignToken(m_paramsToSignMap);
        GetRequest<String> request = OkGo.<String>get("https://api.example/Area/Gets").tag(this)//
                .headers("Sign", sToken)
                .params(m_paramsToSignMap);

            request.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    String sResult = response.body();
                    LogUtil.e("上传结果", sResult);
                    try {
                        JSONObject j = new JSONObject(sResult);
                        // optInt yields 0 and optString an empty string when the keys are absent,
                        // so a body without code falls to the else branch and toasts an empty
                        // message.
                        int iCode = j.optInt("code");
                        String sMsg = j.optString("msg");
                        // 2000 is the only code treated as success.
                        if (iCode == 2000) {//执行成功
                            CommonProgressDialog.Close();
                            // The whole body is parsed a second time, with fastjson, into the
                            // typed bean that carries the rows.
                            final AdressBean adressBean = JSON.parseObject(sResult, AdressBean.class);
                                adapter = new AddressAdapter(mContext, adressBean.getData(), new AddressAdapter.AdressInterface() {
                                    @Override
                                    public void adress(String id, String s, String level) {
                                        ids = id;
                                        if (level.equals("3")) {
                                            // Joins the three picked names with no separator: with
                                            // tv_address "A", tv_shi "B" and tapped name "C", Name
                                            // becomes "ABC".
                                            String name = tv_address.getText().toString().trim() + tv_shi.getText().toString().trim() + s;
                                            Intent intent = new Intent();
                                            intent.putExtra("Name", name);
                                            intent.putExtra("ID", id);
                                            // Result code 3 carries the Name and ID extras back to
                                            // the caller, then the picker closes.
                                            setResult(3, intent);
                                            finish();
                                        } else if (level.equals("1")) {
                                            sheng(ids);
                                            // Set after the fetch is started; the request runs
                                            // asynchronously, so the label changes before the next
                                            // level arrives.
                                            tv_address.setText(s);
                                        } else if (level.equals("2")) {
                                            // tv_shi is only made visible once a level 2 row is
                                            // picked.
                                            tv_shi.setVisibility(View.VISIBLE);
                                            tv_shi.setText(s);
                                            sheng(ids);
                                        }
                                    }
                                });

                            lv_list.setAdapter(adapter);
                        } else {
                            // Any non-success code shows the server's msg text.
                            CommonProgressDialog.Close();
                            T.showShort(mContext, sMsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonProgressDialog.Close();
                        T.showShort(mContext, "网络请求失败！");
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    // A transport failure leaves the current level on screen, so the user can tap
                    // a row again.
                    CommonProgressDialog.Close();
                    T.showShort(mContext, "网络请求失败！");
                }
            });
    }

    private void init() throws IOException {
    }

}
