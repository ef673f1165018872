/*
 * Holds a response's object-level and field-level errors as JSON objects and derives a single
 * message from them. getMessage returns the cached errorMessage if present. Otherwise it scans
 * fieldErrors in entry order and caches the first element of the first non-empty string array.
 * objectErrors is not consulted.
 */
package com.yuyh.library.nets.entities;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class InputErrorEntity {

    /**
     * 全局错误信息
     */
    private JsonObject objectErrors;
    /**
     * 字段错误信息
     */
    private JsonObject fieldErrors;

    private String errorMessage;

    public JsonObject getObjectErrors() {
        return objectErrors;
    }

    public void setObjectErrors(JsonObject objectErrors) {
        this.objectErrors = objectErrors;
    }

    public JsonObject getFieldErrors() {
        return fieldErrors;
    }

    public void setFieldErrors(JsonObject fieldErrors) {
        this.fieldErrors = fieldErrors;
    }

    public String getMessage() {
        if (this.errorMessage != null) return errorMessage;
        try {
            if (this.fieldErrors != null) {
                for (Map.Entry<String, JsonElement> entry : fieldErrors.entrySet()) {
                    JsonElement jsonElement = fieldErrors.get(entry.getKey());
                    // A value that is not a string array makes Gson throw, which is printed and
                    // turned into a null result without caching. For
                    // {"name":[],"email":["invalid","taken"]} the result is "invalid".
                    String[] re = new Gson().fromJson(jsonElement, new TypeToken<String[]>() {
                    }.getType());
                    if (re.length > 0) {
                        return this.errorMessage = re[0];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Null also covers a null fieldErrors or all-empty arrays, and since nothing is cached,
        // the next call scans again.
        return null;
    }
}
