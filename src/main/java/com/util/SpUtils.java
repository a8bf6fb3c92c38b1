/*
 * Lazily created singleton around the private SharedPreferences file named by TAG; User reads and
 * writes all its fields through it, and getSp exposes the file for bulk edits such as clear.
 */
package com.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {

    private SharedPreferences sp;
    private static SpUtils instance;
    public static String TAG = "ZGY";

    private SpUtils(Context context) {
        this.sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    public static SpUtils getInstance(Context context) {
        // Only the first context passed is used; later contexts are ignored, and changing TAG
        // after creation does not move the file.
        if (instance == null) {
            return instance = new SpUtils(context);
        }
        return instance;
    }

    //设定值
    public void setString(String key, String value) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        edit.commit();
    }

    //获取值
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public SharedPreferences getSp() {
        return sp;
    }
}
