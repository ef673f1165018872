/*
 * Reads the whole response body as text, logs it, and uses substring checks to decide how to turn
 * it into the target type. Bodies with either of two marker keys are mapped straight onto the
 * target type. Other bodies are first parsed as a ResultEntity wrapper, and analysisData picks a
 * path from its code. The body is closed in the finally block whether conversion returns or
 * throws.
 */
package com.yuyh.library.nets.converters;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.yuyh.library.nets.entities.ResultEntity;
import com.yuyh.library.nets.exceptions.ResultException;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * Gson ResponseBody -> Entity
 * 根据返回的code值，解析返回数据
 *
 */
public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    /**
     * The gson field parses both the wrapper and the target type, and adapter is the target Type
     * handed to every fromJson call.
     */
    private final Gson gson;
    private final Type adapter;

    public GsonResponseBodyConverter(Gson gson, Type adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() consumes the body, so all later checks and parses work on this copy.
        String response = value.string();
        Log.i("info", "convert: =======response==========" + response);
        try {
            // Responses carrying trans_result or showapi_res_code have no wrapper and are parsed
            // directly.
            if (response.contains("trans_result") || response.contains("showapi_res_code")) {
                return gson.fromJson(response, adapter);
            } else {
                // A body with a data array of objects plus an app_id key is raised as a
                // ResultException with code 0 and the raw text.
                if (response.contains("\"data\":[{") && response.contains("app_id")) {
                    throw new ResultException(0, response);
                }
                ResultEntity resultEntity;
                try {
                    resultEntity = gson.fromJson(response, ResultEntity.class);
                } catch (Exception e) {
                    // If the text does not fit the wrapper, it is tried as the target type itself,
                    // and null is returned when that also fails.
                    try {
                        return gson.fromJson(response, adapter);
                    } catch (Exception e1) {
                        return null;
                    }
                }
                return analysisData(resultEntity, response);
            }
        } finally {
            value.close();
        }
    }

    /**
     * Code 0 maps data into the target type and returns null when data is absent or mapping fails.
     * Code 1 maps data too but lets mapping errors propagate, and with no data it maps the whole
     * body. Any other code throws ResultException with that code and the body, and a null wrapper
     * yields null.
     */
    private T analysisData(ResultEntity resultEntity, String response) {
        if (resultEntity != null) {
            if (resultEntity.getCode() == 0) {
                if (resultEntity.getData() != null) {
                    try {
                        // When the data text contains both imFeedPraises and imFeedComments, a
                        // separate Gson is built for this call that only reads fields marked
                        // @Expose.
                        if (resultEntity.getData().toString().contains("imFeedPraises") && resultEntity.getData().toString().contains("imFeedComments")) {
                            Log.i("-----", "convert: ============\u6ce8\u89e3@Expose\u4f1a\u751f\u6548===============");
                            Gson gson2 = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                            return gson2.fromJson(resultEntity.getData(), adapter);
                        } else {
                            Log.i("-----", "convert: ============\u6ce8\u89e3@Expose\u4e0d\u4f1a\u751f\u6548===============");
                            return gson.fromJson(resultEntity.getData(), adapter);
                        }
                    } catch (Exception e) {
                        return null;
                    }
                } else { //无data字段时
                    return null;
                }
            } else if (resultEntity.getCode() == 1) {
                if (resultEntity.getData() != null) {
                    if (resultEntity.getData().toString().contains("imFeedPraises") && resultEntity.getData().toString().contains("imFeedComments")) {
                        Log.i("-----", "convert: =======002=====\u6ce8\u89e3@Expose\u4f1a\u751f\u6548===============");
                        Gson gson2 = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                        return gson2.fromJson(resultEntity.getData(), adapter);
                    } else {
                        Log.i("-----", "convert: =======002=====\u6ce8\u89e3@Expose\u4e0d\u4f1a\u751f\u6548===============");
                        try {
                            return gson.fromJson(resultEntity.getData(), adapter);
                        } catch (Exception e) {
                            throw e;
                        }
                    }
                } else {
                    try {
                        // With no data field under code 1, the full response is taken to be the
                        // target type.
                        return gson.fromJson(response, adapter);
                    } catch (Exception e) {
                        return null;
                    }
                }
            } else {
                throw new ResultException(resultEntity.getCode(), response);
            }
        }
        return null;
    }
}
