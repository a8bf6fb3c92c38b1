/*
 * Exercises the 我的 tab and each screen its rows open, reading and changing `backend.db` and
 * checking `backend.log` for the requests sent. Robolectric records started Intents instead of
 * launching them, so `row` and `forResult` start the requested activity by hand with the recorded
 * Intent, keeping its extras. `giveBack` then waits for the child to finish and feeds its result
 * code and data back to the parent, completing a startActivityForResult round trip. List screens
 * are read through their adapter's getView, so rows need not be laid out; `meTab` must run first
 * for any helper that reads `main`.
 */
package com.dalrilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalrilin.ui.AboutMeActivity;
import com.dalrilin.ui.AddLocationActivity;
import com.dalrilin.ui.AddressActivity;
import com.dalrilin.ui.AilpayActivity;
import com.dalrilin.ui.AlterPasswordActivity;
import com.dalrilin.ui.GetBankInfoActivity;
import com.dalrilin.ui.LocationActivity;
import com.dalrilin.ui.MainActivity;
import com.dalrilin.ui.OtherBankActivity;
import com.dalrilin.ui.ProblemActivity;
import com.dalrilin.ui.UpdatePasswordActivity;
import com.dalrilin.ui.UserLoginActivity;
import com.dalrilin.ui.XieYiActivity;
import com.quarevex.Fragment_wode;
import com.util.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The 我的 tab inside MainActivity and every screen its rows open, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends TestSupport {

    /**
     * Set by `meTab`; me, tv, updateDialogs and reloadsOnBroadcast all read it and fail before it
     * is set.
     */
    private MainActivity main;

    /** Logs in, starts MainActivity as the login screen does, switches to 我的 and waits for the profile. */
    private View meTab(String phone) throws Exception {
        login(phone, "abc12345");
        main = start(MainActivity.class, null);
        ((RadioButton) main.findViewById(R.id.rb_me)).setChecked(true);
        // The wait covers the fragment view, the loaded name, and both version checks. The
        // fragment's check either fills tv_1 or shows the tv_dian dot, and MainActivity's check
        // leaves a non-empty saved version.
        waitFor("profile and both version checks", () -> me() != null && !tv(R.id.tv_wode_name).isEmpty()
                && (!tv(R.id.tv_1).isEmpty() || me().findViewById(R.id.tv_dian).getVisibility() == View.VISIBLE)
                && !User.getInstance(main).getVersion().isEmpty());
        return me();
    }

    private View me() {
        // Returns null until the fragment's view exists; this is what the wait in `meTab` relies
        // on.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragment_wode && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    private String tv(int id) {
        return ((TextView) me().findViewById(id)).getText().toString();
    }

    /** Taps a row of the Me tab and starts the screen it asked for. */
    private <T extends Activity> T row(int id, Class<T> c) {
        me().findViewById(id).performClick();
        Intent i = next(main);
        // Asserts the row asked for the expected screen before starting it with that very Intent,
        // so its extras reach the screen.
        assertEquals(c.getName(), i.getComponent().getClassName());
        return start(c, i);
    }

    /** Starts the screen the activity asked for with startActivityForResult. */
    private <T extends Activity> T forResult(Activity from, Class<T> c) {
        // Consumes the latest startActivityForResult request recorded for `from`.
        ShadowActivity.IntentForResult i = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(c.getName(), i.intent.getComponent().getClassName());
        return start(c, i.intent);
    }

    /** Once the started screen finishes, hands its result back to the one that started it. */
    private static void giveBack(Activity from, Activity to) {
        waitFor("result", to::isFinishing);
        // Robolectric looks up the request code by the Intent; `to.getIntent()` is the one
        // `forResult` took from the request, so the lookup matches.
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    private static View rowView(Activity a, int i) {
        ListView lv = (ListView) a.findViewById(R.id.lv_list);
        // Builds a fresh row view for position i without a convertView, so rows past the visible
        // area can be read and clicked.
        return lv.getAdapter().getView(i, null, lv);
    }

    private static int rows(Activity a) {
        ListView lv = (ListView) a.findViewById(R.id.lv_list);
        // Returns 0 while the screen's first reply has not set an adapter yet.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
    }

    private static String rowText(Activity a, int i, int id) {
        return ((TextView) rowView(a, i).findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void profileShowsAgentAlipayAndVersion() throws Exception {
        meTab("13800000001");
        assertEquals("张伟", tv(R.id.tv_wode_name));
        assertEquals("13800000001", tv(R.id.tv_wode_phone));
        assertEquals("13800000001", tv(R.id.tv_zhanghao));
        assertEquals("1.0.0", tv(R.id.tv_1));
        assertEquals(View.GONE, me().findViewById(R.id.tv_dian).getVisibility());
        AboutMeActivity about = row(R.id.rl_5, AboutMeActivity.class);
        // The about screen prefixes the version name with "Ver" and two spaces.
        assertEquals("Ver  1.0.0", text(about, R.id.tv_banben));

        JSONObject v = backend.db.getJSONObject("version");
        // With code 2 on the backend, the next check differs from the installed 1, which shows the
        // dot and the update dialogs.
        v.put("AndroidVersionCode", 2);
        v.put("Version", "1.1.0");
        // Clearing the saved version makes the `meTab` wait below hold until the new reply is
        // stored, rather than passing on the old value.
        User.getInstance(main).saveVersion("");
        meTab("13800000001");
        assertEquals(View.VISIBLE, me().findViewById(R.id.tv_dian).getVisibility());
        // MainActivity's own check shows one dialog; tapping the rl_4 row must add a second one
        // under the same tag.
        waitFor("MainActivity's own update dialog", () -> updateDialogs() == 1);
        me().findViewById(R.id.rl_4).performClick();
        waitFor("the row's update dialog", () -> updateDialogs() == 2);
    }

    private int updateDialogs() {
        int n = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Every fragment tagged "update_app" is counted, so two dialogs shown at once give 2.
            if ("update_app".equals(f.getTag())) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void alipayAccountSavedShowsOnTheMeTab() throws Exception {
        meTab("13800000001");
        AilpayActivity a = row(R.id.rl_zhifubao, AilpayActivity.class);
        waitFor("account", () -> "张伟".equals(text(a, R.id.et_name)));
        assertEquals("13800000001", text(a, R.id.et_ailpay));
        // A single space must be refused as empty.
        type(a, R.id.et_ailpay, " ");
        click(a, R.id.btn_right);
        assertEquals("支付宝账号不能为空！", toast());
        type(a, R.id.et_ailpay, "zhangwei@example.com");
        type(a, R.id.et_name, "");
        click(a, R.id.btn_right);
        assertEquals("输入支付宝实名认证的姓名！", toast());
        type(a, R.id.et_name, "张伟");
        click(a, R.id.btn_right);
        waitFor("saved", a::isFinishing);
        assertEquals("支付宝账号保存成功", toast());
        // After the save, the 我的 tab must show the new account.
        waitFor("Me tab refreshed", () -> "zhangwei@example.com".equals(tv(R.id.tv_zhanghao)));
    }

    @Test
    public void bankCardShownOrAddedFirstTime() throws Exception {
        // The first agent already has a card, which is shown read-only. The second part uses an
        // agent without one, so the add form appears only after tv_add.
        login();
        GetBankInfoActivity card = start(GetBankInfoActivity.class, null);
        waitFor("card", () -> "张伟".equals(text(card, R.id.tv_1)));
        assertEquals("440103198805120016", text(card, R.id.tv_2));
        assertEquals("中国工商银行广州荔湾支行", text(card, R.id.tv_3));
        assertEquals("6222021001112345678", text(card, R.id.et_4));
        assertEquals("中国工商银行", text(card, R.id.tv_4));

        meTab("13800000003");
        GetBankInfoActivity a = row(R.id.rl_8, GetBankInfoActivity.class);
        waitFor("no card", () -> shown(a, R.id.ll_l1));
        assertFalse(shown(a, R.id.ll_l3));
        click(a, R.id.tv_add);
        assertTrue(shown(a, R.id.ll_l3));
        assertTrue("save button", shown(a, R.id.btn_right));
        // Name and ID number come prefilled for the new card.
        assertEquals("王强", text(a, R.id.tv_1));
        assertEquals("440103199011080035", text(a, R.id.tv_2));

        // tv_4 opens the bank picker dialog, whose last entry is 其他银行; item 1 selects 中国建设银行.
        click(a, R.id.tv_4);
        Dialog banks = ShadowDialog.getLatestDialog();
        ListView list = (ListView) banks.findViewById(R.id.list);
        waitFor("banks", () -> list.getAdapter() != null);
        assertEquals("其他银行", ((TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
                .findViewById(R.id.tv_type)).getText().toString());
        shadowOf(list).performItemClick(1);
        assertEquals("中国建设银行", text(a, R.id.tv_4));

        click(a, R.id.tv_3);
        OtherBankActivity ob = forResult(a, OtherBankActivity.class);
        // The branch screen's first page shows 15 rows.
        waitFor("branches", () -> rows(ob) == 15);
        // a search after a load-more pages on from its own first page
        synchronized (backend.db) {
            for (int i = 1; i <= 16; i++) {
                backend.db.getJSONArray("branches").add(JSONObject.parseObject("{\"id\":\"9" + i + "\",\"bankName\":\"测试银行深圳分行" + i + "\"}"));
            }
        }
        pull(ob, true);
        waitFor("page 2", () -> rows(ob) == 30);
        type(ob, R.id.cl_1, "测试银行");
        click(ob, R.id.tv_sousuo);
        waitFor("search page 1", () -> rows(ob) == 15 && rowText(ob, 0, R.id.tv_name).startsWith("测试银行"));
        // The failed load-more must not advance the page. The next pull then shows 15 + 1 = 16,
        // proving the search paged from its own page 1 and not on from the earlier page 2.
        failOnce(() -> pull(ob, true));
        pull(ob, true);
        waitFor("search page 2", () -> rows(ob) == 16);
        type(ob, R.id.cl_1, "建设银行广州");
        click(ob, R.id.tv_sousuo);
        // The search matches two branches; the second row is picked.
        waitFor("search", () -> rows(ob) == 2);
        rowView(ob, 1).performClick();
        giveBack(a, ob);
        assertEquals("中国建设银行广州越秀支行", text(a, R.id.tv_3));

        type(a, R.id.et_4, "6217003320009876543");
        click(a, R.id.btn_right);
        waitFor("saved", a::isFinishing);
        // Reopening the screen shows the saved number, branch and bank.
        GetBankInfoActivity again = start(GetBankInfoActivity.class, null);
        waitFor("card", () -> "6217003320009876543".equals(text(again, R.id.et_4)));
        assertEquals("中国建设银行广州越秀支行", text(again, R.id.tv_3));
        assertEquals("中国建设银行", text(again, R.id.tv_4));
    }

    @Test
    public void addressesListedAddedEditedDeleted() throws Exception {
        meTab("13800000001");
        LocationActivity list = row(R.id.rl_2, LocationActivity.class);
        // The agent starts with two addresses.
        waitFor("addresses", () -> rows(list) == 2);
        assertEquals("广东省广州市越秀区中山五路68号", rowText(list, 0, R.id.tv_address));

        click(list, R.id.btn_right);
        AddLocationActivity add = forResult(list, AddLocationActivity.class);
        type(add, R.id.et_1, "李雷");
        type(add, R.id.et_2, "13912345678");
        type(add, R.id.et_3, "东风东路8号");
        click(add, R.id.btn_login);
        // Submitting without an area picked is refused before any request.
        assertEquals("请选择地址", toast());
        click(add, R.id.tv_1);
        AddressActivity area = forResult(add, AddressActivity.class);
        pick(area, "北京市", "北京市", "西城区");
        giveBack(add, area);
        // The picked province, city and district names are concatenated without separators.
        assertEquals("北京市北京市西城区", text(add, R.id.tv_1));
        ((org.zendanor.switchbutton.SwitchButton) add.findViewById(R.id.btn_1)).setChecked(true);
        click(add, R.id.btn_login);
        giveBack(list, add);
        assertEquals("新增地址成功！", toast());
        waitFor("added", () -> rows(list) == 3);
        // The new address, marked default, is listed first.
        assertEquals("北京市北京市西城区东风东路8号", rowText(list, 0, R.id.tv_address));
        JSONArray saved = backend.db.getJSONArray("addresses");
        // The stored record keeps the picked district's area id, not its name.
        assertEquals("110102", saved.getJSONObject(saved.size() - 1).getString("areaId"));

        rowView(list, 0).findViewById(R.id.tv_bianji).performClick();
        AddLocationActivity edit = forResult(list, AddLocationActivity.class);
        waitFor("loaded", () -> "李雷".equals(text(edit, R.id.et_1)));
        // The edit screen loads the default flag along with the fields.
        assertTrue(((org.zendanor.switchbutton.SwitchButton) edit.findViewById(R.id.btn_1)).isChecked());
        type(edit, R.id.et_3, "东风东路10号");
        click(edit, R.id.btn_login);
        giveBack(list, edit);
        // Editing keeps the count at 3 and changes only the street.
        waitFor("edited", () -> rows(list) == 3 && rowText(list, 0, R.id.tv_address).endsWith("东风东路10号"));

        rowView(list, 0).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor("deleted", () -> rows(list) == 2);
        assertEquals("删除成功", toast());
    }

    @Test
    public void addressReloadAfterLoadMoreStartsAgainFromPageOne() throws Exception {
        JSONArray addresses = backend.db.getJSONArray("addresses");
        // Together with the two seeded addresses this makes 18: 15 on page 1 and 3 on page 2.
        for (int i = 1; i <= 16; i++) {
            addresses.add(JSONObject.parseObject("{\"addressId\":\"8" + i + "\",\"agentId\":\"a100\",\"trueName\":\"收件人" + i
                    + "\",\"phone\":\"13900000000\",\"areaId\":\"440103\",\"areaName\":\"广东省广州市荔湾区\",\"storeAddress\":\"" + i
                    + "号\",\"isDefault\":0}"));
        }
        login();
        LocationActivity list = start(LocationActivity.class, null);
        waitFor("page 1", () -> rows(list) == 15);
        ListView lv = (ListView) list.findViewById(R.id.lv_list);
        // a load-more that fails on the network leaves the next one free to ask for page 2
        failOnce(() -> pull(list, true));
        pull(list, true);
        waitFor("page 2", () -> rows(list) == 18);
        rowView(list, 17).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // After the delete the list reloads from page 1, so 17 remaining addresses show as 15
        // rows, not 17.
        waitFor("reloaded", () -> rows(list) != 18);
        assertEquals("删除成功", toast());
        assertEquals(15, rows(list));
    }

    /** Taps the province, city and district rows by name. */
    private static void pick(AddressActivity a, String... names) {
        ListView lv = (ListView) a.findViewById(R.id.lv_list);
        // Holds the adapter of the previous level; an array is used because the lambda needs an
        // effectively final variable.
        Object[] shown = {null};
        for (String name : names) {
            // Each pick replaces the adapter asynchronously, so each level waits for a new adapter
            // object, not just a non-null one. If a name is not found, nothing is clicked and the
            // next wait times out.
            waitFor(name, () -> lv.getAdapter() != null && lv.getAdapter() != shown[0]);
            shown[0] = lv.getAdapter();
            for (int i = 0; i < rows(a); i++) {
                if (name.equals(rowText(a, i, R.id.tv_name))) {
                    rowView(a, i).performClick();
                    break;
                }
            }
        }
    }

    /** The code the stand-in logged for the phone and type. */
    private String code(String phone, String type) {
        String prefix = "code " + phone + " " + type + " ";
        String[] found = {null};
        waitFor("code", () -> {
            // Iterates over a copy of the log, and the last matching line wins, so a resent code
            // replaces an earlier one.
            for (String l : backend.log.toArray(new String[0])) {
                if (l.startsWith(prefix)) {
                    found[0] = l.substring(prefix.length());
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Types phone and password into the login screen and returns the toast it shows or "" if MainActivity opened. */
    private String loginAs(String phone, String password) {
        User.getInstance(RuntimeEnvironment.getApplication()).saveXieYi("1");
        UserLoginActivity a = start(UserLoginActivity.class, null);
        type(a, R.id.et_name, phone);
        type(a, R.id.et_password, password);
        // Resetting toasts means toast() is non-null only if this attempt showed one.
        ShadowToast.reset();
        click(a, R.id.btn_login);
        waitFor("login", () -> a.isFinishing() || toast() != null);
        return a.isFinishing() ? "" : toast();
    }

    @Test
    public void alterPasswordWithCodeThenOnlyTheNewOneLogsIn() throws Exception {
        meTab("13800000001");
        AlterPasswordActivity a = row(R.id.rl_6, AlterPasswordActivity.class);
        waitFor("phone", () -> "13800000001".equals(text(a, R.id.et_1)));
        click(a, R.id.tv_code);
        String code = code("13800000001", "2");
        // Picks a code sure to differ from the real one: "111111" if the real one is "000000",
        // else "000000".
        type(a, R.id.et_2, code.equals("000000") ? "111111" : "000000");
        type(a, R.id.et_3, "newpass88");
        click(a, R.id.btn_right);
        waitFor("wrong code", () -> "验证码错误".equals(toast()));
        type(a, R.id.et_2, code);
        click(a, R.id.btn_right);
        waitFor("changed", a::isFinishing);
        assertEquals("密码修改成功请重新登录！", toast());
        assertEquals(UserLoginActivity.class.getName(), next(a).getComponent().getClassName());
        // The log holds the request lines, so the new password must not appear there.
        assertFalse("password in a URL", backend.log.toString().contains("newpass88"));
        // Afterwards the old password is refused and only the new one logs in.
        assertEquals("账号或密码错误", loginAs("13800000001", "abc12345"));
        assertEquals("", loginAs("13800000001", "newpass88"));

        // a reply that is not JSON (an error page) ends the wait and says so
        backend.route("Agent/UpdatePassword", r -> "<html>502 Bad Gateway</html>");
        AlterPasswordActivity b = start(AlterPasswordActivity.class, null);
        waitFor("phone", () -> "13800000001".equals(text(b, R.id.et_1)));
        type(b, R.id.et_2, "123456");
        type(b, R.id.et_3, "newpass99");
        ShadowToast.reset();
        click(b, R.id.btn_right);
        waitFor("the failure", () -> "网络请求失败！".equals(toast()));
        // Besides the toast, the progress dialog must be closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Switching tabs rebuilds the Me tab's view; a refresh broadcast still reloads the profile as often as before. */
    @Test
    public void aRefreshBroadcastReloadsTheProfileOnce() throws Exception {
        meTab("13800000001");
        quiet();
        // Measures how many profile loads one broadcast causes before any tab switching.
        int once = reloadsOnBroadcast();
        int loads = profileLoads();
        // Each return to 我的 rebuilds the view, which loads the profile once, hence loads + 2 after
        // two rounds.
        for (int i = 0; i < 2; i++) {
            ((RadioButton) main.findViewById(R.id.rb_shouye)).setChecked(true);
            settle();
            ((RadioButton) main.findViewById(R.id.rb_me)).setChecked(true);
            settle();
        }
        waitFor("the rebuilt views' loads", () -> profileLoads() == loads + 2);
        quiet();
        // The same broadcast must still cause the same number of loads, so the rebuilt views must
        // not add extra reloads per broadcast.
        assertEquals(once, reloadsOnBroadcast());
    }

    private int reloadsOnBroadcast() {
        int before = profileLoads();
        // Sends the local broadcast with action CART_BROADCAST and data "refresh", then counts the
        // profile requests it caused.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("android.intent.action.CART_BROADCAST").putExtra("data", "refresh"));
        quiet();
        return profileLoads() - before;
    }

    private int profileLoads() {
        // The log is locked while streaming so it cannot change during the count.
        synchronized (backend.log) {
            return (int) backend.log.stream().filter(l -> l.startsWith("GET /Agent/GetPersonIndex")).count();
        }
    }

    @Test
    public void updatePasswordFromTheOldOne() throws Exception {
        login("13800000002", "abc12345");
        UpdatePasswordActivity a = start(UpdatePasswordActivity.class, null);
        type(a, R.id.et_1, "abc99999");
        type(a, R.id.et_2, "newpass88");
        type(a, R.id.et_3, "newpass89");
        click(a, R.id.btn_right);
        // The mismatch is refused before any request; the wrong old password is refused by the
        // server reply.
        assertEquals("两次输入密码不一致,请重新输入！", toast());
        type(a, R.id.et_3, "newpass88");
        click(a, R.id.btn_right);
        waitFor("wrong old password", () -> "原密码错误".equals(toast()));
        type(a, R.id.et_1, "abc12345");
        click(a, R.id.btn_right);
        waitFor("changed", a::isFinishing);
        assertEquals("密码修改成功请重新登录！", toast());
        assertFalse("password in a URL", backend.log.toString().contains("newpass88"));
        // The new password logs in.
        assertEquals("", loginAs("13800000002", "newpass88"));
    }

    @Test
    public void feedbackSavedAndEmptyRefused() throws Exception {
        meTab("13800000001");
        ProblemActivity a = row(R.id.rl_3, ProblemActivity.class);
        click(a, R.id.btn_right);
        // Empty feedback is refused before any request.
        assertEquals("请输入反馈内容", toast());
        type(a, R.id.et_content, "收益明细希望能按周查看");
        click(a, R.id.btn_right);
        waitFor("sent", a::isFinishing);
        assertEquals("感谢您的反馈", toast());
        JSONObject saved = backend.db.getJSONArray("feedback").getJSONObject(0);
        assertEquals("收益明细希望能按周查看", saved.getString("content"));
        // The record stores the logged-in agent's id along with the content.
        assertEquals("a100", saved.getString("agentId"));
    }

    @Test
    public void privacyGuideOpensFromItsRow() throws Exception {
        meTab("13800000001");
        XieYiActivity a = row(R.id.rl_7, XieYiActivity.class);
        assertEquals("隐私保护指引", text(a, R.id.tv_title));
        assertTrue(text(a, R.id.tv_xieyi).contains("隐私"));
    }

    @Test
    public void logoutClearsTheTokenAndLaterRequestsCarryNone() throws Exception {
        meTab("13800000001");
        me().findViewById(R.id.btn_ok).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(texts(d.getWindow().getDecorView()).contains("您确定要注销登录吗?"));
        // btn_no cancels the logout and leaves MainActivity open; btn_ok in the same dialog
        // confirms it.
        d.findViewById(R.id.btn_no).performClick();
        assertFalse(main.isFinishing());
        me().findViewById(R.id.btn_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(main.isFinishing());
        assertEquals(UserLoginActivity.class.getName(), next(main).getComponent().getClassName());
        // The token is cleared to an empty string.
        assertEquals("", User.getInstance(main).getToken());
        ShadowToast.reset();
        AilpayActivity a = start(AilpayActivity.class, null);
        waitFor("reply", () -> toast() != null);
        // A later screen's request gets the 请先登录 reply, and the account field stays empty.
        assertEquals("请先登录", toast());
        assertEquals("", text(a, R.id.et_ailpay));
    }
}
