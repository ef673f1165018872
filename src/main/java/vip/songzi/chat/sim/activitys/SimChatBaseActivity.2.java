package vip.songzi.chat.sim.activitys;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.valnezo.store.widget.DTStoreEditView;
import com.valnezo.store.widget.DTStoreKeyboard;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

import vip.songzi.chat.R;
import vip.songzi.chat.agora.ViewClickListener;
import vip.songzi.chat.sim.SimMsgRecyclerAdapter;
import vip.songzi.chat.sim.SimMsgRecyclerListener;
import vip.songzi.chat.sim.entitys.SimMsgRedPacket;
import vip.songzi.chat.sim.entitys.SimMsgTrans;
import vip.songzi.chat.sim.entitys.SimMsgTransAA;
import vip.songzi.chat.sim.service.AudioService;
import vip.songzi.chat.tools.ApiService;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.tools.Util;
import vip.songzi.chat.tools.customs.RedPacketOpenDialog;
import vip.songzi.chat.tools.resultbean.ResponseInfoBean;
import vip.songzi.chat.uis.activities.AutoCheckActvity;
import vip.songzi.chat.uis.activities.RedPackageDetailsActivity;
import vip.songzi.chat.uis.dialogs.MyAlertDialogManages;

public class SimChatBaseActivity extends AppCompatActivity implements SimMsgRecyclerListener {

    protected ApiService apiService;

    protected DTStoreEditView mEditText;
    protected DTStoreKeyboard mKeyboard;
    protected CheckBox mKeyboardSwitch;
    protected View sendBtn;
    protected String contentText = "";
    protected SimMsgRecyclerAdapter msgAdapter;

    protected String chatId = "";
    protected int chatType = 1;
    /**
     * These are request codes for startActivityForResult. They must stay distinct from one
     * another, including the protected codes 16 to 18 and the transfer codes 102 and 103.
     */
    private final int RESULT_CODE_AUDIO = 1;
    private final int RESULT_CODE_PHOTO = 2;
    private final int RESULT_CODE_CAMERA = 3;
    private final int RESULT_CODE_TAKE_PHOTOS = 4;
    private final int RESULT_RED_PACKET_SEND = 5;
    private final int RESULT_CODE_PHOTO_BURN = 6;
    private final int RESULT_CODE_TRANS_AA = 7;
    private final int RESULT_CODE_LOCATION = 8;
    private final int RESULT_CODE_COLLECT = 9;
    protected final int RESULT_CODE_SCREEN = 16;
    protected final int RESULT_CODE_FILE = 17;
    protected final int RESULT_IMAGE_EDIT = 18;

    private final int RESULT_PERSONAL_TRANSFER = 102;
    private final int RESULT_GROUP_TRANSFER = 103;

    private String audioUrl = "";

    private boolean hasPlayPermission = false;
    private boolean hasPhotoPermission = false;
    private boolean hasTakePhotoPermission = false;
    private boolean hasCameraPermission = false;
    private boolean hasRecorderPermission = false;
    /**
     * This is the adapter position of the voice item now playing. A value of -1 means no item is
     * playing.
     */
    private int audioPos = -1;
    private File tempFile = null;

    private boolean initSuccessCanScroll = true;

