/*
 * Static helpers over one private SharedPreferences file, named by the fixed Chinese string that
 * every method repeats, plus two login checks that read stored user ids. init must run first,
 * because each call reads mContext and a null context throws. Writes use commit, so the data is on
 * disk before the method returns. getIsLogin also opens UserLoginActivity when no id is stored.
 */
package com.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dalrilin.ui.UserLoginActivity;

public class SPUtil {
	/**
	 * Set once by init and shared by all methods; getIsLogin casts it to Activity, so it must be
	 * an Activity for that path.
	 */
	private static Context mContext;

	public static void init(Context context) {
		mContext = context;
	}

	/**
	 * @Description : 将String类型的值以key-value的形式存到SharedPreferences
	 */
	public static void putString(String key, String value) {
		SharedPreferences.Editor sp = mContext.getSharedPreferences("医联弘康商务版", Context.MODE_PRIVATE).edit();
		sp.putString(key, value);
		sp.commit();
	}

	/**
	 * @Description : 从SharedPreferences中取出String的值
	 */
	public static String getString(String key ) {
		SharedPreferences sp = mContext.getSharedPreferences("医联弘康商务版", Context.MODE_PRIVATE);
		// A missing key yields an empty string here, and 0 in getInt.
		return sp.getString(key, "");
	}

	/**
	 * @Description : 将int类型的值以key-value的形式存到SharedPreferences
	 */
	public static void putInt(String key, int value) {
		SharedPreferences.Editor sp = mContext.getSharedPreferences("医联弘康商务版", Context.MODE_PRIVATE).edit();
		sp.putInt(key, value);
		sp.commit();
	}
	/**
	 * @Description : 从SharedPreferences中取出int的值
	 */
	public static int getInt(String key ) {
		SharedPreferences sp = mContext.getSharedPreferences("医联弘康商务版", Context.MODE_PRIVATE);
		return sp.getInt(key, 0);
	}
	
	/**
	 * @Description : 将boolean类型的值以key-value的形式存到SharedPreferences
	 */
	public static void putBoolean(String key , boolean value){
		SharedPreferences.Editor sp =  mContext.getSharedPreferences("医联弘康商务版", Context.MODE_PRIVATE).edit();
		sp.putBoolean(key, value);
		sp.commit();
	}
	
	/**
	 * @Description : 从SharedPreferences中取出boolean的值
	 */
	public static boolean getBoolean(String key , boolean defValue){
		SharedPreferences sp= mContext.getSharedPreferences("医联弘康商务版", Context.MODE_PRIVATE);
		return   sp.getBoolean(key, defValue) ;
	}

	/**
	 * 获取指定key对应的String
	 * @param key
	 * @param dftvalue 默认值
	 * @return
	 */
	public static String getString( String key, String dftvalue) {
		SharedPreferences sp = mContext.getSharedPreferences("医联弘康商务版", Context.MODE_PRIVATE);
		return sp.getString(key, dftvalue);
	}
	
	/**
     * @Description : 清除SharedPreferences中的所有数据
     */
	public static void clear() {
		SharedPreferences.Editor sp = mContext.getSharedPreferences("医联弘康商务版", Context.MODE_PRIVATE).edit();
		sp.clear();
		sp.commit();
	}
	// 用户是否登录
	public static boolean getIsLogin()
	{
		boolean isLogin = false;
		// Reads the key "userId"; an empty string, which is the default for a missing key, counts
		// as logged out.
		String userId = SPUtil.getString("userId");
		if (userId != null && userId.length() > 0)
		{
			isLogin = true;
		}
		else
		{
			// Starts the login screen for result with request code 0, so the caller's
			// onActivityResult sees that code; this call still returns false at once without
			// waiting.
			Intent intent = new Intent(mContext, UserLoginActivity.class);
			intent.putExtra("isLogin","noLogin");
			((Activity)mContext).startActivityForResult(intent, 0);
			return isLogin;
		}
		return isLogin;
	}
	public static  boolean getlogin2(){

		boolean isLogin = false;
		// Checks the key "UID", not "userId", and only reports the state without opening any
		// screen.
		String userId = SPUtil.getString("UID");
		if (userId != null && userId.length() > 0)
		{
			isLogin = true;
		}
		return isLogin;
	}
}
