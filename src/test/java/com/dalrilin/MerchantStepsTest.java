/*
 * Robolectric tests, run with native graphics so the bitmaps hold real pixels, drive the
 * photo-bearing business and qualification steps and the choice dialogs. pick supplies photos: it
 * taps a target, chooses the album entry in the picker dialog, and answers the GET_CONTENT request
 * with a newly written one-colour JPEG. After a save, uploads reads the backend log to list the
 * upload URLs in order, and the assertions compare them with the stored application through app
 * and store. A reopen with "tyuu" "1" then checks, with shows, that each colour came back into the
 * right view.
 */
package com.dalrilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalrilin.dialog.CardOverDialog;
import com.dalrilin.dialog.CertDialog;
import com.dalrilin.dialog.ChaoGuanDialog;
import com.dalrilin.dialog.JingYingLeiDialog;
import com.dalrilin.ui.AddressActivity;
import com.dalrilin.ui.WareHouseAlipayActivity;
import com.dalrilin.ui.WareHouseJieSuanActivity;
import com.dalrilin.ui.WareHouseJingYingActivity;
import com.dalrilin.ui.WareHouseSuperActivity;
import com.dalrilin.ui.WareHouseTeShuActivity;
import com.util.User;
import com.util.view.TopPopup;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Merchant applications: the business and qualification steps with photos, and the dialogs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MerchantStepsTest extends TestSupport {

    /** 李娜's application 2009 has its subject saved and no business part; the hub opens the step with its id. */
    @Test
    public void businessStepSavesFieldsAreaAndPhotosAndReloadsThem() throws Exception {
        login("13800000002", "abc12345");
        // With "tyuu" "2" the business step opens empty.
        WareHouseJingYingActivity a = start(WareHouseJingYingActivity.class, intent(WareHouseJingYingActivity.class, "id", "2009", "tyuu", "2"));
        quiet();
        type(a, R.id.et_1, "川香小馆");
        type(a, R.id.et_2, "13900009009");
        type(a, R.id.et_3, "川香小馆越秀店");
        type(a, R.id.et_4, "北京路100号");
        // The address request is answered by hand. Three row taps finish AddressActivity with
        // result code 3, and its result intent is fed back to the step.
        click(a, R.id.tv_address);
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        AddressActivity area = start(AddressActivity.class, asked.intent);
        for (String name : new String[]{"广东省", "广州市", "越秀区"}) {
            row((ListView) area.findViewById(R.id.lv_list), name).performClick();
        }
        assertEquals(3, shadowOf(area).getResultCode());
        shadowOf(a).receiveResult(asked.intent, 3, shadowOf(area).getResultIntent());
        assertEquals("广东省广州市越秀区", text(a, R.id.tv_address));
        // ib_3 holds the entrance photo (red), and the list tiles hold the indoor photos (green,
        // then blue).
        pick(a, a.findViewById(R.id.ib_3), Color.RED);
        pick(a, tile(a, 0), Color.GREEN);
        pick(a, tile(a, 1), Color.BLUE);
        // Two indoor photos give three tiles, and one photo gives two in the qualification test,
        // so the list keeps one tile beyond its photos.
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
        click(a, R.id.btn_right);
        waitFor("the save", a::isFinishing);
        // The business step finishes with result code 4.
        assertEquals(4, shadowOf(a).getResultCode());
        assertEquals("2009", shadowOf(a).getResultIntent().getStringExtra("ApplyId"));

        // Uploads run in pick order: red entrance, then green and blue indoor. The entrance list
        // therefore matches upload 0, and the indoor list matches uploads 1 and 2.
        List<String> up = uploads();
        JSONObject biz = app("2009").getJSONObject("requestWxApply").getJSONObject("businessInfo");
        assertEquals("川香小馆", biz.getString("merchantShortname"));
        assertEquals("13900009009", biz.getString("servicePhone"));
        assertEquals(Arrays.asList("SALES_SCENES_STORE"), biz.getJSONObject("salesInfo").getJSONArray("salesScenesType"));
        JSONObject store = store("2009");
        assertEquals("川香小馆越秀店", store.getString("bizStoreName"));
        // 440104 is the code stored for the picked district 越秀区.
        assertEquals("440104", store.getString("bizAddressCode"));
        assertEquals("北京路100号", store.getString("bizStoreAddress"));
        assertEquals(up.subList(0, 1), store.getJSONArray("storeEntrancePic"));
        assertEquals(up.subList(1, 3), store.getJSONArray("indoorPic"));

        // Reopening with "tyuu" "1" must refill every field and the region text from the stored
        // part.
        WareHouseJingYingActivity b = start(WareHouseJingYingActivity.class, intent(WareHouseJingYingActivity.class, "id", "2009", "tyuu", "1"));
        quiet();
        assertEquals(Arrays.asList("川香小馆", "13900009009", "川香小馆越秀店", "北京路100号", "广东省广州市越秀区"), Arrays.asList(
                text(b, R.id.et_1), text(b, R.id.et_2), text(b, R.id.et_3), text(b, R.id.et_4), text(b, R.id.tv_address)));
        // Photos load asynchronously, so the test waits until each view shows its colour.
        waitFor("the photos", () -> shows((ImageView) b.findViewById(R.id.ib_3), Color.RED)
                && shows((ImageView) tile(b, 0).findViewById(R.id.ib_1), Color.GREEN)
                && shows((ImageView) tile(b, 1).findViewById(R.id.ib_1), Color.BLUE));
    }

    /** The industry list is the one for the subject type stored by the subject step. */
    @Test
    public void qualificationStepSavesIndustryAndPhotosAndReloadsThem() throws Exception {
        login("13800000002", "abc12345");
        WareHouseTeShuActivity t = start(WareHouseTeShuActivity.class, intent(WareHouseTeShuActivity.class, "id", "2009", "tyuu", "2"));
        quiet();
        click(t, R.id.tv_1);
        quiet();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // The industry dialog lists the entries for the stored subject type.
        assertEquals(Arrays.asList("餐饮", "食品生鲜", "零售", "美容美发", "生活服务", "休闲娱乐", "教育培训"), rows(list));
        // Position 2 is 零售, which the step writes into tv_1.
        shadowOf(list).performItemClick(2);
        assertEquals("零售", text(t, R.id.tv_1));
        pick(t, tile(t, 0), Color.GREEN);
        click(t, R.id.btn_right);
        waitFor("the save", t::isFinishing);
        // The qualification step finishes with result code 10.
        assertEquals(10, shadowOf(t).getResultCode());
        JSONObject s = app("2009").getJSONObject("requestWxApply").getJSONObject("settlementInfo");
        assertEquals("零售", s.getString("qualificationType"));
        // This is the test's only upload, so the qualifications list must equal the whole upload
        // list.
        assertEquals(uploads(), s.getJSONArray("qualifications"));

        WareHouseTeShuActivity r = start(WareHouseTeShuActivity.class, intent(WareHouseTeShuActivity.class, "id", "2009", "tyuu", "1"));
        quiet();
        assertEquals("零售", text(r, R.id.tv_1));
        waitFor("the photo", () -> shows((ImageView) tile(r, 0).findViewById(R.id.ib_1), Color.GREEN));
        // One photo plus the extra tile gives two items.
        assertEquals(2, ((RecyclerView) r.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
    }

    /** Neither step saves without its required input (nor crashes without a subject): nothing reaches the application. */
    @Test
    public void stepsRefuseToSaveWithoutEntrancePhotoOrIndustry() throws Exception {
        login("13800000002", "abc12345");
        WareHouseJingYingActivity a = start(WareHouseJingYingActivity.class, intent(WareHouseJingYingActivity.class, "id", "2009", "tyuu", "2"));
        quiet();
        // The checks run in field order, starting with the short name and reaching the region only
        // after the four text fields are filled.
        click(a, R.id.btn_right);
        assertEquals("商家简称不能为空！", toast());
        type(a, R.id.et_1, "川香");
        type(a, R.id.et_2, "139");
        type(a, R.id.et_3, "川香");
        type(a, R.id.et_4, "北京路");
        click(a, R.id.btn_right);
        assertEquals("地区省市不能为空！", toast());
        // As after a first save from the Alipay row: the qualification step opens without a subject.
        app("2009").getJSONObject("requestWxApply").remove("subjectInfo");
        WareHouseTeShuActivity t = start(WareHouseTeShuActivity.class, intent(WareHouseTeShuActivity.class, "id", "2009", "tyuu", "2"));
        quiet();
        // Even with no subject stored, the step only toasts for the missing industry.
        click(t, R.id.btn_right);
        assertEquals("所属行业不能为空！", toast());
        quiet();
        assertFalse(a.isFinishing() || t.isFinishing());
        // Only contactInfo remains, so neither step wrote any part.
        assertEquals(Arrays.asList("contactInfo"), new ArrayList<>(app("2009").getJSONObject("requestWxApply").keySet()));
    }

    /** A replaced photo's own URL leaves the list, wherever its tile sits (tile i is not upload i after a replacement). */
    @Test
    public void replacingAPhotoDropsThatTilesUrl() throws Exception {
        login();
        WareHouseTeShuActivity t = start(WareHouseTeShuActivity.class, intent(WareHouseTeShuActivity.class, "id", "2002", "tyuu", "1"));
        quiet();
        // Trace: uploads 0 (red) and 1 (green) fill tiles 0 and 1, then uploads 2 (blue) and 3
        // (yellow) replace them. Only uploads 2 and 3 may remain.
        pick(t, tile(t, 0), Color.RED);
        pick(t, tile(t, 1), Color.GREEN);
        pick(t, tile(t, 0), Color.BLUE);
        pick(t, tile(t, 1), Color.YELLOW);
        click(t, R.id.btn_right);
        waitFor("the save", t::isFinishing);
        List<String> up = uploads();
        assertEquals(up.subList(2, 4), app("2002").getJSONObject("requestWxApply").getJSONObject("settlementInfo").getJSONArray("qualifications"));

        // 2001 holds one indoor photo: tile 0 is the loaded one.
        WareHouseJingYingActivity j = start(WareHouseJingYingActivity.class, intent(WareHouseJingYingActivity.class, "id", "2001", "tyuu", "1"));
        quiet();
        // Trace: tile 1 starts as the add tile, and red becomes upload 4. Green (upload 5)
        // replaces the loaded photo on tile 0, and blue (upload 6) replaces red on tile 1, leaving
        // uploads 5 and 6. uploads also counts the four from above.
        pick(j, tile(j, 1), Color.RED);
        pick(j, tile(j, 0), Color.GREEN);
        pick(j, tile(j, 1), Color.BLUE);
        click(j, R.id.btn_right);
        waitFor("the save", j::isFinishing);
        up = uploads();
        assertEquals(up.subList(5, 7), store("2001").getJSONArray("indoorPic"));
    }

    /** Saving a loaded business part again sends its entrance photo once, also with no indoor photos. */
    @Test
    public void resavingTheBusinessStepKeepsOneEntrancePhoto() throws Exception {
        login();
        synchronized (backend.db) {
            // The indoor list is emptied under the db lock, so the resave has only the entrance
            // photo.
            store("2001").put("indoorPic", new JSONArray());
        }
        WareHouseJingYingActivity j = start(WareHouseJingYingActivity.class, intent(WareHouseJingYingActivity.class, "id", "2001", "tyuu", "1"));
        quiet();
        click(j, R.id.btn_right);
        waitFor("the save", j::isFinishing);
        // The loaded entrance URL comes back exactly once.
        assertEquals(Arrays.asList("https://image.example/seed/2001-door.jpg"), store("2001").getJSONArray("storeEntrancePic"));
    }

    /** A step the hub opens as filled ("tyuu" 1) without an id loads the stored application and saves back into it. */
    @Test
    public void filledStepsWithoutAnIdSaveIntoTheStoredApplication() throws Exception {
        login();
        // Each step below gets only "tyuu" "1", so the application to load and save comes from
        // this stored id.
        User.getInstance(RuntimeEnvironment.getApplication()).saveApplyId("2002");
        int before = backend.db.getJSONArray("applications").size();
        for (Class<? extends Activity> c : Arrays.asList(WareHouseSuperActivity.class, WareHouseJieSuanActivity.class,
                WareHouseTeShuActivity.class, WareHouseJingYingActivity.class, WareHouseAlipayActivity.class)) {
            Activity a = start(c, intent(c, "tyuu", "1"));
            quiet();
            click(a, R.id.btn_right);
            waitFor(c.getSimpleName() + " saved", a::isFinishing);
            // The class name labels which step failed.
            assertEquals(c.getSimpleName(), "2002", shadowOf(a).getResultIntent().getStringExtra("ApplyId"));
        }
        // An unchanged count shows that no step created a new application.
        assertEquals(before, backend.db.getJSONArray("applications").size());
    }

    @Test
    public void dialogsListChoicesAndReportThePick() throws Exception {
        login();
        // A plain Activity is enough to host the dialogs.
        Activity host = start(Activity.class, null);
        final List<String> got = new ArrayList<>();

        // CertDialog reports a key and a name. Item 1 reports CERTIFICATE_TYPE_2389 with
        // 统一社会信用代码证书, and the tap closes the dialog.
        new CertDialog(host, R.style.dianfu_full_window_dialog, (k, v) -> got.add(k + "=" + v)).show();
        quiet();
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = (ListView) d.findViewById(R.id.list);
        assertEquals(Arrays.asList("事业单位法人证书", "统一社会信用代码证书", "社会团体法人登记证书", "民办非企业单位登记证书",
                "基金会法人登记证书", "宗教活动场所登记证", "政府部门下发的其他有效证明文件"), rows(list));
        shadowOf(list).performItemClick(1);
        assertFalse(d.isShowing());

        new JingYingLeiDialog(host, R.style.dianfu_full_window_dialog, got::add).show();
        quiet();
        list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        assertEquals(Arrays.asList("正餐", "快餐小吃", "饮品甜点"), rows(list));
        shadowOf(list).performItemClick(1);

        // The same three ids are tapped on both dialogs. tv_emp_manager gives 1=长期 and 1=负责人, and
        // tv_emp_common gives 2=选择身份证结束日期 and 2=法定代表人/经营者. tv_no reports nothing, so six entries
        // total.
        for (int id : new int[]{R.id.tv_emp_manager, R.id.tv_emp_common, R.id.tv_no}) {
            new CardOverDialog(host, R.style.dianfu_full_window_dialog, (c, s) -> got.add(c + "=" + s)).show();
            ShadowDialog.getLatestDialog().findViewById(id).performClick();
            new ChaoGuanDialog(host, R.style.dianfu_full_window_dialog, (c, s) -> got.add(c + "=" + s)).show();
            d = ShadowDialog.getLatestDialog();
            if (id == R.id.tv_emp_manager) {
                assertEquals(Arrays.asList("负责人", "法定代表人/经营者", "取消"), texts(d.getWindow().getDecorView()));
            }
            d.findViewById(id).performClick();
            assertFalse(d.isShowing());
        }
        assertEquals(Arrays.asList("CERTIFICATE_TYPE_2389=统一社会信用代码证书", "快餐小吃", "1=长期", "1=负责人",
                "2=选择身份证结束日期", "2=法定代表人/经营者"), got);

        TopPopup popup = new TopPopup(host);
        // The popup has a single child that carries the background, while the popup itself has
        // none.
        assertEquals(1, popup.getChildCount());
        assertTrue(popup.getChildAt(0).getBackground() != null && popup.getBackground() == null);
    }

    // ---- helpers

    /** Taps the view, chooses 从相册中选取 in the picker and hands back, as the album would, a new JPEG of one colour. */
    private void pick(Activity a, View target, int color) throws Exception {
        // The tap opens the picker dialog. Its 从相册中选取 entry must start a GET_CONTENT request for a
        // result.
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册中选取").performClick();
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        // A solid 160x120 image at JPEG quality 90 keeps its centre pixel close to the colour,
        // which shows relies on.
        Bitmap bm = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        bm.eraseColor(color);
        File f = File.createTempFile("album", ".jpg", a.getCacheDir());
        try (FileOutputStream o = new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // The file URI is returned as the result data with RESULT_OK, as an album would return it.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        quiet();
    }

    /**
     * Depth-first search for a TextView whose text equals the given text exactly. It returns the
     * first match, or null when nothing matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = find(((ViewGroup) v).getChildAt(i), text);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    private static View tile(Activity a, int pos) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.mRecyclerView);
        // A tile's view exists only once the RecyclerView has bound that position, so the helper
        // waits for it.
        waitFor("tile " + pos, () -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static List<String> rows(ListView lv) {
        List<String> out = new ArrayList<>();
        // Every text of every row is collected, in row order, into one flat list.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            out.addAll(texts(lv.getAdapter().getView(i, null, lv)));
        }
        return out;
    }

    /** The row showing name, once the list holds it. */
    private static View row(ListView lv, String name) {
        waitFor(name, () -> rows(lv).contains(name));
        return lv.getAdapter().getView(rows(lv).indexOf(name), null, lv);
    }

    /** Whether Glide put a picture of about this colour into the view. */
    private static boolean shows(ImageView v, int color) {
        // Only a bitmap counts. The centre pixel must lie within a summed channel difference below
        // 60; for example, red decoded as (250, 3, 2) scores 5 + 3 + 2 = 10.
        Drawable d = v.getDrawable();
        if (!(d instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bm = ((BitmapDrawable) d).getBitmap();
        int p = bm.getPixel(bm.getWidth() / 2, bm.getHeight() / 2);
        return Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
                + Math.abs(Color.blue(p) - Color.blue(color)) < 60;
    }

    /** The URLs the stand-in gave the uploads, in order. */
    private List<String> uploads() {
        // Log lines of the form "upload <path>" are read in order, and each path is turned into a
        // full URL with backend.url.
        List<String> out = new ArrayList<>();
        synchronized (backend.log) {
            for (String line : backend.log) {
                if (line.startsWith("upload ")) {
                    out.add(backend.url(line.split(" ")[1]));
                }
            }
        }
        return out;
    }

    private JSONObject app(String id) {
        for (Object o : backend.db.getJSONArray("applications")) {
            if (id.equals(((JSONObject) o).getString("id"))) {
                return (JSONObject) o;
            }
        }
        throw new AssertionError("no application " + id);
    }

    private JSONObject store(String id) {
        // This is the store part that the business step writes: businessInfo, then salesInfo, then
        // bizStoreInfo.
        return app(id).getJSONObject("requestWxApply").getJSONObject("businessInfo").getJSONObject("salesInfo").getJSONObject("bizStoreInfo");
    }
}
