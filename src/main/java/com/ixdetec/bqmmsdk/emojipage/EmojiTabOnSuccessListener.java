/*
 * Outcome listener for the emoji tab. On success it performs the KEYBOARD_TAB_EMOJI action with
 * the stored tab data and callback and no activity, whereas EmojiTabClickListener starts the
 * action with one.
 */
package com.ixdetec.bqmmsdk.emojipage;

import com.valnezo.data.remote.model.action.ActionData;
import com.valnezo.data.remote.model.action.type.ActionModel;
import com.valnezo.core.callback.ActionContext;
import com.valnezo.sdk.DTGifKeyboard;
import com.valnezo.sdk.visible.DTOutcomeListener;

class EmojiTabOnSuccessListener implements DTOutcomeListener {
    final DefaultTabFragment owner;
    final ActionData emojiTab;
    final ActionContext callback;
    EmojiTabOnSuccessListener(DefaultTabFragment owner, ActionData emojiTab, ActionContext callback) {
        this.owner = owner;
        this.emojiTab = emojiTab;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        // The action runs only once success is reported.
        DTGifKeyboard.performAction(ActionModel.KEYBOARD_TAB_EMOJI, emojiTab,
                callback);
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {

    }
}
