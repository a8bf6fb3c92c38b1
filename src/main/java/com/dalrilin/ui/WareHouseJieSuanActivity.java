/*
 * Edits the settlement bank account step of a merchant application and saves it to a server.
 * onCreate binds the views and, depending on the extras, loads an existing application through
 * getmsg, which fills the form and then calls getAreas to turn the stored area code into a
 * province, city and district label. The pickers in onClick and the results in onActivityResult
 * fill the shared fields BankAccountType, Bank and BankAddressCode. The save button runs isValide
 * and then jiesuan, which posts the account as request type 4 and hands the returned application
 * id back with result code 6. ApplyId is kept both in this field and in User, so the page and the
 * stored application refer to the same id.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalrilin.BaseActivity;
import com.dalrilin.R;
import com.dalrilin.bean.APPIdBean;
import com.dalrilin.bean.AddressBean;
import com.dalrilin.bean.JinJianBean;
import com.dalrilin.bean.WareHouseMsgBean;
import com.dalrilin.dialog.CommonProgressDialog;
import com.dalrilin.dialog.SexDialog;
import com.dalrilin.dialog.StoresDialog;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进件——进件结算账户
 */
public class WareHouseJieSuanActivity extends BaseActivity implements View.OnClickListener {


    private ImageButton ib_left;
    private Button btn_right;
    private ClearEditText et_1, et_2;
    private String ET_1, ET_2;
    private TextView tv_1, tv_2, tv_3;
    /**
     * Holds the code from the account type dialog or from the server, such as
     * "BANK_ACCOUNT_TYPE_CORPORATE", not the label shown in tv_1; isValide requires it and jiesuan
     * sends it.
     */
    private String BankAccountType;
    /**
     * Bank is the bank name as chosen or loaded and decides whether the branch row is used;
     * BankAddressCode is the area code that jiesuan sends and getAreas resolves into names.
     */
    private String Bank, BankAddressCode;
    /**
     * The application this step is saved under; it goes into the request body in jiesuan and is
     * then replaced in User by the id the server returns.
     */
    private String ApplyId;
    private String id;

