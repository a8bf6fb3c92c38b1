/*
 * Checks the income screens, the salary report and the package lists against records in
 * backend.db, comparing each list's row texts and the totals above it. Each test logs in and
 * starts an activity from an intent whose extras choose what is shown. It then waits for the
 * adapter, taps rows or toggles, and follows the intents they start for result. Expected totals
 * are either fixed seeded values or are recomputed from backend.db's wallet array by walletOf and
 * monthSums, so they follow the current date. The rows, extras, pickType and pickMonth helpers
 * read lists and drive the dialogs.
 */
package com.dalrilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSONObject;
import com.dalrilin.ui.AgentCommunityActivity;
import com.dalrilin.ui.AgentPackageActivity;
import com.dalrilin.ui.MoneyExcelActivity;
import com.dalrilin.ui.ProFitActivity;
import com.dalrilin.ui.ProFitMsgActivity;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Income list and detail, salary report and packages, against the stand-in's seeded records. */
@RunWith(RobolectricTestRunner.class)
public class IncomeTest extends TestSupport {

    /**
     * Keys of the six filter extras that ProFitMsgActivity is started with. extras returns their
     * values in this order, so assertions compare them by position.
     */
    private static final String[] FILTERS = {"roleType", "year", "month", "day", "receiverUserId", "receiverType"};

    @Test
    public void incomeListsByDayAndByMonthWithTheTotals() throws Exception {
        login();
        ProFitActivity a = start(ProFitActivity.class, intent(ProFitActivity.class, "key", "1", "id", "6", "receiverUserId", ""));
        ListView lv = a.findViewById(R.id.lv_list);
        String today = LocalDate.now().toString(), month = YearMonth.now().toString();
        // sums holds this month's amount and count, then the all-time amount and count, for agent
        // a100.
        String[] sums = monthSums();
        // Waits until both rows and shiji are filled, since the totals are checked next.
        waitFor("day rows and totals", () -> lv.getAdapter().getCount() > 0 && text(a, R.id.shiji).length() > 0);
        // Seeded today: 12.50 (role 6) and 3.20 + 3.20 (role 3, one row).
        assertEquals(Arrays.asList("¥18.90", "3", "¥" + sums[2], sums[3]), Arrays.asList(text(a, R.id.tv_dateamount),
                text(a, R.id.shiji), text(a, R.id.tv_jine), text(a, R.id.tv_count)));
        // One page is 15 rows.
        assertEquals(15, lv.getAdapter().getCount());
        // There is one row per day and role: the two role-3 records of ¥3.20 merge into ¥6.40 2笔,
        // which lists before the ¥12.50 row.
        assertEquals(Arrays.asList(today + " ¥6.40 2笔", today + " ¥12.50 1笔"), rows(lv).subList(0, 2));
        // a load-more that fails on the network leaves the next one free to ask for page 2
        failOnce(() -> pull(a, true));
        // twoPages is the count once page 2 is appended. It is compared again after the view
        // toggles, to show paging starts over.
        int twoPages = loadMore(a, lv);

        click(a, R.id.btn_right);
        // The month view is ready when its first row is this month's and shiji shows sums[1], the
        // month's record count.
        waitFor("month rows", () -> !rows(lv).isEmpty() && rows(lv).get(0).startsWith(month + " ") && text(a, R.id.shiji).equals(sums[1]));
        assertEquals(Arrays.asList("按日查看", "本月收益金额", "本月收益笔数", "¥" + sums[0]), Arrays.asList(text(a, R.id.btn_right),
                text(a, R.id.tv_1), text(a, R.id.tv_2), text(a, R.id.tv_dateamount)));
        BigDecimal amount = BigDecimal.ZERO;
        int count = 0;
        // Adds up the rows of this month only: f[1] drops the ¥ and f[2] drops 笔. BigDecimal keeps
        // two decimals when every amount has two, so 12.50 + 6.40 gives 18.90, matching the text
        // of sums[0].
        for (String row : rows(lv)) {
            String[] f = row.split(" ");
            if (f[0].equals(month)) {
                amount = amount.add(new BigDecimal(f[1].substring(1)));
                count += Integer.parseInt(f[2].replace("笔", ""));
            }
        }
        assertEquals(sums[0] + " " + sums[1], amount + " " + count);

        click(a, R.id.btn_right);
        // Back in the day view, the first row and shiji show today again: ¥6.40 2笔 and 3 records.
        waitFor("day rows again", () -> !rows(lv).isEmpty() && rows(lv).get(0).equals(today + " ¥6.40 2笔") && text(a, R.id.shiji).equals("3"));
        assertEquals("按月查看 今日收益金额", text(a, R.id.btn_right) + " " + text(a, R.id.tv_1));
        // After the toggles, load-more goes on from the first page again.
        assertEquals(twoPages, loadMore(a, lv));
    }

