/*
 * Immutable pair set once in the constructor; neither field is checked, so either may be null.
 */
package com.valnezo.store.model.item;

import com.valnezo.core.callback.ActionContext;
import com.valnezo.data.remote.model.action.ActionData;

/**
 * An action a tab offers for one of its emojis: its data and who is told when it runs.
 */
public class ActionItem {

    public final ActionData data;
    public final ActionContext context;

    public ActionItem(ActionData data, ActionContext context) {
        this.data = data;
        this.context = context;
    }
}
