/*
 * Acts as the hub of a merchant application made of six sections, each opened from its own row
 * into a separate activity for a result. Each row passes the application id and a "tyuu" flag
 * telling the section whether it is already complete. When a section returns, onActivityResult
 * reads the application id again from User. getmsg() then fetches the application, stores the six
 * section states and updates each row label. The submit button makes no request; it only checks
 * that all six states are "1", then returns result code 9 and closes.
 */
package com.dalrilin.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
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
import com.util.IsNull;
import com.util.LogUtil;
import com.util.T;
import com.util.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddWareHouseActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_left;
    private Button btn_right;
    /**
     * Rows rl_l1 to rl_l6 open the six sections, and tv_1 to tv_6 are their status labels, matched
     * by number.
     */
    private RelativeLayout rl_l1, rl_l2, rl_l3, rl_l4, rl_l5, rl_l6;
    private TextView tv_1, tv_2, tv_3, tv_4, tv_5, tv_6;
    /**
     * Reused by the row clicks. onCreate declares its own local of the same name, so this field is
     * set only in onClick.
     */
    private Intent intent;
    /**
     * id is the application id passed to each section. type is the mode from the intent, where "1"
     * starts a new application.
     */
    private String id, type;
    /**
     * Each state holds "1" when its section is complete. The empty starting values keep submit
     * blocked until a load sets all six.
     */
    private String subjectInfoState = "", businessInfoState = "", bankAccountInfoState = "", contactInfoState = "",
            settlementInfoState = "", alipayInfoState = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addwarehouse);
        exitCode = 2;
        TV_CENTER = "添加申请";
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("提交");
        btn_right.setTextColor(Color.WHITE);
        btn_right.setOnClickListener(this);
        rl_l1 = (RelativeLayout) findViewById(R.id.rl_l1);
        rl_l1.setOnClickListener(this);
        rl_l2 = (RelativeLayout) findViewById(R.id.rl_l2);
        rl_l2.setOnClickListener(this);
        rl_l3 = (RelativeLayout) findViewById(R.id.rl_l3);
        rl_l3.setOnClickListener(this);
        rl_l4 = (RelativeLayout) findViewById(R.id.rl_l4);
        rl_l4.setOnClickListener(this);
        rl_l5 = (RelativeLayout) findViewById(R.id.rl_l5);
        rl_l5.setOnClickListener(this);
        rl_l6 = (RelativeLayout) findViewById(R.id.rl_l6);
        rl_l6.setOnClickListener(this);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_4 = (TextView) findViewById(R.id.tv_4);
        tv_5 = (TextView) findViewById(R.id.tv_5);
        tv_6 = (TextView) findViewById(R.id.tv_6);
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getStringExtra("type");
            // With type "1" rows 2 to 5 start disabled, and only a successful load enables them.
            // Row 6 is never disabled here. In this branch id is not read from the intent, so it
            // stays null until onActivityResult takes it from User, whose stored id is cleared
            // here so that the first save creates a new application.
            if(type.equals("1")){
                User.getInstance(mContext).saveApplyId("");
                rl_l2.setEnabled(false);
                rl_l3.setEnabled(false);
                rl_l4.setEnabled(false);
                rl_l5.setEnabled(false);
                tv_1.setText("未填写");
                tv_1.setTextColor(0xFFFF0909);
            }else {
                // For any other type the id comes from the intent. When it is absent nothing is
                // loaded and the rows keep their layout state.
                id = intent.getStringExtra("id");
                if(id != null){
                    getmsg(id);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_left:
                finish();
                break;
            case R.id.btn_right: {
                // All six must equal "1". For example, five complete sections and an unfilled
                // sixth show the incomplete message, and the screen stays open.
                if (subjectInfoState.equals("1")&&businessInfoState.equals("1")&&bankAccountInfoState.equals("1")
                    &&contactInfoState.equals("1")&&settlementInfoState.equals("1")&&alipayInfoState.equals("1")) {
                    Intent intent = new Intent();
                    intent.putExtra("payCodes", "payCodes");
                    // The caller gets result code 9 with the "payCodes" extra.
                    setResult(9, intent);
                    finish();
                    T.showShort(mContext, "提交成功！");
                } else {
                    T.showShort(mContext, "请填写完整进件信息");
                }
                break;
            }
            case R.id.rl_l1:
                // Only the first section is also given type; the others get just id and tyuu.
                intent = new Intent(mContext, WareHouseZhuTiActivity.class);
                // "1" tells the section its data is complete and "2" that it is not. The same rule
                // repeats for every row below.
                if(subjectInfoState.equals("1")){
                    intent.putExtra("tyuu", "1");
                }else {
                    intent.putExtra("tyuu", "2");
                }
                intent.putExtra("id", id);
                intent.putExtra("type", type);
                // Request codes are 1, 3, 5, 7, 9 and 11, but onActivityResult ignores both the
                // request and the result code. Returning from any section, even by cancelling,
                // therefore triggers a reload.
                startActivityForResult(intent,1);
                break;
            case R.id.rl_l2:
                intent = new Intent(mContext, WareHouseJingYingActivity.class);
                if(businessInfoState.equals("1")){
                    intent.putExtra("tyuu", "1");
                }else {
                    intent.putExtra("tyuu", "2");
                }
                intent.putExtra("id", id);
                startActivityForResult(intent,3);
                break;
            case R.id.rl_l3:
                intent = new Intent(mContext, WareHouseJieSuanActivity.class);
                if(bankAccountInfoState.equals("1")){
                    intent.putExtra("tyuu", "1");
                }else {
                    intent.putExtra("tyuu", "2");
                }
                intent.putExtra("id", id);
                startActivityForResult(intent,5);
                break;
            case R.id.rl_l4:
                intent = new Intent(mContext, WareHouseSuperActivity.class);
                if(contactInfoState.equals("1")){
                    intent.putExtra("tyuu", "1");
                }else {
                    intent.putExtra("tyuu", "2");
                }
                intent.putExtra("id", id);
                startActivityForResult(intent,7);
                break;
            case R.id.rl_l5:
                intent = new Intent(mContext, WareHouseTeShuActivity.class);
                if(settlementInfoState.equals("1")){
                    intent.putExtra("tyuu", "1");
                }else {
                    intent.putExtra("tyuu", "2");
                }
                intent.putExtra("id", id);
                startActivityForResult(intent,9);
                break;
            case R.id.rl_l6:
                intent = new Intent(mContext, WareHouseAlipayActivity.class);
                if(alipayInfoState.equals("1")){
                    intent.putExtra("tyuu", "1");
                }else {
                    intent.putExtra("tyuu", "2");
                }
                intent.putExtra("id", id);
                startActivityForResult(intent,11);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The id is replaced by whatever User holds, so an id saved into User while a section was
        // open is picked up here and passed to the rows clicked later.
        id = User.getInstance(mContext).getApplyId();
        // With a null or empty stored id, a new application (type "1") skips the request, while
        // any other type still calls getmsg with that value.
        if(id == null || id.equals("")){
            LogUtil.e("ApplyId============" + id);
            if(!type.equals("1")){
                getmsg(id);
            }
        }else {
            getmsg(id);
        }
    }
    /**
     * Fetches the application with a signed GET whose Sign header is computed over the same
     * applyId map sent as query parameters. On code 2000 rows 2 to 5 are enabled, and if the
     * apply-state check passes, the six states and labels are refreshed. Any other code shows the
     * server's msg, and a body that is not JSON is only printed.
     */
    private void getmsg(String ID) {
        Map<String, String> map = new HashMap<>();
        map.put("applyId", ID);
        String sign = Common.getSignToken(map);
        OkGo.<String>get("https://api.example/ApplyMerchant/Get")
                .tag(this)
                .headers("Sign", sign)
                .params(map)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String body = response.body();
                        LogUtil.e("上传结果",body);
                        try {
                            JSONObject object = new JSONObject(body);
                            int code = object.optInt("code");
                            String msg = object.optString("msg");
                            if (code == 2000) {
                                WareHouseMsgBean msgBean = JSON.parseObject(body,WareHouseMsgBean.class);
                                // The rows are enabled on any 2000 reply, even when the state
                                // block below is skipped, so a successful load unlocks the
                                // sections of a new application.
                                rl_l2.setEnabled(true);
                                rl_l3.setEnabled(true);
                                rl_l4.setEnabled(true);
                                rl_l5.setEnabled(true);
                                // Each state becomes a string by appending "". Only "1" gives the
                                // grey modify label; any other value, such as 0, gives the red
                                // unfilled label and keeps submit blocked.
                                if(IsNull.isNullOrEmpty(msgBean.getData().getApplyState())){
                                    subjectInfoState =  msgBean.getData().getApplyState().getSubjectInfoState()+ "";
                                    if(subjectInfoState.equals("1")){
                                        tv_1.setText("去修改");
                                        tv_1.setTextColor(0xFFA6A6A6);
                                    }else {
                                        tv_1.setText("未填写");
                                        tv_1.setTextColor(0xFFFF0909);
                                    }

                                    businessInfoState = msgBean.getData().getApplyState().getBusinessInfoState() + "";
                                    if(businessInfoState.equals("1")){
                                        tv_2.setText("去修改");
                                        tv_2.setTextColor(0xFFA6A6A6);
                                    }else {
                                        tv_2.setText("未填写");
                                        tv_2.setTextColor(0xFFFF0909);
                                    }

                                    bankAccountInfoState = msgBean.getData().getApplyState().getBankAccountInfoState() + "";
                                    if(bankAccountInfoState.equals("1")){
                                        tv_3.setText("去修改");
                                        tv_3.setTextColor(0xFFA6A6A6);
                                    }else {
                                        tv_3.setText("未填写");
                                        tv_3.setTextColor(0xFFFF0909);
                                    }

                                    contactInfoState = msgBean.getData().getApplyState().getContactInfoState() + "";
                                    if(contactInfoState.equals("1")){
                                        tv_4.setText("去修改");
                                        tv_4.setTextColor(0xFFA6A6A6);
                                    }else {
                                        tv_4.setText("未填写");
                                        tv_4.setTextColor(0xFFFF0909);
                                    }

                                    settlementInfoState = msgBean.getData().getApplyState().getSettlementInfoState() + "";
                                    if(settlementInfoState.equals("1")){
                                        tv_5.setText("去修改");
                                        tv_5.setTextColor(0xFFA6A6A6);
                                    }else {
                                        tv_5.setText("未填写");
                                        tv_5.setTextColor(0xFFFF0909);
                                    }

                                    alipayInfoState = msgBean.getData().getApplyState().getAlipayInfoState() + "";
                                    if(alipayInfoState.equals("1")){
                                        tv_6.setText("去修改");
                                        tv_6.setTextColor(0xFFA6A6A6);
                                    }else {
                                        tv_6.setText("未填写");
                                        tv_6.setTextColor(0xFFFF0909);
                                    }
                                }
                            }else {
                                CommonProgressDialog.Close();
                                T.showShort(mContext,msg);
                            }
                        } catch (JSONException e) {
                            // A body that fails to parse leaves the states and labels as they
                            // were.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On network failure the states keep their previous values, so the submit
                        // check uses whatever was last loaded.
                        CommonProgressDialog.Close();
                        T.showShort(mContext,"网络请求失败！");
                    }
                });
    }

}
