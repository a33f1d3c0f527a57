/*
 * Static access to one private SharedPreferences file named config. init must run with a Context
 * before any other call, since every method uses the static prefs field. Writes are synchronized
 * and use commit, so each one returns after its value is saved; reads return null, false, "" or 0
 * for missing keys.
 */
package com.obtelix.moassionclient.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置工具类，做了同步优化
 */
public class PrefsUtil {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public synchronized static void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public synchronized static void putBoolean(String key, boolean b) {
        prefs.edit().putBoolean(key, b).commit();
    }

    public synchronized static void putInt(String key, int i) {
        prefs.edit().putInt(key, i).commit();
    }

    public synchronized static void putLong(String key, long l) {
        prefs.edit().putLong(key, l).commit();
    }

    public static String getString(String key) {
        return prefs.getString(key, null);
    }

    public static boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public static String getStringOrEmpty(String key) {
        return prefs.getString(key, "");
    }

    public static int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public static long getLong(String key) {
        return prefs.getLong(key, 0);
    }

    /**
     * 清空，除了一些配置
     */
    public static void resetPreservingSettings() {
        // The four kept values are read before clear and written back after it. A key that was
        // missing comes back with its default, so a device_id that was absent before a reset is
        // stored as "" afterwards.
        boolean versionTop = getBoolean("is_version_top");
        boolean first = getBoolean("is_first");
        String deviceId = getStringOrEmpty("device_id");
        int versionCode = getInt("version_code");
        prefs.edit().clear().commit();
        putBoolean("is_first", first);
        putString("device_id", deviceId);
        putInt("version_code", versionCode);
        putBoolean("is_version_top", versionTop);
    }

}
