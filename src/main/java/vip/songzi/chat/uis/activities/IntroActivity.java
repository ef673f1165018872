/*
 * Splits the text of a chat message into words and lets the user act on a chosen piece of it. The
 * "text" extra holds a MsgEntity as JSON. Its message string is cut into tokens by JiebaSegmenter,
 * and each token is shown as an item in a BigBangLayout. The layout then calls back into onSearch,
 * onCopy, onTranslate or onShare. Sharing wraps the chosen text as a new text message for friendId
 * and hands it to a friend picker. onActivityResult can also build that message, send it over the
 * shared socket on an IO thread with one ack wait, save it locally and post it on EventBus.
 */
package vip.songzi.chat.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.yuyh.library.utils.ClipboardUtils;
import com.yuyh.library.utils.ThreadManager;

import io.socket.client.Ack;
import io.socket.client.Socket;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.MessageEntivity;
import vip.songzi.chat.entities.MsgEntity;
import vip.songzi.chat.utils.IMMessageToJson;
import vip.songzi.chat.utils.ToastUtil;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.utils.jieba.JiebaSegmenter;
import vip.songzi.chat.utils.jieba.SegToken;
import vip.songzi.chat.utils.jieba.TimeContextBean;
import vip.songzi.chat.view.BigBangLayout;
import vip.songzi.chat.view.WebAlertDialog;

/**
 * Implements BigBangLayout.ActionListener so the layout's search, share, copy and translate
 * actions come back to this activity once initView registers it.
 */
