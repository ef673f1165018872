/*
 * Receives each action after handleAction has tracked it and, for a url, opened it.
 */
package com.valnezo.base.action;

import com.valnezo.core.data.entity.action.ActionData;
import com.valnezo.core.data.entity.action.model.ActionModel;

/**
 * Who asked for an action: told when DTGifKeyboard performs it.
 */
public interface ActionContext {

    void onAction(ActionModel model, ActionData data);
}
