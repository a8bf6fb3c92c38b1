/*
 * Edits one official-account record: name, AppID, secret and account type, plus a read-only IP
 * list when editing. The msgid extra picks the mode: "1" opens an empty form, and any other value
 * is treated as the record id, which get fetches and copies into the fields. A tap goes through
 * onClick, which snapshots the three text fields; then isValide checks them and type, and Save
 * posts them with the areaId extra. A reply with code 2000 returns result code 3 to the caller and
 * finishes the activity.
 */
package com.dalrilin.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalrilin.BaseActivity;
import com.dalrilin.R;
import com.dalrilin.bean.GetAccountsBean;
import com.dalrilin.dialog.AccountsDialog;
import com.dalrilin.dialog.CommonProgressDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.util.Common;
import com.util.GsonUtil;
import com.util.LogUtil;
import com.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 新增公众号
 * */
public class AddAccountsActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton             ib_left;
    private Button                  btn_right;

    /**
     * et_1 holds the account name, et_2 the AppID and et_3 the secret, as the validation messages
     * and the keys used in Save show.
     */
    private EditText                et_1;
    private EditText                et_2;
    private EditText                et_3;
    private TextView                tv_1;
    private TextView                tv_2;
    /**
     * rl_l1 and view_1 are hidden for a new record and shown when editing, where tv_2 lists the IP
     * entries loaded by get.
     */
    private LinearLayout            rl_l1;
    private AccountsDialog                  mAccountsDialog;
    private View                    view_1;

    /**
     * Trimmed copies of et_1..et_3 taken at each click in onClick; Save reads these rather than
     * the views.
     */
    private String ET_1;
    private String ET_2;
    private String ET_3;

    /**
     * "1" means a new record; any other value is the id passed to get and sent back as id by Save.
     */
    private String  msgid;
    /**
     * Account type code as a string; null until the dialog or get sets it, and isValide refuses to
     * save while it is null.
     */
    private String type;
    private List<String> mingdan = new ArrayList<>();

    /**
     * Taken from the areaId extra and sent unchanged as areaId in Save.
     */
    private String       id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addaccounts);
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


        et_1 = (EditText) findViewById(R.id.et_1);
        et_2 = (EditText) findViewById(R.id.et_2);
        // setKeyListener also sets the listener's numeric input type, so the text keyboard is set
        // raw after it, keeping this restriction.
        // Only '@', '.', digits and ASCII letters can be typed into the AppID field.
        String digit ="@.0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";   //设置允许输入的字符
        et_2.setKeyListener(DigitsKeyListener.getInstance(digit));
        et_2.setRawInputType(InputType.TYPE_CLASS_TEXT);
        et_3 = (EditText) findViewById(R.id.et_3);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        view_1 = (View) findViewById(R.id.view_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        rl_l1 = (LinearLayout) findViewById(R.id.rl_l1);

        tv_1.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
         id = intent.getStringExtra("areaId");
            msgid = intent.getStringExtra("msgid");
            // The mode check runs only on the msgid extra, so the add and edit paths differ only
            // in title, visible rows and the initial load.
            if (msgid.equals("1")) {


                TV_CENTER="新增公众号";
                view_1.setVisibility(View.GONE);
                rl_l1.setVisibility(View.GONE);

            } else {
                TV_CENTER="修改公众号";
                view_1.setVisibility(View.VISIBLE);
                rl_l1.setVisibility(View.VISIBLE);
                // The progress dialog opened here is closed by get's callbacks on success, server
                // error or network error.
                CommonProgressDialog.Show(mContext,"","加载中");
                get(msgid);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The snapshot is taken before dispatch, so the values Save sends are the ones isValide
        // just checked on the same tap.
        ET_1 = et_1.getText().toString().trim();
        ET_2 = et_2.getText().toString().trim();
        ET_3 = et_3.getText().toString().trim();
        switch (view.getId()) {
            case R.id.ib_left://返回
                finish();
                break;
            case R.id.tv_1://账号类型
                // The dialog's callback stores the chosen code in type and shows its name in tv_1
                // in the darker text colour, the same colour get uses for a loaded type.
                mAccountsDialog=new AccountsDialog(mContext, R.style.dianfu_full_window_dialog, new AccountsDialog.UserDayListener() {
                    @Override
                    public void Day(String typeCode,String typeName) {
                        type=typeCode;
                        tv_1.setText(typeName);
                        tv_1.setTextColor(0xFF414141);
                    }
                });
                mAccountsDialog.getWindow().setGravity(Gravity.BOTTOM);
                mAccountsDialog.show();
                break;
            case R.id.btn_right:
                // Nothing is sent unless every field passes; otherwise isValide has already
                // reported the first failing field.
                if (isValide()) {
                    Save(msgid);
                }
                break;
        }
    }

    /**
     * Fetches one record by id, sending the map both as query parameters and as the input of the
     * Sign header value.
     */
    private void get(final String accountId) {
        Map<String, String> map = new HashMap<>();
        map.put("Id", accountId);
        String Sign = Common.getSignToken(map);
        OkGo.<String>get("https://api.service.example/WxAppInfo/GetWxAppInfo").tag(this)
                .headers("Sign", Sign)
                .params(map)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String body = response.body();
                        try {
                            JSONObject obj = new JSONObject(body);
                            // optInt yields 0 when code is missing, so a body without a code falls
                            // through to the final branch and reports msg.
                            int  code = obj.optInt("code");
                            String msg = obj.optString("msg");
                            if (code==2000){
                                GetAccountsBean  aBean=JSON.parseObject(body, GetAccountsBean.class);
                                et_1.setText(aBean.getData().getAppName());
                                // The numeric appType becomes a string so Save can send it as is;
                                // codes 0 to 3 get a label, and any other code leaves tv_1's text
                                // unchanged.
                                type=""+aBean.getData().getAppType();
                                if (type.equals("0")) {
                                    tv_1.setText("服务号");
                                } else if (type.equals("1")) {
                                    tv_1.setText("订阅号");
                                } else  if (type.equals("2")) {
                                    tv_1.setText("小程序");
                                }    else  if (type.equals("3")) {
                                    tv_1.setText("企业微信");
                                }
                                tv_1.setTextColor(0xFF414141);
                                et_2.setText(aBean.getData().getAppId());
                                et_3.setText(aBean.getData().getAppSecret());
                                mingdan=aBean.getData().getIpArray();
                                StringBuilder sb=new StringBuilder();
                                for (int i = 0; i < mingdan.size(); i++) {
                                    sb.append(mingdan.get(i)).append("\n");
                                }
                                tv_2.setText(sb.toString());
                            }else if (code == 1005) {
                                CommonProgressDialog.Close();
                                T.showShort(mContext, "暂无数据");
                            } else {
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
     * Posts the snapshot fields and type as a JSON body; a new record is sent with an empty id,
     * and an edited one with msgid.
     */
    private void Save(String msgid) {
        Map<String, String> map = new HashMap<>();
        if (msgid.equals("1")) {
            map.put("id","");
        }else{
            map.put("id",msgid);
        }
            map.put("areaId",id);
            map.put("appId", ET_2);
            map.put("appName", ET_1);
            map.put("appSecret", ET_3);
            map.put("appType", type);

        OkGo.<String>post("https://api.service.example/WxAppInfo/Save").tag(this)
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
                                // Result code 3 with the payCode extra tells the caller the save
                                // succeeded; on any other code the activity stays open for another
                                // try.
                                setResult(3, intent);
                                if (msgid.equals("1")) {
                                    T.showShort(mContext, "添加公众号成功！");
                                } else {
                                    T.showShort(mContext, "修改公众号成功！");
                                }
                                // The keyboard is hidden before finish so it does not stay up over
                                // the previous screen.
                                closeKeyboard();
                                AddAccountsActivity.this.finish();
                            }else if (code == 1005) {
                                CommonProgressDialog.Close();
                                T.showShort(mContext, "暂无数据");
                            } else {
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
        // Checks run in order: name, AppID, secret, type. Only the first failure is reported, so
        // for example an empty name hides a missing type.
        String ET_1 = et_1.getText().toString().trim();
        String ET_2 = et_2.getText().toString().trim();
        String ET_3 = et_3.getText().toString().trim();
        if (ET_1.equals("")) {
            T.showShort(mContext, "公众号名称不能为空！");
            return false;
        } else if (ET_2.equals("")) {
            T.showShort(mContext, "请输入开发者 ID（AppID）！");
            return false;
        } else if (ET_3.equals("")) {
            T.showShort(mContext, "开发者密码不能为空！");
            return false;
        } else if (type == null) {
            T.showShort(mContext, "请选择账号类型");
            return false;
        }
        return true;
    }

    /**
     * 关闭软键盘
     */
    private void closeKeyboard() {
        // peekDecorView returns null if the window's views are not yet created; in that case there
        // is no keyboard to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