    private static int loadMore(Activity a, ListView lv) {
        // Row 14 is the last row of the first 15-row page, so the list sits at its bottom before
        // the drag.
        lv.setSelection(14);
        settle();
        // An upward drag of 300 on refreshLayout at the list's end is the gesture that asks for
        // the next page, as the wait below shows.
        drag(a.findViewById(R.id.refreshLayout), -300);
        waitFor("second page", () -> lv.getAdapter().getCount() > 15);
        // settle after the wait so that a reply still in flight is counted too. The result is the
        // size after page 2.
        settle();
        return lv.getAdapter().getCount();
    }

    @Test
    public void aRowOpensItsRecordsAndTheTotalsCardOpensAll() throws Exception {
        login();
        ProFitActivity a = start(ProFitActivity.class, intent(ProFitActivity.class, "key", "2", "id", "3", "receiverUserId", ""));
        ListView lv = a.findViewById(R.id.lv_list);
        waitFor("rows", () -> lv.getAdapter().getCount() > 0);
        lv.getAdapter().getView(0, null, lv).performClick();
        // Rows open their detail with startActivityForResult, so the intent is read from the
        // for-result queue.
        Intent row = shadowOf(a).getNextStartedActivityForResult().intent;
        LocalDate today = LocalDate.now();
        // The row passes role 3, today's year, month and day as unpadded numbers, receiver 440000
        // and receiverType 1.
        assertEquals(Arrays.asList("3", "" + today.getYear(), "" + today.getMonthValue(), "" + today.getDayOfMonth(), "440000", "1"),
                extras(row));
        ListView detail = start(ProFitMsgActivity.class, row).findViewById(R.id.lv_list);
        waitFor("the row's records", () -> detail.getAdapter().getCount() > 0);
        // These are the row's two ¥3.20 records, newest first.
        assertEquals(Arrays.asList("越秀便利店 ¥3.20 " + today + " 12:17:00", "鲜果时光水果店 ¥3.20 " + today + " 10:07:00"),
                rows(detail));

        click(a, R.id.l_l1);
        Intent all = shadowOf(a).getNextStartedActivityForResult().intent;
        // The totals card sends all six filters blank.
        assertEquals(Arrays.asList("", "", "", "", "", ""), extras(all));
        ProFitMsgActivity m = start(ProFitMsgActivity.class, all);
        ListView allList = m.findViewById(R.id.lv_list);
        waitFor("first page of all records", () -> allList.getAdapter().getCount() == 15);
        allList.setSelection(14);
        settle();
        drag(m.findViewById(R.id.refreshLayout), -300);
        // After one load-more, the list must hold every wallet record of a100 in backend.db.
        waitFor("every record of the agent", () -> allList.getAdapter().getCount() == walletOf("a100").size());

        login("13800000004", "abc12345");
        // Another agent opening the same blank-filter intent gets no records and the empty view.
        ProFitMsgActivity none = start(ProFitMsgActivity.class, all);
        waitFor("empty view", () -> none.findViewById(R.id.ll_l1).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) none.findViewById(R.id.lv_list)).getAdapter().getCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void salaryReportByMonthAndType() throws Exception {
        login();
        MoneyExcelActivity a = start(MoneyExcelActivity.class, intent(MoneyExcelActivity.class, "id", "440100"));
        ListView lv = a.findViewById(R.id.lv_list);
        YearMonth now = YearMonth.now(), last = now.minusMonths(1);
        // The default is this month, sent as "MM" (January "01").
        assertEquals(now.toString(), text(a, R.id.tv_starttime));
        // The default type is promoters: one row per promoter, showing amount, month and count.
        waitFor("this month's promoters", () -> rows(lv).equals(Arrays.asList(
                "李娜 ¥436.00 " + now + " 12笔", "张伟 ¥512.75 " + now + " 15笔")));

        pickType(a, R.id.tv_emp_common);
        assertEquals("县运营中心", text(a, R.id.tv_endtime));
        // The county row equals the sum of this month's promoters: 436.00 + 512.75 = 948.75, and
        // 12 + 15 = 27.
        waitFor("this month's county centres", () -> rows(lv).equals(Arrays.asList("荔湾区 ¥948.75 " + now + " 27笔")));
        // The type stays on county centres when only the month changes.
        pickMonth(a, last);
        waitFor("last month's county centres", () -> rows(lv).equals(Arrays.asList(
                "荔湾区 ¥3260.80 " + last + " 58笔", "越秀区 ¥2475.20 " + last + " 41笔")));
        pickType(a, R.id.tv_emp_manager);
        waitFor("last month's promoters", () -> rows(lv).equals(Arrays.asList("李娜 ¥1280.50 " + last + " 36笔",
                "王强 ¥860.00 " + last + " 22笔", "张伟 ¥1520.30 " + last + " 41笔")));
        // NATIVE graphics mode lets shot render the screen into target/moneyexcel.png.
        shot(a.getWindow().getDecorView(), "target/moneyexcel.png");
    }

