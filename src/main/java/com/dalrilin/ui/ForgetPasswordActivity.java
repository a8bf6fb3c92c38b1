/*
 * Lets a user reset a forgotten password by phone number. onClick reads all three input fields on
 * every click, then does one of three things: it closes the screen, it validates the fields and
 * posts the phone, code and new password, or it requests an SMS code. A code request answered with
 * server code 2000 starts a 60-second MyCount. The countdown shows the remaining seconds on
 * tv_code and keeps it unclickable until onFinish enables it again. The flag field keeps this to
 * one countdown at a time, and a reset answered with 2000 closes the screen.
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
import com.util.ClearEditText;
import com.util.LogUtil;
import com.util.StringUtils;
import com.util.T;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton ib_left;
	private Button btn_right;
	private ClearEditText et_1, et_2, et_3;
	private TextView tv_code;
	private MyCount mc;
	private String phone, verifyCode, newPassword;
	/**
	 * True while no countdown is running; getcode starts a new MyCount only when this is set, and
	 * MyCount.onFinish sets it back.
	 */
	private boolean flag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alterpassword);
		exitCode = 2;
		TV_CENTER = "忘记密码";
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
		tv_code = (TextView) findViewById(R.id.tv_code);
		tv_code.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// All fields are read before the switch, so validation and both requests use the values as
		// they were at this click.
		phone = et_1.getText().toString().trim();
		verifyCode = et_2.getText().toString().trim();
		newPassword = et_3.getText().toString().trim();
		switch (v.getId()) {
		case R.id.ib_left:
			finish();
			break;
		case R.id.btn_right:
			if (isValide()) {
				// Every outcome of alterpassword's callback closes this dialog: success, a server
				// error code, an unparsable body and a network error.
				CommonProgressDialog.Show(this, "", "加载中");
				alterpassword();
			}
			break;
		case R.id.tv_code:
			// Only an empty phone is rejected here; isValide is not called, so the code and
			// password fields may still be blank when a code is requested.
			if (phone == null || "".equals(phone)) {
				T.showShort(this, "请输入手机号！");
			} else {
				getcode();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 判断是否可提交
	 */
	private boolean isValide() {
		if (phone == null || "".equals(phone)) {
			T.showShort(this, "请输入手机号！");
			return false;
		}
		if (verifyCode == null || "".equals(verifyCode)) {
			T.showShort(this, "验证码不能为空");
			return false;
		}
		// StringUtils.isPwd decides what counts as valid; the message describes 8 to 30 letters or
		// digits.
		if (!StringUtils.isPwd(newPassword)) {
            T.showShort(this, "密码输入有误,请输入8位以上30位以下的密码,只能是字母、数字！");
            return false;
        }
		return true;
	}

	/**
	 * 修改密码
	 */
	private void alterpassword() {
		HttpParams params = new HttpParams();
		params.put("phone", phone);
		params.put("code", verifyCode);
		params.put("newPassword", newPassword);
		String url = "https://api.example/Agent/UpdatePassword";
		OkGo.<String>post(url).tag(this).params(params).execute(new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				String result = response.body();
				LogUtil.e("上传结果", result);
				try {
					JSONObject object = new JSONObject(result);
					// optInt gives 0 when "code" is absent, so such a body takes the else branch
					// and shows msg, which optString makes an empty string if missing.
					int code = object.optInt("code");
					String msg = object.optString("msg");
					if (code == 2000) {
						CommonProgressDialog.Close();
						T.showShort(ForgetPasswordActivity.this, "密码重置成功请重新登录！");
						finish();
					} else {
						CommonProgressDialog.Close();
						T.showShort(ForgetPasswordActivity.this, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					CommonProgressDialog.Close();
					T.showShort(ForgetPasswordActivity.this, "网络请求失败！");
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				CommonProgressDialog.Close();
				T.showShort(ForgetPasswordActivity.this, "网络请求失败！");
			}
		});
	}

	/**
	 * 获取短信
	 */
	private void getcode() {
		HttpParams params = new HttpParams();
		params.put("phone", phone);
		params.put("type", "1");
		String url = "https://api.example/Agent/SendVerificationCode";
		OkGo.<String>get(url).tag(this).params(params).execute(new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				String result = response.body();
				LogUtil.e("上传结果", result);
				try {
					JSONObject object = new JSONObject(result);
					int code = object.optInt("code");
					String msg = object.optString("msg");
					if (code == 2000) {
						CommonProgressDialog.Close();
						// If a countdown is already running, a repeated success leaves it alone
						// instead of starting a second timer on the same label.
						if (flag) {
							// The timer runs 60000 ms with a tick every 1000 ms; onTick shows
							// whole seconds, e.g. 45999 ms / 1000 = 45, giving "45s…".
							mc = new MyCount(60000, 1000);
							mc.start();
							flag = false;
							tv_code.setClickable(false);
						}
						LogUtil.e("Data===========" + object.optString("data"));
					} else {
						CommonProgressDialog.Close();
						T.showShort(ForgetPasswordActivity.this, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				CommonProgressDialog.Close();
				T.showShort(ForgetPasswordActivity.this, "网络请求失败！");
			}
		});
	}

	/**
	 * Inner (non-static) class, so the timer can update tv_code and reset the activity's flag
	 * directly.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			tv_code.setText("重新获取");
			tv_code.setClickable(true);
			// Resetting flag lets the next successful getcode start a fresh countdown.
			flag = true;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction, so the label counts down in whole seconds.
			tv_code.setText((millisUntilFinished / 1000) + "s后重新获取");

		}
	}
}
