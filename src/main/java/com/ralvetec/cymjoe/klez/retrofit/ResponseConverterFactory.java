/*
 * Converts Retrofit response bodies with Gson straight into the declared type. When Gson fails, it
 * turns the failure into a ResultException carrying whatever code and msg the body's top level
 * holds. Request bodies go unchanged to a stock GsonConverterFactory built on the same Gson, so
 * both directions share one configuration.
 */
package com.ralvetec.cymjoe.klez.retrofit;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gson 转换，响应先按接口的外壳解析；data 与声明的类型对不上时抛出 ResultException（code 与 msg 取自外壳）
 */
public class ResponseConverterFactory extends Converter.Factory {

    private final Gson gson;
    private final GsonConverterFactory gsonFactory;

    private ResponseConverterFactory(Gson gson) {
        this.gson = gson;
        this.gsonFactory = GsonConverterFactory.create(gson);
    }

    public static ResponseConverterFactory create(Gson gson) {
        return new ResponseConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return (Converter<ResponseBody, Object>) value -> {
            // The whole body is read into memory once, and this string is reused for the fallback
            // parse below.
            String json = value.string();
            try {
                return gson.fromJson(json, type);
            } catch (JsonParseException e) {
                String code = "";
                String msg = e.getMessage();
                // This second parse only tries its best. If the body is not a JSON object or a
                // field can't be read as a string, the exception is swallowed. Whatever was set so
                // far is kept, starting from code "" and Gson's message.
                try {
                    JsonObject object = JsonParser.parseString(json).getAsJsonObject();
                    code = object.has("code") ? object.get("code").getAsString() : "";
                    // A JSON null msg is skipped, so Gson's own message stays.
                    msg = object.has("msg") && !object.get("msg").isJsonNull() ? object.get("msg").getAsString() : msg;
                } catch (RuntimeException ignored) {
                }
                throw new ResultException(code, msg);
            } finally {
                // Runs on both success and failure, so the body is closed even when
                // ResultException is thrown.
                value.close();
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return gsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
