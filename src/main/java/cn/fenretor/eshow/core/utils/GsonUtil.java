/*
 * Holds one shared Gson instance for turning JSON text into objects of a given class.
 */
package cn.fenretor.eshow.core.utils;

import com.google.gson.Gson;

public class GsonUtil {

    private static final Gson mGson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return mGson.fromJson(json, clazz);
    }
}
