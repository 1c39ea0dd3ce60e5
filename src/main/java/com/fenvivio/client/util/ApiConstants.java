/*
 * Process-wide mutable statics shared by the tasks and screens, plus flag accessors backed by the
 * private settings SharedPreferences file; the statics are lost when the process ends, while the
 * flags persist.
 */
package com.fenvivio.client.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局常量与运行时状态
 */
public final class ApiConstants {

	/** 文章服务器地址（以 / 结尾） */
	public static String BASE_URL = "http://www.fenvivio.com/api/";

	/** 是否为联网版本（由 R.string.version 决定） */
	public static boolean isOnlineVersion;

	/** 离线版本中是否显示推荐 */
	public static boolean adEnabled = true;

	/** 客户端id */
	public static String clientId;

	/** 主列表显示的文章（AppInfo） */
	public static List articles = new ArrayList();

	/** 图片是否使用 zone 主机 */
	public static boolean useZoneHost = false;

	private static final String PREFS = "settings";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static boolean isFirstLaunch(Context context) {
		// Defaults to true until setFirstLaunch stores a value.
		return prefs(context).getBoolean("firstLaunch", true);
	}

	public static void setFirstLaunch(Context context, Boolean value) {
		// commit writes synchronously, so the flag is on disk before this returns.
		prefs(context).edit().putBoolean("firstLaunch", value.booleanValue()).commit();
	}

	public static boolean isNeedRefresh(Context context) {
		return prefs(context).getBoolean("needRefresh", true);
	}

	public static void setNeedRefresh(Context context, Boolean value) {
		prefs(context).edit().putBoolean("needRefresh", value.booleanValue()).commit();
	}

	/**
	 * 清除旧版本（600以下）留下的数据库与设置
	 */
	public static void clearLegacyData(Context context) {
		// Deletes every database the app owns, whatever its name, then clears all preferences,
		// which resets firstLaunch and needRefresh to true.
		for (String name : context.databaseList()) {
			context.deleteDatabase(name);
		}
		prefs(context).edit().clear().commit();
	}
}
