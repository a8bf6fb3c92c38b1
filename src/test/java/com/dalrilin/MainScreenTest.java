/*
 * Drives MainActivity under Robolectric against the backend data in `backend.db`, inherited from
 * TestSupport, logging in before each start and using waitFor for every asynchronous reply before
 * asserting. Tests seed or change backend.db (wallet, packages, applications, version, agents'
 * roles) before the request that reads it, so the activity's next load sees the change. For the
 * role cards, `cards` lays out the RecyclerView so every card exists as a child view. `menu` taps
 * each visible entry of a card and renders each started Intent as a "Class key=value" string, and
 * `expected` builds the same strings from a role type and area id for comparison.
 */
package com.dalrilin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalrilin.ui.MainActivity;
import com.util.AppUtils;
import com.util.MyViewPager;
import com.util.User;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** MainActivity: the tabs, the version check and update, the home totals and role cards, an agent without roles. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends TestSupport {
    /**
     * The five entry ids of a card's menu row, in the order `menu` taps them; hidden ones are
     * skipped, so the output order follows this array.
     */
    private static final int[] MENU = {R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5};

    @Test
    public void tabsSwitchPagesAndTitleAndTheMessagesTabToastsOnce() throws Exception {
        login();
        MainActivity a = start(MainActivity.class, null);
        MyViewPager vp = (MyViewPager) a.findViewById(R.id.vp_main);
        TextView top = (TextView) a.findViewById(R.id.tv_top);
        assertEquals("首页", top.getText().toString());
        // The count is taken after start, so the assertion below proves the messages tab adds
        // exactly one toast, whatever start itself showed.
        int toasts = ShadowToast.shownToastCount();
        click(a, R.id.rb_zhibo);
        assertEquals(1, vp.getCurrentItem());
        assertEquals("消息", top.getText().toString());
        assertEquals("暂无消息", toast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        click(a, R.id.rb_me);
        assertEquals(2, vp.getCurrentItem());
        // The 我的 page hides the shared title bar; the next line shows its fragment view has been
        // inflated into the activity.
        assertEquals(View.GONE, top.getVisibility());
        assertTrue(a.findViewById(R.id.tv_wode_name) != null);
        click(a, R.id.rb_shouye);
        assertEquals(0, vp.getCurrentItem());
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals("首页", top.getText().toString());
    }

    @Test
    public void versionCheckShowsTheNewVersionOnlyWhenItDiffersAndDownloadsIt() throws Exception {
        login();
        // This first start sees the unchanged version data, which equals the installed code 1, so
        // no update dialog may appear.
        MainActivity same = start(MainActivity.class, null);
        // The installed version the check compares with comes from the manifest.
        assertEquals(1, AppUtils.getVersionCode(same));
        assertEquals("1.0.0", AppUtils.getVerName(same));
        // Waiting for the saved reply ensures the check has finished before asserting that no
        // "update_app" fragment exists.
        waitFor("version reply", () -> "1".equals(User.getInstance(same).getVersion()));
        assertNull(same.getSupportFragmentManager().findFragmentByTag("update_app"));

        // Raising the backend's code to 2 makes the next start's check differ from the installed
        // 1, which brings up the dialog.
        JSONObject v = backend.db.getJSONObject("version");
        v.put("AndroidVersionCode", 2);
        v.put("Version", "1.1.0");
        v.put("Description", "1. 新增月报");
        MainActivity a = start(MainActivity.class, null);
        waitFor("update dialog", () -> a.getSupportFragmentManager().findFragmentByTag("update_app") != null);
        View dialog = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("update_app"))
                .getDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).containsAll(Arrays.asList("是否升级到1.1.0版本？", "1. 新增月报", "立即升级")));
        // `find` returns the first Button in depth-first order, which is the upgrade button here.
        find(dialog, Button.class).performClick();
        waitFor("download", () -> texts(dialog).contains("下载完成"));
        // The same file is fetched directly with OkHttp, so the app's copy in the cache directory
        // can be compared byte for byte with what the server sends.
        byte[] served = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(backend.url("files/app.apk")).build()).execute().body().bytes();
        assertArrayEquals(served, Files.readAllBytes(new File(a.getCacheDir(), "app.apk").toPath()));
    }

    @Test
    public void homeShowsTotalsAndOneCardPerRoleWhoseMenuOpensItsScreens() throws Exception {
        // `old` is 400 days back, so its records count toward all-time totals but not toward today
        // or this week. Example: tv_dateamount is 10.00 + 5.50 = ¥15.50 from the two a100 wallet
        // records, with a101's 7.00 left out.
        LocalDate now = LocalDate.now(), old = now.minusDays(400);
        backend.db.put("wallet", new JSONArray(Arrays.asList(dated("a100", now, "amount", "10.00"),
                dated("a100", old, "amount", "5.50"), dated("a101", now, "amount", "7.00"))));
        backend.db.put("packages", new JSONArray(Arrays.asList(dated("a100", now), dated("a100", old))));
        backend.db.put("applications", new JSONArray(Arrays.asList(dated("a100", now), dated("a100", old),
                dated("a100", old), dated("a102", now))));
        login();
        MainActivity a = start(MainActivity.class, null);
        // Waits for all five seeded role cards before reading the totals.
        List<View> cards = cards(a, 5);
        waitFor("totals", () -> text(a, R.id.tv_dateamount).equals("¥15.50") && text(a, R.id.shiji).equals("1"));
        quiet();
        // 订单总数 counts all the agent's records; 今日金额 and 今日笔数 only today's.
        assertEquals(Arrays.asList("2", "¥10.00"), Arrays.asList(text(a, R.id.tv_count), text(a, R.id.tv_jine)));
        // Only the `now` records fall within the week. Money is ¥10.00 for both, packages are 2
        // overall and 1 weekly, and a100's applications are 3 overall (now, old, old) and 1
        // weekly, with a102's excluded.
        assertEquals(Arrays.asList("¥10.00", "¥10.00", "2", "1", "3", "1"), Arrays.asList(text(a, R.id.tv_money),
                text(a, R.id.tv_money_week), text(a, R.id.tv_packages), text(a, R.id.tv_packages_week),
                text(a, R.id.tv_patients), text(a, R.id.tv_patients_week)));
        // Each row holds role type, area id and the card's title, in card order; role "6" has an
        // empty area id.
        String[][] want = {{"6", "", "推荐人"}, {"3", "440000", "广东省"}, {"4", "440100", "广州市"},
                {"5", "440103", "荔湾区"}, {"0", "440104", "越秀区"}};
        int[] icons = {R.mipmap.tuijianren, R.mipmap.sheng, R.mipmap.shi, R.mipmap.xian, R.mipmap.tuiguangyuan};
        for (int i = 0; i < 5; i++) {
            View card = cards.get(i);
            assertEquals(want[i][2], ((TextView) card.findViewById(R.id.tv_tuijianren)).getText().toString());
            // getCreatedFromResId checks which mipmap resource the card's icon was loaded from.
            assertEquals(icons[i], shadowOf(((ImageView) card.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
            assertEquals(expected(want[i][0], want[i][1]), menu(a, card));
        }
        // After binding, User holds the fifth card's (role "0") area id as its OneID.
        assertEquals("440104", User.getInstance(a).getOneID());

        // Back to the tab after the agent gained a role: the cards are reloaded, not appended.
        addRole("a100", "6", "");
        // Leaving the home tab and coming back triggers the reload. cards(a, 6) would time out if
        // the old five were kept and six more appended, making eleven.
        click(a, R.id.rb_me);
        click(a, R.id.rb_shouye);
        assertEquals(6, cards(a, 6).size());
    }

    @Test
    public void twoCardsOfOneRoleOpenTheirOwnAreas() throws Exception {
        // The three roles are appended after the seeded five, so they become cards 5 to 7.
        addRole("a100", "3", "110000");
        addRole("a100", "4", "440300");
        addRole("a100", "5", "440104");
        login();
        MainActivity a = start(MainActivity.class, null);
        List<View> cards = cards(a, 8);
        assertEquals(expected("3", "110000"), menu(a, cards.get(5)));
        assertEquals(expected("4", "440300"), menu(a, cards.get(6)));
        assertEquals(expected("5", "440104"), menu(a, cards.get(7)));
        // Card 3 is the seeded district card, so its menu must still carry 440103, not the area of
        // the later role of the same type.
        assertEquals(expected("5", "440103"), menu(a, cards.get(3)));
    }

    @Test
    public void agentWithoutRolesSeesAnEmptyHomeList() throws Exception {
        // This agent has no roles, so the roles reply produces the 暂无数据 toast and the list stays
        // empty.
        login("13800000004", "abc12345");
        MainActivity a = start(MainActivity.class, null);
        waitFor("roles reply", () -> "暂无数据".equals(toast()));
        waitFor("totals", () -> text(a, R.id.tv_dateamount).equals("¥0.00"));
        assertEquals("0", text(a, R.id.tv_patients));
        assertEquals(0, cards(a, 0).size());
        // An empty role list must not close the activity.
        assertFalse(a.isFinishing());
    }

    /** The role cards, once the adapter holds n of them, laid out on a screen tall enough for all. */
    private static List<View> cards(MainActivity a, int n) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.mRecyclerView);
        // The item count is checked first; children exist only after the layout below.
        waitFor(n + " cards", () -> rv.getAdapter().getItemCount() == n);
        View root = a.getWindow().getDecorView();
        // RecyclerView creates child views only for the area it is laid out in. An exact 720 by
        // 6000 pass makes room for every card, so getChildCount matches the adapter count.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 6000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(rv.getChildAt(i));
        return out;
    }

    /** Taps each entry of the card's menu and describes the screen it opened: class and extras. */
    private static List<String> menu(MainActivity a, View card) {
        // Reads the card's first menu row; it exists only because `cards` already laid the card
        // out.
        View row = ((ListView) card.findViewById(R.id.myListView)).getChildAt(0);
        List<String> out = new ArrayList<>();
        for (int id : MENU) {
            View tv = row.findViewById(id);
            if (tv.getVisibility() != View.VISIBLE) continue;
            tv.performClick();
            // Takes the Intent the tap started, so each entry yields one screen in order.
            Intent i = next(a);
            // getShortClassName gives ".ui.ProFitActivity" for a class in the ui subpackage;
            // removing ".ui." leaves "ProFitActivity".
            StringBuilder s = new StringBuilder(i.getComponent().getShortClassName().replace(".ui.", ""));
            Bundle b = i.getExtras();
            // The TreeSet sorts the extras' keys, so the string is stable and matches `expected`
            // (e.g. "agentId" before "id", "id" before "key" before "receiverUserId").
            if (b != null) for (String k : new TreeSet<>(b.keySet())) s.append(' ').append(k).append('=').append(b.get(k));
            out.add(s.toString());
        }
        return out;
    }

    /**
     * The profit entry uses key "1" for role "6" and "2" otherwise. For example, ("6", "") gives
     * "ProFitActivity id=6 key=1 receiverUserId=". Role types without their own case get only that
     * entry.
     */
    private static List<String> expected(String roleType, String id) {
        String profit = "ProFitActivity id=" + roleType + " key=" + ("6".equals(roleType) ? "1" : "2") + " receiverUserId=" + id;
        switch (roleType) {
            case "3":
                return Arrays.asList(profit, "OperAtorActivity id=" + id + " receiverUserId=" + id);
            case "4":
                return Arrays.asList(profit, "CityOperAtorActivity id=" + id, "MoneyExcelActivity id=" + id,
                        "AccountsActivity id=" + id, "StorenNumberActivity id=" + id);
            case "5":
                return Arrays.asList(profit, "DistrictOperAtorActivity agentId=a100 id=" + id);
            case "0":
                return Arrays.asList("WareHouseActivity", "StoreActivity id=1", profit, "AgentPackageActivity");
            default:
                return Arrays.asList(profit);
        }
    }

    /**
     * Appends the role to every agent with a matching id. It takes effect only for roles loaded
     * after the call, which is why the first home test switches tabs afterwards.
     */
    private void addRole(String agentId, String roleType, String areaId) {
        for (Object o : backend.db.getJSONArray("agents")) {
            JSONObject ag = (JSONObject) o;
            if (agentId.equals(ag.getString("id"))) {
                // JSONObject(true) keeps insertion order, so roleType is written before areaId.
                JSONObject role = new JSONObject(true);
                role.put("roleType", roleType);
                role.put("areaId", areaId);
                ag.getJSONArray("roles").add(role);
            }
        }
    }

    /**
     * Splits the date into string fields without zero padding (e.g. month "3"), and createTime is
     * the ISO date plus " 12:00:00". The extra arguments are key/value pairs; the loop condition
     * drops a trailing key that has no value.
     */
    private static JSONObject dated(String agentId, LocalDate d, String... kv) {
        JSONObject o = new JSONObject(true);
        o.put("agentId", agentId);
        o.put("year", "" + d.getYear());
        o.put("month", "" + d.getMonthValue());
        o.put("day", "" + d.getDayOfMonth());
        o.put("createTime", d + " 12:00:00");
        for (int k = 0; k + 1 < kv.length; k += 2) o.put(kv[k], kv[k + 1]);
        return o;
    }

    /**
     * Pre-order depth-first search that returns the view itself if it matches, else the first
     * matching descendant, or null when none matches.
     */
    private static <V extends View> V find(View v, Class<V> c) {
        if (c.isInstance(v)) return c.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V f = find(((ViewGroup) v).getChildAt(i), c);
                if (f != null) return f;
            }
        }
        return null;
    }
}
