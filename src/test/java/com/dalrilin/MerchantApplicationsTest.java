/*
 * Robolectric tests drive the merchant-application screens as a user would, then check what the
 * screens show and what ends up in the backend's in-memory application records. Each test logs in,
 * starts a screen, waits for its asynchronous loads, and then clicks, types and picks rows. A
 * screen that another screen starts for a result is opened with open, which records the opener and
 * the request intent in callers. back later reads that entry to hand the finished screen's result
 * code and intent to its opener. Assertions read backend.db under its lock, and apply posts one
 * part of an application straight to the backend over HTTP.
 */
package com.dalrilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.dalrilin.ui.*;
import com.util.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Merchant applications (进件): the list, the hub, four step screens, rejection reasons and signing. */
@RunWith(RobolectricTestRunner.class)
public class MerchantApplicationsTest extends TestSupport {
    /**
     * Filled by open and read by back. Each started screen maps to its opener and the intent that
     * opened it. A screen not started through open has no entry, so back cannot be used on it.
     */
    private final Map<Activity, Object[]> callers = new HashMap<>();

    @Test
    public void listPagesTabsSearchesAndOpensEachKindOfRow() throws Exception {
        // Seeded before login so that the first load already sees the extra rows. The first tab
        // then holds more rows than one page of 15.
        moreApplications();   // 16 in state "0"
        login();
        WareHouseActivity w = start(WareHouseActivity.class, null);
        // The first page stops at 15 of the 16 state-"0" rows.
        waitFor("page 1", () -> rows(w).size() == 15);
        assertEquals("越秀味道小馆", rows(w).get(0));
        // a load-more that fails on the network leaves the next one free to ask for page 2
        failOnce(() -> pull(w, true));
        // The retry must still fetch page 2, so the count reaches 16 instead of staying at 15.
        pull(w, true);
        waitFor("page 2", () -> rows(w).size() == 16);
        pull(w, true);    // 1005: the list ends
        // Once pending work settles, the third pull must have added nothing.
        quiet();
        assertEquals(16, rows(w).size());
        synchronized (backend.db) {   // a submitted application: the list starts again from page 1
            backend.db.getJSONArray("applications").add(JSONObject.parseObject("{\"id\":\"3100\",\"agentId\":\"a100\",\"merchantName\":\"新提交商户\","
                    + "\"state\":\"0\",\"createTime\":\"2099-01-01 09:00:00\",\"applyState\":{},\"requestWxApply\":{}}"));
        }
        // The add screen is opened for a result. Result code 9 is what the hub returns after a
        // submit (see the rejected-application test), and receiving it makes the list reload from
        // page 1.
        click(w, R.id.tv_add);
        shadowOf(w).receiveResult(next(w), 9, null);
        quiet();
        // After the reload the list shows one page of 15 rows again, with the application added
        // above at the top.
        assertEquals(Arrays.asList(15, "新提交商户"), Arrays.asList(rows(w).size(), rows(w).get(0)));
        pull(w, true);
        // The 16 earlier rows plus the new one give 17 once page 2 arrives.
        waitFor("page 2 again", () -> rows(w).size() == 17);
        type(w, R.id.et_1, "越秀");   // a search after a load-more replaces the rows
        click(w, R.id.ib_1);
        quiet();
        assertEquals(Arrays.asList("越秀味道小馆", "越秀晨光便利店"), rows(w));
        // A refresh while a search is active keeps the filter, so the two matches stay and the
        // list does not return to every row.
        pull(w, false);
        quiet();
        assertEquals(2, rows(w).size());
        type(w, R.id.et_1, "晨光");
        click(w, R.id.ib_1);
        waitFor("search", () -> rows(w).equals(Arrays.asList("越秀晨光便利店")));
        // A state-"0" row opens the hub with type "2" and the application's id.
        row(w, 0).performClick();
        Intent hub = next(w);
        assertEquals(AddWareHouseActivity.class.getName(), hub.getComponent().getClassName());
        assertEquals("2 2002", hub.getStringExtra("type") + " " + hub.getStringExtra("id"));

        // Each tab button reloads the list with its own state. Here tv_2 shows the rejected rows,
        // which carry the 已驳回 mark.
        click(w, R.id.tv_2);
        waitFor("rejected", () -> rows(w).equals(Arrays.asList("越秀鲜果时光水果店", "越秀安达家电维修")));
        assertTrue(texts(row(w, 0)).contains("已驳回"));
        row(w, 1).performClick();
        // A rejected row opens the reasons screen for that application.
        assertEquals("2008", open(w, FailWareHouseActivity.class).getIntent().getStringExtra("id"));
        // The tabs are tv_3 (to verify), tv_5 (done) and tv_4 (to sign); each list is checked by
        // its merchant names.
        click(w, R.id.tv_3);
        waitFor("to verify", () -> rows(w).equals(Arrays.asList("越秀优品五金店")));
        click(w, R.id.tv_5);
        waitFor("done", () -> rows(w).equals(Arrays.asList("越秀花城美发沙龙", "越秀百味烘焙坊")));
        click(w, R.id.tv_4);
        waitFor("to sign", () -> rows(w).equals(Arrays.asList("越秀一品茶餐厅")));
        row(w, 0).performClick();
        // A row in the to-sign tab opens the signing screen with its id.
        assertEquals("2005", open(w, WaitSignActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void pullOnAnEmptyTabReloadsThatTab() throws Exception {
        login("13800000002", "abc12345");   // 李娜: one application in state "0", one in "4"
        WareHouseActivity w = start(WareHouseActivity.class, null);
        waitFor("tab 0", () -> rows(w).equals(Arrays.asList("荔湾西关糖水铺")));
        click(w, R.id.tv_5);
        waitFor("tab 4", () -> rows(w).equals(Arrays.asList("荔湾芳村茶叶行")));
        click(w, R.id.tv_2);
        // ll_l1 is the empty-list view, shown because this agent has no rejected applications.
        waitFor("empty tab", () -> w.findViewById(R.id.ll_l1).getVisibility() == View.VISIBLE);
        // Refreshing the empty tab reloads tv_2's state, not the last tab that had rows. The list
        // therefore stays at zero rows and the empty view stays visible.
        pull(w, false);
        quiet();
        assertEquals(0, rows(w).size());
        assertEquals(View.VISIBLE, w.findViewById(R.id.ll_l1).getVisibility());
    }

    /** A new application, filled row by row, submitted; the list reloads. */
    @Test
    public void newApplicationIsFilledStepByStepThroughTheHub() throws Exception {
        login();
        User.getInstance(RuntimeEnvironment.getApplication()).saveApplyId("2002");   // as left by editing 2002
        WareHouseActivity w = start(WareHouseActivity.class, null);
        waitFor("list", () -> rows(w).size() == 2);
        click(w, R.id.tv_add);
        AddWareHouseActivity hub = open(w, AddWareHouseActivity.class);
        // Before any save, all six rows read 未填写, and row 2 stays disabled until an application id
        // exists.
        assertEquals(Collections.nCopies(6, "未填写"), rowStates(hub));
        assertFalse(hub.findViewById(R.id.rl_l2).isEnabled());
        // Submitting with unfilled rows only toasts; the hub stays open.
        click(hub, R.id.btn_right);
        assertEquals("请填写完整进件信息", toast());
        assertFalse(hub.isFinishing());

        click(hub, R.id.rl_l6);   // the one row open before the first save
        WareHouseAlipayActivity ali = open(hub, WareHouseAlipayActivity.class);
        fillAlipay(ali, "newshop@example.com", "餐饮", "快餐小吃", "小吃");
        back(ali);
        waitFor("row 6 filled", () -> text(hub, R.id.tv_6).equals("去修改"));
        assertEquals("未填写", text(hub, R.id.tv_1));
        // The Alipay save created a new application, so the stored apply id no longer equals the
        // 2002 set above. Every later step and the posts below write into this new id.
        String id = User.getInstance(hub).getApplyId();
        assertFalse(id.equals("2002"));
        assertTrue(hub.findViewById(R.id.rl_l2).isEnabled());

        click(hub, R.id.rl_l1);
        WareHouseZhuTiActivity zt = open(hub, WareHouseZhuTiActivity.class);
        // Kind 0 is the first entry of the subject-type dialog; it is stored as
        // SUBJECT_TYPE_INDIVIDUAL (checked at the end).
        fillSubject(zt, 0, "越秀新开面馆", "张小明", "440104199001011234");
        back(zt);
        waitFor("row 1 filled", () -> text(hub, R.id.tv_1).equals("去修改"));

        click(hub, R.id.rl_l4);
        WareHouseSuperActivity sup = open(hub, WareHouseSuperActivity.class);
        assertEquals("张小明 440104199001011234", text(sup, R.id.et_1) + " " + text(sup, R.id.et_2));   // from the subject step
        type(sup, R.id.et_3, "13900009999");
        type(sup, R.id.et_4, "zxm@example.com");
        // Saving the contact step finishes it. back then delivers its result so the hub marks row
        // 4 filled.
        click(sup, R.id.btn_right);
        back(sup);
        waitFor("row 4 filled", () -> text(hub, R.id.tv_4).equals("去修改"));

        // The photo steps (business, qualification) are tested in MerchantStepsTest; here their parts are posted straight to the same route.
        apply(id, 2, "businessInfo", "{\"merchantShortname\":\"新开面馆\",\"servicePhone\":\"13900009999\"}");
        // requestType 3 carries the settlementInfo part, here just the industry name.
        apply(id, 3, "settlementInfo", "{\"qualificationType\":\"餐饮\"}");
        click(hub, R.id.rl_l3);
        WareHouseJieSuanActivity js = open(hub, WareHouseJieSuanActivity.class);
        // The settlement step needs the bank, region, account name and account number before its
        // save is accepted.
        fillSettlement(js, "中国工商银行");
        type(js, R.id.et_1, "张小明");
        type(js, R.id.et_2, "6222020000001234");
        click(js, R.id.btn_right);
        back(js);
        waitFor("all filled", () -> rowStates(hub).equals(Collections.nCopies(6, "去修改")));

        // With all six rows filled, the submit is accepted.
        click(hub, R.id.btn_right);
        assertEquals("提交成功！", toast());
        back(hub);
        // The reloaded list grows from two rows to three, with the new application first.
        waitFor("list reloads", () -> rows(w).size() == 3 && rows(w).get(0).equals("越秀新开面馆"));

        JSONObject app = application(id), wx = app.getJSONObject("requestWxApply");
        // All six applyState flags are 1 after the submit. bankAddressCode 440104 is the code
        // stored for the district picked as 越秀区. A0002_B0002 is the code stored for the category
        // path 餐饮/快餐小吃/小吃.
        assertEquals("[1, 1, 1, 1, 1, 1]", app.getJSONObject("applyState").values().toString());
        assertEquals("SUBJECT_TYPE_INDIVIDUAL zxm@example.com 440104 A0002_B0002", wx.getJSONObject("subjectInfo").getString("subjectType") + " "
                + wx.getJSONObject("contactInfo").getString("contactEmail") + " " + wx.getJSONObject("bankAccountInfo").getString("bankAddressCode")
                + " " + app.getJSONObject("requestAlipayApply").getString("mccCode"));
        // Application 2002 keeps its own Alipay account, which shows that no step wrote into the
        // id stored before the test began.
        assertEquals("13900002002", application("2002").getJSONObject("requestAlipayApply").getString("alipayAccount"));
    }

    @Test
    public void subjectStepLoadsChecksAndSaves() throws Exception {
        login();
        // With "tyuu" "1", the step loads 2001's saved subject before any input.
        WareHouseZhuTiActivity z = start(WareHouseZhuTiActivity.class, intent(WareHouseZhuTiActivity.class, "tyuu", "1", "id", "2001", "type", "2"));
        waitFor("load", () -> text(z, R.id.et_1).equals("越秀味道小馆"));
        assertEquals("个体工商户 李建华 440104198603150417", text(z, R.id.tv_1) + " " + text(z, R.id.et_2) + " " + text(z, R.id.et_3));
        // An empty ID number blocks the save with its own toast.
        type(z, R.id.et_3, "");
        click(z, R.id.btn_right);
        assertEquals("请输入法人身份证号", toast());
        // Kind 1 selects the enterprise subject type.
        fillSubject(z, 1, "越秀味道餐饮有限公司", "李建国", "440104198603150433");
        // On save the step finishes with result code 2 and returns the application id as ApplyId.
        assertEquals("2 2001", shadowOf(z).getResultCode() + " " + shadowOf(z).getResultIntent().getStringExtra("ApplyId"));
        JSONObject s = application("2001").getJSONObject("requestWxApply").getJSONObject("subjectInfo");
        assertEquals("SUBJECT_TYPE_ENTERPRISE 李建国", s.getString("subjectType") + " " + s.getJSONObject("businessLicenseInfo").getString("legalPerson"));
        assertEquals("越秀味道餐饮有限公司", application("2001").getString("merchantName"));   // the list's name follows
        // The saved subject is also kept in User, where later steps can read the type, legal
        // person and ID number.
        User u = User.getInstance(z);
        assertEquals(Arrays.asList("SUBJECT_TYPE_ENTERPRISE", "李建国", "440104198603150433"), Arrays.asList(u.getZhuTi(), u.getFaRenName(), u.getFaRenNumber()));
    }

    @Test
    public void contactStepOpensTheTypeDialogAndSaves() throws Exception {
        login();
        WareHouseSuperActivity s = start(WareHouseSuperActivity.class, intent(WareHouseSuperActivity.class, "tyuu", "1", "id", "2002"));
        waitFor("load", () -> text(s, R.id.et_4).equals("chenxm@example.com"));
        // tv_1 opens the contact-type dialog, and tv_emp_manager writes 负责人 back into tv_1.
        click(s, R.id.tv_1);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.tv_emp_manager).performClick();
        assertEquals("负责人", text(s, R.id.tv_1));
        // An empty email blocks the save with its toast.
        type(s, R.id.et_4, "");
        click(s, R.id.btn_right);
        assertEquals("填接收信息通知的邮箱不能为空！", toast());
        type(s, R.id.et_4, "cxm@example.com");
        click(s, R.id.btn_right);
        waitFor("saved", s::isFinishing);
        // The contact step finishes with result code 8.
        assertEquals(8, shadowOf(s).getResultCode());
        assertEquals("cxm@example.com", application("2002").getJSONObject("requestWxApply").getJSONObject("contactInfo").getString("contactEmail"));
    }

    @Test
    public void settlementStepWithAnOtherBankBranchSavesAndReloadsNames() throws Exception {
        login();
        // With "tyuu" "2" the step opens empty.
        WareHouseJieSuanActivity j = start(WareHouseJieSuanActivity.class, intent(WareHouseJieSuanActivity.class, "tyuu", "2", "id", "2001"));
        quiet();
        // Missing fields are reported one at a time: first the account type, and, once 其他银行 is
        // chosen, the branch.
        click(j, R.id.btn_right);
        assertEquals("账户类型不能为空！", toast());
        fillSettlement(j, "其他银行");
        // Choosing 其他银行 reveals the ll_l1 section, which holds the branch picker.
        assertEquals(View.VISIBLE, j.findViewById(R.id.ll_l1).getVisibility());
        type(j, R.id.et_1, "越秀味道小馆");
        type(j, R.id.et_2, "44050110009990001");
        click(j, R.id.btn_right);
        assertEquals("开户支行不能为空！", toast());
        // The branch comes from OtherBankActivity, and its name is written back into tv_zhihang.
        click(j, R.id.tv_zhihang);
        OtherBankActivity ob = open(j, OtherBankActivity.class);
        pick(ob, "中国建设银行广州越秀支行");
        back(ob);
        assertEquals("中国建设银行广州越秀支行", text(j, R.id.tv_zhihang));
        click(j, R.id.btn_right);
        waitFor("saved", j::isFinishing);
        // The settlement step finishes with result code 6.
        assertEquals(6, shadowOf(j).getResultCode());
        JSONObject b = application("2001").getJSONObject("requestWxApply").getJSONObject("bankAccountInfo");
        assertEquals("440104 中国建设银行广州越秀支行", b.getString("bankAddressCode") + " " + b.getString("bankName"));

        // Reopening with "tyuu" "1" must turn the stored codes back into names. For example,
        // 440104 becomes 广东省广州市越秀区 in tv_3.
        WareHouseJieSuanActivity again = start(WareHouseJieSuanActivity.class, intent(WareHouseJieSuanActivity.class, "tyuu", "1", "id", "2001"));
        waitFor("reload", () -> text(again, R.id.tv_3).equals("广东省广州市越秀区"));
        assertEquals(Arrays.asList("法人银行账户", "越秀味道小馆", "其他银行", "中国建设银行广州越秀支行", "44050110009990001"),
                Arrays.asList(text(again, R.id.tv_1), text(again, R.id.et_1), text(again, R.id.tv_2), text(again, R.id.tv_zhihang), text(again, R.id.et_2)));
    }

    @Test
    public void alipayStepPicksALeafCategoryAndShowsItsNameOnReload() throws Exception {
        login();
        WareHouseAlipayActivity a = start(WareHouseAlipayActivity.class, intent(WareHouseAlipayActivity.class, "tyuu", "2", "id", "2001"));
        quiet();
        // The account is checked before the category, so each missing field gives its own toast in
        // that order.
        click(a, R.id.btn_right);
        assertEquals("支付宝账号不能为空！", toast());
        type(a, R.id.et_5, "lijh@example.com");
        click(a, R.id.btn_right);
        assertEquals("经营类目不能为空！", toast());
        // The category is chosen level by level down to a leaf.
        fillAlipay(a, "lijh@example.com", "生活服务", "维修服务", "家电维修");
        // The Alipay step finishes with result code 12.
        assertEquals(12, shadowOf(a).getResultCode());
        // Only the account and the leaf's code are stored, so the reload must map A0007_B0001 back
        // to 家电维修.
        assertEquals("{\"alipayAccount\":\"lijh@example.com\",\"mccCode\":\"A0007_B0001\"}", application("2001").getString("requestAlipayApply"));

        WareHouseAlipayActivity again = start(WareHouseAlipayActivity.class, intent(WareHouseAlipayActivity.class, "tyuu", "1", "id", "2001"));
        waitFor("reload", () -> text(again, R.id.tv_55).equals("家电维修"));
        assertEquals("lijh@example.com", text(again, R.id.et_5));
    }

    @Test
    public void rejectedApplicationShowsItsReasonsAndReopensTheHubToResubmit() throws Exception {
        login();
        FailWareHouseActivity f = start(FailWareHouseActivity.class, intent(FailWareHouseActivity.class, "id", "2003", "type", "fail"));
        // The rejection reasons load asynchronously into tv_1 and tv_2.
        waitFor("reasons", () -> text(f, R.id.tv_2).equals("门店门头照不清晰，请重新上传"));
        assertEquals("经营类目与门店照片不符，请重新选择经营类目", text(f, R.id.tv_1));
        // Resubmitting opens the hub with type "3".
        click(f, R.id.btn_right);
        AddWareHouseActivity hub = open(f, AddWareHouseActivity.class);
        assertEquals("3", hub.getIntent().getStringExtra("type"));
        // The hub loads the application's fill states, so row 6 reads 去修改.
        waitFor("hub", () -> text(hub, R.id.tv_6).equals("去修改"));
        click(hub, R.id.rl_l1);
        Intent row = next(hub);
        // A row's intent carries the id, "tyuu" "1" for a filled row, and the hub's type.
        assertEquals("2003 1 3", row.getStringExtra("id") + " " + row.getStringExtra("tyuu") + " " + row.getStringExtra("type"));
        // With every row filled, submit finishes the hub with result code 9, the code the list
        // reacts to by reloading.
        click(hub, R.id.btn_right);
        assertEquals(9, shadowOf(hub).getResultCode());
        assertTrue(hub.isFinishing());
    }

    /** Native graphics, so the QR bitmaps are real and MediaStore keeps the saved image for OtherActivity. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signingCodesAreQrImagesThatOpenFullScreen() throws Exception {
        login();
        WaitSignActivity s = start(WaitSignActivity.class, intent(WaitSignActivity.class, "id", "2005", "type", "qianyue"));
        // The test waits for the second code's image, then decodes both.
        waitFor("codes", () -> ((ImageView) s.findViewById(R.id.ib_2)).getDrawable() != null);
        assertEquals("https://sign.wxpay.example/apply/2005", qr(s.findViewById(R.id.ib_1)));
        assertEquals("https://sign.alipay.example/apply/2005", qr(s.findViewById(R.id.ib_2)));
        // Tapping a code saves its image to MediaStore and opens OtherActivity with the saved
        // image's content URI.
        click(s, R.id.ib_2);
        Intent o = next(s);
        assertEquals(OtherActivity.class.getName(), o.getComponent().getClassName());
        assertTrue(o.getStringExtra("uri").startsWith("content://media/"));
        // OtherActivity shows the same image, decoded here to the same text.
        OtherActivity other = start(OtherActivity.class, o);
        assertEquals("https://sign.alipay.example/apply/2005", qr(other.findViewById(R.id.iv_image)));
    }

    @Test
    public void subjectDetailShowsTheApplicationsSubject() throws Exception {
        login();
        WareHouseMsgActivity m = start(WareHouseMsgActivity.class, intent(WareHouseMsgActivity.class, "id", "2004", "type", "1"));
        waitFor("load", () -> text(m, R.id.et_1).equals("越秀优品五金店"));
        assertEquals(Arrays.asList("企业", "周志强", "440104197907080611"), Arrays.asList(text(m, R.id.tv_zhuti), text(m, R.id.et_2), text(m, R.id.et_3)));
        // The detail screen is read-only, so its name field cannot take focus.
        assertFalse(m.findViewById(R.id.et_1).isFocusable());
    }

    // ---- steps as a user fills them

    private void fillSubject(WareHouseZhuTiActivity z, int kind, String name, String person, String number) {
        // kind is the row position in the subject-type dialog. The helper returns only after the
        // step has finished, so callers can read its result at once.
        click(z, R.id.tv_1);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(kind);
        type(z, R.id.et_1, name);
        type(z, R.id.et_2, person);
        type(z, R.id.et_3, number);
        click(z, R.id.btn_right);
        waitFor("subject saved", z::isFinishing);
    }

    /** Account type 法人银行账户, the bank from the list, and 广东省/广州市/越秀区 from AddressActivity. */
    private void fillSettlement(WareHouseJieSuanActivity j, String bank) {
        click(j, R.id.tv_1);
        // tv_emp_common picks 法人银行账户.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_emp_common).performClick();
        click(j, R.id.tv_2);
        // The bank list is a ListView inside the latest dialog.
        pick((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list), bank);
        assertEquals(bank, text(j, R.id.tv_2));
        click(j, R.id.tv_3);
        AddressActivity ad = open(j, AddressActivity.class);
        // The region picker goes province, then city, then district. After the third pick it
        // finishes, and back hands the region to the step.
        pick(ad, "广东省");
        pick(ad, "广州市");
        pick(ad, "越秀区");
        back(ad);
        assertEquals("广东省广州市越秀区", text(j, R.id.tv_3));
    }

    /**
     * path names the categories from top to leaf. Each name is picked in LeiMuActivity's list, and
     * the step must then show the last one.
     */
    private void fillAlipay(WareHouseAlipayActivity a, String account, String... path) {
        type(a, R.id.et_5, account);
        click(a, R.id.tv_55);
        LeiMuActivity l = open(a, LeiMuActivity.class);
        for (String name : path) pick(l, name);
        back(l);
        waitFor("category name", () -> text(a, R.id.tv_55).equals(path[path.length - 1]));
        click(a, R.id.btn_right);
        waitFor("alipay saved", a::isFinishing);
    }

    // ---- helpers

    private <T extends Activity> T open(Activity from, Class<T> c) {
        // This must follow the click that started the screen. It takes that pending
        // start-for-result, fails if the target class differs, starts the screen from the same
        // intent, and records the pair for back.
        ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(c.getName(), r.intent.getComponent().getClassName());
        T a = start(c, r.intent);
        callers.put(a, new Object[]{from, r.intent});
        return a;
    }

    /** Hands a finished screen's result to the screen that opened it. */
    private void back(Activity a) {
        // The screen must already be finishing. Its result code and intent go to the opener with
        // the original request intent; the main looper is then idled so that the opener's updates
        // land before the next assertion.
        waitFor("finish", a::isFinishing);
        Object[] c = callers.get(a);
        shadowOf((Activity) c[0]).receiveResult((Intent) c[1], shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a row with that text in the screen's lv_list (or the given list) and taps it. */
    private static void pick(Activity a, String name) {
        pick((ListView) a.findViewById(R.id.lv_list), name);
    }

    private static void pick(ListView lv, String name) {
        // Lists can fill asynchronously, so the helper waits until the name appears.
        waitFor(name, () -> index(lv, name) >= 0);
        int i = index(lv, name);
        // getView builds a new row view. Some rows handle the tap themselves, and performClick
        // returns true. Others rely on the list's item listener, so the helper falls back to
        // performItemClick at the same position.
        View v = lv.getAdapter().getView(i, null, lv);
        if (!v.performClick()) lv.performItemClick(v, i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int index(ListView lv, String name) {
        // A list with no adapter yet counts as holding no rows, so it returns -1 and waitFor keeps
        // polling.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            if (texts(lv.getAdapter().getView(i, null, lv)).contains(name)) return i;
        }
        return -1;
    }

    private static List<String> rowStates(AddWareHouseActivity hub) {
        List<String> out = new ArrayList<>();
        // The six status texts are read in the hub's row order, tv_1 to tv_6.
        for (int id : new int[]{R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6}) out.add(text(hub, id));
        return out;
    }

    private static View row(WareHouseActivity w, int i) {
        ListView lv = w.findViewById(R.id.lv_list);
        // Each call builds a new row view from the adapter rather than reading the one on screen.
        return lv.getAdapter().getView(i, null, lv);
    }

    private static List<String> rows(WareHouseActivity w) {
        List<String> out = new ArrayList<>();
        // The first text of each row is the merchant name that the assertions compare.
        for (int i = 0; i < ((ListView) w.findViewById(R.id.lv_list)).getAdapter().getCount(); i++) out.add(texts(row(w, i)).get(0));
        return out;
    }

    /** The text of the QR code an ImageView shows. */
    private static String qr(View iv) throws Exception {
        // The bitmap's ARGB pixels feed ZXing's luminance source and binarizer. decode throws when
        // no QR code is found, which fails the test.
        Bitmap bm = ((BitmapDrawable) ((ImageView) iv).getDrawable()).getBitmap();
        int[] px = new int[bm.getWidth() * bm.getHeight()];
        bm.getPixels(px, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), px)))).getText();
    }

    private JSONObject application(String id) {
        // The rows are read under the same db lock that the tests take when they add rows.
        synchronized (backend.db) {
            for (Object o : backend.db.getJSONArray("applications")) {
                if (id.equals(((JSONObject) o).getString("id"))) return (JSONObject) o;
            }
        }
        throw new AssertionError("no application " + id);
    }

    /** Older state-"0" applications of 张伟, so the first tab has more than one page. */
    private void moreApplications() {
        synchronized (backend.db) {
            // Adds ids 3001 to 3014 for agent a100, all in state "0", with empty applyState and
            // requestWxApply.
            for (int i = 1; i <= 14; i++) {
                backend.db.getJSONArray("applications").add(JSONObject.parseObject("{\"id\":\"" + (3000 + i) + "\",\"agentId\":\"a100\",\"merchantName\":\"测试商户"
                        + i + "\",\"state\":\"0\",\"createTime\":\"2025-01-" + (10 + i) + " 09:00:00\",\"applyState\":{},\"requestWxApply\":{}}"));
            }
        }
    }

    /** Posts one part of an application to ApplyMerchant/Apply as the logged-in agent. */
    private void apply(String id, int requestType, String part, String partJson) throws Exception {
        // The body carries the application id, the requestType and one part under requestWxApply,
        // in the same shape the steps post.
        String json = "{\"applyId\":\"" + id + "\",\"requestType\":" + requestType + ",\"requestWxApply\":{\"" + part + "\":" + partJson + "}}";
        // The request carries the logged-in agent's token in the token header.
        okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(backend.url("ApplyMerchant/Apply"))
                .header("token", User.getInstance(RuntimeEnvironment.getApplication()).getToken())
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.get("application/json"), json)).build()).execute();
        // The reply must report code 2000.
        assertEquals(2000, JSONObject.parseObject(r.body().string()).getIntValue("code"));
    }
}
