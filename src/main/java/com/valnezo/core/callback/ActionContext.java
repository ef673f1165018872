package com.valnezo.core.callback;

/**
 * The action context of com.valnezo.base.action, as the keyboard's tabs name it.
 */
public interface ActionContext extends com.valnezo.base.action.ActionContext {
}
