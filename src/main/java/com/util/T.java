package com.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 描述: Toast工具类
 */
public class T {
    /**
     * One Toast object is reused, so a new message replaces the visible text instead of queueing
     * another toast.
     */
    private static Toast toast; //Toast

    /**
     * 短时间显示Toast
     *
     * @param context 上下文
     * @param message 显示的内容-字符串
     */
    public static void showShort(Context context, CharSequence message) {
        // The context is used only when the toast is first created. After that the text and the
        // duration are set on the same toast.
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * 短时间显示Toast
     *
     * @param context 上下文
     * @param message 显示的内容-资源文件
     */
    public static void showShort(Context context, int message) {
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        } else {
            // The int overloads pass a string resource id, which setText resolves through the
            // toast's own context.
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * 长时间显示Toast
     *
     * @param context 上下文
     * @param message 显示的内容-字符串
     */
    public static void showLong(Context context, CharSequence message) {
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();
    }

    /**
     * 长时间显示Toast
     *
     * @param context 上下文
     * @param message 显示的内容-资源文件
     */
    public static void showLong(Context context, int message) {
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();
    }

    /**
     * 自定义显示Toast时间
     *
     * @param context  上下文
     * @param message  显示的内容-字符串
     * @param duration 显示时间
     */
    public static void show(Context context, CharSequence message, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context, message, duration);
        } else {
            toast.setText(message);
            toast.setDuration(duration);
        }
        toast.show();
    }

    /**
     * 自定义显示Toast时间
     *
     * @param context  上下文
     * @param message  显示的内容-资源文件
     * @param duration 显示时间
     */
    public static void show(Context context, int message, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context, message, duration);
        } else {
            toast.setText(message);
            toast.setDuration(duration);
        }
        toast.show();
    }

    /**
     * 隐藏Toast
     */
    public static void hideToast() {
        // cancel hides the current toast but keeps the object, so the next show call reuses it.
        if (toast != null) {
            toast.cancel();
        }
    }

}
