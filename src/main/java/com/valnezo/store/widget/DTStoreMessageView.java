/*
 * A RelativeLayout that shows a text, emoji or sticker message through an inner FacePreviewView
 * and lays extra views over it: an avatar, a tag label, left and right icons, and a caption below.
 * showMessage passes the message to the inner view and resets the extra views with resetForType.
 * For FACETYPE it also parses the first element's sticker code and requests image tail info from
 * ImageTailLoader. That result is kept in currentResult, and refreshViews applies it on the main
 * thread; the inner view's load callback triggers the same refresh. One internal click listener,
 * installed in the constructor, tracks clicks or opens the click target before calling the
 * delegate given to setOnClickListener.
 */
package com.valnezo.store.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnezo.core.callback.ResultCallback;
import com.valnezo.core.data.model.ImageTailInfo;
import com.valnezo.core.data.model.TagInfo;
import com.valnezo.core.util.MainThread;
import com.valnezo.sdk.ImageTailLoader;
import com.valnezo.sdk.compat.BackgroundCompat;
import com.valnezo.sdk.track.AdClickTracker;
import com.valnezo.sdk.util.DensityUtils;
import com.valnezo.sdk.util.IconDrawable;
import com.valnezo.sdk.widget.SearchResultView;
import com.valnezo.sdk.widget.TagIconView;
import com.valnezo.store.parser.DTStoreStickerElementParser;
import com.valnezo.store.visible.messaging.DTStoreMessage;
import com.valnezo.store.visible.messaging.DTStoreMessageElement;
import com.valnezo.store.visible.messaging.DTStoreSticker;
import com.ixdetec.baseframe.util.ScreenUtils;
import com.ixdetec.bqmmsdk.packages.AppContextHolder;
import com.ixdetec.bqmmsdk.resourceutil.ResourceLookup;
import com.ixdetec.bqmmsdk.resourceutil.ViewIdGenerator;
import com.ixdetec.bqmmsdk.widget.CaptionView;
import com.ixdetec.bqmmsdk.widget.FacePreviewView;

import java.lang.ref.WeakReference;

public class DTStoreMessageView extends RelativeLayout {
    /**
     * Message type that makes showMessage parse the first element as a sticker and load its image
     * tail info.
     */
    public static final String FACETYPE = "facetype";
    /**
     * Message type for which resetForType hides the avatar and caption with GONE rather than
     * INVISIBLE.
     */
    public static final String EMOJITYPE = "emojitype";
    public static final String WEBTYPE = "webtype";

    /**
     * The avatarView.
     */
    final SearchResultView avatarView;
    /**
     * The caption view below the message.
     */
    final CaptionView captionView;
    /**
     * The leftIconView.
     */
    TagIconView leftIconView;
    /**
     * The rightIconView.
     */
    TagIconView rightIconView;
    /**
     * The tagView.
     */
    TextView tagView;
    /**
     * Current image tail info.
     */
    ImageTailInfo currentResult;
    /**
     * Value returned when the image tail is shown, passed on to click tracking.
     */
    String imageTailId;
    /**
     * The sticker code if is a sticker.
     */
    private String stickerCode;
    /**
     * The messageTextView.
     */
    private FacePreviewView messageTextView;
    /**
     * The listener that listen the message be clicked.
     */
    private BQMMMessageTextClickedListener clickListener;
    /**
     * Wraps the constructor context in the resolved style; only the inner FacePreviewView is built
     * with it, while the overlay views use the plain context.
     */
    private ContextThemeWrapper themeContext;

    public DTStoreMessageView(Context context) {
        this(context, null);
    }

    public DTStoreMessageView(Context context, int styleId) {
        this(context, null, 0, styleId);
    }

