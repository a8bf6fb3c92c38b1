/*
 * Shows and edits the agent's settlement bank card. onCreate wires the views and calls getbank at
 * once; that signed GET decides the layout. Code 2000 fills the ll_l3 form with name, ID number,
 * branch, card number and bank. Code 1005 shows the ll_l1 panel and hides the save button until
 * tv_add is tapped. The bank name comes from StoresDialog through tv_4, and the branch name and
 * BankId come from OtherBankActivity through onActivityResult. isValide checks these shared
 * fields, addbank posts them as signed JSON, and a successful save returns result code 8 to the
 * caller.
 */
package com.dalrilin.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalrilin.BaseActivity;
import com.dalrilin.R;
import com.dalrilin.bean.GetBankInfoBean;
import com.dalrilin.dialog.CommonProgressDialog;
import com.dalrilin.dialog.StoresDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.util.ClearEditText;
import com.util.Common;
import com.util.GsonUtil;
import com.util.LogUtil;
import com.util.T;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBankInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_add;
    private ClearEditText et_4;
    private Button btn_right;
    private TextView tv_1, tv_2, tv_3, tv_4;
    private LinearLayout ll_l1, ll_l3;
    /**
     * BankName and BankId start as null and are filled either by getbank or by the user's choices;
     * isValide treats null as "not chosen". BranchName is only displayed and is not sent by
     * addbank.
     */
    private String BankName, BranchName, bankNumber, BankId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getbankinfo);
        exitCode = 2;
        TV_CENTER = "结算银行卡";
        getWindow().setStatusBarColor(0xff4a87bd);
        ImageButton ib_left = (ImageButton) findViewById(R.id.ib_left);
        tv_add = (TextView) findViewById(R.id.tv_add);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_3.setOnClickListener(this);
        tv_4 = (TextView) findViewById(R.id.tv_4);
        et_4 = (ClearEditText) findViewById(R.id.et_4);
        tv_4.setOnClickListener(this);
        ll_l3 = (LinearLayout) findViewById(R.id.ll_l3);
        ll_l1 = (LinearLayout) findViewById(R.id.ll_l1);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("保存");
        btn_right.setTextColor(Color.WHITE);
        btn_right.setOnClickListener(this);
        getbank();
    }

    @Override
    public void onClick(View v) {
        // The card number is read on every click so that isValide sees the current text; addbank
        // reads it again just before building the request.
        bankNumber = et_4.getText().toString().trim();
        switch (v.getId()) {
            case R.id.ib_left:
                finish();
                break;
            case R.id.btn_right:
                if (isValide()) {
                    CommonProgressDialog.Show(mContext, "", "加载中");
                    addbank();
                }
                break;
            case R.id.tv_3:
                // Request code 5 is matched in onActivityResult together with result code 6 to
                // take the chosen branch.
                startActivityForResult(new Intent(mContext, OtherBankActivity.class), 5);
                break;
            case R.id.tv_4:
                // The dialog's callback updates only the bank name and its label; BankId is not
                // touched here.
                StoresDialog dialog = new StoresDialog(mContext, R.style.dianfu_full_window_dialog, new StoresDialog.TakeOutListener() {
                    @Override
                    public void Untreated(String name) {
                        tv_4.setText(name);
                        tv_4.setTextColor(0xff161616);
                        BankName = name;
                    }
                });
                // Anchors the full-window dialog to the bottom of the screen.
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * 获取信息
     */
    private void getbank() {
        Map<String, String> params = new HashMap<>();
        params.put("", "");
        // The Sign header is computed from the same map that is then sent as the query parameters.
        String signToken = Common.getSignToken(params);
        String url = "https://api.example/Agent/GetAgentBankInfo";
        OkGo.<String>get(url).tag(this).headers("Sign", signToken).params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                CommonProgressDialog.Close();
                String result = response.body();
                LogUtil.e("上传结果", result);
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.optInt("code");
                    String msg = object.optString("msg");
                    // 2000 means card data exists: the editable form is shown and filled from
                    // GetBankInfoBean.
                    if (code == 2000) {
                        ll_l3.setVisibility(View.VISIBLE);
                        ll_l1.setVisibility(View.GONE);
                        GetBankInfoBean bean = JSON.parseObject(result, GetBankInfoBean.class);
                        tv_1.setText(bean.getData().getTrueName());
                        tv_1.setTextColor(0xff414141);
                        tv_2.setText(bean.getData().getIdCardNumber());
                        tv_2.setTextColor(0xff414141);
                        BranchName = bean.getData().getBranchName();
                        // An empty or missing branch shows a grey prompt instead of a value, the
                        // same styling used for an unset bank below.
                        if (BranchName != null && !BranchName.equals("")) {
                            tv_3.setText(BranchName);
                            tv_3.setTextColor(0xff414141);
                        } else {
                            tv_3.setText("请选择开户银行");
                            tv_3.setTextColor(0xffb8b8b8);
                        }
                        et_4.setText(bean.getData().getBankNumber());
                        et_4.setTextColor(0xff414141);
                        BankName = bean.getData().getBankName();
                        // Keeping the server's BankId means saving without picking a new branch
                        // still passes isValide.
                        BankId = bean.getData().getBankId();
                        if (BankName != null && !BankName.equals("")) {
                            tv_4.setText(BankName);
                            tv_4.setTextColor(0xff414141);
                        } else {
                            tv_4.setText("请选择银行");
                            tv_4.setTextColor(0xffb8b8b8);
                        }
                    } else if (code == 1005) {
                        final GetBankInfoBean mGetBankInfoBean = JSON.parseObject(result, GetBankInfoBean.class);
                        ll_l3.setVisibility(View.GONE);
                        ll_l1.setVisibility(View.VISIBLE);
                        // Save stays hidden until tv_add is tapped, so nothing can be submitted
                        // while only the ll_l1 panel is shown.
                        btn_right.setVisibility(View.GONE);
                        tv_add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ll_l1.setVisibility(View.GONE);
                                ll_l3.setVisibility(View.VISIBLE);
                                btn_right.setVisibility(View.VISIBLE);
                                tv_1.setText(mGetBankInfoBean.getData().getTrueName());
                                tv_1.setTextColor(0xff414141);
                                tv_2.setText(mGetBankInfoBean.getData().getIdCardNumber());
                                tv_2.setTextColor(0xff414141);
                            }
                        });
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request 5 paired with result 6; the extras BankName and BankId become the
        // branch label and the id that addbank sends.
        if (requestCode == 5 && resultCode == 6) {
            if (this.getIntent() != null) {
                BranchName = data.getStringExtra("BankName");
                BankId = data.getStringExtra("BankId");
                tv_3.setText(BranchName);
                tv_3.setTextColor(0xff414141);

            }
        }

    }

    /**
     * 添加银行卡信息
     */
    private void addbank() {
        bankNumber = et_4.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        // bankId, bankName and bankNumber go both into the Sign computation and, through GsonUtil,
        // into the JSON body, so the header and the body come from one map.
        params.put("bankId", BankId);
        params.put("bankName", BankName);
        params.put("bankNumber", bankNumber);
        String signToken = Common.getSignToken(params);
        String url = "https://api.example/Agent/UpdateBankInfo";
        OkGo.<String>post(url).tag(this).headers("Sign", signToken).upJson(GsonUtil.GsonString(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                final String result = response.body();
                LogUtil.e("上传结果", result);
                CommonProgressDialog.Close();
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.optInt("code");
                    String msg = object.optString("msg");
                    // On 2000 the caller receives result code 8 with extra "Name" set to "1", and
                    // the screen closes.
                    if (code == 2000) {
                        Intent intent = new Intent();
                        intent.putExtra("Name", "1");
                        setResult(8, intent);
                        finish();
                    } else {
                        CommonProgressDialog.Close();
                        T.showShort(mContext, msg);
                    }
                    CommonProgressDialog.Close();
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
     * 判断是否可添加银行卡
     */
    private boolean isValide() {
        // bankNumber cannot be null here, because onClick always sets it from et_4 before calling
        // isValide.
        if (bankNumber.equals("")) {
            T.showShort(mContext, "银行卡号不能为空不能为空！");
            return false;
        }
        // BankName and BankId stay null only when neither getbank nor a user selection has
        // supplied them.
        if (BankName == null) {
            T.showShort(mContext, "请选择银行！");
            return false;

        }
        if (BankId == null) {
            T.showShort(mContext, "请选择开户银行！");
            return false;
        }
        return true;
    }

}
