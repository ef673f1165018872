/*
 * Extends the base models with one more shared instance, which is likewise compared by identity
 * and built through the protected constructor.
 */
package com.valnezo.data.remote.model.action.type;

/**
 * The action models, plus the keyboard tabs' own: an emoji tapped in a tab.
 */
public class ActionModel extends com.valnezo.core.data.entity.action.model.ActionModel {

    public static final ActionModel KEYBOARD_TAB_EMOJI = new ActionModel("keyboard_tab_emoji");

    protected ActionModel(String name) {
        super(name);
    }
}
