package com.dalrilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrilin.adapter.CaiGouAdapter;
import com.dalrilin.adapter.CaiGouDaiFaHuoAdapter;
import com.dalrilin.ui.AggregateActivity;
import com.dalrilin.ui.AssetaActivity;
import com.dalrilin.ui.AssetaMsgActivity;
import com.dalrilin.ui.CaiGouActivity;
import com.dalrilin.ui.CommercialActivity;
import com.dalrilin.ui.DealActivity;
import com.util.TimeFormate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The screens only an Intent opens: 商圈, its rate and aggregate-code lists, 采购管理 and 交易明细. */
@RunWith(RobolectricTestRunner.class)
public class UnreachedScreensTest extends TestSupport {

    @Test
    public void commercialRowActionsOpenRateAndCodeListsWithTheRowId() {
        CommercialActivity a = start(CommercialActivity.class, null);
        ListView lv = a.findViewById(R.id.lv_list);
        assertEquals(3, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(2, null, lv);
        assertTrue(texts(row).containsAll(java.util.List.of("申请费率", "聚合码")));
        row.findViewById(R.id.tv_shenqing).performClick();
        Intent i = next(a);
        assertEquals(AssetaActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("2", i.getStringExtra("id"));
        row.findViewById(R.id.tv_juhema).performClick();
        i = next(a);
        assertEquals(AggregateActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("2", i.getStringExtra("id"));
        click(a, R.id.ib_lefts);
        assertTrue(a.isFinishing());
    }

    @Test
    public void rateAndCodeDialogsCloseOnlyWithTextAndRowsOpenTheDetail() {
        Activity asseta = start(AssetaActivity.class, intent(AssetaActivity.class, "id", "2"));
        assertEquals("费率申请记录", text(asseta, R.id.tv_title));
        dialog(asseta, "申请费率", "请添加要申请的费率", "0.38");
        Activity code = start(AggregateActivity.class, intent(AggregateActivity.class, "id", "2"));
        assertEquals("聚合码", text(code, R.id.tv_title));
        assertEquals(View.GONE, code.findViewById(R.id.rl_l1).getVisibility());
        dialog(code, "绑定聚合码", "请添加要绑定的聚合码编号", "JH0001");

        for (Activity a : java.util.List.of(asseta, code)) {
            ListView lv = a.findViewById(R.id.lv_list);
            shadowOf(lv).populateItems();
            shadowOf(lv).performItemClick(1);
            Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
            assertEquals(AssetaMsgActivity.class.getName(), i.getComponent().getClassName());
            Activity msg = start(AssetaMsgActivity.class, i);
            assertEquals("详情", text(msg, R.id.tv_title));
            click(msg, R.id.ib_left);
            assertTrue(msg.isFinishing());
        }
    }

    /** Opens the title button's dialog: OK with it empty shows the message and keeps it open; with text, closes it. */
    private void dialog(Activity a, String button, String empty, String input) {
        assertEquals(button, text(a, R.id.btn_right));
        click(a, R.id.btn_right);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.btn_ok).performClick();
        assertEquals(empty, toast());
        assertTrue(d.isShowing());
        ((TextView) d.findViewById(R.id.tv_msg)).setText(input);
        d.findViewById(R.id.btn_ok).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void caiGouTabsMoveTheUnderlineAndSwitchTheList() {
        CaiGouActivity a = start(CaiGouActivity.class, null);
        ListView lv = a.findViewById(R.id.lv_list);
        assertTrue(lv.getAdapter() instanceof CaiGouAdapter);
        int[] tabs = {R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4};
        int[] lines = {R.id.view_1, R.id.view_2, R.id.view_3, R.id.view_4};
        for (int pick : new int[]{2, 3, 1, 0}) {
            click(a, tabs[pick]);
            for (int t = 0; t < 4; t++) {
                int colour = ((TextView) a.findViewById(tabs[t])).getCurrentTextColor();
                assertEquals(Color.parseColor(t == pick ? "#1874ff" : "#949494"), colour);
                assertEquals(t == pick ? View.VISIBLE : View.GONE, a.findViewById(lines[t]).getVisibility());
            }
            assertTrue(pick >= 2 ? lv.getAdapter() instanceof CaiGouDaiFaHuoAdapter : lv.getAdapter() instanceof CaiGouAdapter);
            assertTrue(lv.getAdapter().getCount() > 0);
        }
    }

    @Test
    public void dealDatePickersWriteTheChosenDay() {
        DealActivity a = start(DealActivity.class, null);
        String today = TimeFormate.curDateTime();
        assertTrue(today.matches("\\d{4}-\\d{2}-\\d{2}"));
        assertEquals(today, text(a, R.id.tv_starttime));
        assertEquals(today, text(a, R.id.tv_endtime));
        pick(a, R.id.tv_starttime, today, 2024, 1, 5);
        assertEquals("2024-02-05", text(a, R.id.tv_starttime));
        pick(a, R.id.tv_endtime, today, 2024, 10, 15);
        assertEquals("2024-11-15", text(a, R.id.tv_endtime));
        assertEquals("2024-02-05", text(a, R.id.tv_starttime));
    }

    private static void pick(Activity a, int id, String opensOn, int year, int month, int day) {
        click(a, id);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker p = d.getDatePicker();
        assertEquals(opensOn, String.format("%04d-%02d-%02d", p.getYear(), p.getMonth() + 1, p.getDayOfMonth()));
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
