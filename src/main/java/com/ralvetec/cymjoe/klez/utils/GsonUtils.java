/*
 * Wraps one shared Gson instance for converting objects to json and back, turning empty input into
 * null or an empty list instead of parsing it.
 */
package com.ralvetec.cymjoe.klez.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Gson 的静态帮助方法，全部共用一个 Gson 实例。
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    /**
     * 对象转 json，null 得到 "null"
     */
    public static String toJsonString(Object object) {
        return GSON.toJson(object);
    }

    /**
     * json 转对象；json 为空时返回 null，格式不对时抛 JsonSyntaxException
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        if (ToolsUtil.isEmpty(json)) {
            return null;
        }
        return GSON.fromJson(json, cls);
    }

    /**
     * json 数组转 ArrayList，每个元素按 cls 解析；json 为空时返回空列表
     */
    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> cls) {
        if (ToolsUtil.isEmpty(json)) {
            return new ArrayList<>();
        }
        // The element type is erased at runtime, so the ArrayList of cls type is built with
        // TypeToken.getParameterized; the json text null makes Gson return null, which becomes an
        // empty list.
        ArrayList<T> list = GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, cls).getType());
        return list == null ? new ArrayList<>() : list;
    }
}
