/*
 * Chat screen for a public account, with chat type fixed at 5, built on SimChatBaseActivity.
 * onCreate checks the chat id and PublicCodeBean passed by start, derives the session id and loads
 * the messages. Text, sticker and image messages are sent through App.mSocket. receiveMsg handles
 * EventBus MessageEvents on the main thread: it matches each one to this session by id, then adds,
 * updates, removes or clears list items depending on the event type. onDestroy posts a 10020 event
 * with the session id and then unregisters.
 */
package vip.songzi.chat.sim.activitys;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.valnezo.sdk.model.DTImage;
import com.valnezo.store.visible.messaging.DTStoreSendMessageListener;
import com.valnezo.store.visible.messaging.DTStoreSticker;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vip.songzi.chat.R;
import vip.songzi.chat.agora.ViewClickListener;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.publicCode.PublicDetailsActivity;
import vip.songzi.chat.service.message.MessageEvent;
import vip.songzi.chat.service.message.MsgNewEventBean;
import vip.songzi.chat.service.message.MsgReadEventBean;
import vip.songzi.chat.service.message.MsgWithdrawEventBean;
import vip.songzi.chat.service.message.entity.ChatMessage;
import vip.songzi.chat.sim.entitys.SimMsgText;
import vip.songzi.chat.sim.entitys.SimMsgWithdraw;
import vip.songzi.chat.sim.service.ChatAsynIntentService;
import vip.songzi.chat.tools.ChatMsgFactory;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.LogHelper;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.tools.Util;
import vip.songzi.chat.uis.beans.PublicCodeBean;

public class PublicChatActivity extends SimChatBaseActivity {
    private static final String TAG = "PublicChatActivity";
    /**
     * Intent extra key for the PublicCodeBean; the chat id travels separately under "chatId".
     */
    public static final String PublicChat_PARAM_INFO = "sim.public.chat.param.info";

