/*
 * Reads and writes strings and ints in one private preferences file named by FILE_NAME. Each
 * method reopens that file through preferences(), so all calls share the same stored values.
 */
package com.jaldevo.didirepaircarbusiness.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user's values, kept in one preferences file.
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "config";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a getString
        // right after this call already sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return preferences(context).getInt(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    /**
     * 退出登录：清除保存的用户
     */
    public static void clear(Context context) {
        // Removes every key in this file, not only the user keys.
        preferences(context).edit().clear().apply();
    }
}
