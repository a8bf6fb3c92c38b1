/*
 * Collects an Alipay account and a business category code (JingLei) for a merchant application
 * identified by ApplyId, and saves them. On creation, ApplyId comes from the "id" extra or from
 * the User store, and getmsg may load saved values into et_5 and JingLei. It then calls
 * loadCategoryName to show the category's name in tv_55. Tapping tv_55 opens LeiMuActivity, and
 * its result replaces JingLei and refreshes the name the same way. Saving needs both values
 * non-empty; on success it stores the returned applyId, hands it back with result code 12 and
 * finishes.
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
import com.dalrilin.bean.APPIdBean;
import com.dalrilin.bean.JinJianBean;
import com.dalrilin.bean.NameBean;
import com.dalrilin.bean.WareHouseMsgBean;
import com.dalrilin.dialog.CommonProgressDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.util.ClearEditText;
import com.util.Common;
import com.util.GsonUtil;
import com.util.IsNull;
import com.util.LogUtil;
import com.util.T;
import com.util.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseAlipayActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_left;
    private Button btn_right;
    private TextView tv_55;
    /**
     * JingLei is the category code that is both sent on save and displayed by name; it stays null
     * until it is loaded or picked. fromSavedApply holds the raw "tyuu" extra.
     */
    private String JingLei, fromSavedApply;
    private ClearEditText et_5;
    /**
     * ApplyId is the key for both getmsg and the save request. id is only the incoming extra, and
     * alipayAccount is re-read from et_5 before each use.
     */
    private String id, alipayAccount, ApplyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warehousealipay);
        exitCode = 4;
        TV_CENTER = "支付宝信息";
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("保存");
        btn_right.setTextColor(Color.WHITE);
        btn_right.setOnClickListener(this);
        tv_55 = (TextView) findViewById(R.id.tv_55);
        tv_55.setOnClickListener(this);
        et_5 = (ClearEditText) findViewById(R.id.et_5);
        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("id");
            fromSavedApply = intent.getStringExtra("tyuu");
            LogUtil.e("id========" + id);
            // A non-empty id takes precedence over the stored apply id and overwrites it in User
            // storage right away, whether or not the load that starts here succeeds.
            if (id != null && !id.equals("")) {
                CommonProgressDialog.Show(this, "", "加载中");
                ApplyId = id;
                getmsg(ApplyId);
                User.getInstance(mContext).saveApplyId(ApplyId);
            } else {
                // With no id, the stored apply id becomes ApplyId for the save request, and "tyuu"
                // equal to "1" also loads its data.
                if ("1".equals(fromSavedApply)) {
                    CommonProgressDialog.Show(this, "", "加载中");
                    ApplyId = User.getInstance(mContext).getApplyId();
                    getmsg(ApplyId);
                } else {
                    // No load happens on this path, so et_5 and tv_55 keep their layout defaults
                    // and JingLei stays null until a category is picked.
                    ApplyId = User.getInstance(mContext).getApplyId();
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Read before the switch so that isValide sees the current trimmed text; an entry of only
        // spaces becomes "" and is rejected.
        alipayAccount = et_5.getText().toString().trim();
        switch (v.getId()) {
            case R.id.ib_left:
                finish();
                break;
            case R.id.tv_55:
                Intent intent = new Intent(mContext, LeiMuActivity.class);
                // Request code 1 is the value onActivityResult matches to accept the picked
                // category.
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_right:
                // On failed validation a message is shown and no dialog is opened, so nothing
                // needs closing.
                if (isValide()) {
                    CommonProgressDialog.Show(mContext, "", "加载中");
                    alipay();
                }
                break;
            default:
                break;
        }
    }

    private void alipay() {
        alipayAccount = et_5.getText().toString().trim();
        JinJianBean bean = new JinJianBean();
        JinJianBean.RequestAlipayApplyBean data = new JinJianBean.RequestAlipayApplyBean();
        data.setAlipayAccount(alipayAccount);
        data.setMccCode(JingLei);
        bean.setRequestAlipayApply(data);
        bean.setApplyId(ApplyId);
        // The body nests the account and category code under the Alipay block, next to the apply
        // id and request type 6, and is serialized by GsonUtil.
        bean.setRequestType(6);

        String bodyJson = GsonUtil.GsonString(bean);
        PostRequest<String> request = OkGo.<String>post("https://api.example/ApplyMerchant/Apply")
                .tag(this)
                .upJson(bodyJson);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                LogUtil.e("上传结果", result);
                CommonProgressDialog.Close();


                JSONObject json = null;
                try {
                    json = new JSONObject(result);
                    int code = json.optInt("code");
                    String msg = json.optString("msg");
                    // Only 2000 counts as success; any other code shows msg, including 0 when
                    // "code" is absent, since optInt falls back to 0.
                    if (code == 2000) {
                        APPIdBean s = JSON.parseObject(result, APPIdBean.class);
                        // The applyId returned by the server replaces the stored one, so a later
                        // open with "tyuu" equal to "1" reloads this application.
                        User.getInstance(mContext).saveApplyId(s.getData().getApplyId());
                        Intent intent = new Intent();
                        intent.putExtra("ApplyId", s.getData().getApplyId());
                        // The caller gets result code 12 with an "ApplyId" extra; leaving through
                        // ib_left finishes without setting a result.
                        setResult(12, intent);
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

    private boolean isValide() {
        // The account is checked before the category, so when both are empty only the account
        // message appears.
        if (alipayAccount == null || alipayAccount.equals("")) {
            T.showShort(mContext, "支付宝账号不能为空！");
            return false;
        } else if (JingLei == null || JingLei.equals("")) {
            T.showShort(mContext, "经营类目不能为空！");
            return false;
        } else {
            return true;
        }
    }

    private void getmsg(String ID) {
        //主参数
        Map<String, String> parasMain = new HashMap<>();
        parasMain.put("applyId", ID);
        // The signature is computed over the same map that is sent as query parameters, so any
        // parameter added later must go into parasMain before this call.
        final String token = Common.getSignToken(parasMain);
        GetRequest<String> request = OkGo.<String>get("https://api.example/ApplyMerchant/Get")
                .tag(this)
                .headers("Sign", token)
                .params(parasMain);
        request.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                // Closing before parsing means the dialog goes away even when the body fails to
                // parse.
                CommonProgressDialog.Close();
                String result = response.body();
                LogUtil.e("上传结果", result);
                JSONObject json = null;
                try {
                    json = new JSONObject(result);
                    int code = json.optInt("code");
                    String msg = json.optString("msg");
                    if (code == 2000) {
                        WareHouseMsgBean s = JSON.parseObject(result, WareHouseMsgBean.class);
                        // When this check passes, the saved account fills et_5 and the saved code
                        // becomes JingLei, which loadCategoryName then turns into a display name.
                        if (IsNull.isNullOrEmpty(s.getData().getRequestAlipayApply())) {
                            String aliAccound = s.getData().getRequestAlipayApply().getAlipayAccount();
                            et_5.setText(aliAccound);
                            // Opaque dark text colour, the same one tv_55 uses once a category
                            // name is resolved.
                            et_5.setTextColor(0xff161616);
                            JingLei = s.getData().getRequestAlipayApply().getMccCode();
                            loadCategoryName(JingLei);
                        }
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
    protected void onActivityResult(int req, int result, Intent data) {
        super.onActivityResult(req, result, data);
        // Only request 1 returning result code 3 is handled, and its "ID" extra becomes the new
        // JingLei; any other result leaves the current category unchanged.
        if (req == 1 && result == 3) {
            if (getIntent() != null) {
                JingLei = data.getStringExtra("ID");
                loadCategoryName(JingLei);
            }
        }
    }

    private void loadCategoryName(final String mccCode) {
        // A null or empty code sends no request, so tv_55 keeps whatever text it already shows.
        if (mccCode == null || mccCode.isEmpty()) {
            return;
        }
        Map<String, String> parasMain = new HashMap<>();
        parasMain.put("mccCode", mccCode);
        final String token = Common.getSignToken(parasMain);
        GetRequest<String> request = OkGo.<String>get("https://api.example/ApplyMerchant/GetMccName")
                .tag(this)
                .headers("Sign", token)
                .params(parasMain);
        request.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                LogUtil.e("上传结果", result);
                JSONObject json = null;
                try {
                    json = new JSONObject(result);
                    int code = json.optInt("code");
                    String msg = json.optString("msg");
                    // The bean is parsed before the code is checked, so it is built even for
                    // failure responses.
                    NameBean data = JSON.parseObject(result, NameBean.class);
                    if (code == 2000) {
                        CommonProgressDialog.Close();
                        String name = data.getData();
                        // An empty name puts back the grey placeholder prompt (0xffb8b8b8) instead
                        // of leaving tv_55 blank.
                        if (name == null || name.equals("")) {
                            tv_55.setText("请选择经营类目");
                            tv_55.setTextColor(0xffb8b8b8);
                        } else {
                            tv_55.setText(name);
                            tv_55.setTextColor(0xff161616);
                        }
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
                // Lookup failures show the same network message as the load and save requests.
                super.onError(response);
                CommonProgressDialog.Close();
                T.showShort(mContext, "网络请求失败！");
            }
        });
    }
}