public class IntroActivity extends Activity implements BigBangLayout.ActionListener {
    private BigBangLayout mBigBang;
    /**
     * Collects every token cut from the message; it is filled once in initView and never cleared.
     */
    private List<SegToken> segTokens = new ArrayList<>();
    private ImageView iv_close, iv_clean;
    private String text;
    /**
     * Font size and colour stamped into every outgoing MsgEntity; the size is sent as the string
     * "16".
     */
    private int textSize = 16;
    private String textColor = "#000000";
    /**
     * Target of outgoing messages; createMessage passes it through Long.parseLong, so it must be a
     * numeric id.
     */
    private String friendId = "";
    /**
     * A value of "_" selects chat_type 1 in createMessage, anything else (including null) selects
     * 2; it is also part of the session key.
     */
    private String sessionType = "";
    /**
     * Request code that onActivityResult checks, together with result code 10, before it forwards
     * shareTex.
     */
    public static final int SELECT_FRIIEND_SEND = 1;
    /**
     * Last text given to onShare; onActivityResult reads it to rebuild the forwarded message.
     */
    private String shareTex;
    /**
     * Static so the IO-thread sender can read it; setSocket refreshes it from App.socket before
     * each forward.
     */
    private static Socket mSocket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        // The "text" extra is expected to be a MsgEntity as JSON, which initView parses.
        text = getIntent().getStringExtra("text");
        friendId = getIntent().getStringExtra("friendId");
        sessionType = getIntent().getStringExtra("sessionType");
        // On Lollipop and above the layout is drawn behind a transparent status bar instead of a
        // translucent one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.transparent));
        }
        // Runs after setContentView because initView looks up views from the inflated layout.
        initView();


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Both the close and the clean icons only finish the activity.
     */
    private void initView() {
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_clean = (ImageView) findViewById(R.id.iv_clean);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBigBang = (BigBangLayout) findViewById(R.id.bigbang);
        final JiebaSegmenter segmenter = new JiebaSegmenter();
        // The worker thread posts straight back to the UI thread, so the JSON parse and
        // segmentation actually run on the main thread, where views may be touched.
        new Thread(new Runnable() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    public void run() {
                        // With no text extra nothing is segmented and the layout stays empty.
                        if (!TextUtils.isEmpty(text)) {
                            MsgEntity msgEntity = new Gson().fromJson(text, MsgEntity.class);
                            // Only a non-empty message string is segmented; tokens come from INDEX
                            // mode and are added to the layout in the order returned.
                            if (!TextUtils.isEmpty(msgEntity.getMsgString())) {

                                for (String sentence : new String[]{msgEntity.getMsgString()}) {
                                    segTokens.addAll(segmenter.process(sentence, JiebaSegmenter.SegMode.INDEX));
                                }
                                for (SegToken segToken : segTokens) {
                                    mBigBang.addTextItem(segToken.word);
                                }

                            } else if (!TextUtils.isEmpty(msgEntity.getMsgString())) {
                                for (String sentence : new String[]{msgEntity.getMsgString()}) {
                                    segTokens.addAll(segmenter.process(sentence, JiebaSegmenter.SegMode.INDEX));
                                }
                                for (SegToken segToken : segTokens) {
                                    mBigBang.addTextItem(segToken.word);
                                }
                            }

                        }
                    }
                });
            }
        }).start();
        // Registered right away, while token items are still being added through the posted
        // runnable.
        mBigBang.setActionListener(this);
    }

    /**
     * The text is URL-encoded as UTF-8 before it is added to the Sogou query, e.g. "a b" becomes
     * query=a+b. The checked encoding exception is only logged.
     */
    @Override
    public void onSearch(String text) {
        try {
            //利用搜狗搜索
            WebAlertDialog.initWebShow(IntroActivity.this, "https://www.sogou.com/web?query=" + URLEncoder.encode(text, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a text MsgEntity whose codes and string are both the chosen text, wraps it with
     * createMessage as type 21, subtype 34. It then opens SelecteLocalFriendActivity with tag 12
     * and the message, and closes this screen.
     */
    @Override
    public void onShare(String text) {

        shareTex = text;
        MsgEntity msgEntity = new MsgEntity();
        msgEntity.setMsgCodes(shareTex);
        msgEntity.setMsgString(shareTex);

        msgEntity.setMsgFontSize(textSize + "");
        msgEntity.setMsgColor(textColor);
        msgEntity.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());
        // chat_type is 1 when sessionType is "_" and 2 otherwise; the sender name is left empty.
        ImMessage chatting = createMessage(new Gson().toJson(msgEntity), 21, "", TextUtils.equals("_", sessionType) ? 1 : 2, 34);

        Intent intent = new Intent(this, SelecteLocalFriendActivity.class);
        intent.putExtra("tag", 12);
        intent.putExtra("msg", chatting);
        startActivity(intent);
        finish();
    }

    //复制
    @Override
    public void onCopy(String text) {
        // Copies through the library helper with the application context, then confirms with a
        // toast.
        ClipboardUtils.copyToClipboardSupport(getApplicationContext(), text);
        ToastUtil.showtoast(this, getString(R.string.copyed));

    }

    //翻译
    @Override
    public void onTranslate(String text) {
        //利用百度翻译
        WebAlertDialog.initWebShow(IntroActivity.this, "https://fanyi.baidu.com/#zh/en/" + text);
    }

    /**
     * Runs only for request code 1 with result code 10. It rebuilds the message from shareTex,
     * makes sure the socket is connected, then queues the send. Any exception, such as null data,
     * a missing friendid or a bad socket string, is caught and logged, and no toast is shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 返回的数据是个朋友
        if (requestCode == SELECT_FRIIEND_SEND && resultCode == 10) {
            try {
                ToolsUtils.getMyUserId();
                ToolsUtils.getUser().getHeadUrl();
                data.getStringExtra("friendname");
                String friendid = data.getStringExtra("friendid"); // 朋友id
                data.getStringExtra("headurl");
                data.getStringExtra("imId");

                MsgEntity msgEntity = new MsgEntity();
                msgEntity.setMsgCodes(shareTex);
                msgEntity.setMsgString(shareTex);

                msgEntity.setMsgFontSize(textSize + "");
                msgEntity.setMsgColor(textColor);
                msgEntity.setMessageBubbleName(ToolsUtils.getMsgBubbleLabel());

                ImMessage chatting = createMessage(new Gson().toJson(msgEntity), 21, "", TextUtils.equals("_", sessionType) ? 1 : 2, 34);
                // Must run before socketSend so the static mSocket holds the current App.socket.
                setSocket();
                // isSave is true, so the message is stored locally before it is sent; the
                // coordinates are unused here and passed as 0.
                socketSend(chatting, true, 0, 0);

                // The "forward" event is posted only when the chosen friend is the same one this
                // screen was opened for.
                if (friendid.equals(friendId)) {
                    //发送转发通知
                    TimeContextBean timeContextBean = new TimeContextBean();
                    timeContextBean.setCode("forward");
                    timeContextBean.setMessage(chatting);
                    EventBus.getDefault().post(timeContextBean);
                }
                ToolsUtils.showToast(this, getString(R.string.forwarding_success));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards to ToolsUtils.getTbub with the own user id as sender, friendId as receiver and the
     * current time for both timestamps. The session key is myUserId + sessionType + friendId, e.g.
     * "12" + "_" + "34" gives "12_34". A null or non-numeric id throws NumberFormatException.
     */
    public ImMessage createMessage(String content, int messageType, String sendname, int chat_type, int messageSubtype) {
        return ToolsUtils.getTbub(1, 1, 0, messageType,
                sendname, Long.parseLong(ToolsUtils.getMyUserId()),
                chat_type, Long.parseLong(friendId), content, messageSubtype,
                System.currentTimeMillis(), System.currentTimeMillis(), 0,
                null, ToolsUtils.getMyUserId() + sessionType + friendId, 0f, ToolsUtils.getUser().getHeadUrl());
    }

    /**
     * Reuses App.socket when it is connected. Otherwise it posts "1108" on EventBus and
     * reinitialises the app socket from the two parts of the saved string, split on "___". If
     * there is no separator, site[1] throws.
     */
    private void setSocket() {
        mSocket = App.socket;
        if (mSocket == null || !mSocket.connected()) {
            // 重连
            EventBus.getDefault().post("1108");
            String orderid = "";
            String socketAddress = "";
            String[] site = ToolsUtils.savesocketstr(this, orderid, socketAddress, 2).split("___");
            App.initSocket(site[0], site[1]);
        }
    }

    /**
     * socket发送消息
     */
    public void socketSend(final ImMessage tbub, final boolean isSave, double latitude, double longitude) {
        if (tbub == null) {
            return;
        }
        ThreadManager.getIO().execute(new Runnable() {
            // Per-send state: sendState is set by the socket ack and retryCount counts emit
            // attempts; both belong to this one runnable.
            boolean sendState = false;
            int retryCount = 0;

            @Override
            public void run() {
                // Messages of type 33 are sent as they are. All others are saved if requested,
                // reloaded by id, converted with IMMessageToJson, sent, and only then posted on
                // EventBus. The post therefore waits until the ack arrives or the wait times out.
                if (tbub.getMessageType() != 33) {
                    if (isSave) {
                        tbub.save();
                    }
                    final ImMessage imMessage = ImMessage.findById(ImMessage.class, tbub.getId());
                    MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(imMessage, 1);
                    socketSend(imMessage);
                    EventBus.getDefault().post(messageEntivity);
                } else {
                    socketSend(tbub);
                }


            }

            // Trace: on the first pass retryCount goes from 0 to 1, one emit is made if the socket
            // is connected, then the thread sleeps 3 s. If the ack set sendState, the loop ends.
            // Otherwise the retryCount == 1 branch marks send state 2, saves non-33 messages and
            // returns. At most one emit is made.
            private void socketSend(final ImMessage imMessage) {
                while (!sendState) {
                    if (retryCount >= 2) {
                        return;
                    }
                    if (retryCount == 1) {
                        imMessage.setSendState(2);
                        if (imMessage.getMessageType() != 33) {
                            imMessage.save();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    imMessage.setSendState(2);
                                }
                            });
                        }
                        return;
                    }
                    retryCount++;
                    // When the socket is missing or disconnected nothing is emitted, and the
                    // message falls through to state 2 after the wait.
                    if (mSocket != null && mSocket.connected()) {

                        // Emits the "chat" event with the message as JSON. The ack marks both the
                        // reloaded and the original message with send state 1, saves non-33
                        // messages, and ends the loop through sendState.
                        mSocket.emit("chat", IMMessageToJson.changeJSONObject(imMessage), new Ack() {
                            @Override
                            public void call(Object... args) {
                                IMMessageToJson.jsonToImMessage(args[0].toString());
                                imMessage.setSendState(1);
                                tbub.setSendState(1);
                                if (imMessage.getMessageType() != 33) {
                                    imMessage.save();
                                }
                                sendState = true;
                            }
                        });
                    }

                    try {
                        // Gives the ack 3 seconds to arrive; an interruption is only logged, so
                        // the loop goes on.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }
}
