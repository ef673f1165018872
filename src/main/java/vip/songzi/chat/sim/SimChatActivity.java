/*
 * A base chat screen that switches between the system input method and the Valnezo keyboard panel,
 * which share the space below the text input. A subclass calls initViews with its view ids after
 * setting its layout, since onCreate here does nothing else. A pre-draw listener on the edit text
 * chooses which panel shows, using mPendingShowPlaceHolder as a one-shot request. The input-method
 * check compares the input bar's bottom with mScreenHeight, which is captured at the first window
 * focus. Keyboard show and hide events from KeyboardStateObserver store a target height and post a
 * message, and the handler then resizes the main container.
 */
package vip.songzi.chat.sim;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ListView;

import com.valnezo.store.ValnezoStore;
import com.valnezo.store.visible.messaging.DTStoreSendMessageListener;
import com.valnezo.store.widget.DTStoreEditView;
import com.valnezo.store.widget.DTStoreKeyboard;

import vip.songzi.chat.tools.KeyboardStateObserver;
import vip.songzi.chat.tools.UITools;
import vip.songzi.chat.tools.UnicodeToEmoji;

// 精简版的聊天Activity，用来仿写Im应用
public class SimChatActivity extends AppCompatActivity {
    private static final String TAG = "SimChatActivity";

    /**
     * What the observer callbacks send to the handler so the container is resized later on the
     * handler's thread.
     */
    private static final int HANDLE_SWITCH_KEYBORD = 1;
    protected View mTextInput;
    protected View mMainContainer;
    protected DTStoreKeyboard mKeyboard;
    protected DTStoreEditView mEditText;
    protected CheckBox mKeyboardSwitch;
    protected ListView mMessageListView;
    /**
     * Set when the Valnezo keyboard should open once the input method has finished hiding; the
     * pre-draw listener shows it and clears the flag.
     */
    protected boolean mPendingShowPlaceHolder;
    /**
     * The bottom of the main container in window coordinates, set once in onWindowFocusChanged.
     * Until then it is zero, the gap in isKeyboardVisible is negative, and both checks return
     * false.
     */
    protected int mScreenHeight;
    /**
     * A scratch rect shared by getInputBottom and onWindowFocusChanged, so each measurement
     * overwrites it.
     */
    protected Rect mTmpRect = new Rect();

