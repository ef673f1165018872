package vip.songzi.chat.sim.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.valnezo.store.widget.DTStoreEditView;
import com.valnezo.store.widget.DTStoreKeyboard;
import vip.songzi.chat.R;
import vip.songzi.chat.agora.activity.VideoCallGroupActivity;
import vip.songzi.chat.app.App;
import vip.songzi.chat.group.activity.GroupUserSelectActivity;
import vip.songzi.chat.sim.SimChatMenuPageAdapter;
import vip.songzi.chat.sim.SimMsgRecyclerAdapter;
import vip.songzi.chat.sim.SimMsgRecyclerListener;
import vip.songzi.chat.sim.plugins.AudioRecorderFragment;
import vip.songzi.chat.sim.uis.SimRecycleListView;
import vip.songzi.chat.tools.UITools;
import vip.songzi.chat.uis.activities.CollectionActivity;
import vip.songzi.chat.uis.activities.LocationActivity;
import vip.songzi.chat.uis.activities.SelecteLocalFriendActivity;
import vip.songzi.chat.uis.activities.SendAAActivity;
import vip.songzi.chat.utils.ToastUtil;

public class SimChatBaseActivity extends AppCompatActivity implements SimMsgRecyclerListener {


    //...........menu  apart.............
    protected enum Menus {VOICE, RED, MENU, NONE}

    /**
     * These are static, so the open panel and the pending show flag are shared by every instance
     * of this activity and persist after one is closed.
     */
    protected static Menus menuPanelId = Menus.NONE;
    protected static boolean menuPanelShow = false;
    protected ImageView tab_more, tab_voice, tab_red;
    protected AudioRecorderFragment voicePanel;     //语音面板
    protected LinearLayout menuPanel;               //功能面板
    protected LinearLayout redPacketPanel;          //红包牌号的面板
    protected LinearLayout menuPageContainer;                    //功能面板包含的翻页
    protected ViewPager menuViewPager;

    protected LinearLayout simChatMenuVoiceBtn;
    protected LinearLayout simChatMenuVideoBtn;
    protected LinearLayout simChatMenuPhotoBtn;
    protected LinearLayout simChatMenuBurnBtn;
    protected LinearLayout simChatMenuTransferAABtn;
    protected LinearLayout simChatMenuLocationBtn;
    protected LinearLayout simChatMenuCollectionBtn;
    protected LinearLayout simChatMenuPersonCardBtn;
    protected LinearLayout simChatMenuFileBtn;
    protected LinearLayout simChatMenuAvBtn;
    protected LinearLayout simChatNavBar;

    protected LinearLayout redPage_1;
    protected LinearLayout redPage_2;

    //........menu apart end..................

    protected SimMsgRecyclerAdapter msgAdapter;         //消息适配器
    private SimChatMenuPageAdapter menuPageAdapter;     //菜单翻页的适配器
    private Context mContext;
    protected View sendBtn;
    protected RelativeLayout simChatMask;               //聊天区域的mask,为了发送语音的时候遮盖住下面的布局

    protected CheckBox mKeyboardSwitch;
    protected DTStoreKeyboard mKeyboard;                //表情键盘
    protected View mTextInput;
    protected DTStoreEditView mEditText;
    protected View mMainContainer;
    protected int mScreenHeight;

    protected Rect mTmpRect = new Rect();

    protected boolean keybordShow = false;              //键盘状态 true 上，false 下
    protected String contentText = "";               //当前的输入内容
    protected boolean sendBtnShow = false;              //发送按钮的显示状态
    protected SimRecycleListView mMessageListView;      //消息列表
    protected String chatId = "";                    //聊天对象的id

    protected boolean isScroll = true;                  //是否需要自动滑动的标记，不需要使用手势划动
    protected RelativeLayout newMsgContainer;           //收到新消息提示的容器
    private int changeHeight;
    private Handler handler;


