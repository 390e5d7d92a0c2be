package com.meltador.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Json转化的工具类
 */
public class JsonUtil {

    /**
     * A single Gson with default settings, shared by all calls; Gson instances may be used across
     * threads.
     */
    private static Gson sGson = new Gson();

    /**
     * 把对象转换为Json字符串
     *
     * @param obj 要转换的对象
     * @param <T> 对象的类
     * @return 对象的Json字符串
     */
    public static <T> String toJson(T obj) {
        return sGson.toJson(obj);
    }

    /**
     * 把对象转换为Json字符串
     *
     * @param obj 要转换的对象
     * @param <T> 对象的类
     * @return 对象的Json字符串
     */
    public static <T> String toJson(T obj, String name) {
        Map<String, Object> pairs = new HashMap<>();
        // The object is wrapped under one key, e.g. toJson(5, "id") gives {"id":5}.
        pairs.put(name, obj);

        return sGson.toJson(pairs);
    }

    public static <T> T fromJsonToObject(String json, Class<T> clazz) {
        return sGson.fromJson(json, clazz);
    }

    public static <T> T fromJsonToObject(String json, Type type) {
        return sGson.fromJson(json, type);
    }

}
