/*
 * Shows the details of one merchant application. onCreate reads the "id" and "type" extras, opens
 * the loading dialog and calls getmsg. getmsg fetches the application with a signed GET and fills
 * the subject-type label and three text fields from the parsed WareHouseMsgBean. The "type" extra
 * only decides whether the view can be edited, and that is set right away while the request is
 * still running. Every callback path closes the loading dialog.
 */
package com.dalrilin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalrilin.BaseActivity;
import com.dalrilin.R;
import com.dalrilin.bean.WareHouseMsgBean;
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

public class WareHouseMsgActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_left;//返回按钮
    private TextView tv_zhuti;
    private EditText et_1, et_2, et_3, et_4;
    /**
     * Both values come from the launching intent; type is compared with "1" without a null check,
     * so the caller has to supply it.
     */
    private String type, id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_warehouse_msg);
        exitCode = 3;

        TV_CENTER = "详情";
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);

        tv_zhuti = (TextView) findViewById(R.id.tv_zhuti);
        et_1 = (EditText) findViewById(R.id.et_1);
        et_2 = (EditText) findViewById(R.id.et_2);
        et_3 = (EditText) findViewById(R.id.et_3);
        et_4 = (EditText) findViewById(R.id.et_4);

        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("id");
            type = intent.getStringExtra("type");
            LogUtil.e("type===============" + type);
            // The dialog is opened before the request starts and is closed by whichever callback
            // runs.
            CommonProgressDialog.Show(WareHouseMsgActivity.this, "", "加载中");
            getmsg(id);

            // A type of "1" locks the screen: the subject label is disabled and the four fields
            // lose focusability, so they cannot be edited. Any other value re-enables them.
            if (type.equals("1")) {
                tv_zhuti.setEnabled(false);
                et_1.setFocusable(false);
                et_2.setFocusable(false);
                et_3.setFocusable(false);
                et_4.setFocusable(false);
            } else {
                tv_zhuti.setEnabled(true);
                et_1.setFocusable(true);
                et_2.setFocusable(true);
                et_3.setFocusable(true);
                et_4.setFocusable(true);
            }
        }


    }

    /**
     * Builds a one-entry map with applyId, signs it with Common.getSignToken and sends that same
     * map as the query params, so the Sign header always matches the params that are sent. The
     * request is tagged with this activity.
     */
    private void getmsg(String ID) {
        Map<String, String> map = new HashMap<>();
        map.put("applyId", ID);
        String sign_token = Common.getSignToken(map);
        OkGo.<String>get("https://api.service.example/ApplyMerchant/Get")
                .tag(this)
                .headers("Sign", sign_token)
                .params(map)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String json = response.body();
                        LogUtil.e("上传结果", json);
                        try {
                            JSONObject obj = new JSONObject(json);
                            int code = obj.optInt("code");
                            String msg = obj.optString("msg");

                            // Only code 2000 counts as success. The body is then parsed a second
                            // time with fastjson into WareHouseMsgBean to reach the nested fields.
                            if (code == 2000) {
                                WareHouseMsgBean warehousemsg = JSON.parseObject(json, WareHouseMsgBean.class);
                                String subjectType = warehousemsg.getData().getRequestWxApply().getSubjectInfo().getSubjectType();
                                // Maps the four known subject-type constants to display labels. An
                                // unknown value leaves the label text unchanged, but the color
                                // below is still applied.
                                if (subjectType.equals("SUBJECT_TYPE_INDIVIDUAL")) {
                                    tv_zhuti.setText("个体工商户");
                                } else if (subjectType.equals("SUBJECT_TYPE_ENTERPRISE")) {
                                    tv_zhuti.setText("企业");
                                } else if (subjectType.equals("SUBJECT_TYPE_OTHERS")) {
                                    tv_zhuti.setText("其他组织");
                                } else if (subjectType.equals("SUBJECT_TYPE_INSTITUTIONS")) {
                                    tv_zhuti.setText("党政、机关及事业单位");
                                }
                                tv_zhuti.setTextColor(0xff161616);

                                String merchantName = warehousemsg.getData().getRequestWxApply().getSubjectInfo().getBusinessLicenseInfo().getMerchantName();
                                et_1.setText(merchantName);
                                et_1.setTextColor(0xff161616);

                                String legalPerson = warehousemsg.getData().getRequestWxApply().getSubjectInfo().getBusinessLicenseInfo().getLegalPerson();
                                et_2.setText(legalPerson);
                                et_2.setTextColor(0xff161616);

                                // The ID card number comes from the identity info, not from the
                                // business license info that fills et_1 and et_2.
                                String idCardNumber = warehousemsg.getData().getRequestWxApply().getSubjectInfo().getIdentityInfo().getIdCardInfo().getIdCardNumber();
                                et_3.setText(idCardNumber);
                                et_3.setTextColor(0xff161616);

                            } else {
                                CommonProgressDialog.Close();
                                // Any other code shows the server's msg as a short toast and
                                // leaves the fields empty.
                                T.showShort(mContext, msg);
                            }

                        } catch (JSONException e) {
                            // Malformed JSON is only printed; no toast appears and the fields stay
                            // empty.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A transport failure closes the dialog and shows a fixed network-failure
                        // toast.
                        super.onError(response);
                        CommonProgressDialog.Close();
                        T.showShort(mContext, "网络请求失败！");


                    }

                });
    }

}
