package vip.songzi.chat.sim.activitys;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.bumptech.glide.util.ViewPreloadSizeProvider;
import com.valnezo.sdk.constant.DTGender;
import com.valnezo.store.ValnezoStore;
import com.valnezo.store.visible.messaging.DTStoreSendMessageListener;
import com.valnezo.store.widget.DTStoreEditView;
import com.valnezo.store.widget.DTStoreKeyboard;
import com.yuyh.library.manager.AppManager;
import com.yuyh.library.utils.ThreadManager;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import vip.songzi.chat.R;
import vip.songzi.chat.agora.ViewClickListener;
import vip.songzi.chat.sim.ChatUser;
import vip.songzi.chat.sim.SimChatMenuPageAdapter;
import vip.songzi.chat.sim.SimMsgRecyclerAdapter;
import vip.songzi.chat.sim.SimMsgRecyclerListener;
import vip.songzi.chat.sim.plugins.AudioRecorderFragment;
import vip.songzi.chat.sim.service.AudioService;
import vip.songzi.chat.sim.uis.SimRecycleListView;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.FileCacheLoader;
import vip.songzi.chat.tools.KeyboardStateObserver;
import vip.songzi.chat.tools.LogHelper;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.tools.UITools;
import vip.songzi.chat.tools.UnicodeToEmoji;
import vip.songzi.chat.tools.customs.BurnDialog;
import vip.songzi.chat.tools.customs.RedPacketOpenDialog;

/**
 * Base screen for a chat conversation: it wires up the message list, input bar, emoji keyboard,
 * menu pages, voice recording and audio playback, and subclasses supply chatId, chatType and the
 * send listener.
 */
public class SimChatBaseActivity extends AppCompatActivity implements SimMsgRecyclerListener {

    protected ApiService apiService;

    private Context mContext;

    protected View mMainContainer;

    private AudioService.AudioBuilder audioBuilder;
    private AudioManager audioManager;
    private AudioServiceConnection audioServiceConnection;
    protected ImageView btn_back;
    private int changeHeight;
    protected LinearLayout chatPanel;
    private SugarDBHelper dbHelper;
    protected FileCacheLoader fileCacheLoader;
    protected LayoutInflater inflater;
    private LinearLayoutManager layoutManager;
    protected DTStoreEditView mEditText;
    protected DTStoreKeyboard mKeyboard;
    protected CheckBox mKeyboardSwitch;
    protected SimRecycleListView mMessageListView;
    protected boolean mPendingShowPlaceHolder;
    protected View mTextInput;
    protected ViewPager menuViewPager;
    protected SimMsgRecyclerAdapter msgAdapter;
    protected LinearLayout newMsgBtn;
    protected RelativeLayout newMsgContainer;
    protected SwipeRefreshLayout refreshLayout;
    protected String scrollMsgId;
    protected ImageView tab_more;
    protected ImageView tab_voice;
    protected AudioRecorderFragment voicePanel;
    protected boolean keybordShow = false;
    protected String chatId = "";
    protected int chatType = 1;
    protected boolean isScroll = true;
    protected boolean refreshing = false;
    private TextWatcher sendBoxWatcherListener;

    protected ImageView tab_red;
    protected ImageView tab_pic;
    protected ImageView tab_photo;
    protected ImageView tab_trans;
    private BurnDialog burnDialog;

    RelativeLayout simChatCommandInput;

    protected LinearLayout simChatMultiCollect;
    protected LinearLayout simChatMultiTrans;
    protected LinearLayout simChatMultiDelete;
    protected LinearLayout simChatMultiMore;
    protected TextView simChatSubBtn;
    LinearLayout simChatMenuRedPacketNormalBtn;
    LinearLayout simChatMenuRedPacketOrderBtn;
    LinearLayout simChatMenuRedPacketNormalBtn2;
    LinearLayout simChatMenuRedPacketOrderBtn2;
    LinearLayout simChatMenuRedPacketRandomBtn2;

    protected ImageView simChatContentBg;
    protected Set<ChatUser> chatUsers;
    protected ChatUser mine;

    protected RelativeLayout simChatMask;


    private View.OnClickListener btnMoreListener;

    private View.OnClickListener btnVoiceListener;

    private View.OnClickListener btnRedListener;

    private View.OnClickListener tabPicListener;

    private View.OnClickListener tabPhotoListener;

    private ViewClickListener tabTransListener;

    private ViewClickListener redPacketNormal;

    private ViewClickListener redPacketOrder;

    private ViewClickListener redPacketRandom;

    private View.OnClickListener emojiSwtichListner;

    private View.OnClickListener commandClickListener;

    private View.OnClickListener multiSelectCancelListener;

