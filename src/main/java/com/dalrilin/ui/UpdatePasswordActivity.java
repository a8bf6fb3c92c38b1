/*
 * Lets a signed-in user change their password. onCreate wires the back button and the confirm
 * button to onClick, which copies the three trimmed inputs into the ET_ fields before anything
 * else runs. A confirm tap passes those fields through isValide, shows a progress dialog and then
 * calls alterpassword, which posts the old and new password with OkGo. Every outcome of the
 * request closes the progress dialog. Only a response whose code is 2000 ends this screen and
 * opens the login screen, so the user must then sign in with the new password.
 */
package com.dalrilin.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;

import com.dalrilin.BaseActivity;
import com.dalrilin.R;
import com.dalrilin.dialog.CommonProgressDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.util.ClearEditText;
import com.util.LogUtil;
import com.util.StringUtils;
import com.util.T;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePasswordActivity extends BaseActivity implements OnClickListener {
    private Button           btn_right;      // 确认
    private ImageButton      ib_left;       // 返回
    /**
     * Old password, new password and its repeat, in that order; the other methods read them only
     * through the ET_ copies below.
     */
    private ClearEditText    et_1, et_2, et_3;
    /**
     * Trimmed snapshots taken at the start of each onClick; isValide and alterpassword read these
     * rather than the views, so they must be refreshed first.
     */
    private String           ET_1, ET_2, ET_3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatepassword);
        exitCode = 2;
        TV_CENTER = "修改密码";

        ib_left = (ImageButton) findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        ib_left.setOnClickListener(this);
        et_1 = (ClearEditText) findViewById(R.id.et_1);
        et_2 = (ClearEditText) findViewById(R.id.et_2);
        et_3 = (ClearEditText) findViewById(R.id.et_3);
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("确定");
        btn_right.setTextColor(Color.WHITE);
        btn_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimming here means a password padded with spaces is checked and sent without them.
        ET_1 = et_1.getText().toString().trim();
        ET_2 = et_2.getText().toString().trim();
        ET_3 = et_3.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_right://确定
                // The progress dialog is shown only after validation passes, so rejected input
                // never leaves a dialog open.
                if (isValide()) {
                    CommonProgressDialog.Show(this, "", "加载中");
                    alterpassword();
                }
                break;
            case R.id.ib_left:
                finish();
                break;
        }
    }

    private boolean isValide() {
        if(ET_1 == null || "".equals(ET_1)){
            T.showShort(this, "原密码不能为空！");
            return false;
        }
        // The format rules for the new password live in StringUtils.isPwd. The equality test runs
        // only when that check passes, so a bad format is reported before a mismatch.
        if (!StringUtils.isPwd(ET_2)) {
            T.showShort(this, "密码输入有误,请输入 6位以上16位以下的密码,只能是字母、数字或下划线！");
            return false;
        } else if (!ET_2.equals(ET_3)) {
            T.showShort(this, "两次输入密码不一致,请重新输入！");
            return false;
        }
        return true;
    }


    /**
     * Sends ET_3 as the new password; isValide has already required ET_2 to equal it, so the two
     * are the same value. tag(this) marks the request with this activity so it can be cancelled by
     * tag.
     */
    private void alterpassword() {
        HttpParams params = new HttpParams();
        params.put("oldpassword", ET_1);
        params.put("newpassword",ET_3);
        OkGo.<String>post("https://agentapi.example/Agent/UpdatePassword")
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = response.body();
                        LogUtil.e("上传结果", data);
                        try {
                            JSONObject obj = new JSONObject(data);
                            int code = obj.optInt("code");
                            String msg = obj.optString("msg");
                            // 2000 is the only success code; any other code shows the server's msg
                            // text as it is.
                            if (code == 2000) {
                                CommonProgressDialog.Close();
                                T.showShort(UpdatePasswordActivity.this, "密码修改成功请重新登录！");
                                // Closing this screen before opening login means back navigation
                                // from login does not return here.
                                finish();
                                startActivity(UpdatePasswordActivity.this, UserLoginActivity.class, null);
                            } else {
                                CommonProgressDialog.Close();
                                T.showShort(UpdatePasswordActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            CommonProgressDialog.Close();
                            T.showShort(UpdatePasswordActivity.this, "网络请求失败！");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        CommonProgressDialog.Close();
                        T.showShort(UpdatePasswordActivity.this, "网络请求失败！");
                    }
                });
    }



}
