package com.ksyun.android.ddlive.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * JSON conversion with a plain Gson: field names are the JSON keys and null fields are left out.
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T json2Bean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T json2Bean(JsonElement json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String bean2Json(Object bean) {
        return GSON.toJson(bean);
    }
}
