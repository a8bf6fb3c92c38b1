/*
 * Walks the first-run consent dialog, login, registration and password reset through the app's
 * activities against the backend. The checks cover which screens finish, the toasts shown, the
 * saved User state and backend.log. Most tests begin from loginScreen, which saves consent first
 * so the dialog is not in the way. logIn fills and submits the form, and code reads the
 * verification code that the backend logged for a phone and type. Registration and reset each end
 * by logging in with the new password, and those tests assert that the password never appears in
 * backend.log.
 */
package com.dalrilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.dalrilin.ui.ForgetPasswordActivity;
import com.dalrilin.ui.MainActivity;
import com.dalrilin.ui.RegisterActivity;
import com.dalrilin.ui.UserLoginActivity;
import com.dalrilin.ui.XieYiActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.util.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** First-run consent, login, register and password reset against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends TestSupport {

    private UserLoginActivity loginScreen() {
        // Saves consent as "1" before the start; refusing consent leaves it as "".
        User.getInstance(RuntimeEnvironment.getApplication()).saveXieYi("1");
        return start(UserLoginActivity.class, null);
    }

    /** Fills the login form, taps 登录 and waits for the reply. */
    private UserLoginActivity logIn(String phone, String password) {
        UserLoginActivity a = loginScreen();
        type(a, R.id.et_name, phone);
        type(a, R.id.et_password, password);
        // Resets toasts so that toast() reports only one raised by this attempt.
        ShadowToast.reset();
        click(a, R.id.btn_login);
        // Success finishes the screen and failure shows a toast; either one ends the wait.
        waitFor("login reply", () -> a.isFinishing() || toast() != null);
        return a;
    }

    private String code(String phone, String type) {
        String found = null;
        for (String line : backend.log) {
            // Log lines read "code <phone> <type> <code>". The last match wins, so a resent code
            // replaces an earlier one.
            if (line.startsWith("code " + phone + " " + type + " ")) {
                found = line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        assertNotNull("no code sent", found);
        return found;
    }

    @Test
    public void consentIsAskedOnceAndItsLinkOpensTheGuide() {
        UserLoginActivity a = start(UserLoginActivity.class, null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        TextView msg = d.findViewById(R.id.tv_msg);
        // The consent message holds clickable link spans, and the first one opens the guide.
        ClickableSpan[] link = ((Spanned) msg.getText()).getSpans(0, msg.length(), ClickableSpan.class);
        link[0].onClick(msg);
        // The span starts the guide through the application, so the application's queue is read.
        Intent guide = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(XieYiActivity.class.getName(), guide.getComponent().getClassName());
        XieYiActivity x = start(XieYiActivity.class, guide);
        assertTrue(texts(x.getWindow().getDecorView()).toString().contains("隐私"));

        d.findViewById(R.id.btn_ok).performClick();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        start(UserLoginActivity.class, null);
        // A second start shows no new dialog: the latest dialog is still the accepted one.
        assertSame(d, ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusingConsentClosesTheApp() {
        UserLoginActivity a = start(UserLoginActivity.class, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        assertTrue(a.isFinishing());
        // Refusal finishes the activity and leaves consent unsaved.
        assertEquals("", User.getInstance(a).getXieYi());
    }

    @Test
    public void loginOpensMainAndLaterRequestsCarryTheToken() {
        UserLoginActivity a = logIn("13800000001", "abc12345");
        assertTrue(a.isFinishing());
        assertTrue(backend.log.contains("POST /Agent/Login"));
        // The log must hold no trace of the password at all.
        assertFalse("password in a URL", backend.log.toString().contains("abc12345"));
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
        String token = User.getInstance(a).getToken();
        assertEquals(agent("13800000001").getString("token"), token);

        String[] reply = new String[1];
        // This GET adds no token itself, so a 2000 reply naming the agent's phone depends on what
        // login left on OkGo's shared requests.
        OkGo.<String>get("https://api.example/Agent/GetPhone").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                reply[0] = response.body();
            }
        });
        waitFor("GetPhone", () -> reply[0] != null);
        assertTrue(reply[0], reply[0].contains("\"code\":2000") && reply[0].contains("13800000001"));
    }

    @Test
    public void wrongPasswordOrEmptyFieldsKeepTheLoginScreen() {
        UserLoginActivity a = logIn("13800000001", "wrong1234");
        assertFalse(a.isFinishing());
        assertEquals("账号或密码错误", toast());
        // A failed login saves no token.
        assertEquals("", User.getInstance(a).getToken());

        // Blank fields are caught before any request and raise their toast at once. The single
        // space below also counts as an empty password.
        type(a, R.id.et_name, "");
        click(a, R.id.btn_login);
        assertEquals("用户名不能为空！", toast());
        type(a, R.id.et_name, "13800000001");
        type(a, R.id.et_password, " ");
        click(a, R.id.btn_login);
        assertEquals("密码不能为空！", toast());
    }

    @Test
    public void aRegisteredAgentCanLogIn() {
        UserLoginActivity login = loginScreen();
        click(login, R.id.tv_zhuce);
        RegisterActivity r = start(RegisterActivity.class, next(login));
        type(r, R.id.et_1, "13900000009");
        click(r, R.id.tv_code);
        // Type 3 is the registration code, and the wait lasts until the backend logs it.
        waitFor("code", () -> backend.log.toString().contains("code 13900000009 3 "));
        type(r, R.id.et_2, code("13900000009", "3"));
        // The password "short" is refused, and the screen stays open.
        type(r, R.id.et_3, "short");
        click(r, R.id.btn_register);
        assertFalse(r.isFinishing());
        type(r, R.id.et_3, "newpass123");
        click(r, R.id.btn_register);
        waitFor("register", r::isFinishing);
        assertEquals("注册成功", toast());
        assertFalse("password in a URL", backend.log.toString().contains("newpass123"));

        assertTrue(logIn("13900000009", "newpass123").isFinishing());
    }

    @Test
    public void aResetPasswordReplacesTheOldOne() {
        UserLoginActivity login = loginScreen();
        click(login, R.id.tv_alssword);
        ForgetPasswordActivity f = start(ForgetPasswordActivity.class, next(login));
        type(f, R.id.et_1, "13800000002");
        click(f, R.id.tv_code);
        waitFor("code", () -> backend.log.toString().contains("code 13800000002 1 "));
        // Picks a code sure to differ from the one sent: 111111 if the sent code was 000000,
        // otherwise 000000.
        type(f, R.id.et_2, "000000".equals(code("13800000002", "1")) ? "111111" : "000000");
        type(f, R.id.et_3, "reset12345");
        click(f, R.id.btn_right);
        // A wrong code shows a toast and keeps the screen open.
        waitFor("wrong code", () -> toast() != null && !f.isFinishing());
        type(f, R.id.et_2, code("13800000002", "1"));
        click(f, R.id.btn_right);
        waitFor("reset", f::isFinishing);
        assertEquals("密码重置成功请重新登录！", toast());
        assertFalse("password in a URL", backend.log.toString().contains("reset12345"));

        // The old password now fails and the new one works.
        assertFalse(logIn("13800000002", "abc12345").isFinishing());
        assertTrue(logIn("13800000002", "reset12345").isFinishing());
    }
}