    //需要的系统权限
    private static final String[] REQUESTED_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.MODIFY_AUDIO_SETTINGS
    };

    /**
     * Request code checked in onRequestPermissionsResult; checkSelfPermission takes the code as an
     * argument.
     */
    private static final int PERMISSION_REQ_ID = 0x79;

    private PublicCodeBean publicInfo;


    /**
     * Passed to initViews. Each callback builds a message from the sticker or image, appends it to
     * the list at once, then sends its content as JSON over the socket. The socket call carries
     * type code 34, the send time parsed to a long, and the message id.
     */
    private DTStoreSendMessageListener sendMessageListener = new DTStoreSendMessageListener() {
        @Override
        public void onSendSticker(DTStoreSticker sticker) {
            SimMsgText msg = ChatMsgFactory.buildMsgFace(sticker);
            appendItem(msg, true);
            // 封装聊天信息，交给socket发送
            App.mSocket.sendMsg("" + JSON.toJSONString(msg.getContent()), 34, chatType, chatId, Long.valueOf(Long.parseLong(msg.getSendTime())), msg.getMsgId());
        }

        @Override
        public void onSendDTImage(DTImage image) {
            SimMsgText msg = ChatMsgFactory.buildMsgImage(image);
            appendItem(msg, true);
            // 封装聊天信息，交给socket发送
            App.mSocket.sendMsg("" + JSON.toJSONString(msg.getContent()), 34, chatType, chatId, Long.valueOf(Long.parseLong(msg.getSendTime())), msg.getMsgId());
        }
    };

    /**
     * Installed as the send button's touch listener. A single click reads the input; empty text is
     * ignored, and otherwise the box is cleared before the text goes to sendMsg.
     */
    private ViewClickListener sendBtnListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            String content = mEditText.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                //清空输入框
                mEditText.setText(null);
                sendMsg(content);
            }
        }

        @Override
        public void doubleClick() {

        }
    });

    /**
     * Single click on the header's more button opens the account's detail screen with publicInfo
     * and mode 1.
     */
    private ViewClickListener moreInfoListener = new ViewClickListener(new ViewClickListener.CallClickCallBack() {
        @Override
        public void oneClick() {
            PublicDetailsActivity.start(PublicChatActivity.this, publicInfo, 1);
        }

        @Override
        public void doubleClick() {

        }
    });

    /**
     * Takes the chat id from the bean's id and also passes the whole bean, and onCreate needs
     * both.
     */
    public static void start(Activity mContext, PublicCodeBean listbean) {
        Intent intent = new Intent(mContext, PublicChatActivity.class);
        intent.putExtra("chatId", listbean.getId());
        intent.putExtra(PublicChat_PARAM_INFO, listbean);
        mContext.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets up the shared chat views in this container and routes sticker and image sends to
        // sendMessageListener.
        initViews(R.id.sim_chat_private_contaienr, sendMessageListener);
        intiMenuPage(5);
        // Registration comes before validation. If onCreate finishes early below, onDestroy still
        // unregisters.
        EventBus.getDefault().register(PublicChatActivity.this);
        sendBtn.setOnTouchListener(sendBtnListener);
        Intent it = getIntent();
        chatId = it.getStringExtra("chatId");
        publicInfo = (PublicCodeBean) it.getSerializableExtra(PublicChat_PARAM_INFO);
        // A missing chat id or bean closes the screen before any session state is set.
        if (TextUtils.isEmpty(chatId) || publicInfo == null) {
            Log.d(TAG, "onCreate: 公众号信息获取失败");
            finish();
            return;
        }
        chatType = 5;
        // The session id is derived from the current user id, chat id and chat type, and
        // receiveMsg compares it with each event. A non-numeric id makes parseLong throw here.
        sessionId = Util.getChatSessionId(Long.parseLong(CurrentUserUtils.userId()), Long.parseLong(chatId), chatType);
        //存储当前会话ID
        App.getInstance().chatSessionId = sessionId;
        //设置缓存文件夹
        fileCacheLoader.makeCacheDir(CurrentUserUtils.userId() + File.separator + sessionId);

        // A blank account name falls back to a fixed string resource.
        chatTitleName.setText(StringUtils.isBlank(publicInfo.getName()) ? getString(R.string.detal) : publicInfo.getName());
        simChatHeadMore.setOnTouchListener(moreInfoListener);
        // Sender nicknames are hidden in this message list.
        msgAdapter.setShowNickName(false);
        initView();
        loadInitMessage();
    }

    /**
     * Sets the header icon for account info and requests the account's info by chat id. The
     * callback logs failures to LogHelper and does not read the response body.
     */
    private void initView() {
        simChatHeadMore.setImageDrawable(getResources().getDrawable(R.mipmap.sim_icon_public_info));

        apiService.publicGetInfo(chatId, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogHelper.save(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.isSuccessful();
            }
        });
    }

    //检查权限
    private boolean checkSelfPermission(String permission, int requestCode) {
        // If this one permission is not yet granted, both REQUESTED_PERMISSIONS are requested
        // under the given code and the method returns false; otherwise it returns true.
        if (ContextCompat.checkSelfPermission(this,
                permission)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    REQUESTED_PERMISSIONS,
                    requestCode);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults is empty if the request is interrupted, which is logged like a denial.
        if (requestCode == PERMISSION_REQ_ID && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            Log.d(TAG, "onRequestPermissionsResult: ");
        }
    }

    /**
     * Each branch casts the payload to the type for its event code. It acts only when the
     * payload's session id equals this screen's sessionId, compared without regard to case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMsg(MessageEvent messageEvent) {
        // Types 10012 and 10013 carry a sent ChatMessage; 10013 also sets its status to 2. The
        // rebuilt display object then updates its existing list item.
        if (messageEvent.getEventType() == 10012 || messageEvent.getEventType() == 10013) {
            final ChatMessage chatMessage = (ChatMessage) messageEvent.getMessage();
            if (chatMessage != null && sessionId.compareToIgnoreCase(chatMessage.getSessionId()) == 0) {
                if (messageEvent.getEventType() == 10013) {
                    chatMessage.setStatus(2);
                }
                final Object msgBody = Util.buildShowMsg(chatMessage, true);
                Log.d(TAG, "receiveMsg: 收到发送消息通知" + JSON.toJSONString(msgBody));
                updateItem(msgBody);
            }
        } else if (messageEvent.getEventType() == 10006) {
            final ChatMessage chatMessage = (ChatMessage) messageEvent.getMessage();
            if (chatMessage != null && sessionId.compareToIgnoreCase(chatMessage.getSessionId()) == 0) {
                final Object msgBody = Util.buildShowMsg(chatMessage, false);
                appendItem(msgBody);
                Log.d(TAG, "receiveMsg: 接收到消息通知" + JSON.toJSONString(msgBody));

                ChatAsynIntentService.startActionSendRecMsg(App.getInstance(), chatId, chatType,
                        JSON.toJSONString(Arrays.asList(chatMessage.getMsgId())));
            }
        } else if (messageEvent.getEventType() == 10014) {
            final MsgReadEventBean chatMessage = (MsgReadEventBean) messageEvent.getMessage();
            if (chatMessage != null && sessionId.compareToIgnoreCase(chatMessage.getSessionId()) == 0) {
                final ImMessage transMsg = SugarDBHelper.getInstance().findMineByMsgId(chatMessage.getMsgId());
                if (transMsg != null) {
                    updateItem(Util.transShowObjectFromImMessage(transMsg, true));
                }
            }
        } else if (messageEvent.getEventType() == 10016) {
            final MsgWithdrawEventBean chatMessage = (MsgWithdrawEventBean) messageEvent.getMessage();
            if (chatMessage != null && sessionId.compareToIgnoreCase(chatMessage.getSessionId()) == 0) {
                final ImMessage oldMsg = chatMessage.getMessage();
                Object oldMsgObj = Util.transShowObjectFromImMessage(oldMsg);
                if (oldMsgObj != null) {
                    removeItem(oldMsgObj);
                }
                Object dropMsgObj = Util.buildShowMsg(chatMessage.getChatMessage(), false);
                if (dropMsgObj instanceof SimMsgWithdraw){
                    appendItem(dropMsgObj);
                }
            }
        } else if (messageEvent.getEventType() == 10017) {
            final MsgNewEventBean chatMessage = (MsgNewEventBean) messageEvent.getMessage();
            if (chatMessage != null && sessionId.compareToIgnoreCase(chatMessage.getSessionId()) == 0) {
                appendItem(chatMessage.getNewMsgObj(), true);
            }
        } else if (messageEvent.getEventType() == 10019) {
            if (messageEvent.getMessage() instanceof String) {
                final String sessionId = (String) messageEvent.getMessage();
                if (this.sessionId.compareToIgnoreCase(sessionId) == 0){
                    cleanAllMessage();
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Posting happens before unregistering, so receivers of 10020 learn this session is
        // closing while this screen is still registered.
        EventBus.getDefault().post(new MessageEvent<>(sessionId, 10020));
        EventBus.getDefault().unregister(PublicChatActivity.this);
        super.onDestroy();
    }
}
