/*
 * Edits the super-administrator contact data of a merchant application and submits it. onCreate
 * picks the application id, either from the "id" extra (which is also saved in User) or from User
 * when that extra is empty. It may load the stored contact through getmsg, then prefills three
 * fields from User. Pressing save runs isValide and then housesuper, which posts the four contact
 * fields and, on success, hands the returned applyId back with result code 8. ApplyId is shared
 * between loading and saving, so onCreate must set it before save is pressed.
 */
package com.dalrilin.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalrilin.BaseActivity;
import com.dalrilin.R;
import com.dalrilin.bean.APPIdBean;
import com.dalrilin.bean.JinJianBean;
import com.dalrilin.bean.WareHouseMsgBean;
import com.dalrilin.dialog.ChaoGuanDialog;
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

public class WareHouseSuperActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_left;//返回按钮
    private Button btn_right;//保存
    /**
     * ET_1 to ET_4 hold the trimmed field text captured on each click, and isValide reads ET_3 and
     * ET_4 from here. loadMode holds the "tyuu" extra.
     */
    private String ApplyId, ET_1, ET_2, ET_3, ET_4, id, loadMode;
    private TextView tv_1;
    private ClearEditText et_1, et_2, et_3, et_4;
    private Window windows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warehouse_super);
        exitCode = 2;
        TV_CENTER = "超级管理员信息";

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
        tv_1.setText("法定代表人/经营者");
        tv_1.setTextColor(0xff161616);
        et_1 = (ClearEditText) findViewById(R.id.et_1);
        et_2 = (ClearEditText) findViewById(R.id.et_2);
        et_3 = (ClearEditText) findViewById(R.id.et_3);
        et_4 = (ClearEditText) findViewById(R.id.et_4);

        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("id");
            loadMode = intent.getStringExtra("tyuu");
            // A non-empty id takes precedence. It is saved in User so that a later launch without
            // an id can reuse it, and then it is loaded.
            if (id != null && !id.equals("")) {
                CommonProgressDialog.Show(WareHouseSuperActivity.this, "", "加载中");
                ApplyId = id;
                User.getInstance(mContext).saveApplyId(ApplyId);
                getmsg(ApplyId);
            } else {
                // Without an id, the "tyuu" extra must be present. "1" takes the stored id and
                // reloads it; any other value only takes the stored id without a request.
                if (loadMode.equals("1")) {
                    CommonProgressDialog.Show(WareHouseSuperActivity.this, "", "加载中");
                    ApplyId = User.getInstance(mContext).getApplyId();
                    getmsg(ApplyId);
                } else {
                    ApplyId = User.getInstance(mContext).getApplyId();
                }
            }
            // These lines run while getmsg's request is still pending, so the User values appear
            // first and are replaced if the response later fills the fields.
            et_1.setText(User.getInstance(mContext).getFaRenName());
            et_2.setText(User.getInstance(mContext).getFaRenNumber());
            et_3.setText(User.getInstance(mContext).getKeFuPhone());
        }

    }

    @Override
    public void onClick(View v) {
        // Capturing all four fields on every click, before the switch, is what gives isValide
        // current ET_3 and ET_4 values.
        ET_1 = et_1.getText().toString().trim();
        ET_2 = et_2.getText().toString().trim();
        ET_3 = et_3.getText().toString().trim();
        ET_4 = et_4.getText().toString().trim();
        switch (v.getId()) {
            case R.id.ib_left:
                finish();
                break;
            case R.id.tv_1:
                // The dialog callback only changes the visible label text. The chosen code is not
                // kept, and housesuper never reads tv_1.
                ChaoGuanDialog dialog = new ChaoGuanDialog(mContext, R.style.dianfu_full_window_dialog, new ChaoGuanDialog.SexListener() {
                    @Override
                    public void sex(String code, String name) {
                        tv_1.setText(name);
                        tv_1.setTextColor(0xff161616);
                    }
                });
                // The window is fetched before show() so that the bottom gravity is already set
                // when the dialog appears.
                windows = dialog.getWindow();
                windows.setGravity(Gravity.BOTTOM);// 设置弹出的位置
                dialog.show();
                break;
            case R.id.btn_right:
                // The loading dialog opens only after validation passes, so a failed check shows
                // only its own toast.
                if (isValide()) {
                    CommonProgressDialog.Show(mContext, "", "加载中");
                    housesuper();
                }

                break;
        }
    }

    /**
     * Re-reads the fields and builds a JinJianBean with only the contact info, the current ApplyId
     * and request type 0. It serializes the bean with Gson and posts it as a JSON body; unlike
     * getmsg, this request adds no Sign header.
     */
    private void housesuper() {
        ET_1 = et_1.getText().toString().trim();
        ET_2 = et_2.getText().toString().trim();
        ET_3 = et_3.getText().toString().trim();
        ET_4 = et_4.getText().toString().trim();
        JinJianBean jinjianbean = new JinJianBean();
        JinJianBean.RequestWxApplyBean bean = new JinJianBean.RequestWxApplyBean();
        JinJianBean.RequestWxApplyBean.ContactInfoBean infobean = new JinJianBean.RequestWxApplyBean.ContactInfoBean();
        infobean.setContactName(ET_1);
        infobean.setContactIdNumber(ET_2);
        infobean.setMobilePhone(ET_3);
        infobean.setContactEmail(ET_4);
        bean.setContactInfo(infobean);


        jinjianbean.setApplyId(ApplyId);
        jinjianbean.setRequestType(0);
        jinjianbean.setRequestWxApply(bean);

        String param = GsonUtil.GsonString(jinjianbean);
        OkGo.<String>post("https://api.service.example/ApplyMerchant/Apply")
                .tag(this)
                .upJson(param)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        LogUtil.e("上传结果", json);
                        try {
                            // The dialog is closed before parsing so that it goes away even when
                            // the JSON parse throws.
                            CommonProgressDialog.Close();
                            JSONObject obj = new JSONObject(json);
                            int code = obj.optInt("code");
                            String msg = obj.optString("msg");
                            if (code == 2000) {
                                APPIdBean applyIdBean = JSON.parseObject(json, APPIdBean.class);
                                Intent data = new Intent();
                                // The id from the response replaces the stored one in User, so the
                                // next launch without an id loads this application.
                                User.getInstance(mContext).saveApplyId(applyIdBean.getData().getApplyId());
                                data.putExtra("ApplyId", applyIdBean.getData().getApplyId());
                                // The caller receives result code 8 with the id in the "ApplyId"
                                // extra, and this screen then closes itself.
                                WareHouseSuperActivity.this.setResult(8, data);
                                WareHouseSuperActivity.this.finish();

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
     * Sends the same signed GET as the detail screen, but fills all four fields from the contact
     * info instead of the subject info.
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

                            if (code == 2000) {
                                WareHouseMsgBean warehousemsg = JSON.parseObject(json, WareHouseMsgBean.class);
                                // The four fields are written only when IsNull.isNullOrEmpty
                                // returns true for the contact info object. Otherwise the values
                                // prefilled from User stay in place.
                                if (IsNull.isNullOrEmpty(warehousemsg.getData().getRequestWxApply().getContactInfo())) {
                                    String contactName = warehousemsg.getData().getRequestWxApply().getContactInfo().getContactName();
                                    et_1.setText(contactName);
                                    et_1.setTextColor(0xff161616);

                                    String contactIdNumber = warehousemsg.getData().getRequestWxApply().getContactInfo().getContactIdNumber();
                                    et_2.setText(contactIdNumber);
                                    et_2.setTextColor(0xff161616);

                                    String mobilePhone = warehousemsg.getData().getRequestWxApply().getContactInfo().getMobilePhone();
                                    et_3.setText(mobilePhone);
                                    et_3.setTextColor(0xff161616);

                                    String contactEmail = warehousemsg.getData().getRequestWxApply().getContactInfo().getContactEmail();
                                    et_4.setText(contactEmail);
                                    et_4.setTextColor(0xff161616);
                                }
                            } else {
                                CommonProgressDialog.Close();
                                // Any non-2000 code shows the server's msg as a short toast.
                                T.showShort(mContext, msg);
                            }

                        } catch (JSONException e) {
                            // Malformed JSON is only printed; the prefilled values stay and no
                            // toast appears.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A transport failure closes the dialog and shows the fixed
                        // network-failure toast.
                        CommonProgressDialog.Close();
                        T.showShort(mContext, "网络请求失败！");


                    }

                });
    }


    /**
     * Checks name, ID number, phone and email in that order and stops at the first empty one with
     * its own toast. Name and number are read from the fields directly, while phone and email come
     * from the ET_3 and ET_4 values captured in onClick. For example, a blank name together with a
     * blank phone shows only the name message.
     */
    private boolean isValide() {
        String name = et_1.getText().toString().trim();
        String number = et_2.getText().toString().trim();
        if (name.equals("")) {
            T.showShort(mContext, "超级管理员姓名不能为空！");
            return false;
        }
        if (number.equals("")) {
            T.showShort(mContext, "身份证号码不能为空！");
            return false;
        }
        if (ET_3 == null || ET_3.equals("")) {
            T.showShort(mContext, "超管的联系电话不能为空！");
            return false;
        }

        if (ET_4 == null || ET_4.equals("")) {
            T.showShort(mContext, "填接收信息通知的邮箱不能为空！");
            return false;
        }
        return true;
    }

}
