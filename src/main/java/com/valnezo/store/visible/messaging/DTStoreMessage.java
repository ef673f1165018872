/*
 * An ArrayList of elements, with a JSON form that pairs each value with its type's code and a
 * plain-text form.
 */
package com.valnezo.store.visible.messaging;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * A message made of text, emoji and sticker elements, in order.
 */
public class DTStoreMessage extends ArrayList<DTStoreMessageElement> {

    public DTStoreMessage() {
        super();
    }

    public DTStoreMessage(int capacity) {
        super(capacity);
    }

    /**
     * @return the elements as [[value, typeCode], ...], the form the message views read
     */
    public JSONArray toJSONArray() {
        JSONArray array = new JSONArray();
        for (DTStoreMessageElement element : this) {
            JSONArray item = new JSONArray();
            // Each element becomes a two-entry array, value first, then its type's code.
            item.put(element.value);
            item.put(element.type.code);
            array.put(item);
        }
        return array;
    }

    /**
     * @return the values of all elements joined, the plain text of the message
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (DTStoreMessageElement element : this) {
            // Null values are skipped rather than printed as "null"; an empty message gives an
            // empty string.
            if (element.value != null) {
                sb.append(element.value);
            }
        }
        return sb.toString();
    }
}
