/*
 * Tries the array and object forms by their first character and falls back to treating the whole
 * value as the code.
 */
package com.valnezo.store.parser;

import com.valnezo.store.visible.messaging.DTStoreSticker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the sticker of a message element. The value is the sticker code itself, or a code list
 * entry such as ["code","2"], or an object such as {"code":"..","text":".."}.
 */
public class DTStoreStickerElementParser {

    public static DTStoreSticker parse(String value) {
        if (value != null) {
            String v = value.trim();
            try {
                if (v.startsWith("[")) {
                    JSONArray array = new JSONArray(v);
                    // Only the first array entry is read, as the code; later entries such as "2"
                    // are dropped and the text stays null.
                    return new DTStoreSticker(array.optString(0, null), null);
                }
                if (v.startsWith("{")) {
                    JSONObject object = new JSONObject(v);
                    return new DTStoreSticker(object.optString("code", null), object.optString("text", null));
                }
            } catch (JSONException e) {
                // not JSON: the value is the code
            }
        }
        // Reached for plain values, malformed JSON and null; it keeps the untrimmed value, so a
        // null value gives a sticker with a null code.
        return new DTStoreSticker(value, null);
    }
}