    //观察者
    private KeyboardStateObserver keyboardStateObserver;
    /**
     * The container height worked out in the observer callbacks and applied by switchKeybord.
     */
    private int changeHeight;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * switchKeybord runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLE_SWITCH_KEYBORD) {
                switchKeybord();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * Each id must name a view in the current layout. The message list needs an adapter before any
     * pre-draw or switch click, because those paths call getAdapter().getCount().
     */
    protected void initViews(int mainContainerId, int keyboardSwitchId,
                             int editTextId, int keyboardId,
                             int textInputId, int messageListViewId,
                             DTStoreSendMessageListener sendMessageListener) {
        mTextInput = findViewById(textInputId);
        mMainContainer = findViewById(mainContainerId);
        mKeyboard = findViewById(keyboardId);
        mKeyboardSwitch = findViewById(keyboardSwitchId);
        mEditText = findViewById(editTextId);
        mMessageListView = findViewById(messageListViewId);
        // 适当地增大 Unicode emoji 的显示。
        mEditText.setUnicodeEmojiSpanSizeRatio(1.5f);
        mEditText.requestFocus();
        UnicodeToEmoji.initPhotos(this);
        ValnezoStore.setKeyboard(mKeyboard);
        ValnezoStore.setEditText(mEditText);
        ValnezoStore.setupSearchPopupAboveView(findViewById(textInputId), mEditText);
        // 触摸时选择输入框，切换输入法
        mEditText.setOnTouchListener((v, event) -> {
            mKeyboardSwitch.setChecked(false);
            return false;
        });

        ValnezoStore.setSendMessageListener(sendMessageListener);
        /**
         * 用来隐藏东图键盘
         * */
        mMessageListView.setOnTouchListener((view, event) -> {
            mKeyboardSwitch.setChecked(false);
            // 关闭东图键盘和输入法
            closeKeyboard();
            return false;
        });
        // 在东图键盘和输入法之间切换时，滚动到最后一条消息并调整键盘显示
        mEditText.getViewTreeObserver().addOnPreDrawListener(() -> {
            if (!isKeyboardVisible()) {
                // 输入法未弹起，若有待显示的东图键盘则显示

                if (mPendingShowPlaceHolder) {
                    mMessageListView.setSelection(mMessageListView.getAdapter().getCount() - 1);
                    mKeyboard.showKeyboard();
                    mPendingShowPlaceHolder = false;

                    // 这里返回 false 是不画该帧
                    return false;
                }
            } else if (mKeyboard.isKeyboardVisible()) {
                mMessageListView.setSelection(mMessageListView.getAdapter().getCount() - 1);
                mKeyboard.hideKeyboard();

                // When the input method opened without the edit text having focus, the Valnezo
                // keyboard is queued to reopen once the input method hides.
                if (!mEditText.isFocused()) {
                    mPendingShowPlaceHolder = true;
                }
                // 这里返回 false 是不画该帧
                return false;
            }

            return true;
        });

        // There are three cases. If the Valnezo keyboard is up, the input method is requested. If
        // the input method is up, it is hidden and the Valnezo keyboard is queued for the pre-draw
        // pass. If neither is up, the Valnezo keyboard opens at once.
        mKeyboardSwitch.setOnClickListener(v -> {
            if (mKeyboard.isKeyboardVisible()) {
                // 东图键盘已弹起， 那么现在要唤起输入法
                showSoftInput(mEditText);
            } else {
                if (isKeyboardVisible()) {
                    // 输入法面板弹起，那么现在要唤起东图键盘
                    mPendingShowPlaceHolder = true;
                    // The flag is set before hiding, so the pre-draw pass that sees the input
                    // method gone shows the Valnezo keyboard.
                    hideSoftInput(mEditText);
                } else {
                    // 都未弹起，只显示东图键盘
                    mMessageListView.setSelection(mMessageListView.getAdapter().getCount() - 1);
                    mKeyboard.showKeyboard();
                }
            }
        });


        // Unicode emoji 设置
        ValnezoStore.setUnicodeEmojiDrawableProvider(UnicodeToEmoji.EmojiImageSpan::getEmojiDrawable);

        /**
         * 监听键盘弹出和收起，调整主容器高度
         */
        keyboardStateObserver = KeyboardStateObserver.getKeyboardStateObserver(this);
        keyboardStateObserver.setKeyboardVisibilityListener(new KeyboardStateObserver.OnKeyboardVisibilityListener() {
            @Override
            public void onKeyboardShow(int dx, int dy) {
                // For example, dx=1200, dy=600 and a 60-pixel status bar give a changeHeight of
                // 1200-600+60=660. With dy at or below zero, dx is used as it is.
                if (dy > 0) {
                    changeHeight = dx - dy + UITools.getStatusBarHeight(SimChatActivity.this, false);
                } else {
                    changeHeight = dx;
                }
                // Posting to the handler applies the resize on a later loop pass, not inside the
                // observer callback.
                Message msg = new Message();
                msg.what = HANDLE_SWITCH_KEYBORD;
                handler.sendMessage(msg);
            }

            @Override
            public void onKeyboardHide(int dx, int dy) {
                if (dy > 0) {
                    changeHeight = dx - dy + UITools.getStatusBarHeight(SimChatActivity.this, false);
                } else {
                    changeHeight = dx;
                }
                Message msg = new Message();
                msg.what = HANDLE_SWITCH_KEYBORD;
                handler.sendMessage(msg);
            }
        });

    }


    /**
     * Each panel is checked and hidden separately, so this works whichever one or both are open.
     */
    private void closeKeyboard() {
        if (mKeyboard.isKeyboardVisible()) {
            mKeyboard.hideKeyboard();
        }

        if (isKeyboardVisible()) {
            hideSoftInput(mEditText);
        }
    }

    /**
     * For example, with mScreenHeight 1800 and an input bottom of 1000, the gap is 800. With the
     * Valnezo keyboard hidden, 800>180 gives true. With it shown and 700 tall, the gap must pass
     * 880, so the result is false.
     */
    private boolean isKeyboardVisible() {
        // 输入框底部与屏幕底部的距离超过 180 像素（东图键盘显示时再加上其高度）视为输入法已弹起
        return mScreenHeight - getInputBottom() > 180 && !mKeyboard.isKeyboardVisible() ||
                mScreenHeight - getInputBottom() > mKeyboard.getHeight() + 180 && mKeyboard.isKeyboardVisible();
    }

    private void showSoftInput(View editText) {
        // Focus is taken first because the input method serves the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    private void hideSoftInput(View editText) {
        // Hiding needs only the window token, not focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private int getInputBottom() {
        mTextInput.getGlobalVisibleRect(mTmpRect);
        return mTmpRect.bottom;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This measures only once, after layout, when the window first gains focus; later focus
        // changes keep the first value.
        if (hasFocus && mScreenHeight <= 0) {
            mMainContainer.getGlobalVisibleRect(mTmpRect);
            mScreenHeight = mTmpRect.bottom;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the ValnezoStore setup in initViews.
        ValnezoStore.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed while either panel is open, closing them instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && (mKeyboard.isKeyboardVisible() || isKeyboardVisible())) {
            closeKeyboard();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    protected void switchKeybord() {
        // 仅在高度有效时调整主容器高度
        if (changeHeight > 0) {
            ViewGroup.LayoutParams params = mMainContainer.getLayoutParams();
            params.height = changeHeight;
            mMainContainer.setLayoutParams(params);
        }
    }
}