    /**
     * Every UI change from a background thread is routed through this handler by the integer in
     * msg.what, so each number below must stay in step with the matching sendHandleMessage call.
     * The handler is bound to the thread that creates the activity, which is the main thread, so
     * the cases may touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 8:
                    scrollToBottom();
                    break;
                case 7:
                    doBack();
                    break;
                case 6:
                    menuBtnAction(Menus.RED);
                    break;
                case 5:
                    menuBtnAction(Menus.VOICE);
                    break;
                case 4:
                    menuBtnAction(Menus.MENU);
                    break;
                case 3:
                    loadSuccess();
                    break;
                case 2:
                    switchSendBtn();
                    break;
                case 1:
                    switchKeybord();
                    break;
                case 0:
                    // Message 0 expects its text under the key "msg" in the message's Bundle, not
                    // in obj.
                    Bundle data = msg.getData();
                    ToastTool.showShortToast(data.getString("msg"));
                    break;
                case 10:
                    initSuccess();
                    break;
                case 11:
                    // For the audio cases, arg1 is the adapter position of the voice message. Case
                    // 11 treats arg2 as a progress value, case 13 treats it as a duration, and
                    // case 12 resets both values to 0 and stops the item.
                    msgAdapter.updateAudioItem(msg.arg1, 0, msg.arg2, true);
                    break;
                case 12:
                    msgAdapter.updateAudioItem(msg.arg1, 0, 0, false);
                    break;
                case 13:
                    msgAdapter.updateAudioItem(msg.arg1, msg.arg2, 0, true);
                    break;
                case 14:
                    Log.d("SimChatBaseActivity", "updateAudioItem: 暂停播放");
                    // The third argument is the opposite of the paused flag. A paused clip
                    // therefore shows as not playing, while the position in arg2 is kept.
                    msgAdapter.updateAudioItem(msg.arg1, 0, msg.arg2, !audioBuilder.isMediaPause());
                    break;
                case 15:
                    scrollSmoothToBottom();
                    break;
                case 16:
                    // The instanceof checks quietly drop messages whose obj is missing or of the
                    // wrong type, so a bad payload is skipped instead of causing a crash.
                    if (msg.obj instanceof SimMsgRedPacket) {
                        sendRedPacket((SimMsgRedPacket) msg.obj);
                    }
                    break;
                case 17://需要进行实名验证
                    MyAlertDialogManages.initShowShiMing(SimChatBaseActivity.this, new MyAlertDialogManages.OnAlertAllObeject() {

                        @Override
                        public void onClick(Object... obj) {
                            startActivityNew(SimChatBaseActivity.this, AutoCheckActvity.class);
                        }

                    });
                    break;
                case 18:
                    if (msg.obj instanceof SimMsgTrans) {
                        sendTransfer((SimMsgTrans) msg.obj);
                    }
                    break;
                case 19:
                    openDialog.show();
                    break;
                case 20:
                    openDialog.dismiss();
                    break;
                case 21:
                    updateChatTitle();
                    break;
                case 22:
                    if (msg.obj instanceof SimMsgTransAA) {
                        sendTransferAA((SimMsgTransAA) msg.obj);
                    }
                    break;
            }
        }
    };

    private AudioService.AudioBuilder audioBuilder;

    private TextWatcher sendBoxWatcherListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Empty input is stored as "" and never as null, so later checks on contentText can rely
        // on it being a non-null string. The send button is switched through the handler only
        // after sendBtn exists.
        @Override
        public void afterTextChanged(Editable s) {
            String content = s.toString();
            if (sendBtn != null) {
                if (TextUtils.isEmpty(content)) {
                    contentText = "";
                } else {
                    contentText = content;
                }
                sendHandleMessage(2);
                Log.d("SimChatBaseActivity", "afterTextChanged: " + contentText);
            }
        }
    };

    private View.OnClickListener btnMoreListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            menuBtnAction(Menus.MENU);
        }
    };
    private View.OnClickListener btnVoiceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            checkPermissionRecorder();
        }
    };
    private View.OnClickListener btnRedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d("SimChatBaseActivity", "onClick: 点击了红包");
            sendHandleMessage(6);
        }
    };

    private View.OnClickListener emojiSwtichListner = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            scrollToBottom();
            hideMenuPanel();
            // Emoji panel toggle: if the emoji keyboard is showing, go back to the soft keyboard.
            // If the soft keyboard is up, hide it first and set mPendingShowPlaceHolder so the
            // emoji panel can open once the soft keyboard has gone. Otherwise show the emoji
            // keyboard at once.
            mKeyboardSwitch.setChecked(false);
            if (mKeyboard.isKeyboardVisible()) {
                showSoftInput(mEditText);
            } else {
                if (isKeyboardVisible()) {
                    mKeyboardSwitch.setChecked(true);
                    // Setting this flag before hideSoftInput matters, because the code that reacts
                    // to the keyboard closing reads it.
                    mPendingShowPlaceHolder = true;
                    hideSoftInput(mEditText);
                } else {
                    mKeyboard.showKeyboard();
                }
            }
        }
    };

    /**
     * This is set when the emoji panel is waiting for the soft keyboard to finish hiding.
     */
    protected boolean mPendingShowPlaceHolder;

    protected enum Menus {
        VOICE, RED, MENU, NONE
    }

    private int currentPos = 0;
    private int insertCount = 0;

    protected enum ActionType {
        Trans, TransAA, RedNormal, RedOrder, RedRanDom, RedQuestion, RedGame
    }

    private long totalPage = 1;
    private long totalCount = 0;
    private boolean needSysn = false;

    private int currentPage = 1;
    private String lastMsgId = "";
    private String firstMsgId = "";
    private boolean isInitData = true;
    private int initSize = 0;

    private int lastPosition = 0;

