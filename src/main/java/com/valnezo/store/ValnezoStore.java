/*
 * Holds static state for one chat screen at a time: weak references to its keyboard, edit view and
 * search anchor, a strong reference to its send listener, and the user's details. Setting the
 * keyboard or edit view binds one shared StoreEventListener to it and records the view's context
 * in AppContextHolder, which load needs before it can refresh packages. Clicks then flow from the
 * keyboard's pages through that listener to the edit view or the send listener. destroy resets
 * every screen reference so the next screen starts clean.
 */
package com.valnezo.store;

import android.view.View;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.packages.AppContextHolder;
import com.ixdetec.bqmmsdk.packages.EmojiPackageManager;
import com.valnezo.sdk.DTGifKeyboard;
import com.valnezo.sdk.constant.DTGender;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.sdk.widget.DTImageView;
import com.valnezo.store.event.listener.StoreEventListener;
import com.valnezo.store.net.CollectionApi;
import com.valnezo.store.net.StoreHttp;
import com.valnezo.store.visible.callback.CollectionExistsCallback;
import com.valnezo.store.visible.messaging.DTStoreSendMessageListener;
import com.valnezo.store.visible.messaging.DTStoreSticker;
import com.valnezo.store.widget.DTStoreEditView;
import com.valnezo.store.widget.DTStoreKeyboard;
import com.valnezo.store.widget.DTStoreListenerBinder;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * The sticker store for a chat screen: ties its keyboard to its input box (small emojis go into
 * the box) and to its send listener (stickers and GIFs are sent); the user's collection; GIF
 * pictures in messages. A chat screen sets the keyboard, edit text and listener in onCreate and
 * calls destroy in onDestroy.
 */
public class ValnezoStore {

    /**
     * Weak references let the views go with their screen even if destroy is never called; an empty
     * reference instead of null lets every get() run without a null check on the reference itself.
     */
    private static WeakReference<DTStoreKeyboard> keyboard = new WeakReference<>(null);
    private static WeakReference<DTStoreEditView> editText = new WeakReference<>(null);
    private static WeakReference<View> searchAnchor = new WeakReference<>(null);
    /**
     * Held strongly, so only destroy or another call to setSendMessageListener releases it.
     */
    private static DTStoreSendMessageListener sendMessageListener;

    /**
     * Set together by setUserInfo; destroy leaves them in place, so they carry over to the next
     * screen.
     */
    private static String userId;
    private static String userName;
    private static DTGender gender;
    private static String address;
    private static String email;
    private static String phone;
    private static JSONObject extra;

    /**
     * What the keyboard's pages report: small emojis and delete go to the edit view, stickers to
     * the send listener.
     */
    private static final StoreEventListener eventListener = new StoreEventListener() {
        @Override
        public void onDelete() {
            // The edit view may be unset or already collected; then the delete is dropped.
            DTStoreEditView view = editText.get();
            if (view != null) {
                view.deleteBackward();
            }
        }

        @Override
        public void onEmojiClick(Emoji emoji) {
            DTStoreEditView view = editText.get();
            if (view != null) {
                view.insertEmoji(emoji);
            }
        }

        @Override
        public void onEmojiClick(Emoji emoji, String cookie) {
            // Small emojis go into the text through the one-argument overload; stickers are sent
            // with their code and text, and with no send listener the click is dropped.
            if (emoji.isEmoji()) {
                onEmojiClick(emoji);
            } else if (sendMessageListener != null) {
                sendMessageListener.onSendSticker(new DTStoreSticker(emoji.getEmoCode(), emoji.getEmoText()));
            }
        }
    };

    /**
     * Gets the store ready: the keyboard's packages and, when they are stale, the store's
     * recommendations.
     */
    public static void load() {
        // The context is recorded only by setKeyboard or setEditText, so calling load before
        // either does nothing.
        if (AppContextHolder.getInstance().getContext() != null) {
            EmojiPackageManager.getInstance().refreshIfExpired();
        }
    }

