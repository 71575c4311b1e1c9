/*
 * Thin static wrappers that route every JSON conversion through one shared Gson instance, covering
 * strings, Readers and JsonReaders in both directions, with Class or Type targets.
 */
package com.cyralin.newsapisdk.sdk.common.net.callback;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;

public class GsonUtils {

    /**
     * Lazy holder: the Gson is built the first time getGson touches this class, and JVM class
     * initialisation makes that creation happen once.
     */
    private static class GsonHolder {
        private static Gson gson = new Gson();
    }

    private static Gson getGson() {
        return GsonHolder.gson;
    }

    public static <T> T fromJson2(String json, Class<T> classOfT)
            throws JsonIOException, JsonSyntaxException {
        return getGson().fromJson(json, classOfT);

    }

    /**
     * Use this Type form for generic targets, such as a parameterized list, which a Class argument
     * cannot express; the callbacks here pass the type argument read from their subclass.
     */
    public static <T> T fromJsonWithType(String json, Type type) {
        return getGson().fromJson(json, type);
    }

    public static <T> T fromJsonReader(JsonReader reader, Type typeOfT)
            throws JsonIOException, JsonSyntaxException {
        return getGson().fromJson(reader, typeOfT);
    }

    public static <T> T fromReader(Reader json, Class<T> classOfT)
            throws JsonSyntaxException, JsonIOException {
        return getGson().fromJson(json, classOfT);
    }

    public static <T> T fromReaderWithType(Reader json, Type typeOfT)
            throws JsonIOException, JsonSyntaxException {
        return getGson().fromJson(json, typeOfT);
    }

    public static String toJson2(Object src) {
        return getGson().toJson(src);
    }

    public static String toJsonWithType(Object src, Type typeOfSrc) {

        return getGson().toJson(src, typeOfSrc);
    }

}