    /**
     * Receives the area names from getAreas; only its first three entries are joined into the tv_3
     * label.
     */
    private List<String> Address = new ArrayList<>();
    Intent intent;
    private String loadMode;//是修改进件还是新增进件
    /**
     * Wraps the branch row, which is visible only while Bank is "其他银行".
     */
    private LinearLayout ll_l1;
    private TextView tv_zhihang;
    /**
     * Branch name for "其他银行"; jiesuan overwrites it with tv_zhihang's current text before building
     * the request.
     */
    private String BankName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warehouse_jiesuan);
        exitCode = 2;
        TV_CENTER = "结算账户";

        // Both title bar buttons are made visible and routed to onClick, the left one for going
        // back and the right one relabelled as the save button.
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("保存");
        btn_right.setTextColor(Color.WHITE);
        btn_right.setOnClickListener(this);

        // Each picker row is a clickable TextView routed to onClick; the account name and number
        // are typed into et_1 and et_2 instead.
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_1.setOnClickListener(this);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_2.setOnClickListener(this);
        ll_l1 = (LinearLayout) findViewById(R.id.ll_l1);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_3.setOnClickListener(this);
        tv_zhihang = (TextView) findViewById(R.id.tv_zhihang);
        tv_zhihang.setOnClickListener(this);

        et_1 = (ClearEditText) findViewById(R.id.et_1);
        et_2 = (ClearEditText) findViewById(R.id.et_2);

        // The progress dialogs shown in the branches below are closed by getmsg's callbacks, on
        // success and on error alike.
        intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("id");
            loadMode = intent.getStringExtra("tyuu");
            // A non-empty id loads that application and stores it as the current one. loadMode "1"
            // takes the stored application for saving and reloads it. Otherwise the stored id is
            // only taken for saving.
            if (id != null && !id.equals("")) {
                // 加载数据显示
                CommonProgressDialog.Show(this, "", "加载中");
                ApplyId = id;
                // Storing the id first means later getApplyId reads return this application, even
                // before any save.
                User.getInstance(mContext).saveApplyId(ApplyId);//保存进件id
                getmsg(id);

            } else if (loadMode.equals("1")) {
                CommonProgressDialog.Show(this, "", "加载中");
                ApplyId = User.getInstance(mContext).getApplyId();
                getmsg(ApplyId);
            } else {
                ApplyId = User.getInstance(mContext).getApplyId();
            }
        }


    }

    @Override
    public void onClick(View v) {
        // Both inputs are read on every click, whichever view was clicked, before the switch picks
        // the action.
        ET_1 = et_1.getText().toString().trim();
        ET_2 = et_2.getText().toString().trim();
        switch (v.getId()) {
            case R.id.ib_left://返回监听
                finish();
                break;
            case R.id.btn_right:    //保存按钮监听

                if (isValide()) {
                    // The dialog is shown only after validation passes, and jiesuan's callbacks
                    // close it.
                    CommonProgressDialog.Show(mContext, "", "加载中");
                    jiesuan();
                }
                break;

            case R.id.tv_1://账户类型
                // The dialog returns a code and a display name; the name goes to tv_1 and the code
                // to BankAccountType. The dark text colour 0xff161616 marks a chosen value, while
                // getmsg uses grey 0xffb8b8b8 for placeholders.
                SexDialog sexDialog = new SexDialog(mContext, R.style.dianfu_full_window_dialog, new SexDialog.SexListener() {
                    @Override
                    public void sex(String code, String name) {
                        tv_1.setText(name);
                        tv_1.setTextColor(0xff161616);
                        BankAccountType = code;
                    }
                });
                Window sexDialogWindow = sexDialog.getWindow();
                sexDialogWindow.setGravity(Gravity.BOTTOM);
                sexDialog.show();

                break;
            case R.id.tv_2://开户银行

                // Choosing "其他银行" shows the branch row; any other bank hides it and clears
                // BankName, so a branch is only ever sent for "其他银行".
                StoresDialog dialog = new StoresDialog(mContext, R.style.dianfu_full_window_dialog,
                        new StoresDialog.TakeOutListener() {
                            @Override
                            public void Untreated(String bank) {

                                tv_2.setText(bank);
                                tv_2.setTextColor(0xff161616);
                                Bank = bank;
                                if (Bank.equals("其他银行")) {
                                    ll_l1.setVisibility(View.VISIBLE);
                                } else {
                                    BankName = "";
                                    ll_l1.setVisibility(View.GONE);
                                }
                            }

                        });
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialog.show();
                break;
            case R.id.tv_3://开户银行省市
                // Request codes 2 and 5 pair with result codes 3 and 6 in onActivityResult; any
                // other combination is ignored there.
                intent = new Intent(mContext, AddressActivity.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.tv_zhihang: //开户支行
                intent = new Intent(mContext, OtherBankActivity.class);
                startActivityForResult(intent, 5);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check is on this activity's own intent, not on data; the values are read from
        // data.
        if (requestCode == 2 && resultCode == 3) {
            Intent intent = getIntent();
            if (null != intent) {
                String Name = data.getStringExtra("Name");
                // BankAddressCode keeps the area code for the request, while tv_3 only shows its
                // name.
                BankAddressCode = data.getStringExtra("ID");
                tv_3.setText(Name);
                tv_3.setTextColor(0xff161616);
            }
        } else if (requestCode == 5 && resultCode == 6) {
            Intent intent = getIntent();
            if (null != intent) {
                // The branch name is written only to tv_zhihang, not to BankName; jiesuan reads it
                // back from the row's text when saving.
                String Name = data.getStringExtra("BankName");
                tv_zhihang.setText(Name);
                tv_zhihang.setTextColor(0xff161616);
            }
        }
    }

    private void jiesuan() {
        // The same values isValide checked are read again here, so the request matches what passed
        // validation.
        String AccountName = et_1.getText().toString().trim();
        String AccountNumber = et_2.getText().toString().trim();
        // Taking the text means BankName holds whatever the row shows, whether it was picked
        // through OtherBankActivity or loaded by getmsg.
        BankName = tv_zhihang.getText().toString().trim();
        JinJianBean jinJianBean = new JinJianBean();
        JinJianBean.RequestWxApplyBean requestWxApplyBean = new JinJianBean.RequestWxApplyBean();

        JinJianBean.RequestWxApplyBean.BankAccountInfoBean bankAccountInfoBean = new JinJianBean.RequestWxApplyBean.BankAccountInfoBean();
        bankAccountInfoBean.setBankAccountType(BankAccountType);  //账户类型
        bankAccountInfoBean.setAccountName(AccountName);           //开户名称
        bankAccountInfoBean.setAccountBank(Bank); //开户银行
        bankAccountInfoBean.setBankAddressCode(BankAddressCode); //开户市区
        // For every other bank the branch field of the bean is left unset, even if the row still
        // shows an earlier branch.
        if(Bank.equals("其他银行")){
            bankAccountInfoBean.setBankName(BankName); //开户支行
        }

        bankAccountInfoBean.setAccountNumber(AccountNumber);
        requestWxApplyBean.setBankAccountInfo(bankAccountInfoBean);

        jinJianBean.setApplyId(ApplyId);
        jinJianBean.setRequestType(4);//结算信息
        jinJianBean.setRequestWxApply(requestWxApplyBean);

        // The bean is serialised and posted as the JSON body; this request carries no Sign header,
        // unlike getmsg and getAreas.
        String json = GsonUtil.GsonString(jinJianBean);
        OkGo.<String>post("https://api.merchant.example/ApplyMerchant/Apply")
                .tag(this)
                .upJson(json)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = response.body();
                        LogUtil.e("上传结果", data);
                        CommonProgressDialog.Close();
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            // Code 2000 means success: the body is parsed again as APPIdBean to
                            // read the id the server assigned, which is stored in User and
                            // returned with result code 6 before the activity closes. Any other
                            // code shows the server's msg and keeps the form open for another try.
                            if (code == 2000) {

                                APPIdBean appIdBean = JSON.parseObject(data, APPIdBean.class);

                                Intent intent = new Intent();
                                User.getInstance(mContext).saveApplyId(appIdBean.getData().getApplyId());//保存进件id
                                intent.putExtra("ApplyId", appIdBean.getData().getApplyId());
                                setResult(6, intent);
                                finish();


                            } else {
                                CommonProgressDialog.Close();
                                T.showShort(mContext, msg);
                            }

                            CommonProgressDialog.Close();
                        } catch (JSONException e) {
                            // A body that is not JSON only prints the trace; the dialog was
                            // already closed before parsing, so it does not stay on screen.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failed request closes the dialog and shows a generic network error,
                        // leaving the form unchanged.
                        super.onError(response);
                        CommonProgressDialog.Close();
                        T.showShort(mContext, "网络请求失败！");

                    }


                });


    }
    /**
     * 获取进件详细信息
     */
    private void getmsg(String ID) {
        // The single applyId entry is both signed and sent as the query parameters, so the Sign
        // header and the parameters always describe the same map.
        Map<String, String> map = new HashMap<>();
        map.put("applyId", ID);//进件id
        final String sign = Common.getSignToken(map);
        OkGo.<String>get("https://api.merchant.example/ApplyMerchant/Get")
                .tag(this)
                .headers("Sign", sign)
                .params(map)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String data = response.body();
                        LogUtil.e("上传结果", data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            if (code == 2000) {
                                WareHouseMsgBean wareHouseMsgBean = JSON.parseObject(data, WareHouseMsgBean.class);
                                if (IsNull.isNullOrEmpty(wareHouseMsgBean.getData().getRequestWxApply().getBankAccountInfo())) {
                                    BankAccountType = wareHouseMsgBean.getData().getRequestWxApply().getBankAccountInfo().getBankAccountType();
                                    if (BankAccountType == null || BankAccountType.equals("")) {
                                        tv_1.setText("请选择账户类型");
                                        tv_1.setTextColor(0xffb8b8b8);
                                    } else {
                                        // Any non-empty code other than
                                        // "BANK_ACCOUNT_TYPE_CORPORATE" is labelled as the legal
                                        // person's account.
                                        if (BankAccountType.equals("BANK_ACCOUNT_TYPE_CORPORATE")) {
                                            tv_1.setText("对公银行账户");
                                        } else {
                                            tv_1.setText("法人银行账户");
                                        }

                                        tv_1.setTextColor(0xff161616);
                                    }
                                    String AccountName = wareHouseMsgBean.getData().getRequestWxApply().getBankAccountInfo().getAccountName();
                                    et_1.setText(AccountName);
                                    et_1.setTextColor(0xff161616);
                                    Bank = wareHouseMsgBean.getData().getRequestWxApply().getBankAccountInfo().getAccountBank();
                                    if (Bank == null || Bank.equals("")) {
                                        tv_2.setText("请选择开户银行");
                                        tv_2.setTextColor(0xffb8b8b8);
                                    } else {
                                        tv_2.setText(Bank);
                                        tv_2.setTextColor(0xff161616);
                                        // For "其他银行" the branch row is shown with the grey
                                        // placeholder first and replaced only when a stored branch
                                        // name exists; that placeholder text is what isValide
                                        // compares against.
                                        if (Bank.equals("其他银行")) {
                                            ll_l1.setVisibility(View.VISIBLE);
                                            tv_zhihang.setText("请选择开户行支行");
                                            tv_zhihang.setTextColor(0xffb8b8b8);
                                            BankName = wareHouseMsgBean.getData().getRequestWxApply().getBankAccountInfo().getBankName();
                                            if (BankName == null || BankName.equals("")) {
                                                tv_zhihang.setText("请选择开户行支行");
                                                tv_zhihang.setTextColor(0xffb8b8b8);

                                            } else {
                                                tv_zhihang.setText(BankName);
                                                tv_zhihang.setTextColor(0xff161616);
                                            }

                                        } else {
                                            ll_l1.setVisibility(View.GONE);
                                        }

                                    }
                                    // The code stays in BankAddressCode for saving while getAreas
                                    // fills tv_3 with names, so the label arrives in a second
                                    // request after the rest of the form is filled.
                                    BankAddressCode = wareHouseMsgBean.getData().getRequestWxApply().getBankAccountInfo().getBankAddressCode();
                                    getAreas(BankAddressCode);
                                    String accountNumber = wareHouseMsgBean.getData().getRequestWxApply().getBankAccountInfo().getAccountNumber();
                                    et_2.setText(accountNumber);
                                    et_2.setTextColor(0xff161616);
                                }

                            } else {
                                // Any code other than 2000 leaves the form empty and shows the
                                // server's msg.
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

    private void getAreas(String ID) {
        Map<String, String> map = new HashMap<>();
        // The area code is signed the same way as in getmsg and sent both as the Sign header and
        // as the query parameter.
        map.put("areaId", ID);
        final String sign = Common.getSignToken(map);
        OkGo.<String>get("https://api.merchant.example/Area/GetAreas")
                .tag(this)
                .headers("Sign", sign)
                .params(map)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonProgressDialog.Close();
                        String data = response.body();
                        LogUtil.e("上传结果", data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            if (code == 2000) {
                                AddressBean addressBean = JSON.parseObject(data, AddressBean.class);
                                // The list replaces Address entirely; building the label reads
                                // indexes 0 to 2, so the response needs at least three entries,
                                // for example province, city and district joined without
                                // separators.
                                Address = addressBean.getData();
                                tv_3.setText(Address.get(0) + Address.get(1) + Address.get(2)); //省市区
                                tv_3.setTextColor(0xff161616);

                            } else {
                                // On failure tv_3 keeps its previous text and only the server's
                                // msg is shown.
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


    //检查是否填写完整
    private boolean isValide() {
        // The checks run in a fixed order, account type, name, bank, area, number and then branch,
        // and stop at the first gap, so the user sees one message at a time.
        final String AccountName = et_1.getText().toString().trim();
        final String AccountNumber = et_2.getText().toString().trim();

        if (BankAccountType == null || BankAccountType.equals("")) { //判断账户类型
            T.showShort(mContext, "账户类型不能为空！");
            return false;
        }
        if (AccountName.equals("")) {
            T.showShort(mContext, "开户名称不能为空！");
            return false;
        }
        if (Bank == null || Bank.equals("")) {
            T.showShort(mContext, "开户行名称不能为空！");
            return false;
        }

        // BankAddressCode is set either by the area picker or by the loaded data. Without it the
        // save is blocked.
        if (BankAddressCode == null || BankAddressCode.equals("")) {
            T.showShort(mContext, "开户银行省市不能为空！");

            return false;
        }

        if (AccountNumber.equals("")) {
            T.showShort(mContext, "开户银行账号不能为空！");
            return false;
        }
        // The bank check reads tv_2's text rather than Bank; the bank dialog and getmsg set both
        // together, so they show the same name.
        String bankText=tv_2.getText().toString().trim();
        String branchText=tv_zhihang.getText().toString().trim();
        if(bankText.equals("其他银行")){
            // This placeholder must match the placeholder set in getmsg(). Otherwise an unchosen
            // branch passes validation and the placeholder is sent as the branch name.
            if(branchText.equals("请选择开户行支行")){
                T.showShort(mContext, "开户支行不能为空！");
                return false;
            }
        }

        return true;
    }

}