    /**
     * 初始化功能面板
     */
    protected void intiMenuPage(final int chatType) {


        // chatType 1 and 2 show the nav bar and 5 hides it; any other value leaves the bar as the
        // layout set it.
        if (chatType == 1 || chatType == 2) {
            simChatNavBar.setVisibility(View.VISIBLE);
        } else if (chatType == 5) {
            simChatNavBar.setVisibility(View.GONE);
        }

        View pageView_1 = menuPageAdapter.getPageByPageNum(1);
        LinearLayout Layout_person_p1 = (LinearLayout) pageView_1.findViewById(R.id.sim_chat_menu_person_p1);
        LinearLayout Layout_group_p1 = (LinearLayout) pageView_1.findViewById(R.id.sim_chat_menu_group_p1);
        LinearLayout Layout_public = (LinearLayout) pageView_1.findViewById(R.id.sim_chat_menu_public);


        LinearLayout Layout_person_p2;
        LinearLayout Layout_group_p2;

        // Only chatType 1 and 2 look up buttons. For other types the button fields keep earlier
        // values, or stay null and get no listener.
        if (chatType == 1) {
            View pageView_2 = menuPageAdapter.getPageByPageNum(2);

            Layout_person_p2 = (LinearLayout) pageView_2.findViewById(R.id.sim_chat_menu_person_p2);
            Layout_group_p2 = (LinearLayout) pageView_2.findViewById(R.id.sim_chat_menu_group_p2);


            Layout_person_p1.setVisibility(View.VISIBLE);
            Layout_person_p2.setVisibility(View.VISIBLE);
            Layout_group_p1.setVisibility(View.GONE);
            Layout_group_p2.setVisibility(View.GONE);
            Layout_public.setVisibility(View.GONE);

            redPage_1.setVisibility(View.VISIBLE);
            redPage_2.setVisibility(View.GONE);


            // Person chats spread their buttons over two pages, and the file button sits on page
            // 2. Group chats keep all their buttons on page 1 under ids ending in _2.
            simChatMenuVoiceBtn = (LinearLayout) Layout_person_p1.findViewById(R.id.sim_chat_menu_voice_btn);
            simChatMenuVideoBtn = (LinearLayout) Layout_person_p1.findViewById(R.id.sim_chat_menu_video_btn);
            simChatMenuPhotoBtn = (LinearLayout) Layout_person_p1.findViewById(R.id.sim_chat_menu_photo_btn);
            simChatMenuBurnBtn = (LinearLayout) Layout_person_p1.findViewById(R.id.sim_chat_menu_burn_btn);
            simChatMenuTransferAABtn = (LinearLayout) Layout_person_p1.findViewById(R.id.sim_chat_menu_transfer_aa_btn);
            simChatMenuLocationBtn = (LinearLayout) Layout_person_p1.findViewById(R.id.sim_chat_menu_location_btn);
            simChatMenuCollectionBtn = (LinearLayout) Layout_person_p1.findViewById(R.id.sim_chat_menu_collection_btn);
            simChatMenuPersonCardBtn = (LinearLayout) Layout_person_p1.findViewById(R.id.sim_chat_menu_contact_btn);
            simChatMenuFileBtn = (LinearLayout) Layout_person_p2.findViewById(R.id.sim_chat_menu_file_btn);

        } else if (chatType == 2) {

            Layout_person_p1.setVisibility(View.GONE);
            Layout_group_p1.setVisibility(View.VISIBLE);
            Layout_public.setVisibility(View.GONE);


            //第2页
            redPage_1.setVisibility(View.GONE);
            redPage_2.setVisibility(View.VISIBLE);

            // simChatMenuAvBtn is assigned only for group chats, so the call listener below is
            // attached only when a group type has been set up.
            simChatMenuAvBtn = (LinearLayout) Layout_group_p1.findViewById(R.id.sim_chat_menu_av_btn);
            simChatMenuPhotoBtn = (LinearLayout) Layout_group_p1.findViewById(R.id.sim_chat_menu_photo_btn_2);
            simChatMenuBurnBtn = (LinearLayout) Layout_group_p1.findViewById(R.id.sim_chat_menu_burn_btn_2);
            simChatMenuTransferAABtn = (LinearLayout) Layout_group_p1.findViewById(R.id.sim_chat_menu_transfer_aa_btn_2);
            simChatMenuLocationBtn = (LinearLayout) Layout_group_p1.findViewById(R.id.sim_chat_menu_location_btn_2);
            simChatMenuCollectionBtn = (LinearLayout) Layout_group_p1.findViewById(R.id.sim_chat_menu_collection_btn_2);
            simChatMenuPersonCardBtn = (LinearLayout) Layout_group_p1.findViewById(R.id.sim_chat_menu_contact_btn_2);
            simChatMenuFileBtn = (LinearLayout) Layout_group_p1.findViewById(R.id.sim_chat_menu_file_btn_2);
        }

        //以下是点击事件
        //照片
        if (null != simChatMenuPhotoBtn) {
            simChatMenuPhotoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkPermissionCamera();
                }
            });
        }

        //阅后即焚
        if (null != simChatMenuBurnBtn) {
            simChatMenuBurnBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The integers passed here and below (6, 7, 8, 9) are request codes that the
                    // result handling uses to tell the pickers apart.
                    checkPermissionPhoto(6);
                }
            });
        }
        //转账AA收款
        if (null != simChatMenuTransferAABtn) {
            simChatMenuTransferAABtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SendAAActivity.start(SimChatBaseActivity.this, 7);
                }
            });
        }
        //位置
        if (null != simChatMenuLocationBtn) {
            simChatMenuLocationBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LocationActivity.start(SimChatBaseActivity.this, 8);
                }
            });
        }
        //收藏
        if (null != simChatMenuCollectionBtn) {
            simChatMenuCollectionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CollectionActivity.start(SimChatBaseActivity.this, 9);
                }
            });
        }
        //音视频通话
        if (null != simChatMenuAvBtn) {
            simChatMenuAvBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While a call is active, only the chat owning it, matched on chatId + "_" +
                    // chatType, may reopen the call screen; any other chat gets a toast instead.
                    if (App.isAVCall) {
                        if (App.avCallObj.equals(chatId + "_" + chatType)) {
                            Intent intent = new Intent(SimChatBaseActivity.this, VideoCallGroupActivity.class);
                            startActivity(intent);
                        } else {
                            ToastUtil.showtoast(SimChatBaseActivity.this, "您当前正在语音通话中");
                        }
                    } else {
                        GroupUserSelectActivity.start(SimChatBaseActivity.this,chatId);
                    }
                }
            });
        }

        //个人名片
        if (null != simChatMenuPersonCardBtn) {
            simChatMenuPersonCardBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelecteLocalFriendActivity.start(SimChatBaseActivity.this, chatId, chatType);
                }
            });
        }
        //文件
        if (null != simChatMenuFileBtn) {
            simChatMenuFileBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chooseFile();
                }
            });
        }
    }

    private void chooseFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // Request code 17 identifies the picked file when the result comes back.
        startActivityForResult(intent, 17);
    }


    /**
     * All of these helpers post to handler, so handler must be set before any of them is called.
     */
    protected void sendHandleMessage(int aWhat) {
        Message msg = new Message();
        msg.what = aWhat;
        handler.sendMessage(msg);
    }

    protected void sendHandleMessageObj(int aWhat, Object aObject) {
        Message msg = new Message();
        msg.what = aWhat;
        msg.obj = aObject;
        handler.sendMessage(msg);
    }

    //发送一条音频播放消息
    protected void sendAudioHandleMessage(int what, int type, int position) {
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = type;
        msg.arg2 = position;
        handler.sendMessage(msg);
    }

    /**
     * 更新头像的消息处理
     */
    protected void sendUpateHeadMessage(int aWhat, Bitmap aBitmap, Object aObject) {
        Message msg = new Message();
        msg.what = aWhat;

        Bundle bundle = new Bundle();
        // The bitmap travels in the Bundle under the key "bitmap", while aObject goes in obj; the
        // receiver must read both places.
        bundle.putParcelable("bitmap", aBitmap);

        msg.obj = aObject;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }


    /**
     * 关闭键盘
     */
    protected void closeKeyboard() {
        // Both keyboards are checked on their own, because either one, or neither, may be open.
        if (mKeyboard.isKeyboardVisible()) {
            mKeyboard.hideKeyboard();
        }
        if (isKeyboardVisible()) {
            hideSoftInput(mEditText);
        }
    }


    /**
     * 返回是否键盘是否可见
     */
    private boolean isKeyboardVisible() {
        // The input bar's bottom edge rises when the soft keyboard covers the window; a gap above
        // 180 px counts as the soft keyboard being up. When the emoji keyboard is showing, its
        // height is added to the threshold so that it alone is not taken for the soft keyboard.
        // Example: mScreenHeight 1920 and input bottom 1700 give a gap of 220, which means visible
        // only while the emoji keyboard is hidden.
        return mScreenHeight - getInputBottom() > 180
                && !mKeyboard.isKeyboardVisible() ||
                mScreenHeight - getInputBottom() > (180 + mKeyboard.getHeight())
                        && mKeyboard.isKeyboardVisible();

    }


    private void showSoftInput(View v) {
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
        keybordShow = true;
    }

    private void hideSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        keybordShow = false;
    }


    protected void showMenuPanel() {

        // All three tab icons are reset first, so that only the selected tab is highlighted after
        // the switch.
        tab_more.setImageDrawable(getResources().getDrawable(R.mipmap.tb_more));
        tab_voice.setImageDrawable(getResources().getDrawable(R.mipmap.voice_btn_normal));
        tab_red.setImageDrawable(getResources().getDrawable(R.mipmap.tb_h_red));
        // NONE matches no case, so all three panels keep their current visibility, yet the
        // container is still made visible.
        switch (menuPanelId) {
            case MENU:
                tab_more.setImageDrawable(getResources().getDrawable(R.mipmap.tb_clean));

                voicePanel.setVisibility(View.GONE);
                redPacketPanel.setVisibility(View.GONE);
                menuPanel.setVisibility(View.VISIBLE);

                break;
            case VOICE:
                tab_voice.setImageDrawable(getResources().getDrawable(R.mipmap.voice_btn_selected));

                voicePanel.setVisibility(View.VISIBLE);
                redPacketPanel.setVisibility(View.GONE);
                menuPanel.setVisibility(View.GONE);


                break;
            case RED:
                tab_red.setImageDrawable(getResources().getDrawable(R.mipmap.tb_s_red));

                voicePanel.setVisibility(View.GONE);
                redPacketPanel.setVisibility(View.VISIBLE);
                menuPanel.setVisibility(View.GONE);
                break;
        }
        menuPageContainer.setVisibility(View.VISIBLE);
    }

    private boolean isMenuVisible() {
        return menuPanelId != Menus.NONE;
    }

    protected void hideMenuPanel() {
        tab_more.setImageDrawable(getResources().getDrawable(R.mipmap.tb_more));
        tab_voice.setImageDrawable(getResources().getDrawable(R.mipmap.voice_btn_normal));
        tab_red.setImageDrawable(getResources().getDrawable(R.mipmap.tb_h_red));

        voicePanel.setVisibility(View.GONE);
        redPacketPanel.setVisibility(View.GONE);
        menuPanel.setVisibility(View.GONE);
        // Returning to page 0 makes the panel reopen on its first page.
        menuViewPager.setCurrentItem(0);

        menuPageContainer.setVisibility(View.GONE);
        // The panel id is cleared last, because isMenuVisible relies on it.
        menuPanelId = Menus.NONE;
    }

    private int getInputBottom() {
        mTextInput.getGlobalVisibleRect(mTmpRect);
        return mTmpRect.bottom;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The screen height is measured only once, on the first focus gain after layout, while
        // mScreenHeight is still 0. Measuring again after the keyboard has opened would record the
        // shrunken height and break isKeyboardVisible.
        if (hasFocus && mScreenHeight <= 0) {

            mMainContainer.getGlobalVisibleRect(mTmpRect);
            mScreenHeight = mTmpRect.bottom;

            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) simChatMask.getLayoutParams();
            // The mask covers everything above the bottom 250 dp, so the voice panel stays
            // uncovered while recording. Example: mScreenHeight 1920 at 3x density gives 1920 -
            // 750 = 1170 px.
            rl.height = mScreenHeight - UITools.dp2px(mContext, 250);
            rl.width = ViewGroup.LayoutParams.MATCH_PARENT;

            simChatMask.setLayoutParams(rl);
        }


    }

    /**
     * 切换键盘的显示状态
     */
    protected void switchKeybord() {
        // Called when the keyboard state changes. If the keyboard came up, an open menu panel is
        // hidden. If it went down and a panel id is still set, that panel is shown again.
        if (keybordShow && isMenuVisible()) {
            hideMenuPanel();
        } else if (!keybordShow && isMenuVisible()) {
            showMenuPanel();
        }

        // changeHeight is applied only when positive, so a value of 0 leaves the container's
        // layout height as it is.
        if (changeHeight > 0) {
            ViewGroup.LayoutParams layoutParams = mMainContainer.getLayoutParams();
            layoutParams.height = changeHeight;
            mMainContainer.setLayoutParams(layoutParams);
        }

        if (keybordShow) {
            mMessageListView.getLayoutParams();
            scrollToBottom();
        }
    }

    /**
     * 滑动到最下面
     */
    protected void scrollToBottom() {
        // Scrolling to the bottom also sets isScroll to true, turning auto-scroll back on and
        // hiding the new-message hint.
        mMessageListView.scrollToPosition(msgAdapter.getLastPosition());
        isScroll = true;
        newMsgContainer.setVisibility(View.GONE);
    }

    protected void scrollSmoothToBottom() {
        mMessageListView.smoothScrollToPosition(msgAdapter.getLastPosition());
        isScroll = true;
        newMsgContainer.setVisibility(View.GONE);
    }

    /**
     * 切换发送按钮的显示状态
     */
    private void switchSendBtn() {
        if (sendBtn != null) {
            // Visibility changes only when the state actually flips, which keeps sendBtnShow in
            // step with the view.
            if (TextUtils.isEmpty(contentText) && sendBtnShow) {
                sendBtn.setVisibility(View.GONE);
                sendBtnShow = !sendBtnShow;
            } else if (!TextUtils.isEmpty(contentText) && !sendBtnShow) {
                sendBtn.setVisibility(View.VISIBLE);
                sendBtnShow = !sendBtnShow;
            }
        }
    }


    /**
     * 动作栏按钮的点击事件
     */
    private void menuBtnAction(Menus aBtnId) {
        scrollToBottom();
        // Pressing the button of the panel that is already open closes it. Pressing another button
        // switches panels without closing first.
        if (isMenuVisible()) {
            if (menuPanelId == aBtnId) {
                Log.d("SimChatBaseActivity", "menuBtnAction: 直接隐藏");
                hideMenuPanel();
            } else {
                Log.d("SimChatBaseActivity", "menuBtnAction: 切换了" + menuPanelId + "→其他按钮" + aBtnId);
                menuPanelId = aBtnId;
                showMenuPanel();
            }
        } else {
            // menuPanelId is set before the soft keyboard is hidden. menuPanelShow marks that the
            // panel should appear once the keyboard has gone down, instead of being shown now over
            // the closing keyboard.
            menuPanelId = aBtnId;
            if (isKeyboardVisible()) {
                Log.d("SimChatBaseActivity", "menuBtnAction: 隐藏⌨软键盘后显示");
                menuPanelShow = true;
                hideSoftInput(mEditText);
            } else {
                // The emoji keyboard and the menu panel share the same space, so the emoji
                // keyboard is hidden and its switch unchecked before the panel opens.
                if (mKeyboard.isKeyboardVisible()) {
                    mKeyboardSwitch.setChecked(false);
                    Log.d("SimChatBaseActivity", "menuBtnAction: 隐藏表情😄键盘再展示");
                    mKeyboard.hideKeyboard();
                    showMenuPanel();
                } else {
                    Log.d("SimChatBaseActivity", "menuBtnAction: 直接显示");
                    showMenuPanel();
                }
            }
        }
    }


}
