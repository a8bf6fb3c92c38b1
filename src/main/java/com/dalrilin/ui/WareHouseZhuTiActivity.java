/*
 * Edits the subject section of a merchant application: subject type, licence name, legal person
 * and ID number. onCreate picks which application id to use from the intent extras and User, and
 * loads the saved subject through getmsg when there is one to show. Choosing a type from the
 * dialog sets SubjectType and the label together. Save runs isValide and then zhuti, which posts
 * the whole section with request type 1. On success zhuti stores the returned id and the entered
 * values in User and finishes with result code 2 and the id as the "ApplyId" extra.
 */
package com.dalrilin.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.dalrilin.bean.WareHouseMsgBean;
import com.dalrilin.dialog.CommonProgressDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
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

/**
 * Edits the subject info (subject type, licence name, legal person, ID number) of an application
 * and posts it with request type 1. On success it returns result code 2 with the "ApplyId" extra.
 */
public class WareHouseZhuTiActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Parallel to NAMES by index: TYPES[i] is what is sent and NAMES[i] what is shown, e.g. index
     * 1 sends SUBJECT_TYPE_ENTERPRISE and shows 企业. The two arrays must keep the same length and
     * order.
     */
    private static final String[] TYPES = {"SUBJECT_TYPE_INDIVIDUAL", "SUBJECT_TYPE_ENTERPRISE",
            "SUBJECT_TYPE_OTHERS", "SUBJECT_TYPE_INSTITUTIONS"};
    private static final String[] NAMES = {"个体工商户", "企业", "其他组织", "党政、机关及事业单位"};
    private ImageButton ib_left;
    private Button btn_right;
    private TextView tv_1;
    private ClearEditText et_1, et_2, et_3;
    /**
     * ApplyId is the application being edited, or null for a new one; SubjectType stays null until
     * a type is picked or loaded, which isValide rejects.
     */
    private String ApplyId, SubjectType, id, loadMode, type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warehouse_zhuti);
        exitCode = 2;
        TV_CENTER = "主体信息";

        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);

        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("保存");
        btn_right.setTextColor(Color.WHITE);
        btn_right.setOnClickListener(this);

        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_1.setOnClickListener(this);
        et_1 = (ClearEditText) findViewById(R.id.et_1);
        et_2 = (ClearEditText) findViewById(R.id.et_2);
        et_3 = (ClearEditText) findViewById(R.id.et_3);

        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("id");
            loadMode = intent.getStringExtra("tyuu");
            type = intent.getStringExtra("type");
            // An explicit non-empty id wins: it replaces the id remembered in User and is loaded
            // at once.
            if (id != null && !id.equals("")) {
                ApplyId = id;
                User.getInstance(mContext).saveApplyId(ApplyId);
                CommonProgressDialog.Show(this, "", "加载中");
                getmsg(ApplyId);
            } else if ("1".equals(loadMode)) {
                ApplyId = User.getInstance(mContext).getApplyId();
                CommonProgressDialog.Show(this, "", "加载中");
                getmsg(ApplyId);
            } else if (!"1".equals(type)) {
                ApplyId = User.getInstance(mContext).getApplyId();
            }
            // A new application (type "1", no id yet) starts with no applyId, so the first save
            // creates it instead of editing the one User still remembers.
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_left:
                finish();
                break;
            case R.id.tv_1:
                new AlertDialog.Builder(mContext).setItems(NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the chosen row in NAMES, so TYPES[which] is its
                        // matching code.
                        SubjectType = TYPES[which];
                        tv_1.setText(NAMES[which]);
                        tv_1.setTextColor(0xff161616);
                    }
                }).show();
                break;
            case R.id.btn_right:
                if (isValide()) {
                    CommonProgressDialog.Show(mContext, "", "加载中");
                    zhuti();
                }
                break;
        }
    }

    private void zhuti() {
        // Declared final because the callback saves these same values into User after a successful
        // reply.
        final String name = et_2.getText().toString().trim();
        final String number = et_3.getText().toString().trim();
        JinJianBean jinJianBean = new JinJianBean();
        JinJianBean.RequestWxApplyBean wx = new JinJianBean.RequestWxApplyBean();
        JinJianBean.RequestWxApplyBean.SubjectInfoBean subject = new JinJianBean.RequestWxApplyBean.SubjectInfoBean();
        JinJianBean.RequestWxApplyBean.SubjectInfoBean.BusinessLicenseInfoBean licence = new JinJianBean.RequestWxApplyBean.SubjectInfoBean.BusinessLicenseInfoBean();
        JinJianBean.RequestWxApplyBean.SubjectInfoBean.IdentityInfoBean identity = new JinJianBean.RequestWxApplyBean.SubjectInfoBean.IdentityInfoBean();
        JinJianBean.RequestWxApplyBean.SubjectInfoBean.IdentityInfoBean.IdCardInfoBean card = new JinJianBean.RequestWxApplyBean.SubjectInfoBean.IdentityInfoBean.IdCardInfoBean();
        licence.setMerchantName(et_1.getText().toString().trim());
        licence.setLegalPerson(name);
        card.setIdCardNumber(number);
        identity.setIdCardInfo(card);
        subject.setSubjectType(SubjectType);
        subject.setBusinessLicenseInfo(licence);
        subject.setIdentityInfo(identity);
        wx.setSubjectInfo(subject);
        // A null ApplyId is sent as is on a new application; the id the server returns is then
        // stored for later saves.
        jinJianBean.setApplyId(ApplyId);
        jinJianBean.setRequestType(1);
        jinJianBean.setRequestWxApply(wx);

        OkGo.<String>post("https://agentapi.example/ApplyMerchant/Apply")
                .tag(this)
                .upJson(GsonUtil.GsonString(jinJianBean))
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
                            if (code == 2000) {
                                // The reply is parsed a second time into APPIdBean only after the
                                // code check, to read the returned id.
                                APPIdBean bean = JSON.parseObject(json, APPIdBean.class);
                                String applyId = bean.getData().getApplyId();
                                User user = User.getInstance(mContext);
                                user.saveApplyId(applyId);
                                user.saveZhuTi(SubjectType);
                                user.saveFaRenName(name);
                                user.saveFaRenNumber(number);
                                Intent data = new Intent();
                                data.putExtra("ApplyId", applyId);
                                // Result code 2 with the "ApplyId" extra is how the calling screen
                                // receives the id.
                                setResult(2, data);
                                finish();
                            } else {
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

    private void getmsg(String ID) {
        Map<String, String> map = new HashMap<>();
        map.put("applyId", ID);
        // The signature covers the single applyId entry, and the same map is sent as query
        // parameters.
        String sign = Common.getSignToken(map);
        OkGo.<String>get("https://agentapi.example/ApplyMerchant/Get")
                .tag(this)
                .headers("Sign", sign)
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
                            if (code == 2000) {
                                WareHouseMsgBean bean = JSON.parseObject(json, WareHouseMsgBean.class);
                                // IsNull.isNullOrEmpty returns true when a value is present, so
                                // show runs only when both the apply section and its subject info
                                // came back.
                                if (IsNull.isNullOrEmpty(bean.getData().getRequestWxApply())
                                        && IsNull.isNullOrEmpty(bean.getData().getRequestWxApply().getSubjectInfo())) {
                                    show(bean.getData().getRequestWxApply().getSubjectInfo());
                                }
                            } else {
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

    private void show(JinJianBean.RequestWxApplyBean.SubjectInfoBean subject) {
        // An unknown subject type matches no entry and leaves the label and SubjectType unchanged,
        // so the user must pick one before saving.
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i].equals(subject.getSubjectType())) {
                SubjectType = TYPES[i];
                tv_1.setText(NAMES[i]);
                tv_1.setTextColor(0xff161616);
            }
        }
        // Licence and identity parts are filled independently; a missing part leaves its fields as
        // they were.
        if (subject.getBusinessLicenseInfo() != null) {
            et_1.setText(subject.getBusinessLicenseInfo().getMerchantName());
            et_2.setText(subject.getBusinessLicenseInfo().getLegalPerson());
        }
        if (subject.getIdentityInfo() != null && subject.getIdentityInfo().getIdCardInfo() != null) {
            et_3.setText(subject.getIdentityInfo().getIdCardInfo().getIdCardNumber());
        }
    }

    /**
     * Checks run in field order and stop at the first gap, showing one toast for that field.
     */
    private boolean isValide() {
        if (SubjectType == null || SubjectType.equals("")) {
            T.showShort(mContext, "请选择主体类型");
            return false;
        }
        if (et_1.getText().toString().trim().equals("")) {
            T.showShort(mContext, "请输入营业执照名称");
            return false;
        }
        if (et_2.getText().toString().trim().equals("")) {
            T.showShort(mContext, "请输入法人姓名");
            return false;
        }
        if (et_3.getText().toString().trim().equals("")) {
            T.showShort(mContext, "请输入法人身份证号");
            return false;
        }
        return true;
    }
}
