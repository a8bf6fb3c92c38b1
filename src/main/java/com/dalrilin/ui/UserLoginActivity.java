/*
 * Signs a user in by phone and password and, on success, stores the returned session data and
 * moves to the main screen. onCreate binds the views, builds the register prompt as styled text
 * and calls init, which asks for agreement consent until a flag is stored. onClick copies the
 * trimmed inputs into ET_name and ET_password before dispatching, so isValide and login see the
 * latest text; the two text views open the forgot-password and register screens. login signs the
 * same parameter map it sends and handles the response in its callback, closing the progress
 * dialog on both the success and error paths.
 */
package com.dalrilin.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.base.BaseApplication;
import com.dalrilin.BaseActivity;
import com.dalrilin.R;
import com.dalrilin.bean.LoginResult;
import com.dalrilin.dialog.CommonProgressDialog;
import com.dalrilin.dialog.XieYiDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.util.Common;
import com.util.T;
import com.util.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginActivity extends BaseActivity implements OnClickListener {

    private Button        btn_login;
    /**
     * tv_alssword opens the forgot-password screen; tv_zhuce holds the register prompt and opens
     * the register screen.
     */
    private TextView      tv_zhuce, tv_alssword;
    private EditText      et_name, et_password;
    /**
     * Trimmed copies of the two inputs, refreshed at the start of each onClick and read by
     * isValide and login.
     */
    private String        ET_name, ET_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        exitCode = 1;
        TV_CENTER = "登录";

        et_name = (EditText) findViewById(R.id.et_name);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        tv_alssword = (TextView) findViewById(R.id.tv_alssword);
        tv_alssword.setOnClickListener(this);
        tv_zhuce = (TextView) findViewById(R.id.tv_zhuce);
        tv_zhuce.setOnClickListener(this);

        // Offsets 5 to 8 cover the last three characters of this eight-character prompt, so only
        // the register part is coloured and made clickable. SPAN_EXCLUSIVE_EXCLUSIVE keeps the
        // spans from growing when text is inserted at their edges.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("还没账号？去注册");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFF2A38DF);
        spannableStringBuilder.setSpan(colorSpan, 5, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A TextView delivers taps to clickable spans only when it has a LinkMovementMethod.
        tv_zhuce.setMovementMethod(LinkMovementMethod.getInstance());
        TextClick textClick = new TextClick();
        spannableStringBuilder.setSpan(textClick, 5, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_zhuce.setText(spannableStringBuilder);
        // Replaces the default highlight drawn while the link is pressed.
        avoidHintColor(tv_zhuce);

        init();
    }

    private void init(){
        // An empty stored consent flag means the agreement was never accepted, so the dialog
        // appears on each launch until the user accepts.
        if(User.getInstance(mContext).getXieYi().equals("")){
            XieYiDialog xieYiDialog = XieYiDialog.show(mContext, R.style.dianfu_full_window_dialog,
                    new XieYiDialog.XieYiListener() {
                        @Override
                        public void btnOK() {
                            // Storing a non-empty value is what stops init from showing the dialog
                            // again.
                            User.getInstance(mContext).saveXieYi("1");
                        }
                        @Override
                        public void btnNO() {
                            // Declining closes the login screen instead of letting the user
                            // continue.
                            finish();
                        }
                    });
            xieYiDialog.show();
            // Not cancelable, so back or an outside tap cannot dismiss it; the user must pick one
            // of the two buttons.
            xieYiDialog.setCancelable(false);
        }
    }

    @Override
    public void onClick(View v) {
        ET_name = et_name.getText().toString().trim();
        ET_password = et_password.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_login: //登录
                // The progress dialog is shown only when both fields are non-empty, and login
                // closes it on every response.
                if (isValide()) {
                    CommonProgressDialog.Show(this,"","加载中");
                    login();
                }
                break;
            case R.id.tv_alssword://忘记密码
                startActivity(mContext, ForgetPasswordActivity.class, null);
                break;
            case R.id.tv_zhuce: // 注册
                startActivity(mContext, RegisterActivity.class, null);
                break;
        }
    }

    private void login(){
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", ET_name);
        map.put("password", ET_password);

        // The signature is computed from the same map that is sent as form parameters, so the Sign
        // header matches the body; changing the map after this line would break that match.
        String sign = Common.getSignToken(map);
        OkGo.<String>post("https://agentapi.example/Agent/Login")
                .tag(this)
                .headers("Sign", sign)
                .params(map)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = response.body();
                        try {
                            JSONObject obj = new JSONObject(data);
                            int code = obj.optInt("code");
                            String msg = obj.optString("msg");
                            // 2000 is the only success code. The body is then parsed a second time
                            // with fastjson into LoginResult to read the data fields.
                            if (code == 2000) {
                                CommonProgressDialog.Close();
                                LoginResult loginResult = JSON.parseObject(data, LoginResult.class);
                                String token = loginResult.getData().getToken();
                                String trueName = loginResult.getData().getTrueName();
                                String userPhone = loginResult.getData().getUserPhone();
                                // Phone, name and token are all stored before initOkGo runs and
                                // before MainActivity starts.
                                User.getInstance(mContext).savePhone(userPhone);
                                User.getInstance(mContext).saveTrueName(trueName);
                                User.getInstance(UserLoginActivity.this).saveToken(token);
                                BaseApplication.initOkGo();
                                // Finishing first takes the login screen off the back stack, so
                                // back from MainActivity does not return here.
                                finish();
                                startActivity(mContext,MainActivity.class,null);
                            } else {
                                CommonProgressDialog.Close();
                                T.showShort(UserLoginActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            CommonProgressDialog.Close();
                            T.showShort(UserLoginActivity.this, "网络请求失败！");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        CommonProgressDialog.Close();
                        T.showShort(UserLoginActivity.this, "网络请求失败！");
                    }
                });
    }

    private boolean isValide() {
        // Both inputs are trimmed in onClick, so a value made only of spaces counts as empty.
        if (("".equals(ET_name) || ET_name == null)) {
            T.showShort(this, "用户名不能为空！");
            return false;
        }
        if (("".equals(ET_password) || ET_password == null)) {
            T.showShort(this, "密码不能为空！");
            return false;
        }
        return true;
    }


    /**
     * Asks for the camera first and returns. Only once camera access is granted does it go on to
     * ask for storage and both location permissions together. 11003 and 11004 are the request
     * codes passed to requestPermissions.
     */
    private void startQrCode() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CAMERA}, 11003);
            return;
        } else {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 11004);
            }
        }
    }


    /**
     * Styles the register link: blue text without the usual underline.
     */
    private class TextClick extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.BLUE);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {

        }
    }

    /**
     * Only a TextView has a highlight colour; any other view is left unchanged.
     */
    private void avoidHintColor(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(0xFFF1F1F1);
        }
    }


}
