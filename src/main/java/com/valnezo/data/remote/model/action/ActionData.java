/*
 * Adds a factory for an emoji tap that fills code and text and leaves url and keyword null.
 */
package com.valnezo.data.remote.model.action;

/**
 * The action data, as the keyboard tabs make it: the emoji tapped.
 */
public class ActionData extends com.valnezo.core.data.entity.action.ActionData {

    public static ActionData emoji(String code, String text) {
        ActionData data = new ActionData();
        data.code = code;
        data.text = text;
        return data;
    }
}