    private RedPacketOpenDialog.OnClickOpenListener openListener;

    private ViewClickListener simChatMultiTransListener;
    private ViewClickListener simChatMultiCollectListener;
    private ViewClickListener simChatMultiDeleteListener;
    private ViewClickListener simChatMultiMoreListener;

    private SimChatMenuPageAdapter menuPageAdapter;
    private RedPacketOpenDialog openDialog;

    // Receives the audio service binder and configures its playback mode
    private class AudioServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            audioBuilder = (AudioService.AudioBuilder) binder;
            // Sets up playback as soon as the binder arrives, using the audio manager and handler,
            // with the first argument passed as false.
            audioBuilder.setPlayMode(false, audioManager, handler);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Emoji store setup failures are only logged, so the chat screen still opens without the
        // store.
        try {
            ValnezoStore.load();
            ValnezoStore.setUserInfo(CurrentUserUtils.userId(), CurrentUserUtils.userName(), DTGender.FEMALE, "", "", "", new JSONObject());
        } catch (Exception e) {
            LogHelper.save(e);
        }
        setContentView(R.layout.sim_chat_recycle_list);

        mContext = this;
        // Views must be bound before any of the widget calls below, or those fields are still
        // null.
        ButterKnife.bind(this);
        UITools.fullScreen(this);
        UITools.setNativeLightStatusBar(this, true);
        // openListener is read here and is still null unless it was assigned earlier, so the
        // dialog may get a null listener.
        openDialog = new RedPacketOpenDialog(this).setOnClickBottomListener(openListener);
        burnDialog = new BurnDialog(this);
        fileCacheLoader = FileCacheLoader.getInstance(this);
        dbHelper = SugarDBHelper.getInstance();
        apiService = ApiService.getInstance();


        int statusBarHeight = UITools.getStatusBarHeight(this, false);
        // Full-screen mode draws under the status bar, so the top padding keeps the chat panel
        // below it.
        chatPanel.setPadding(0, statusBarHeight, 0, 0);

        inflater = getLayoutInflater();
        mEditText.setUnicodeEmojiSpanSizeRatio(1.5f);
        mEditText.requestFocus();
        UnicodeToEmoji.initPhotos(this);


