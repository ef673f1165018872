/*
 * Named action kinds that are compared by identity, as in model == OPEN_URL, so the constants are
 * shared instances. toString gives their name.
 */
package com.valnezo.core.data.entity.action.model;

/**
 * What an action does: open a url, search GIFs for a keyword.
 */
public class ActionModel {

    public static final ActionModel OPEN_URL = new ActionModel("open_url");
    public static final ActionModel SEARCH = new ActionModel("search");

    public final String name;

    protected ActionModel(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