    public DTStoreMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public DTStoreMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every public constructor ends here. When defStyleRes is 0, the style is looked up by the
     * name DTStoreMessageView; if that lookup throws, the value stays 0 and the theme wrapper gets
     * 0.
     */
    private DTStoreMessageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);

        if (defStyleRes == 0) {
            try {
                defStyleRes = ResourceLookup.getIdentifier(context, "style", "DTStoreMessageView");
            } catch (ClassNotFoundException e) {
            }
        }

        themeContext = new ContextThemeWrapper(context, defStyleRes);
        messageTextView = new FacePreviewView(themeContext);
        // An id is required because every overlay's RelativeLayout rules refer to
        // messageTextView.getId(); those rules read the id only after both assignments, so they
        // use the last generated value.
        messageTextView.setId(ViewIdGenerator.generate());
        messageTextView.setId(ViewIdGenerator.generate());

        // When the inner view finishes loading, the overlays are reapplied from whatever
        // currentResult holds at that moment.
        messageTextView.setOnLoadListener(new FacePreviewView.OnLoadListener() {
            @Override
            public void onLoaded() {
                refreshViews();
            }
        });

        addView(messageTextView);

        // Aligned to all four edges of the message so it covers the message bounds; it stays GONE
        // until refreshViews finds a first tag icon.
        leftIconView = new TagIconView(context);
        LayoutParams leftIconViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftIconViewLayoutParams.addRule(ALIGN_LEFT, messageTextView.getId());
        leftIconViewLayoutParams.addRule(ALIGN_TOP, messageTextView.getId());
        leftIconViewLayoutParams.addRule(ALIGN_RIGHT, messageTextView.getId());
        leftIconViewLayoutParams.addRule(ALIGN_BOTTOM, messageTextView.getId());
        leftIconView.setLayoutParams(leftIconViewLayoutParams);
        leftIconView.setVisibility(GONE);
        addView(leftIconView);

        // Same bounds as the left icon, filled from the second tag icon; being added later, it is
        // drawn above the left one.
        rightIconView = new TagIconView(context);
        LayoutParams rightIconViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightIconViewLayoutParams.addRule(ALIGN_LEFT, messageTextView.getId());
        rightIconViewLayoutParams.addRule(ALIGN_TOP, messageTextView.getId());
        rightIconViewLayoutParams.addRule(ALIGN_RIGHT, messageTextView.getId());
        rightIconViewLayoutParams.addRule(ALIGN_BOTTOM, messageTextView.getId());
        rightIconView.setLayoutParams(rightIconViewLayoutParams);
        rightIconView.setVisibility(GONE);
        addView(rightIconView);

        // Anchored to the top right corner of the message and hidden until a type 1 result
        // supplies an avatar URL.
        avatarView = new SearchResultView(getContext());

        LayoutParams avatarLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        avatarLayoutParams.addRule(ALIGN_RIGHT, messageTextView.getId());
        avatarLayoutParams.addRule(ALIGN_TOP, messageTextView.getId());
        avatarView.setVisibility(GONE);
        addView(avatarView, avatarLayoutParams);

        // The frame spans the message width along its bottom edge, 4dp up from it; the same 4dp
        // value is reused as the tag's padding on every side.
        FrameLayout tagLayout = new FrameLayout(context);
        LayoutParams tagLayoutLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tagLayoutLayoutParams.addRule(ALIGN_BOTTOM, messageTextView.getId());
        tagLayoutLayoutParams.addRule(ALIGN_LEFT, messageTextView.getId());
        tagLayoutLayoutParams.addRule(ALIGN_RIGHT, messageTextView.getId());
        int margin = DensityUtils.dip2px(context, 4);
        tagLayoutLayoutParams.bottomMargin = margin;
        tagLayout.setLayoutParams(tagLayoutLayoutParams);

        tagView = new TextView(context);
        FrameLayout.LayoutParams tagViewLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tagViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        tagView.setLayoutParams(tagViewLayoutParams);
        tagView.setPadding(margin, margin, margin, margin);
        tagView.setGravity(Gravity.CENTER);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tagView.setVisibility(GONE);
        tagLayout.addView(tagView);

        addView(tagLayout);

        // Placed below the message against the parent's left edge with a 6dp gap, hidden until
        // refreshViews finds caption or action text.
        captionView = new CaptionView(context);

        LayoutParams captionViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        captionViewLayoutParams.addRule(BELOW, messageTextView.getId());
        captionViewLayoutParams.addRule(ALIGN_PARENT_LEFT);
        captionViewLayoutParams.topMargin = ScreenUtils.dpToPx(6);
        captionView.setLayoutParams(captionViewLayoutParams);
        captionView.setVisibility(GONE);

        addView(captionView);

        // The null check keeps a listener already created if setOnClickListener ran during the
        // super constructor, so a delegate stored then is not lost.
        if (clickListener == null) {
            clickListener = new BQMMMessageTextClickedListener(this);
        }
        // Only the internal listener is registered with View; the overridden setOnClickListener
        // never replaces it, it just changes the delegate.
        super.setOnClickListener(clickListener);
    }

    /**
     * Deprecated function, calls {@link #setStickerSize(int)}.
     *
     * @param bigEmojiShowSize the showSize.
     */
    @Deprecated
    public void setBigEmojiShowSize(int bigEmojiShowSize) {
        setStickerSize(bigEmojiShowSize);
    }

    /**
     * Set the sticker show size.
     *
     * @param stickerSize the showSize.
     */
    public void setStickerSize(int stickerSize) {
        messageTextView.setStickerSize(stickerSize);
    }

    /**
     * Deprecated function, calls {@link #setEmojiSize(int)}.
     *
     * @param smallEmojiShowSize the showSize.
     */
    @Deprecated
    public void setSmallEmojiShowSize(int smallEmojiShowSize) {
        setEmojiSize(smallEmojiShowSize);
    }

    /**
     * set the emoji show size.
     *
     * @param emojiShowSize the showSize.
     */
    public void setEmojiSize(int emojiShowSize) {
        messageTextView.setEmojiSize(emojiShowSize);
    }

    /**
     * Show a sticker by its code.
     *
     * @param sticker the sticker code.
     */
    public void showSticker(String sticker) {
        // Wraps the code in a one-element STICKER message and uses FACETYPE, so the image tail
        // lookup runs.
        DTStoreMessage m = new DTStoreMessage(1);
        m.add(new DTStoreMessageElement(DTStoreMessageElement.Type.STICKER, sticker));
        showMessage(m, FACETYPE);
    }

    /**
     * Show a sticker.
     *
     * @param sticker the sticker.
     */
    public void showSticker(DTStoreSticker sticker) {
        // The sticker must be non-null because its code field is read directly.
        showSticker(sticker.code);
    }

    /**
     * Show plain text.
     * Use {@link #showMessage(DTStoreMessage, String)} for complex text.
     *
     * @param text the text to show.
     */
    public void showText(String text) {
        // EMOJITYPE means no image tail lookup, and the avatar and caption are removed from the
        // layout with GONE.
        DTStoreMessage m = new DTStoreMessage(1);
        m.add(new DTStoreMessageElement(DTStoreMessageElement.Type.TEXT, text));
        showMessage(m, EMOJITYPE);
    }

    /**
     * Show a message.
     *
     * @param message     the message to show
     * @param messageType the type of message
     */
    public void showMessage(DTStoreMessage message, String messageType) {
        // A null message is ignored and the previous content stays. messageType must be non-null
        // because equals is called on it. stickerCode is cleared before it may be set again, so
        // callbacks for an earlier sticker fail the equality check in loadSticker.
        if (message != null) {
            messageTextView.showMessage(message.toString(), messageType, message.toJSONArray());
            resetForType(messageType);

            stickerCode = null;

            // Only element 0 is parsed; a FACETYPE message with no elements leaves stickerCode
            // null and loads nothing.
            if (messageType.equals(FACETYPE) && message.size() > 0) {
                DTStoreMessageElement element = message.get(0);
                stickerCode = DTStoreStickerElementParser.parse(element.value).code;
                loadSticker(stickerCode);
            }
        }
    }

    /**
     * If set, the click listener is only called once the message view has loaded successfully.
     */
    public void setDisableNextListenerUntilSuccess() {
        // Relies on clickListener being non-null, which the constructor ensures.
        clickListener.disableNextUntilSuccess = true;
    }

    /**
     * Set the unicode emoji span size ratio.
     *
     * @param ratio the ratio
     */
    public void setUnicodeEmojiSpanSizeRatio(float ratio) {
        messageTextView.setUnicodeEmojiSpanSizeRatio(ratio);
    }

    @SuppressWarnings("unused")
    public String getStickerCode() {
        return stickerCode;
    }

    /**
     * The listener is stored as the delegate of the internal listener, so tracking and
     * click-target handling run first; passing null clears the delegate.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        if (clickListener == null) {
            clickListener = new BQMMMessageTextClickedListener(this);
        }
        clickListener.setDelegate(l);
    }

    @SuppressWarnings("unused")
    public void setScrolling(boolean scrolling) {
        messageTextView.setScrolling(scrolling);
    }

    /*
     * The following methods are delegated to the inner message view.
     */

    /**
     * Sets the text to be displayed.
     *
     * @param text char sequence to be displayed
     */
    public void setText(CharSequence text) {
        // Goes straight to the inner view, so stickerCode, currentResult and the overlays are left
        // unchanged.
        messageTextView.setText(text);
    }

    /**
     * Sets the text color.
     *
     * @param color A color value in the form 0xAARRGGBB.
     */
    public void setTextColor(int color) {
        messageTextView.setTextColor(color);
    }

    /**
     * Set the default text size to a given unit and value.
     *
     * @param unit the unit.
     * @param size the size.
     */
    public void setTextSize(int unit, float size) {
        messageTextView.setTextSize(unit, size);
    }

    /**
     * Sets the {@link MovementMethod} of the message view.
     *
     * @param movement the movement method
     */
    public void setMovementMethod(MovementMethod movement) {
        messageTextView.setMovementMethod(movement);
    }

    /**
     * Sets the max width of the message view in pixels.
     *
     * @param maxPx the max width. in pixels
     */
    public void setMaxWidth(int maxPx) {
        messageTextView.setMaxWidth(maxPx);
    }

    /**
     * @param maxDip the max width. in density independent pixels
     * @see #setMaxWidth(int)
     */
    public void setMaxWidthDip(float maxDip) {
        // Converts with ScreenUtils.dpToPx, then applies the pixel value through setMaxWidth.
        this.setMaxWidth(ScreenUtils.dpToPx(maxDip));
    }

    /**
     * Set span classes that conflict with the ones used to build the
     * message appearance.
     *
     * @param conflictSpanClasses the conflicting span classes.
     */
    public void setConflictSpanClasses(Class[] conflictSpanClasses) {
        messageTextView.setConflictSpanClasses(conflictSpanClasses);
    }

    /**
     * Returns the given text unchanged; subclasses may override it.
     *
     * @param originalText original text.
     * @return text to be displayed
     */
    public CharSequence modifyTextBeforeDisplay(CharSequence originalText) {
        return originalText;
    }

    /**
     * Static and holding only a WeakReference, so the listener keeps no strong reference to the
     * view that owns it.
     */
    private static class BQMMMessageTextClickedListener implements OnClickListener {
        /**
         * WeakReference of the View.
         */
        private WeakReference<DTStoreMessageView> viewRef;

        /**
         * If true, the delegate is only called once the message view has loaded successfully.
         */
        private boolean disableNextUntilSuccess = false;

        /**
         * The click listener set by the user.
         */
        private OnClickListener delegate;

        BQMMMessageTextClickedListener(DTStoreMessageView textView) {
            this.viewRef = new WeakReference<>(textView);
        }

        void setDelegate(OnClickListener listener) {
            this.delegate = listener;
        }

        @Override
        public void onClick(View v) {
            // If the view has been collected, the click does nothing and the delegate is not
            // called.
            DTStoreMessageView view = viewRef.get();

            if (view != null) {
                // The view's context is cast to Activity, so the view must be created with an
                // Activity context.
                Activity activity = (Activity) view.getContext();

                if (activity != null) {
                    ImageTailInfo result = view.currentResult;
                    // A loaded image tail with an app link takes priority and is tracked along
                    // with the id returned by the impression call. Otherwise the inner view's
                    // click target is opened, if it has one.
                    if (result != null && result.appInfo != null && result.appInfo.link != null) {
                        AdClickTracker.trackClick(activity, result.appInfo.link, result.appInfo.id, "imagetail_adclick", null, view.imageTailId);
                    } else if (view.messageTextView.getClickTarget() != null) {
                        AppContextHolder.getInstance().openClickTarget((Activity) view.getContext(), view.messageTextView.getClickTarget());
                    }

                }

                // The delegate runs after tracking; when disableNextUntilSuccess is set, it is
                // skipped until the inner view reports a successful load.
                if (delegate != null) {
                    if (!disableNextUntilSuccess || view.messageTextView.isLoadSuccess()) {
                        delegate.onClick(v);
                    }
                }
            }
        }
    }

    /**
     * Reset the view to initial for specified type.
     *
     * @param type The type
     */
    final void resetForType(String type) {
        // Clears currentResult so a stale image tail cannot drive clicks or refreshes. For
        // EMOJITYPE the avatar and caption are GONE; for other types they are INVISIBLE and keep
        // their layout space, so showing them later does not reflow the layout. Tag and icons are
        // always GONE.
        currentResult = null;
        avatarView.setVisibility(TextUtils.equals(type, EMOJITYPE) ? GONE : INVISIBLE);
        captionView.setVisibility(TextUtils.equals(type, EMOJITYPE) ? GONE : INVISIBLE);
        leftIconView.setVisibility(GONE);
        rightIconView.setVisibility(GONE);
        tagView.setVisibility(GONE);
    }

    /**
     * Load the image tail info of a sticker.
     *
     * @param stickerCode The sticker code.
     */
    private void loadSticker(final String stickerCode) {
        // A null code loads nothing; otherwise the caption is hidden while the request is pending.
        if (stickerCode != null) {
            captionView.setVisibility(INVISIBLE);

            ImageTailLoader.load(stickerCode, new ResultCallback() {
                @Override
                public void success(ImageTailInfo result) {
                    // Drops results for a sticker that is no longer shown. For example, after
                    // showSticker("a") then showSticker("b"), the callback for "a" sees
                    // this.stickerCode equal to "b" and returns.
                    if (!TextUtils.equals(stickerCode, DTStoreMessageView.this.stickerCode)) {
                        return;
                    }
                    // The posted refresh reads currentResult only when it runs, so if the else
                    // branch below nulls it first, the overlays stay as reset. Type 1 tracks an
                    // impression by app id and type 3 by richId, and each stores the returned id
                    // for click tracking.
                    currentResult = result;
                    refreshViews();
                    if (currentResult.type == 1 && currentResult.appInfo != null) {
                        imageTailId = AdClickTracker.trackImpression(currentResult.appInfo.id, "imagetail_1", null, null);
                    } else if (currentResult.type == 3 && currentResult.richId != null) {
                        imageTailId = AdClickTracker.trackImpression(currentResult.richId, "imagetail_3", null, null);
                    } else {
                        resetForType(FACETYPE);
                    }
                }

                @Override
                public void fail(int code, String message) {
                    if (!TextUtils.equals(stickerCode, DTStoreMessageView.this.stickerCode)) {
                        return;
                    }
                    // With a null result the refresh changes no view, so the overlays stay as
                    // resetForType left them.
                    currentResult = null;
                    refreshViews();
                }
            });

        }

    }

    /**
     * Refresh views.
     */
    final void refreshViews() {
        // The work is posted to the main thread handler, and currentResult is read only when it
        // runs, so the latest result wins. Only a type 1 result with appInfo changes anything; in
        // every other case no view is touched, not even hidden.
        MainThread.handler.post(new Runnable() {

            @Override
            public void run() {
                ImageTailInfo result = currentResult;
                if (result != null && result.type == 1 && result.appInfo != null) {
                    String avatar = result.appInfo.avatar;
                    // A 25dp square avatar is loaded; with no avatar URL, the avatar keeps its
                    // earlier visibility.
                    if (avatar != null) {
                        avatarView.setVisibility(VISIBLE);
                        int size = ScreenUtils.dpToPx(25);
                        avatarView.loadImage(avatar, size, size, null);
                    }

                    // The first caption is the caption text and the second is the action; for
                    // example {"Get", "Install"} gives caption "Get" and action "Install", and an
                    // empty array gives two empty strings. captions must be non-null and
                    // captionColors must have at least two entries.
                    String[] captions = result.appInfo.captions;
                    String action = "";
                    String caption;
                    if (captions.length > 0) {
                        caption = captions[0];
                    } else {
                        caption = "";
                    }
                    if (captions.length > 1) {
                        action = captions[1];
                    }

                    captionView.setCaption(caption, result.appInfo.captionColors[0]);
                    captionView.setAction(action, result.appInfo.captionColors[1]);

                    // The caption view becomes visible only if either string is non-empty;
                    // otherwise it stays INVISIBLE from the reset.
                    if (!TextUtils.isEmpty(caption) || !TextUtils.isEmpty(action)) {
                        captionView.setVisibility(VISIBLE);
                    }

                    if (result.appInfo.tag != null) {
                        TagInfo tag = result.appInfo.tag;
                        // The tag is shown if it has text or a background color. A null color
                        // removes the background, and a null text color keeps the tag's current
                        // color.
                        if (tag.text != null || tag.backgroundColor != null) {
                            tagView.setVisibility(VISIBLE);
                            if (tag.text != null) {
                                tagView.setText(tag.text);
                            }
                            if (tag.backgroundColor != null) {
                                tagView.setBackgroundColor(tag.backgroundColor);
                            } else {
                                BackgroundCompat.setBackground(tagView, null);
                            }
                            if (tag.textColor != null) {
                                tagView.setTextColor(tag.textColor);
                            }
                        } else {
                            tagView.setVisibility(GONE);
                        }

                        // tag.icons needs at least two entries: index 0 feeds the left icon and
                        // index 1 the right, each set as the view's background drawable.
                        if (tag.icons[0] != null) {
                            leftIconView.setVisibility(VISIBLE);
                            BackgroundCompat.setBackground(leftIconView, new IconDrawable(tag.icons[0], null, getResources(), false, null));
                        } else {
                            leftIconView.setVisibility(GONE);
                        }
                        if (tag.icons[1] != null) {
                            rightIconView.setVisibility(VISIBLE);
                            BackgroundCompat.setBackground(rightIconView, new IconDrawable(tag.icons[1], null, getResources(), false, null));
                        } else {
                            rightIconView.setVisibility(GONE);
                        }
                    } else {
                        // A result without a tag hides the label and both icons.
                        tagView.setVisibility(GONE);
                        leftIconView.setVisibility(GONE);
                        rightIconView.setVisibility(GONE);
                    }
                }
            }
        });
    }
}