    @Test
    public void salaryReportTakesPromotersFirstAndAMonthAfterALoadMore() throws Exception {
        login();
        MoneyExcelActivity a = start(MoneyExcelActivity.class, intent(MoneyExcelActivity.class, "id", "440100"));
        ListView lv = a.findViewById(R.id.lv_list);
        YearMonth now = YearMonth.now(), last = now.minusMonths(1);
        List<String> promoters = Arrays.asList("李娜 ¥436.00 " + now + " 12笔", "张伟 ¥512.75 " + now + " 15笔");
        waitFor("this month's promoters", () -> rows(lv).equals(promoters));
        // Picking the type already shown leaves the same rows once the latest dialog has closed.
        pickType(a, R.id.tv_emp_manager);
        waitFor("promoters picked first", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(promoters, rows(lv));

        // A load-more on this month's list. The month change that follows must replace the rows
        // with last month's three rather than append to them.
        drag(a.findViewById(R.id.refreshLayout), -300);
        waitFor("load-more reply", () -> !ShadowDialog.getLatestDialog().isShowing());
        pickMonth(a, last);
        waitFor("last month's reply", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("李娜 ¥1280.50 " + last + " 36笔", "王强 ¥860.00 " + last + " 22笔",
                "张伟 ¥1520.30 " + last + " 41笔"), rows(lv));
    }

    @Test
    public void packagesPageAndOpenTheirCommunity() throws Exception {
        login();
        List<String> packages = Arrays.asList("基础签约包 ¥99.00 12份", "标准签约包 ¥299.00 8份", "荔湾社区签约包 ¥59.00 5份",
                "越秀社区签约包 ¥59.00 3份");
        // Both activities show the same four packages and react to taps the same way, so one loop
        // checks both.
        for (Class<? extends Activity> c : Arrays.asList(AgentPackageActivity.class, AgentCommunityActivity.class)) {
            Activity a = start(c, intent(c));
            ListView lv = a.findViewById(R.id.lv_list);
            waitFor("packages", () -> lv.getAdapter().getCount() > 0);
            assertEquals(packages, rows(lv));
            assertEquals(View.GONE, a.findViewById(R.id.ll_l1).getVisibility());
            lv.getAdapter().getView(0, null, lv).performClick();
            Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
            // Row 0 opens AgentPackageActivity for community 401 from either screen.
            assertEquals(AgentPackageActivity.class.getName() + " 401",
                    open.getComponent().getClassName() + " " + open.getStringExtra("communityId"));
            // The l_l1 card opens ProFitMsgActivity with all filters blank.
            click(a, R.id.l_l1);
            Intent all = shadowOf(a).getNextStartedActivityForResult().intent;
            assertEquals(ProFitMsgActivity.class.getName(), all.getComponent().getClassName());
            assertEquals(Arrays.asList("", "", "", "", "", ""), extras(all));
            // The drill-down lists only the packages of that community.
            ListView drill = start(AgentPackageActivity.class, open).findViewById(R.id.lv_list);
            waitFor("the community's packages", () -> drill.getAdapter().getCount() > 0);
            // The drill-down keeps only the last two packages, the community ones.
            assertEquals(packages.subList(2, 4), rows(drill));
        }

        login("13800000004", "abc12345");
        // Started with no intent, for an agent without packages, the screen shows the empty view.
        Activity none = start(AgentPackageActivity.class, null);
        waitFor("empty view", () -> none.findViewById(R.id.ll_l1).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) none.findViewById(R.id.lv_list)).getAdapter().getCount());
    }

    /** A load-more that fails on the network ends its spinner, and the next one asks for the same page. */
    @Test
    public void aLoadMoreThatFailsIsAskedForAgain() throws Exception {
        login();
        YearMonth now = YearMonth.now();
        // Adds 16 income rows in 440103 for this month and 16 packages with a blank communityId
        // for a100, so each list needs a second page.
        synchronized (backend.db) {
            for (int i = 0; i < 16; i++) {
                backend.db.getJSONArray("income").add(JSONObject.parseObject("{\"areaId\":\"440103\",\"year\":\"" + now.getYear()
                        + "\",\"month\":\"" + now.getMonthValue() + "\",\"incomeType\":\"0\",\"trueName\":\"推广" + i
                        + "\",\"areaName\":\"荔湾区\",\"amount\":\"1.00\",\"count\":1}"));
                backend.db.getJSONArray("packages").add(JSONObject.parseObject("{\"id\":\"9" + i
                        + "\",\"agentId\":\"a100\",\"communityId\":\"\",\"packageName\":\"包" + i + "\",\"price\":\"1.00\",\"count\":1}"));
            }
        }
        for (Class<? extends Activity> c : Arrays.asList(MoneyExcelActivity.class, AgentPackageActivity.class, AgentCommunityActivity.class)) {
            Activity a = start(c, intent(c, "id", "440100"));
            ListView lv = a.findViewById(R.id.lv_list);
            waitFor("page 1", () -> lv.getAdapter().getCount() == 15);
            failOnce(() -> pull(a, true));
            pull(a, true);
            // Page 2 totals: the report's 2 promoter rows plus 16 make 18, and the package
            // screens' 4 packages plus 16 make 20.
            waitFor(c.getSimpleName() + " page 2", () -> lv.getAdapter().getCount() == (c == MoneyExcelActivity.class ? 18 : 20));
        }
    }

    /** The texts of each row, joined by spaces. */
    private static List<String> rows(ListView lv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Joins the texts of a freshly built row view with spaces, so a day row reads as date,
            // ¥amount, then count笔.
            out.add(String.join(" ", texts(lv.getAdapter().getView(i, null, lv))));
        }
        return out;
    }

    private static List<String> extras(Intent i) {
        List<String> out = new ArrayList<>();
        for (String k : FILTERS) {
            // A missing extra adds null, which fails the comparisons against blank strings.
            out.add(i.getStringExtra(k));
        }
        return out;
    }

    private static void pickType(Activity a, int id) {
        // tv_endtime opens the type dialog, and id is the choice clicked in it: tv_emp_common or
        // tv_emp_manager.
        click(a, R.id.tv_endtime);
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** Opens the year-month picker, turns its wheels to the month and presses 完成. */
    private static void pickMonth(Activity a, YearMonth m) {
        click(a, R.id.tv_starttime);
        // The content's first child holds a top bar at child 0 and the wheel row at child 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // The year wheel is child 0 and the month wheel child 1. NumberPicker.setValue clamps to
        // each wheel's range, and child 2 of the top bar is 完成.
        ViewGroup wheels = (ViewGroup) root.getChildAt(1);
        ((NumberPicker) wheels.getChildAt(0)).setValue(m.getYear());
        ((NumberPicker) wheels.getChildAt(1)).setValue(m.getMonthValue());
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
    }

    private List<JSONObject> walletOf(String agentId) {
        List<JSONObject> out = new ArrayList<>();
        // Reads under the backend.db lock, like the seeding blocks do.
        synchronized (backend.db) {
            for (Object o : backend.db.getJSONArray("wallet")) {
                if (agentId.equals(((JSONObject) o).getString("agentId"))) {
                    out.add((JSONObject) o);
                }
            }
        }
        return out;
    }

    /** This month's amount and count of the seeded agent's wallet records, then those of all its records. */
    private String[] monthSums() {
        YearMonth now = YearMonth.now();
        BigDecimal sum = BigDecimal.ZERO, all = BigDecimal.ZERO;
        int n = 0;
        List<JSONObject> mine = walletOf("a100");
        for (JSONObject x : mine) {
            all = all.add(new BigDecimal(x.getString("amount")));
            // year and month are compared as unpadded strings, so January matches "1".
            if (x.getString("year").equals("" + now.getYear()) && x.getString("month").equals("" + now.getMonthValue())) {
                sum = sum.add(new BigDecimal(x.getString("amount")));
                n++;
            }
        }
        // setScale(2) without a rounding mode throws if a total has more than two decimals, and
        // toPlainString avoids exponent notation.
        return new String[]{sum.setScale(2).toPlainString(), "" + n, all.setScale(2).toPlainString(), "" + mine.size()};
    }
}
