/*
 * Drives the operation-centre screens, the promoter detail and the agent's store list against
 * backend.db, and checks what their lists show after loads, load-mores, tab switches and area
 * picks. Each test logs in and may add rows to backend.db, with seed or with inline JSON. It then
 * starts an activity from an intent and waits on the contents of the list adapter. The private
 * helpers read row texts straight from the ListView's adapter and tap rows in two ways: through a
 * row's own click listener or through the list's item listener. They also drive the area dialog.
 * The seeded counter keeps ids and times distinct across seed calls within one test.
 */
package com.dalrilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalrilin.ui.CityOperAtorActivity;
import com.dalrilin.ui.DistrictMsgActivity;
import com.dalrilin.ui.DistrictOperAtorActivity;
import com.dalrilin.ui.OperAtorActivity;
import com.dalrilin.ui.StoreActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Operation centres (province, city, county), promoter detail and the agent's merchants, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CentresTest extends TestSupport {

    /**
     * Running count of the merchants added by seed. It numbers their ids s0, s1 and so on and sets
     * their minutes. JUnit builds a fresh instance for each test, so the count starts again at 0
     * in every test.
     */
    private int seeded;

    @Test
    public void provinceCentreOpensCityAndCountyCentresAndAnAreaWithoutCentreShowsEmpty() throws Exception {
        login();
        OperAtorActivity p = start(OperAtorActivity.class, intent(OperAtorActivity.class, "id", "440000"));
        waitFor("province centre", () -> rows(p, R.id.tv_name).size() == 2);
        // The header's four texts come from tv_name, tv_count, tv_jine and shiji, in that order,
        // as collected by header.
        assertEquals(Arrays.asList("负责人：张伟", "联系电话：13800000001", "3", "12"), header(p));
        assertEquals(Arrays.asList("广州市", "深圳市"), rows(p, R.id.tv_name));
        // City rows carry their own click listener, so tapRow clicks the row view, and the city id
        // 440100 travels as the id extra.
        Intent city = tapRow(p, 0);
        assertEquals(CityOperAtorActivity.class.getName(), city.getComponent().getClassName());
        assertEquals("440100", city.getStringExtra("id"));

        CityOperAtorActivity c = start(CityOperAtorActivity.class, city);
        waitFor("city centre", () -> rows(c, R.id.tv_name).size() == 2);
        assertEquals(Arrays.asList("荔湾区", "越秀区"), rows(c, R.id.tv_name));
        assertEquals("12", text(c, R.id.shiji));
        Intent county = tapRow(c, 0);
        assertEquals(DistrictOperAtorActivity.class.getName(), county.getComponent().getClassName());
        assertEquals("440103", county.getStringExtra("id"));

        // 440303 gets the ll_l1 empty view, and the adapter holds no rows.
        OperAtorActivity none = start(OperAtorActivity.class, intent(OperAtorActivity.class, "id", "440303"));
        waitFor("empty view", () -> none.findViewById(R.id.ll_l1).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(none, R.id.tv_name).size());
    }

    /** The county card sends the agent's own agentId: the merchant tab lists all of the area's merchants. */
    @Test
    public void countyCentreTabsListTheAreaAndTheirRowsActOnlyOnTheirOwnTab() throws Exception {
        login();
        // The 18 seeded applications plus the area's existing 4 give 商户(22). The 16 promoters
        // below plus the existing 2 give 推广员(18).
        seed("a101", "440103", 18);
        // The array is changed under the backend.db lock, as seed does.
        synchronized (backend.db) {
            for (int i = 0; i < 16; i++) {
                backend.db.getJSONArray("agents").add(JSONObject.parseObject("{\"id\":\"p" + i + "\",\"trueName\":\"推广" + i
                        + "\",\"userPhone\":\"1390000" + (1000 + i) + "\",\"roles\":[{\"roleType\":\"0\",\"areaId\":\"440103\"}]}"));
            }
        }
        DistrictOperAtorActivity d = start(DistrictOperAtorActivity.class,
                intent(DistrictOperAtorActivity.class, "id", "440103", "agentId", "a100"));
        // Both checks are needed: 15 rows is page 1 of 22, and the tab header must also show the
        // full count of 22.
        waitFor("merchants", () -> rows(d, R.id.tv_name).size() == 15 && text(d, R.id.tv_dishs).equals("商户(22)"));
        assertEquals("推广员(18)", text(d, R.id.tv_orders));
        assertEquals(Arrays.asList("荔湾西关糖水铺", "荔湾上下九服饰", "荔湾荔枝湾酒家", "荔湾芳村茶叶行"),
                rows(d, R.id.tv_name).subList(0, 4));
        // a load-more that fails on the network leaves the next one free to ask for page 2
        failOnce(() -> pull(d, true));
        // This pull must bring page 2, giving 15 + 7 = 22 rows.
        pull(d, true);
        waitFor("page 2", () -> rows(d, R.id.tv_name).size() == 22);
        pull(d, true);   // 1005: the merchant list ends
        quiet();

        // Promoter rows have a tv_phone view and merchant rows don't, which is how rows(d,
        // R.id.tv_phone) tells the two tabs apart.
        click(d, R.id.tv_orders);
        waitFor("promoters", () -> rows(d, R.id.tv_phone).size() == 15);
        assertEquals(Arrays.asList("李娜", "王强"), rows(d, R.id.tv_name).subList(0, 2));
        failOnce(() -> pull(d, true));
        pull(d, true);
        // The promoter list grows to 15 + 3 = 18 once page 2 lands.
        waitFor("promoter page 2", () -> rows(d, R.id.tv_phone).size() == 18);
        // Promoter rows act through the list's item listener. Row 1 is 王强, whose id a102 is passed
        // on.
        Intent promoter = tapItem(d, 1);
        assertEquals(DistrictMsgActivity.class.getName(), promoter.getComponent().getClassName());
        assertEquals("a102", promoter.getStringExtra("id"));

        // back on the merchant tab: page 1 again, and a merchant row opens nothing
        click(d, R.id.tv_dishs);
        // The tab switch must replace the promoter list, not extend it: no tv_phone rows, and
        // exactly page 1's 15 merchants.
        waitFor("merchants from page 1", () -> rows(d, R.id.tv_phone).isEmpty() && rows(d, R.id.tv_name).size() == 15);
        // settle lets any pending reply land. The count must still be 15, so the earlier load-more
        // did not carry over into this tab.
        settle();
        assertEquals(15, rows(d, R.id.tv_name).size());
        // Merchant rows start nothing through the item listener, so next returns null.
        assertNull(tapItem(d, 0));
        assertNull(tapItem(d, 3));
        click(d, R.id.tv_orders);
        // Likewise the promoter tab starts again at page 1 rather than going on from page 2.
        waitFor("promoters from page 1", () -> rows(d, R.id.tv_phone).size() == 15);
        settle();
        assertEquals(15, rows(d, R.id.tv_phone).size());
    }

    @Test
    public void promoterDetailShowsTheirMerchantsAndFiltersByArea() throws Exception {
        login();
        // The 16 seeded rows plus the 2 that a101 already has give the 18 in tv_leiji, and a
        // second page of 3.
        seed("a101", "440103", 16);
        DistrictMsgActivity m = start(DistrictMsgActivity.class, intent(DistrictMsgActivity.class, "id", "a101"));
        waitFor("promoter", () -> text(m, R.id.tv_wode_name).equals("李娜") && rows(m, R.id.tv_name).size() == 15);
        assertEquals("1", text(m, R.id.tv_addfensi));
        assertEquals("18", text(m, R.id.tv_leiji));
        // ll_l1 stays GONE while the list has rows.
        assertEquals(View.GONE, m.findViewById(R.id.ll_l1).getVisibility());
        failOnce(() -> pull(m, true));
        pull(m, true);
        waitFor("page 2", () -> rows(m, R.id.tv_name).size() == 18);

        // an area picked after a load-more starts the list over
        pickArea(m, "荔湾区");
        // The area's page 1 holds 15 rows, not 18: the pick reset the paging, and the count still
        // holds after settle.
        waitFor("area page 1", () -> rows(m, R.id.tv_name).size() == 15);
        settle();
        assertEquals(15, rows(m, R.id.tv_name).size());
        assertEquals("荔湾区", text(m, R.id.tv_qu));
        pickArea(m, "越秀区");
        // a101 has no merchants in 越秀区, so the empty view shows.
        waitFor("empty area", () -> m.findViewById(R.id.ll_l1).getVisibility() == View.VISIBLE);
        pickArea(m, "全部");
        waitFor("all areas", () -> m.findViewById(R.id.ll_l1).getVisibility() == View.GONE);
        assertEquals(15, rows(m, R.id.tv_name).size());
        // Seeded rows are older, so the list still opens with an existing merchant.
        assertEquals("荔湾西关糖水铺", rows(m, R.id.tv_name).get(0));
    }

    /** Type 1 lists the logged-in agent's own merchants only; 1005 stops load-more until a refresh. */
    @Test
    public void storeListsOwnMerchantsPagesAndFiltersByArea() throws Exception {
        login();
        // The 10 seeded rows plus the agent's existing 8 give 18 in tv_leiji, and pages of 15 and
        // 3.
        seed("a100", "440104", 10);
        StoreActivity s = start(StoreActivity.class, intent(StoreActivity.class, "id", "1"));
        waitFor("merchants", () -> text(s, R.id.tv_wode_name).equals("张伟") && rows(s, R.id.tv_name).size() == 15);
        assertEquals(Arrays.asList("13800000001", "4", "18"),
                Arrays.asList(text(s, R.id.tv_wode_phone), text(s, R.id.tv_addfensi), text(s, R.id.tv_leiji)));
        assertEquals("越秀味道小馆", rows(s, R.id.tv_name).get(0));
        failOnce(() -> pull(s, true));
        pull(s, true);
        waitFor("page 2", () -> rows(s, R.id.tv_name).size() == 18);
        // This pull asks past the last page and gets 1005, so the count stays 18 and the empty
        // view stays hidden.
        pull(s, true);
        quiet();
        assertEquals(18, rows(s, R.id.tv_name).size());
        assertEquals(View.GONE, s.findViewById(R.id.ll_l1).getVisibility());

        // Three more rows now exist, 21 in all, but the earlier 1005 blocks load-more, so the next
        // pull changes nothing.
        seed("a100", "440104", 3);
        pull(s, true);
        quiet();
        assertEquals(18, rows(s, R.id.tv_name).size());
        // pull with false is the refresh. It starts again at page 1 and lifts the stop, so the
        // following load-more reaches 15 + 6 = 21.
        pull(s, false);
        waitFor("refreshed page 1", () -> rows(s, R.id.tv_name).size() == 15);
        pull(s, true);
        waitFor("new page 2", () -> rows(s, R.id.tv_name).size() == 21);

        // Picking 越秀区 starts again at page 1, showing 15 of the agent's rows.
        pickArea(s, "越秀区");
        waitFor("area page 1", () -> rows(s, R.id.tv_name).size() == 15);
        settle();
        assertEquals(15, rows(s, R.id.tv_name).size());
        // others' merchants in 440103 are not the agent's own
        pickArea(s, "荔湾区");
        waitFor("empty area", () -> s.findViewById(R.id.ll_l1).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(s, R.id.tv_name).size());
        pickArea(s, "全部");
        waitFor("all", () -> rows(s, R.id.tv_name).size() == 15);
    }

    /** Adds n merchant applications, older than the seeded ones, so they list after them. */
    private void seed(String agentId, String areaId, int n) {
        synchronized (backend.db) {
            for (int i = 0; i < n; i++, seeded++) {
                JSONObject x = new JSONObject();
                x.put("id", "s" + seeded);
                x.put("agentId", agentId);
                x.put("areaId", areaId);
                x.put("merchantName", "测试商户" + seeded);
                x.put("state", "4");
                // Minutes count down from 59 as seeded rises, with s0 at 10:59 and s17 at 10:42.
                // Each new row is therefore older than the one before, and the %02d field gives
                // two digits while seeded is at most 59.
                x.put("createTime", String.format("2020-01-01 10:%02d:00", 59 - seeded));
                backend.db.getJSONArray("applications").add(x);
            }
        }
    }

    private static List<String> header(Activity a) {
        // These are the four header texts, in the order the province assertion expects.
        return Arrays.asList(text(a, R.id.tv_name), text(a, R.id.tv_count), text(a, R.id.tv_jine), text(a, R.id.shiji));
    }

    /** The text of view id in every row the list's adapter holds. */
    private static List<String> rows(Activity a, int id) {
        ListView lv = a.findViewById(R.id.lv_list);
        List<String> out = new ArrayList<>();
        ListAdapter ad = lv.getAdapter();
        // A missing adapter counts as no rows. Each row view is built fresh by getView with no
        // recycled view, and rows without the id are skipped, so only rows of the kind that carry
        // that view are counted.
        for (int i = 0; ad != null && i < ad.getCount(); i++) {
            TextView t = ad.getView(i, null, lv).findViewById(id);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    /** Taps a row whose own click listener acts (the centre lists) and returns what it started. */
    private static Intent tapRow(Activity a, int i) {
        ListView lv = a.findViewById(R.id.lv_list);
        // Clicking a freshly built view works only when the adapter puts a listener on the row
        // itself.
        lv.getAdapter().getView(i, null, lv).performClick();
        return next(a);
    }

    /** Taps a row through the list's item click listener and returns what it started, if anything. */
    private static Intent tapItem(Activity a, int i) {
        ListView lv = a.findViewById(R.id.lv_list);
        // Position and id are both i. This reaches the ListView's OnItemClickListener, and next
        // returns null when that listener starts nothing.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        return next(a);
    }

    /** Opens DistrictMsgDialog from tv_qu and picks the area named, or 全部. */
    private static void pickArea(Activity a, String name) {
        click(a, R.id.tv_qu);
        Dialog d = ShadowDialog.getLatestDialog();
        ListView lv = d.findViewById(R.id.list);
        // The area list fills after the dialog opens, so the helper waits for at least one row.
        waitFor("areas", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        if (name.equals("全部")) {
            // 全部 is the dialog's tv_1 button, not a list row.
            d.findViewById(R.id.tv_1).performClick();
            return;
        }
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            if (((TextView) row.findViewById(R.id.tv_type)).getText().toString().equals(name)) {
                // The matching row is clicked through the item listener, which applies the area;
                // the tests show that this starts the list again at page 1.
                lv.performItemClick(row, i, i);
                return;
            }
        }
        // Reached when no row's tv_type matched the name.
        throw new AssertionError("no area " + name);
    }
}
