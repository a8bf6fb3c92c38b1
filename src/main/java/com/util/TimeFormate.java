/*
 * Builds date strings from the device clock: a millisecond stamp, a Chinese-labelled date and
 * time, and yyyy-MM-dd forms for today, this week's Monday and this month's first day. Each method
 * overwrites the shared static fields before formatting, so they hold only the last call's parts.
 */
package com.util;

import java.util.Calendar;

/**
 * 时间格式化工具
 *
 */
public class TimeFormate {
    private static int mYear, mMonth, mDay, mHour, mMinute;
    private static String TIME;
    private static long time;

    /**
     * Returns epoch milliseconds as a decimal string, for example "1700000000000".
     */
    public static String curTimeForProcID() {
        time = System.currentTimeMillis();
        TIME = time + "";
        return TIME;
    }

    public static String curTime() {
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        // 获取当前月份
        mMonth = calendar.get(Calendar.MONTH) + 1;
        if (mMonth > 12) {
            mMonth = 1;
        }
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        mHour = calendar.get(Calendar.HOUR_OF_DAY);
        mMinute = calendar.get(Calendar.MINUTE);
        // Parts are not zero-padded here, so minute 5 prints as 5分 rather than 05分.
        TIME = mYear + "年" + mMonth + "月" + mDay + "日" + mHour + "时" + mMinute
                + "分";
        return TIME;
    }

    public static String curDateTime() {
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        // 获取当前月份
        mMonth = calendar.get(Calendar.MONTH) + 1;
        if (mMonth > 12) {
            mMonth = 1;
        }
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        String days = "";
        String months = "";
        // Pads day and month to two digits, so day 7 of month 3 becomes "-03-07".
        if (mDay < 10) {
            days = "0" + mDay;
        } else {
            days = "" + mDay;
        }

        if (mMonth < 10) {
            months = "0" + mMonth;
        } else {
            months = "" + mMonth;
        }

        TIME = mYear + "-" + months + "-" + days;
        return TIME;
    }

    public static String weekTimeOut() {
        Calendar c2 = Calendar.getInstance();
        // Maps DAY_OF_WEEK (Sunday 1 to Saturday 7) to Monday 1 through Sunday 7, then steps back
        // w-1 days to Monday: Wednesday gives w 3 and -2 days, Sunday gives w 7 and -6 days.
        int w = c2.get(Calendar.DAY_OF_WEEK) - 1;
        if (w == 0) {
            w = 7;
        }
        c2.add(Calendar.DATE, -w + 1);
        mYear = c2.get(Calendar.YEAR);
        mMonth = c2.get(Calendar.MONTH) + 1;
        if (mMonth > 12) {
            mMonth = 1;
        }
        mDay = c2.get(Calendar.DAY_OF_MONTH);
        String days = "";
        String months = "";
        if (mDay < 10) {
            days = "0" + mDay;
        } else {
            days = "" + mDay;
        }

        if (mMonth < 10) {
            months = "0" + mMonth;
        } else {
            months = "" + mMonth;
        }

        TIME = mYear + "-" + months + "-" + days;
        return TIME;
    }

    public static String monthTimeOut() {
        Calendar c3 = Calendar.getInstance();
        // Going back day-of-month days lands on the previous month's last day; MONTH+2 then names
        // the current month, e.g. from the 15th of March the calendar sits in February (MONTH 1),
        // giving 3.
        c3.add(Calendar.DATE, -c3.get(Calendar.DAY_OF_MONTH));// 日期减一为上一个月的最后一天
        mYear = c3.get(Calendar.YEAR);
        mMonth = c3.get(Calendar.MONTH) + 2;
        // In January the step lands on 31 December (MONTH 11), so 13 wraps to 1 and the year moves
        // forward to the current one.
        if (mMonth == 13) {
            mMonth = 1;
            // 上一个月是去年12月，当前月份属于下一年
            mYear++;
        }
        if (mMonth == 14) {
            mMonth = 2;
        }
        String months = "";
        if (mMonth < 10) {
            months = "0" + mMonth;
        } else {
            months = "" + mMonth;
        }

        TIME = mYear + "-" + months + "-01";
        return TIME;
    }

}
