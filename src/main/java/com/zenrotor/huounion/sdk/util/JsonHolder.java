/*
 * Keeps one shared Gson for turning JSON into objects and back. The instance leaves HTML
 * characters unescaped, skips inner classes, and routes every int, long, float and double,
 * primitive or boxed, through four static adapters that read a value the same way: JSON null and
 * an empty string become null, a quoted or bare number is parsed, and anything unparsable raises
 * JsonSyntaxException. fromJson, toJson and getJsonParser all use that same instance.
 */
package com.zenrotor.huounion.sdk.util;

import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Json工具类
 */

public class JsonHolder {
    /**
     * Gson对象
     */
    private Gson gson;

    /**
     * 外部访问接口
     */
    public static JsonHolder getInstance() {
        return SingletonHolder.instance;
    }

    public static class SingletonHolder {
        /**
         * Built only after JsonHolder's static adapters are set, because getInstance is a
         * JsonHolder method and so initializes JsonHolder before this holder's field is read.
         */
        private static JsonHolder instance = new JsonHolder();
    }

    /**
     * 构造函数初始化gson对象
     */
    private JsonHolder() {
        // Each adapter is registered for both the primitive and the boxed type, since Gson looks
        // them up separately.
        gson = new GsonBuilder()
                .disableHtmlEscaping()
                .disableInnerClassSerialization()
                .registerTypeAdapter(Long.TYPE, LongTypeAdapter)
                .registerTypeAdapter(Long.class, LongTypeAdapter)
                .registerTypeAdapter(Float.class, FloatTypeAdapter)
                .registerTypeAdapter(Float.TYPE, FloatTypeAdapter)
                .registerTypeAdapter(Integer.class, IntTypeAdapter)
                .registerTypeAdapter(Integer.TYPE, IntTypeAdapter)
                .registerTypeAdapter(Double.TYPE, DoubleTypeAdapter)
                .registerTypeAdapter(Double.class, DoubleTypeAdapter)
                .create();
    }

    /**
     * Long类型的解析器
     */
    @NotProguard
    private static TypeAdapter<Number> LongTypeAdapter = new TypeAdapter<Number>() {
        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            // Numbers are written unchanged, so these adapters only alter reading.
            out.value(value);
        }

        @Override
        public Number read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                // The null token must be consumed, or the reader would stay on it and the next
                // read would fail.
                in.nextNull();
                return null;
            }
            try {
                // nextString accepts both a number token and a string token, so 42 and "42" read
                // alike.
                String result = in.nextString();
                //处理空串
                if ("".equals(result)) return null;
                // Long.parseLong rejects decimals and exponents, so "1.5" becomes a
                // JsonSyntaxException rather than 1.
                return Long.parseLong(result);
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }
    };

    /**
     * 浮点型的解析器
     */
    @NotProguard
    private static TypeAdapter<Number> FloatTypeAdapter = new TypeAdapter<Number>() {
        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            out.value(value);
        }

        @Override
        public Number read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            try {
                String result = in.nextString();
                //处理空串
                if ("".equals(result)) return null;
                // Float.parseFloat also accepts exponent forms, so "1e3" reads as 1000.0.
                return Float.parseFloat(result);
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }
    };

    /**
     * 整型的解析器
     */
    @NotProguard
    private static TypeAdapter<Number> IntTypeAdapter = new TypeAdapter<Number>() {
        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            out.value(value);
        }

        @Override
        public Number read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            try {
                String result = in.nextString();
                //处理空串
                if ("".equals(result)) return null;
                // Values outside the int range, such as "3000000000", fail parsing and surface as
                // JsonSyntaxException.
                return Integer.parseInt(result);
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }
    };

    /**
     * 双精度的解析器
     */
    @NotProguard
    private static TypeAdapter<Number> DoubleTypeAdapter = new TypeAdapter<Number>() {
        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            out.value(value);
        }

        @Override
        public Number read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            try {
                String result = in.nextString();
                //处理空串
                if ("".equals(result)) return null;
                // Double.parseDouble gives the widest range of the four; "2.50" reads as 2.5.
                return Double.parseDouble(result);
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }
    };

    /**
     * 把json转换为实体类对象的通用方法
     *
     * @param json     String类型的json数据
     * @param classOfT 与之相对应的实体类.class
     * @param <T>      实体类
     * @return 实体类对象
     */
    public <T> T fromJson(String json, Class<T> classOfT) {
        // Throws JsonSyntaxException, via the adapters, when a numeric field holds text that
        // cannot be parsed.
        return gson.fromJson(json, classOfT);
    }

    /**
     * 获取GSON对象
     */
    public Gson getJsonParser() {
        return gson;
    }

    /**
     * 将对象转化为Json数据
     */
    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
