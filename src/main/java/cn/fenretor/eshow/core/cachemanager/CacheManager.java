/*
 * Keeps single values under string keys in a private SharedPreferences file that survives
 * restarts. Values are read back by the requested class and written by their runtime type.
 * Integer, Boolean, Long and Float map to typed entries; anything else is written as its
 * toString() text, so a value must be read with the class it was written as.
 */
package cn.fenretor.eshow.core.cachemanager;

import android.content.Context;
import android.content.SharedPreferences;

import cn.fenretor.eshow.core.application.RootApplication;

/**
 * 永久缓存，保存在 SharedPreferences 中，重启后仍在
 */
public class CacheManager {

    private static final String NAME = "permanent";

    private static SharedPreferences getPreferences() {
        return RootApplication.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * @param key  键
     * @param type 值的类型：String、Integer、Boolean、Long 或 Float
     * @param def  不存在时的默认值
     * @return 缓存的值
     */
    @SuppressWarnings("unchecked")
    public static <T> T getPermanent(String key, Class<T> type, T def) {
        SharedPreferences sp = getPreferences();
        // def is returned only when the key is absent; for an existing key the neutral fallbacks
        // below are never returned.
        if (!sp.contains(key)) {
            return def;
        }
        Object value;
        if (type == Integer.class) {
            value = sp.getInt(key, 0);
        } else if (type == Boolean.class) {
            value = sp.getBoolean(key, false);
        } else if (type == Long.class) {
            value = sp.getLong(key, 0L);
        } else if (type == Float.class) {
            value = sp.getFloat(key, 0F);
        } else {
            value = sp.getString(key, null);
        }
        return (T) value;
    }

    public static void setPermanent(String key, Object value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
    }
}
