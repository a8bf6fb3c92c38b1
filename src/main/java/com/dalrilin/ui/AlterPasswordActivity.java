/*
 * Changes the account password through three server calls. onCreate disables the phone field and
 * calls getphone, which fills that field from the server's data value. Tapping tv_code calls
 * getcode with that phone number; on success a 60-second MyCount locks tv_code and counts down.
 * Tapping the right button validates the phone, the code and the new password. alterpassword then
 * posts them and, on a 2000 response, closes this screen and opens UserLoginActivity.
 */
package com.dalrilin.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalrilin.BaseActivity;
import com.dalrilin.R;
import com.dalrilin.dialog.CommonProgressDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.util.ClearEditText;
import com.util.LogUtil;
import com.util.StringUtils;
import com.util.T;

import org.json.JSONException;
import org.json.JSONObject;

public class AlterPasswordActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ib_left;
    private Button btn_right;
    private ClearEditText et_1, et_2, et_3;
    private TextView tv_code;

    /**
     * Trimmed snapshots of et_1, et_2 and et_3, taken at the top of every onClick before the
     * switch, so getcode and alterpassword send the text current at that tap.
     */
    private String ET_1, ET_2, ET_3;

    /**
     * flag is true while no countdown runs. getcode starts a MyCount only when flag is true, and
     * MyCount.onFinish sets it back, so repeated successful code requests cannot start overlapping
     * timers.
     */
    private MyCount mc;
    private boolean flag = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alterpassword);
        exitCode = 2;
        TV_CENTER = "修改密码";
        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);

        et_1 = (ClearEditText) findViewById(R.id.et_1);
        // The user cannot edit this field; its text is set by getphone, and that text is what
        // getcode and alterpassword later send as phone.
        et_1.setEnabled(false);
        et_2 = (ClearEditText) findViewById(R.id.et_2);
        et_3 = (ClearEditText) findViewById(R.id.et_3);


        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("确定");
        btn_right.setTextColor(Color.WHITE);
        btn_right.setOnClickListener(this);

        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_code.setOnClickListener(this);

        getphone();
    }

    @Override
    public void onClick(View v) {
        ET_1 = et_1.getText().toString().trim();
        ET_2 = et_2.getText().toString().trim();
        ET_3 = et_3.getText().toString().trim();

        switch (v.getId()) {
            case R.id.ib_left:
                finish();
                break;
            case R.id.tv_code:
                getcode();
                break;
            case R.id.btn_right:
                if (isValide()) {
                    CommonProgressDialog.Show(this, "", "加载中");
                    alterpassword();
                }
                break;
        }
    }

    /**
     * Checks stop at the first failure: an empty phone first, then an empty code, then
     * StringUtils.isPwd on the new password, each with its own toast.
     */
    private boolean isValide() {
        if (ET_1 == null || "".equals(ET_1)) {
            T.showShort(this, "请输入手机号！");
            return false;
        }
        if (ET_2 == null || "".equals(ET_2)) {
            T.showShort(AlterPasswordActivity.this, "验证码不能为空");
            return false;
        }
        // Unlike the two checks above, the password rule is left entirely to StringUtils.isPwd, so
        // changing the allowed format means changing that method and this toast text together.
        if (!StringUtils.isPwd(ET_3)) {
            T.showShort(AlterPasswordActivity.this, "密码输入有误,请输入8位以上30位以下的密码,只能是字母、数字！");
            return false;
        }
        return true;
    }

    private void getphone() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("", "");
        GetRequest<String> getRequest = OkGo.<String>get("https://api.example/Agent/GetPhone")//
                .tag(this)//
                .params(httpParams);
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                LogUtil.e("上传结果",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    String message = jsonObject.optString("msg");
                    if (code == 2000) {
                        CommonProgressDialog.Close();
                        // optString returns "" when data is absent, so a 2000 body without data
                        // leaves the phone field blank.
                        String data = jsonObject.optString("data");
                        et_1.setText(data);
                    }else {
                        CommonProgressDialog.Close();
                        T.showShort(AlterPasswordActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                CommonProgressDialog.Close();
                T.showShort(AlterPasswordActivity.this, "网络请求失败！");
            }
        });
    }

    private void alterpassword() {
        HttpParams httpParams = new HttpParams();
        // Sent as form parameters rather than JSON, and without the Sign header that the save
        // request in AilpayActivity uses.
        httpParams.put("phone", ET_1);
        httpParams.put("code", ET_2);
        httpParams.put("newPassword", ET_3);
        PostRequest<String> postRequest = OkGo.<String>post("https://api.example/Agent/UpdatePassword")//
                .tag(this)//
                .params(httpParams);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                LogUtil.e("上传结果",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    String message = jsonObject.optString("msg");
                    if (code == 2000) {
                        // This screen is finished and UserLoginActivity is started, so pressing
                        // back from the login screen does not return here.
                        CommonProgressDialog.Close();
                        T.showShort(AlterPasswordActivity.this, "密码修改成功请重新登录！");
                        finish();
                        BaseActivity.startActivity(AlterPasswordActivity.this, UserLoginActivity.class, null);
                    }else {
                        CommonProgressDialog.Close();
                        T.showShort(AlterPasswordActivity.this, message);
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON is treated like a network failure here: the
                    // dialog from onClick is closed and the generic failure toast is shown.
                    e.printStackTrace();
                    CommonProgressDialog.Close();
                    T.showShort(AlterPasswordActivity.this, "网络请求失败！");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                CommonProgressDialog.Close();
                T.showShort(AlterPasswordActivity.this, "网络请求失败！");
            }
        });
    }

    private void getcode() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("phone", ET_1);
        httpParams.put("type", "2");
        GetRequest<String> getRequest = OkGo.<String>get("https://api.example/Agent/SendVerificationCode")//
                .tag(this)//
                .params(httpParams);
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                LogUtil.e("上传结果",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    String message = jsonObject.optString("msg");
                    if (code == 2000) {
                        CommonProgressDialog.Close();
                        String data = jsonObject.optString("data");
                        // The countdown starts only after the server accepts the request, so a
                        // failed send leaves tv_code clickable for a retry.
                        if (flag) {
                            mc = new MyCount(60000, 1000);
                            mc.start();// 启动计时器
                            flag = false;
                            // Turning off clicks, together with clearing the flag, keeps a second
                            // tap from re-entering getcode during the 60 seconds.
                            tv_code.setClickable(false);
                        }
                        LogUtil.e("Data==========" + data);
                    }else {
                        CommonProgressDialog.Close();
                        T.showShort(AlterPasswordActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                CommonProgressDialog.Close();
                T.showShort(AlterPasswordActivity.this, "网络请求失败！");
            }
        });
    }


    /**
     * Drives the tv_code label: the MyCount(60000, 1000) built in getcode ticks about once a
     * second for 60 seconds, then onFinish restores the label and re-enables tapping.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Runs when the 60 seconds elapse; all three resets are needed so that the next
            // getcode success can start a fresh timer.
            tv_code.setText("重新获取");
            tv_code.setClickable(true);
            flag = true;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59400 ms remaining shows as 59s.
            tv_code.setText(millisUntilFinished / 1000 + "s后重新获取");
        }
    }
}
