/*
 * Edits one delivery address: recipient name, phone, area and street detail, plus a default flag.
 * The type extra picks the mode: "1" starts an empty form, and anything else loads the record
 * named by the addressId extra through get. The area is chosen in AddressActivity, whose result
 * fills tv_1 and areaId. isValide then requires all four values, and Save posts them with a Sign
 * header. A reply with code 2000 returns result code 3 to the caller and finishes the activity.
 */
package com.dalrilin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalrilin.BaseActivity;
import com.dalrilin.R;
import com.dalrilin.bean.GetLocationMsgBean;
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

/*
 * 新增修改收货地址
 * */
public class AddLocationActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton             ib_left;
    private Button                  btn_login;
    /**
     * et_1 is the recipient name, et_2 the phone and et_3 the detailed street address, matching
     * the validation messages and Save's keys.
     */
    private ClearEditText           et_1;
    private ClearEditText           et_2;
    private ClearEditText           et_3;
    private TextView                tv_1;
    private SwitchButton            btn_1;

    /**
     * Trimmed copies of the three fields taken in onClick before dispatch; Save sends these.
     */
    private String ET_1;
    private String ET_2;
    private String ET_3;

    /**
     * Set to "1" or "0" by the switch listener; Save reads the switch state directly instead.
     */
    private String  IsDefault;
    /**
     * Id of the record being edited; Save sends an empty id instead when type is "1".
     */
    private String  addressId;
    private String type;
  

    /**
     * Null until an area is picked or loaded by get; isValide rejects null or empty.
     */
    private String  areaId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addlocation);
        exitCode = 2;
        getWindow().setStatusBarColor(0xFF4A87BD);

        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);

        et_1 = (ClearEditText) findViewById(R.id.et_1);
        et_2 = (ClearEditText) findViewById(R.id.et_2);
        et_3 = (ClearEditText) findViewById(R.id.et_3);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        btn_1 = (SwitchButton) findViewById(R.id.btn_1);
        btn_login = (Button) findViewById(R.id.btn_login);

        tv_1.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            addressId = intent.getStringExtra("addressId");
            type = intent.getStringExtra("type");
            if (type.equals("1")) {
                TV_CENTER = "新增地址";
                btn_login.setText(" 确定添加");
                // A new address starts as not default.
                btn_1.setChecked(false);
            } else {
                TV_CENTER = "编辑地址";
                btn_login.setText("保存");
                // Closed by get's callbacks whether the load succeeds or fails.
                CommonProgressDialog.Show(mContext, "", "加载中");
                get(addressId);
            }
        }

        btn_1.setOnSwitchChangeListener(new SwitchButton.OnSwitchChangeListener() {
            @Override
            public void onChange(boolean isChecked) {
                if (btn_1.isChecked()) {
                    IsDefault = "1";
                } else {
                    IsDefault = "0";
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        ET_1 = et_1.getText().toString().trim();
        ET_2 = et_2.getText().toString().trim();
        ET_3 = et_3.getText().toString().trim();
        switch (view.getId()) {
            case R.id.ib_left:
                finish();
                break;
            case R.id.btn_login:
                if (isValide()) {
                    // This dialog stays open until one of Save's callbacks closes it.
                    CommonProgressDialog.Show(mContext,"","加载中");
                    Save(addressId);
                }
                break;
            case R.id.tv_1:
            	 // Request code 1 is the only case onActivityResult handles.
            	 startActivityForResult(new Intent(mContext, AddressActivity.class), 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Only result code 3 carries an area; any other result leaves the previous area
                // and label in place.
                if (resultCode == 3) {
                    if (getIntent() != null) {
						// Name is shown in tv_1 and later sent as areaName; ID becomes areaId,
						// which validation and Save depend on.
						String name = data.getStringExtra("Name");
						areaId = data.getStringExtra("ID");
						tv_1.setText(name);
						tv_1.setTextColor(0xFF292929);
					}
                }
                break;
        }
    }

    private void get(final String addressId) {
        Map<String, String> map = new HashMap<>();
        map.put("addressId", addressId);
        // The Sign header value is computed from the same map that is sent as query parameters.
        String Sign = Common.getSignToken(map);
        OkGo.<String>get("https://api.service.example/AgentAddress/Get").tag(this)
                .headers("Sign", Sign)
                .params(map)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String body = response.body();
                       LogUtil.e("上传结果", body);
                        try {
                            JSONObject obj = new JSONObject(body);
                            int  code = obj.optInt("code");
                            String msg = obj.optString("msg");
                            if (code==2000){
                                GetLocationMsgBean  aBean=JSON.parseObject(body, GetLocationMsgBean.class);
                                et_1.setText(aBean.getData().getTrueName());
                                et_2.setText(aBean.getData().getPhone());
                                tv_1.setText(aBean.getData().getAreaName());
                                tv_1.setTextColor(0xFF292929);
                                et_3.setText(aBean.getData().getStoreAddress());
                                // Only isDefault == 1 turns the switch on; any other value leaves
                                // it off.
                                if (aBean.getData().getIsDefault() == 1) {
                                    btn_1.setChecked(true);
                                } else {
                                    btn_1.setChecked(false);
                                }
                                // Restoring areaId lets an edited address pass isValide without
                                // picking the area again.
                                areaId=aBean.getData().getAreaId();
                            }else {
                                CommonProgressDialog.Close();
                                T.showShort(mContext, msg);
                            }
                        } catch (final JSONException e) {
                            // A body that cannot be parsed is reported with the same
                            // network-failure message as onError.
                            e.printStackTrace();
                            T.showShort(mContext, "网络请求失败！");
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
    private void Save(String addressId) {
        // areaName is whatever tv_1 shows, either the picked name or the one loaded by get.
        String  name = tv_1.getText().toString().trim();
        Map<String, String> map = new HashMap<>();
        if (type.equals("1")) {
            map.put("addressId","");
        }else{
            map.put("addressId",addressId);
        }
            map.put("areaId",areaId);
            map.put("phone", ET_2);
            map.put("trueName", ET_1);
            map.put("areaName", name);
            map.put("storeAddress", ET_3);
        // The default flag comes from the switch at save time, sent as "1" or "0".
        if (btn_1.isChecked()) {
            map.put("isDefault", "1");
        } else {
            map.put("isDefault", "0");
        }
        // The signature is computed over the finished map, so it must stay after the last put to
        // cover every field in the JSON body.
        String Sign = Common.getSignToken(map);
        OkGo.<String>post("https://api.service.example/AgentAddress/Save").tag(this)
                .headers("Sign", Sign)
                .upJson(GsonUtil.GsonString(map))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String body = response.body();
                       LogUtil.e("上传结果", body);
                        try {
                            JSONObject obj = new JSONObject(body);
                            int  code = obj.optInt("code");
                            String msg = obj.optString("msg");
                            if (code==2000){
                                Intent intent = new Intent();
                                intent.putExtra("payCode", "payCode");
                                // Result code 3 signals success to the caller; on any other code
                                // the activity stays open with its fields intact for another try.
                                setResult(3, intent);
                                if (type.equals("1")) {
                                    T.showShort(mContext, "新增地址成功！");
                                } else {
                                    T.showShort(mContext, "编辑地址成功！");
                                }
                                closeKeyboard();
                                AddLocationActivity.this.finish();
                            }else {
                                CommonProgressDialog.Close();
                                T.showShort(mContext, msg);
                            }
                        } catch (final JSONException e) {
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
     * 调用此方法输入所有基本资料并验证
     *
     * @return 是否通过验证
     */
    private boolean isValide() {
        String ET_1 = et_1.getText().toString().trim();
        String ET_2 = et_2.getText().toString().trim();
        String ET_3 = et_3.getText().toString().trim();
        // Checks run in order: name, phone, detailed address, area. Only the first failure is
        // reported.
        if (ET_1.equals("")) {
            T.showShort(mContext, "请填写收件人的姓名！");
            return false;
        } else if (ET_2.equals("")) {
            T.showShort(mContext, "请填写收件人的联系电话！");
            return false;
        } else if (ET_3.equals("")) {
            T.showShort(mContext, "请填写详细地址(具体门牌号或者单元门)");
            return false;
        } else if (areaId==null ||areaId.equals("")) {
            T.showShort(mContext, "请选择地址");
            return false;
        }
        return true;
    }

    /**
     * 关闭软键盘
     */
    private void closeKeyboard() {
        // peekDecorView is null before the window's views exist; the keyboard is hidden only when
        // there is a window token to use.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