        // The set is seeded with the current user, so the local user is always among the chat
        // users.
        chatUsers = new HashSet<>();
        mine = new ChatUser(CurrentUserUtils.userId().toString(), CurrentUserUtils.userName(), CurrentUserUtils.userHead());
        chatUsers.add(mine);
        hideMenuPanel();
        tab_more.setOnClickListener(btnMoreListener);
        tab_voice.setOnClickListener(btnVoiceListener);
        tab_red.setOnClickListener(btnRedListener);
        tab_pic.setOnClickListener(tabPicListener);
        tab_photo.setOnClickListener(tabPhotoListener);
        tab_trans.setOnTouchListener(tabTransListener);
        simChatMenuRedPacketNormalBtn.setOnTouchListener(redPacketNormal);
        simChatMenuRedPacketOrderBtn.setOnTouchListener(redPacketOrder);
        simChatMenuRedPacketNormalBtn2.setOnTouchListener(redPacketNormal);
        simChatMenuRedPacketOrderBtn2.setOnTouchListener(redPacketOrder);
        // This button is checked for null because the current layout may not contain it. The other
        // bound views are used without a check.
        if (simChatMenuRedPacketRandomBtn2 != null) {
            simChatMenuRedPacketRandomBtn2.setOnTouchListener(redPacketRandom);
        }
        simChatCommandInput.setOnClickListener(commandClickListener);
        simChatSubBtn.setOnClickListener(multiSelectCancelListener);
        simChatMultiTrans.setOnTouchListener(simChatMultiTransListener);
        simChatMultiCollect.setOnTouchListener(simChatMultiCollectListener);
        simChatMultiDelete.setOnTouchListener(simChatMultiDeleteListener);
        simChatMultiMore.setOnTouchListener(simChatMultiMoreListener);

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        ChatBroadcastReceiver broadcastReceiver = new ChatBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // These actions are delivered through LocalBroadcastManager, so only broadcasts sent
        // inside this app process reach the receiver. The receiver is a local variable, so this
        // method keeps no handle to unregister it.
        intentFilter.addAction("action.type.update.upload.state");
        intentFilter.addAction("action.type.update.upload.video.state");
        intentFilter.addAction("action.type.update.upload.audio.state");
        intentFilter.addAction("action.type.update.upload.burn.state");
        intentFilter.addAction("action.type.update.upload.location.state");
        intentFilter.addAction("action.type.open.command.red.packet");
        intentFilter.addAction("ACTION_TYPE_UPDATE_UPLOAD_FILE_STATE");
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);

        voicePanel.setAudioRecorderListener(new AudioRecorderFragment.AudioRecorderListener() {
            @Override
            public void cancelSend() {
                Log.d("AudioRecorderFragment", "cancelSend: 取消了发送音频");
            }

            @Override
            public void doSend(String filePathName, long time) {
                Log.d("AudioRecorderFragment", "doSend: 发送音频" + filePathName);
                sendAudio(filePathName, time);
            }

            @Override
            public void startRecord() {
                // Any playing audio is stopped before recording starts, so it is not picked up by
                // the microphone.
                if (audioBuilder != null) {
                    audioBuilder.stopMusic();
                }
                // Visibility changes are posted to the view, so the recorder callbacks can arrive
                // on any thread.
                simChatMask.post(new Runnable() {
                    @Override
                    public void run() {
                        simChatMask.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void stopRecord() {
                simChatMask.post(new Runnable() {
                    @Override
                    public void run() {
                        simChatMask.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void autoSend() {
                hideMenuPanel();
            }


        });
        newMsgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handler message 8 is used for the new-message button and 7 for the back button.
                // Their meaning is defined by the handler.
                sendHandleMessage(8);
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendHandleMessage(7);
            }
        });

        msgAdapter = new SimMsgRecyclerAdapter(this, new ArrayList<>(), this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mMessageListView.setLayoutManager(layoutManager);
        mMessageListView.setAdapter(msgAdapter);
        ((SimpleItemAnimator) mMessageListView.getItemAnimator()).setSupportsChangeAnimations(false);
        mMessageListView.initView(this, msgAdapter);
        mMessageListView.setOnRefreshListener(new SimRecycleListView.onRecylcyRefreshListener() {

            @Override
            public void onRefresh() {

            }

            @Override
            public void hasScrollDown(boolean isScrollDown) {
                isScroll = isScrollDown;
                // Once the user scrolls back down, the new-message prompt is no longer needed and
                // is hidden.
                if (isScroll && newMsgContainer.getVisibility() == View.VISIBLE) {
                    newMsgContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            newMsgContainer.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });

        refreshLayout.setColorSchemeResources(R.color.blue);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refreshing flag guards against starting loadMore again while a load is
                // already running.
                if (!refreshing) {
                    loadMore();
                }
            }
        });

        ViewPreloadSizeProvider sizeProvider = new ViewPreloadSizeProvider<>();
        SimPreloadModelProvider modelProvider = new SimPreloadModelProvider();
        // Glide preloads images for up to 15 items ahead of the scroll position.
        RecyclerViewPreloader preloader = new RecyclerViewPreloader<>(Glide.with(this), modelProvider, sizeProvider, 15);
        mMessageListView.addOnScrollListener(preloader);

        audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        // Only the connection object is created here. Binding to the service happens elsewhere,
        // and audioBuilder stays null until the service connects.
        audioServiceConnection = new AudioServiceConnection();
        //scrollMsgId 滚动到指定位置的消息id
        scrollMsgId = getIntent().getStringExtra("scrollMsgId");

        AppManager.getAppManager().addActivity(this);
    }



    /**
     * Reads the stored background off the main thread, then applies it to the view through post().
     * Any failure is logged and the default background stays. A blank value loads nothing.
     */
    protected void initChatBackground() {
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String bg = dbHelper.getChatBackground(chatId, chatType);
                    if (StringUtils.isNotBlank(bg)) {
                        Display display = getWindowManager().getDefaultDisplay();
                        Point size = new Point();
                        display.getSize(size);
                        int x = size.x;
                        // Target height is the screen height minus the status bar, because
                        // chatPanel is padded by that amount in onCreate.
                        int y = size.y - UITools.getStatusBarHeight(mContext, false);
                        simChatContentBg.post(new Runnable() {
                            @Override
                            public void run() {
                                // No dot: the background is Base64 image data; otherwise a file path
                                if (bg.indexOf(".") == -1) {
                                    byte[] bs = Base64.decode(bg, Base64.NO_WRAP);
                                    UITools.loadChatBackground(mContext, bs, simChatContentBg, x, y);
                                } else {
                                    Bitmap bs = BitmapFactory.decodeFile(bg);
                                    UITools.loadChatBackground(mContext, bs, simChatContentBg, x, y);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    LogHelper.save(e);
                }
            }
        });
    }

    /**
     * Must be called after onCreate, because it uses inflater, the bound views and chatType. It
     * also registers the ValnezoStore keyboard, edit text and send listener.
     */
    protected void initViews(int mainContainnerID, DTStoreSendMessageListener dtStoreSendMessageListener) {
        mMainContainer = findViewById(mainContainnerID);
        ArrayList<View> views = new ArrayList<>();
        views.add(inflater.inflate(R.layout.sim_chat_menu_page_1, null, false));
        // The second menu page and its title exist only when chatType is 1. Views and titles must
        // stay the same length and order for SimChatMenuPageAdapter.
        if (chatType == 1) {
            views.add(inflater.inflate(R.layout.sim_chat_menu_page_2, null, false));
        }
        ArrayList<Integer> titles = new ArrayList<>();
        titles.add(1);
        if (chatType == 1) {
            titles.add(2);
        }

        menuPageAdapter = new SimChatMenuPageAdapter(views, titles);
        menuViewPager.setAdapter(menuPageAdapter);

        ValnezoStore.setKeyboard(mKeyboard);
        ValnezoStore.setEditText(mEditText);
        ValnezoStore.setupSearchPopupAboveView(mTextInput, mEditText);
        //点击非表情键盘时将全键盘切换勾去掉
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //只有在一开始ACTION_DOWN事件才会处理
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    scrollToBottom();
                }
                // This runs on every touch event, not only ACTION_DOWN, so the full-keyboard check
                // box is cleared as soon as any touch reaches the edit box. Returning false keeps
                // the normal focus and caret handling.
                mKeyboardSwitch.setChecked(false);
                return false;
            }
        });

        mEditText.addTextChangedListener(sendBoxWatcherListener);
        ValnezoStore.setSendMessageListener(dtStoreSendMessageListener);
        // Touching the message list closes both keyboards and the menu. Returning false still lets
        // the list scroll and handle clicks.
        mMessageListView.setOnTouchListener((view, event) -> {
            mKeyboardSwitch.setChecked(false);
            closeKeyboard();
            hideMenuPanel();
            return false;
        });
        mEditText.getViewTreeObserver()
                .addOnPreDrawListener(
                        () -> {
                            // Pre-draw hook that coordinates the system soft keyboard with the
                            // emoji keyboard. Returning false cancels this frame, so the next
                            // frame is drawn after the panel switch rather than showing both at
                            // once.
                            if (!isKeyboardVisible()) {
                                if (isMenuVisible()) {
                                    hideMenuPanel();
                                }

                                // 软键盘收起后，若有待显示的占位符，则显示表情键盘
                                if (mPendingShowPlaceHolder) {
                                    // 滚动到最底部
                                    scrollToBottom();
                                    // 显示出键盘或表情面板
                                    mKeyboard.showKeyboard();
                                    mPendingShowPlaceHolder = false;
                                    return false;
                                }
                            } else {
                                // The soft keyboard is up while the emoji keyboard is still open,
                                // so the emoji keyboard is hidden. If the edit box has no focus,
                                // the emoji keyboard is flagged to reappear once the soft keyboard
                                // closes.
                                if (mKeyboard.isKeyboardVisible()) {
                                    scrollToBottom();
                                    mKeyboard.hideKeyboard();
                                    // 若当前需要显示占位符，则置为 true
                                    if (!mEditText.isFocused()) {
                                        mPendingShowPlaceHolder = true;
                                    }
                                    return false;
                                }
                            }
                            // No panel change is needed, so the frame is drawn as usual.
                            return true;
                        });
        mKeyboardSwitch.setOnClickListener(emojiSwtichListner);
        ValnezoStore.setUnicodeEmojiDrawableProvider(UnicodeToEmoji.EmojiImageSpan::getEmojiDrawable);

        KeyboardStateObserver.getKeyboardStateObserver(this)
                .setKeyboardVisibilityListener(new KeyboardStateObserver.OnKeyboardVisibilityListener() {
                    @Override
                    public void onKeyboardShow(int keyboardHeight, int offset) {
                        if (offset > 0) {
                            // The raw keyboard height includes the offset between window and
                            // screen, so the offset is removed and the status bar height added
                            // back to get how far the panel must move up.
                            changeHeight = keyboardHeight - offset + UITools.getStatusBarHeight(SimChatBaseActivity.this, false);
                        } else {
                            changeHeight = keyboardHeight;
                        }
                        sendHandleMessage(1);
                        keybordShow = true;
                    }

                    @Override
                    public void onKeyboardHide(int keyboardHeight, int offset) {
                        if (offset > 0) {
                            // Uses the same height rule as onKeyboardShow, so the show and hide
                            // paths always leave changeHeight computed the same way before message
                            // 1 is sent.
                            changeHeight = keyboardHeight - offset + UITools.getStatusBarHeight(SimChatBaseActivity.this, false);
                        } else {
                            changeHeight = keyboardHeight;
                        }
                        sendHandleMessage(1);
                        keybordShow = false;
                    }
                });
    }
}
