/*
 * Plain mutable holder; the url factory sets only url and leaves keyword, code and text null.
 */
package com.valnezo.core.data.entity.action;

/**
 * What an action acts on: a url, a keyword, an emoji (by code and text).
 */
public class ActionData {

    public String url;
    public String keyword;
    public String code;
    public String text;

    public static ActionData url(String url) {
        ActionData data = new ActionData();
        data.url = url;
        return data;
    }
}