    private View.OnClickListener multiSelectCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            unMultiSelect();
        }
    };

    private View.OnClickListener tabPicListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            checkPermissionPhoto(RESULT_CODE_PHOTO);
        }
    };
    private View.OnClickListener tabPhotoListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            checkPermissionTakePhoto();
        }
    };

    /* ****************************************************发送红包*************************************************** */

    //点击了普通红包
    private ViewClickListener redPacketNormal = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            userAuthCheck(ActionType.RedNormal);
        }

        @Override
        public void doubleClick() {

        }
    });
    //点击了拼手气红包
    private ViewClickListener redPacketRandom = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            userAuthCheck(ActionType.RedRanDom);
        }

        @Override
        public void doubleClick() {

        }
    });

    //点击了顺序红包
    private ViewClickListener redPacketOrder = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            userAuthCheck(ActionType.RedOrder);
        }

        @Override
        public void doubleClick() {

        }
    });

    //点击了转账
    private ViewClickListener tabTransListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            userAuthCheck(ActionType.Trans);

        }

        @Override
        public void doubleClick() {

        }
    });
    //命令输入栏事件
    private View.OnClickListener commandClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The command text is read when the button is clicked. The fields are then cleared and
            // the text copied into the editor in a post to mEditText, so the change runs on the
            // main thread after the current click has been handled.
            String commandText = simChatCommandInputText.getText().toString();
            // Blank commands, meaning empty or whitespace only, are ignored and leave the command
            // bar visible.
            if (StringUtils.isNotBlank(commandText)) {
                mEditText.post(new Runnable() {
                    @Override
                    public void run() {
                        simChatCommandInputText.setText("");
                        simChatCommandInput.setVisibility(View.GONE);
                        mEditText.setText(commandText);
                    }
                });
            }
        }
    };

    RelativeLayout simChatCommandInput;
    TextView simChatCommandInputText;

    private RedPacketOpenDialog openDialog;

    private RedPacketOpenDialog.OnClickOpenListener openListener = new RedPacketOpenDialog.OnClickOpenListener() {
        @Override
        public void onOpenClick() {
            Log.d("SimChatBaseActivity", "onOpenClick: 点击了开启红包" + openDialog.getRedPacketId());
            apiService.openRedPacket(openDialog.getRedPacketId() + "", new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure must make the dialog dismissable again. Otherwise the user
                    // is left in front of an open dialog that cannot be closed.
                    openDialog.setCanDismiss(true);
                    showToast(getString(R.string.tips_red_packet_open_error));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        sendHandleMessage(20);
                        ResponseInfoBean infoBean = Util.parseRequest(response.body().string());
                        if (infoBean != null) {
                            // A code of 1 means the packet was opened. Any other code passes the
                            // server's info text to the user as a toast.
                            if (infoBean.getCode() == 1) {
                                //打开成功
                                Log.d("SimChatBaseActivity", "onResponse: 开启成功获取" + infoBean.getData().getInfo());
                                // The red packet id is turned into a string by appending "". The
                                // chat id and chat type are passed along so the details screen
                                // knows which conversation the packet came from.
                                RedPackageDetailsActivity.start(SimChatBaseActivity.this, openDialog.getRedPacketId() + "", chatId, chatType);
                            } else {
                                showToast(infoBean.getData().getInfo());
                            }
                            // Once a parsed reply arrives, the method returns here whether the
                            // code was 1 or not. The generic error toast and setCanDismiss(true)
                            // below run only when the HTTP status fails or the body cannot be
                            // parsed.
                            return;
                        }
                    }
                    openDialog.setCanDismiss(true);
                    showToast(getString(R.string.tips_red_packet_open_error));
                }
            });
        }


    };


    protected void startActivityNew(Context context, Class runClass) {
        Intent intent = new Intent();
        intent.setClass(context, runClass);
        startActivity(intent);
    }

    /**
     * This is the same as startActivityNew, except that the started activity is not kept in
     * history.
     */
    protected void startActivityNoHistory(Context context, Class runClass) {
        Intent intent = new Intent();
        intent.setClass(context, runClass);
        // FLAG_ACTIVITY_NO_HISTORY keeps the started screen out of the back stack once the user
        // leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }

    //多选转发
    private ViewClickListener simChatMultiTransListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            doMultiTrans();
        }

        @Override
        public void doubleClick() {
            doMultiTrans();
        }
    });

    //多选收藏
    private ViewClickListener simChatMultiCollectListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            doMultiCollect();
        }

        @Override
        public void doubleClick() {
            doMultiCollect();
        }
    });

    //多选删除
    private ViewClickListener simChatMultiDeleteListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            doMultiDelete();
        }

        @Override
        public void doubleClick() {
            doMultiDelete();
        }
    });

    //多选更多
    private ViewClickListener simChatMultiMoreListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            doMultiMore();
        }

        @Override
        public void doubleClick() {
            doMultiMore();
        }
    });


}
