/*
 * Lets the user create or edit one merchant-number record for an area, identified by the "areaId"
 * and "msgid" intent extras. A "msgid" of "1" opens an empty form in create mode. Any other value
 * is treated as the record id, which get() loads to fill the text field and the default switch.
 * Both the switch listener and the load write IsDefault, which Save() sends with the trimmed text
 * and the area id. The submit button runs isValide() before Save(), and a successful save returns
 * result code 3 to the caller and closes the screen.
 */
package com.dalrilin.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalrilin.BaseActivity;
import com.dalrilin.R;
import com.dalrilin.bean.StoreBean;
import com.dalrilin.dialog.CommonProgressDialog;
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

import org.zendanor.switchbutton.SwitchButton;
import org.json.JSONException;
import org.json.JSONObject;

public class AddStoreNumberActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_left;
    private Button btn_right;
    private SwitchButton btn_1;
    private TextView tv_2;
    private ClearEditText et_1;

    /**
     * ET_1 is the trimmed field text captured on each click. IsDefault is the "0" or "1" string
     * sent as isDefault. msgid is the mode flag or the record id, and id is the area id from
     * "areaId".
     */
    private String ET_1, IsDefault,msgid,id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addstorenumber);
        exitCode = 2;
        getWindow().setStatusBarColor(0xFF4A87BD);
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("提交");
        btn_right.setTextColor(Color.WHITE);
        btn_right.setOnClickListener(this);
        btn_1 = (SwitchButton) findViewById(R.id.btn_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        et_1 = (ClearEditText) findViewById(R.id.et_1);

        Intent intent = getIntent();
        if (intent != null) {
            id =intent.getStringExtra("areaId");
            msgid = intent.getStringExtra("msgid");
            // "1" selects create mode with IsDefault starting at "0". In edit mode IsDefault stays
            // null until the load succeeds or the switch is toggled.
            if(msgid.equals("1")){
                TV_CENTER = "新增商户号";
                IsDefault = "0";
            }else {
                TV_CENTER = "修改商户号";
                // The dialog opened here is closed by the success and error callbacks in get().
                CommonProgressDialog.Show(mContext, "", "加载中");
                get(msgid);
            }
        }
        btn_1.setOnSwitchChangeListener(new SwitchButton.OnSwitchChangeListener() {
            @Override
            public void onChange(boolean isChecked) {
                // The callback's isChecked argument is not used; the switch is read again, so
                // after each change IsDefault matches the state of btn_1.
                if(btn_1.isChecked()){
                    LogUtil.e("11111111111");
                    IsDefault = "1";
                }else {
                    LogUtil.e("22222222222");
                    IsDefault = "0";
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The text is read before the switch on the view id, so Save() sees it as it was at the
        // moment of this click.
        ET_1 = et_1.getText().toString().trim();
        switch (view.getId()) {
            case R.id.ib_left:
                finish();
                break;
            case R.id.btn_right:
                if(isValide()){
                    Save(msgid);
                }
                break;
        }
    }
    /**
     * Loads one record by id with a signed GET. On code 2000 the parsed StoreBean fills the text
     * field and the switch. On 1005 a no-data message is shown, any other code shows the server's
     * msg, and a body that is not JSON is only printed.
     */
    private void get(String recordId) {
        Map<String, String> map = new HashMap<>();
        map.put("id", recordId);
        // The signature is computed over the same map that is sent as query parameters, so both
        // must hold exactly the "id" entry.
        String sign = Common.getSignToken(map);
        OkGo.<String>get("https://api.example/WxMchInfo/GetWxMchInfo")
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
                                StoreBean msgBean = JSON.parseObject(body,StoreBean.class);
                                et_1.setText(msgBean.getData().getMchId());
                                // A value of 0 clears the switch and sets IsDefault to "0", and
                                // any other value checks it and sets "1". IsDefault is assigned
                                // here directly, so it holds the right value whether or not
                                // setChecked fires the change listener.
                                if(msgBean.getData().getIsDefault() == 0){
                                    btn_1.setChecked(false);
                                    IsDefault = "0";
                                }else {
                                    btn_1.setChecked(true);
                                    IsDefault = "1";
                                }
                            }else if(code == 1005) {
                                CommonProgressDialog.Close();
                                T.showShort(mContext,"暂无数据");
                            }else {
                                CommonProgressDialog.Close();
                                T.showShort(mContext,msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        CommonProgressDialog.Close();
                        T.showShort(mContext,"网络请求失败！");
                    }
                });
    }
    /**
     * Posts the form as a JSON body built from the map. In create mode the id is sent empty:
     * creating with area "A7", text "123" and the switch off sends id "", areaId "A7", mchId "123"
     * and isDefault "0". In edit mode recordId is the id of the loaded record.
     */
    private void Save(String recordId) {
        Map<String, String> map = new HashMap<>();
        if(msgid.equals("1")){
            map.put("id", "");
        }else {
            map.put("id", recordId);
        }
        map.put("areaId", id);
        map.put("mchId", ET_1);
        map.put("isDefault", IsDefault);
        OkGo.<String>post("https://api.example/WxMchInfo/Save")
                .tag(this)
                .upJson(GsonUtil.GsonString(map))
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
                            // Result code 3 with the "payCode" extra tells the caller the save
                            // succeeded. The keyboard is hidden and a mode-specific message is
                            // shown before finish().
                            if (code == 2000) {
                                Intent intent = new Intent();
                                intent.putExtra("payCode","payCode");
                                setResult(3, intent);
                                closeKeyboard();
                                if(msgid.equals("1")){
                                    T.showShort(mContext,"添加商户号成功！");
                                }else {
                                    T.showShort(mContext,"修改商户号成功！");
                                }
                                finish();
                            }else if(code == 1005) {
                                CommonProgressDialog.Close();
                                T.showShort(mContext,"暂无数据");
                            }else {
                                CommonProgressDialog.Close();
                                T.showShort(mContext,msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        CommonProgressDialog.Close();
                        T.showShort(mContext,"网络请求失败！");
                    }
                });
    }
    /**
     * Reads the field again instead of using ET_1. Text made only of spaces trims to "" and is
     * rejected with a message.
     */
    private boolean isValide() {
        String ET_0 = et_1.getText().toString().trim();
        if (ET_0.equals("")) {
            T.showShort(mContext, "商户账号不能为空！");
            return false;
        }
        return true;
    }
    private void closeKeyboard() {
        // peekDecorView returns null when the window has no decor view yet, and in that case
        // nothing is hidden.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager methodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            methodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
