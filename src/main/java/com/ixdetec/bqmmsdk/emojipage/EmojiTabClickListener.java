/*
 * Opens the emoji tab when its view is clicked, by starting the KEYBOARD_TAB_EMOJI action through
 * DTGifKeyboard with the owner fragment's activity, the tab's action data and the caller's
 * callback.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.view.View;

import com.valnezo.data.remote.model.action.ActionData;
import com.valnezo.data.remote.model.action.type.ActionModel;
import com.valnezo.core.callback.ActionContext;
import com.valnezo.sdk.DTGifKeyboard;

class EmojiTabClickListener implements View.OnClickListener {
    final DefaultTabFragment owner;
    final ActionData emojiTab;
    final ActionContext callback;

    EmojiTabClickListener(DefaultTabFragment owner, ActionData emojiTab, ActionContext callback) {
        this.owner = owner;
        this.emojiTab = emojiTab;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Only the activity comes from the owner; the action data and the callback pass through
        // unchanged.
        DTGifKeyboard.startAction(owner.getActivity(),
                ActionModel.KEYBOARD_TAB_EMOJI, emojiTab,
                callback);

    }
}