    public static void setUserInfo(String id, String name, DTGender gender, String address, String email,
                                   String phone, JSONObject extra) {
        ValnezoStore.userId = id;
        ValnezoStore.userName = name;
        ValnezoStore.gender = gender;
        ValnezoStore.address = address;
        ValnezoStore.email = email;
        ValnezoStore.phone = phone;
        ValnezoStore.extra = extra;
        // Only the id reaches StoreHttp, which adds it to every request.
        StoreHttp.setUserId(id);
    }

    public static String getUserId() {
        return userId;
    }

    public static String getUserName() {
        return userName;
    }

    public static DTGender getGender() {
        return gender;
    }

    public static void setKeyboard(DTStoreKeyboard view) {
        keyboard = new WeakReference<>(view);
        // For null, only the reference and the holder's keyboard are cleared; the holder keeps its
        // last context.
        if (view != null) {
            AppContextHolder.getInstance().setContext(view.getContext());
            DTStoreListenerBinder.setKeyboardListener(view, eventListener);
        }
        AppContextHolder.getInstance().setKeyboard(view);
    }

    public static void setEditText(DTStoreEditView view) {
        editText = new WeakReference<>(view);
        // A null edit view clears the reference but, unlike setKeyboard, tells the holder nothing.
        if (view != null) {
            AppContextHolder.getInstance().setContext(view.getContext());
            DTStoreListenerBinder.setEditViewListener(view, eventListener);
        }
    }

    public static void setSendMessageListener(DTStoreSendMessageListener listener) {
        sendMessageListener = listener;
        // The GIF keyboard gets the same listener, so stickers and GIFs are sent through one
        // object.
        DTGifKeyboard.setSendMessageListener(listener);
    }

    /**
     * The GIF search opens in a popup above this view (the chat's input bar).
     */
    public static void setupSearchPopupAboveView(View anchor, DTStoreEditView editView) {
        searchAnchor = new WeakReference<>(anchor);
        // A null editView keeps whichever edit view was set before.
        if (editView != null) {
            setEditText(editView);
        }
    }

    public static View getSearchAnchor() {
        // Null before setup, after destroy, or once the anchor view has been collected.
        return searchAnchor.get();
    }

    public static void setUnicodeEmojiDrawableProvider(UnicodeEmojiDrawableProvider provider) {
        EmojiSpans.setProvider(provider);
    }

    /**
     * Lets go of the chat screen's views and listener.
     */
    public static void destroy() {
        DTGifKeyboard.dismissSearch();
        // Clearing the GIF keyboard's listener keeps GIF sends from reaching a finished screen.
        DTGifKeyboard.setSendMessageListener(null);
        sendMessageListener = null;
        keyboard = new WeakReference<>(null);
        editText = new WeakReference<>(null);
        searchAnchor = new WeakReference<>(null);
        // The holder's context is left as is; the next setKeyboard or setEditText replaces it.
        AppContextHolder.getInstance().setKeyboard(null);
    }

    public static void collectionHasSticker(String code, CollectionExistsCallback callback) {
        // Sticker entries are keyed by code, GIF entries by id; both answer on the main thread.
        CollectionApi.has(CollectionApi.STICKER, code, callback);
    }

    public static void collectSticker(String code, DTOutcomeListener listener) {
        CollectionApi.add(CollectionApi.STICKER, code, listener);
    }

    public static void collectionHasGif(String id, CollectionExistsCallback callback) {
        CollectionApi.has(CollectionApi.GIF, id, callback);
    }

    public static void collectGif(String id, DTOutcomeListener listener) {
        CollectionApi.add(CollectionApi.GIF, id, listener);
    }

    /**
     * Shows a GIF message's picture.
     */
    public static void loadImageInto(DTImageView view, String url, String id, int width, int height) {
        view.setImageId(id);
        view.loadImage(url, width, height, null);
    }
}
