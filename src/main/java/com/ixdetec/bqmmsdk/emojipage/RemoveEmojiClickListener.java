/*
 * Removes one emoji item from a DefaultTabFragment when its remove control is clicked. It drops
 * the item from the owner's emoji list and drops the action registered with the same callback,
 * then refreshes the adapter and the counter.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.view.View;

import com.valnezo.core.callback.ActionContext;
import com.valnezo.store.model.item.ActionItem;
import com.ixdetec.bqmmsdk.adapter.EmojiItemAdapter;
import com.ixdetec.bqmmsdk.ui.model.EmojiItem;

class RemoveEmojiClickListener implements View.OnClickListener {


    final DefaultTabFragment owner;
    final EmojiItem emoji;
    final ActionContext callback;
    final EmojiItemAdapter adapter;
    RemoveEmojiClickListener(DefaultTabFragment owner, EmojiItem emoji, ActionContext callback, EmojiItemAdapter adapter) {

         this.owner = owner;
        this.emoji = emoji;
        this.callback = callback;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        // Removal goes by equality through List.remove(Object); an absent item leaves the list
        // unchanged.
        owner.emojis.remove(emoji);
       int index = -1;
        // Matches by reference, not equals; the loop runs to the end, so the last matching action
        // wins.
        for (int i = 0; i < owner.actions.size(); i++) {
            ActionItem action = owner.actions.get(i);
            if (action.context == callback) {
                index = i;
            }
        }
        if (index >= 0) {
            // remove(int) removes by position; with no match, actions is left unchanged.
            owner.actions.remove(index);
        }
        // The adapter and counter are updated after both lists change, so they show the new size.
        adapter.notifyDataSetChanged();
        owner.emojiCounter.update((owner.emojis).size());
    }
}
