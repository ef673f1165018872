/*
 * Runs a single Socket.IO connection that carries chat traffic in both directions and bridges it
 * to the local database, the EventBus and notifications. initServer builds the socket and wires
 * the lifecycle listeners, and disconnect tears it down and wipes the stored session. Outgoing
 * messages go through sendMsg or sendMsgWithExtra: they are emitted at once when connected, or
 * queued in waitList and replayed by onConnect once a connection comes up. Incoming "chat" events
 * are acknowledged to the server and then dispatched by message type: some are handled directly,
 * and the rest are parsed, checked for burn-after-reading and turned into local notifications.
 * Much of this work is moved to ThreadManager's IO executor, so the UI learns of state changes
 * only through the numbered MessageEvent codes.
 */
package vip.songzi.chat.service.message;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.yuyh.library.nets.BaseNet;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.ThreadManager;
import com.yuyh.library.utils.data.safe.MD5;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import vip.songzi.chat.R;
import vip.songzi.chat.agora.AVCallDispatcher;
import vip.songzi.chat.app.App;
import vip.songzi.chat.entities.EventNoticeEntity;
import vip.songzi.chat.entities.ImFriendEntivity;
import vip.songzi.chat.entities.ImGroupEntivity;
import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.entities.LoginEntivity;
import vip.songzi.chat.entities.SubscribeNoticeEntity;
import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.entities.ValidateEntivity;
import vip.songzi.chat.nets.PGService;
import vip.songzi.chat.service.message.entity.ChatMessage;
import vip.songzi.chat.service.message.entity.ChatSession;
import vip.songzi.chat.sim.ChatUser;
import vip.songzi.chat.sim.contentbeans.AVCallBean;
import vip.songzi.chat.sim.contentbeans.BurnNoticeBean;
import vip.songzi.chat.sim.entitys.SimBurnExtraEntity;
import vip.songzi.chat.sim.entitys.SimMsgAvCall;
import vip.songzi.chat.sim.entitys.SimMsgText;
import vip.songzi.chat.tools.ChatMsgAnalyse;
import vip.songzi.chat.tools.ChatMsgFactory;
import vip.songzi.chat.tools.CurrentUserUtils;
import vip.songzi.chat.tools.LogHelper;
import vip.songzi.chat.tools.NotifyUtil;
import vip.songzi.chat.tools.SugarDBHelper;
import vip.songzi.chat.tools.ToastTool;
import vip.songzi.chat.tools.Util;
import vip.songzi.chat.utils.GetDeviceid;
import vip.songzi.chat.utils.SharedPreferencesUtils;
import vip.songzi.chat.utils.ToolsUtils;
import vip.songzi.chat.utils.WatchUtils;

public class MSocket {
    private static final String TAG = "msocket";
    private Socket mSocket;
    /**
     * Static and set only by register; disconnect, onChat and the SharedPreferences lookups read
     * it, so register must run before any of those.
     */
    private static App mApp;
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same socket and queue.
     */
    private static MSocket instance = new MSocket();

    /**
     * Recorded on every initServer call, but the token the server sees is the one baked into
     * opts.query when the socket was first created.
     */
    private String token;
    /**
     * Outgoing messages built while offline. push inserts at the head and resendWaitList takes
     * from the tail, so the queue is first-in first-out. It is static and is guarded by the
     * MSocket instance monitor in sendMsg, sendMsgWithExtra and disconnect.
     */
    private static LinkedList<JSONObject> waitList = new LinkedList<>();

    private MSocket() {
    }

    public static MSocket getInstance() {
        return instance;
    }

    /**
     * Must be called before initServer so that mApp is available to the listeners and to
     * disconnect.
     */
    public void register(App mApp) {
        MSocket.mApp = mApp;
        // 收到的音视频来电（事件 10005）由它打开接听界面
        AVCallDispatcher.register(mApp);
    }

    public Socket getSocket() {
        return this.mSocket;
    }

    /**
     * 初始化服务
     */
    public void initServer(String ip, String token) {

        // forceNew asks for a fresh manager rather than a shared cached connection for the same
        // URL.
        IO.Options opts = new IO.Options();
        opts.forceNew = true;
        // With built-in reconnection off, retries come only from the explicit reconnect() calls in
        // onDisconnect and onConnectError.
        opts.reconnection = false;
        opts.reconnectionDelay = 3000;
        // The server receives the token and a fixed device value of 1 as query parameters. For
        // example, token "abc" produces "token=abc&device=1".
        opts.query = String.format("token=%s&device=%d", token, 1);
        opts.reconnectionAttempts = -1;
        this.token = token;
        // An existing socket is reused with its original options and listeners, and is only
        // reconnected if it is down. A different server or token takes effect only after
        // disconnect has nulled mSocket.
        if (null != mSocket) {
            if (!mSocket.connected()) {
                mSocket.connect();
            }
            Log.d(TAG, "initServer: 消息服务连接正常无需初始化");
            return;
        }
        try {
            // If IO.socket throws, for example on a malformed URL after redirect, mSocket stays
            // null and the else branch below reports the failure.
            mSocket = IO.socket(BaseNet.redirect(ip), opts);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != mSocket) {
            Log.d(TAG, "initServer: 消息服务连接初始化");
            // Listeners are attached before connect() so that the first connect event cannot be
            // missed.
            mSocket.on("connect", onConnect);
            mSocket.on("connect_error", onConnectError);
            mSocket.on("connect_timeout", onConnectError);
            mSocket.on("reconnect_attempt", onReconnectAttempt);
            mSocket.on("disconnect", onDisconnect);
            mSocket.on("chat", onChat);
            mSocket.connect();
        } else {
            // Posted as a sticky event so that a screen subscribing later still sees the 10003
            // failure state.
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().postSticky(new MessageEvent("消息服务连接异常", 10003));
                }
            });
        }


    }

    /**
     * 手动重连websocket
     */
    public void reconnect() {
        // A no-op when no socket exists, so it cannot revive a connection that disconnect has
        // already discarded.
        if (null != mSocket && !mSocket.connected()) {
            mSocket.connect();
        }
    }

    public boolean isConnected() {
        // Reports false rather than throwing when initServer has never run or disconnect has
        // cleared the socket.
        return mSocket == null ? false : mSocket.connected();
    }

    /**
     * 主动断开websocket
     */
    public void disconnect() {
        // 未连上（断线重连中）的连接也要关掉，否则下次登录会沿用它和旧 token
        if (null != mSocket) {
            // The listeners are removed before disconnect() so that onDisconnect does not fire and
            // immediately call reconnect() on a socket being shut down.
            mSocket.off("connect");
            mSocket.off("connect_error");
            mSocket.off("connect_timeout");
            mSocket.off("reconnect_attempt");
            mSocket.off("disconnect");
            mSocket.off("chat");
            mSocket.disconnect();
            mSocket.close();
            // Nulling the field forces the next initServer to build a new socket with the new
            // server address and token.
            mSocket = null;

        }
        // Uses the same monitor as the synchronized send methods, so a send in progress cannot
        // push onto the queue while it is being cleared.
        synchronized (this) {
            waitList.clear();
        }
        // Clearing the stored user id also makes onChat drop later incoming messages, because
        // parsing "" fails and fromId stays 0.
        SharedPreferencesUtils.setParam(mApp, ChatConstant.IMSERVER, "");
        SharedPreferencesUtils.setParam(mApp, ChatConstant.IMTOKEN, "");
        SharedPreferencesUtils.setParam(mApp, ChatConstant.CURRENT_USER_ID_KEY, "");
        SharedPreferencesUtils.setParam(mApp, ChatConstant.CURRENT_USER_NAME_KEY, "");
        SharedPreferencesUtils.setParam(mApp, ChatConstant.CURRENT_USER_ICON_KEY, "");
        Log.d(TAG, "消息服务主动断开");

    }

    /**
     * A static counter shared across socket instances. It is only logged, and it is reset to zero
     * on every successful connect.
     */
    private static int attempt = 0;
    /**
     * 连接成功
     */
    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d(TAG, "消息服务连接成功" + mSocket.id());
            // The counter is reset before the queue is replayed, so the retry count always
            // reflects the current outage.
            attempt = 0;
            // Runs on the socket's event thread before the connected event is posted. Each
            // replayed message goes through sendMsg or sendMsgWithExtra and is emitted immediately
            // while the connection stays up.
            resendWaitList();
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    // Sticky code 10002 tells the UI the link is up. The ready-login below then
                    // re-registers this session with the backend using the tokens held in App.
                    EventBus.getDefault().postSticky(new MessageEvent("消息服务已连接", 10002));
                    UserEntivity user = ToolsUtils.getUser();
                    if (user != null) {
                        LoginEntivity loginEntity = new LoginEntivity();
                        loginEntity.setToken(App.tokenAfterReady);
                        loginEntity.setImServerUrl(App.imIpAfterReady);
                        loginEntity.setMobile(user.getMobile());
                        String phone = ToolsUtils.getUser().getMobile();
                        String password = ToolsUtils.getUser().getPassword();
                        // A stored password of 20 characters or fewer is hashed with MD5.MD532
                        // before sending, and a longer value is assumed to be hashed already. For
                        // example, "abc123" gets hashed, while a 32-character stored digest is
                        // sent unchanged.
                        if (password.length() <= 20) {
                            password = MD5.MD532(password);
                        }
                        String deviceid = GetDeviceid.id(App.getInstance());
                        // Reads the user again through ToolsUtils.getUser for the phone and
                        // password rather than reusing the user variable, so both values come from
                        // a fresh lookup.
                        ToolsUtils.ready(PGService.getInstance(), "+86", phone, password, loginEntity, App.getInstance(), deviceid);
                    }

                }
            });

        }
    };
    /**
     * 重新发送离线时排队的消息（先排队的先发）
     */
    private void resendWaitList() {
        // The loop stops as soon as the connection drops, which leaves the remaining entries
        // queued for the next onConnect.
        while (!waitList.isEmpty() && isConnected()) {
            // Takes the oldest entry. For example, pushing A and then B gives [B, A], so pollLast
            // sends A first.
            JSONObject waitMsg = waitList.pollLast();
            String extra = waitMsg.optString("extra", "");
            // The presence of a non-blank "extra" field decides which send path rebuilds the
            // message, so extras survive the time spent in the queue.
            if (StringUtils.isBlank(extra)) {
                sendMsg(waitMsg.optString("content"), waitMsg.optInt("messageType"), waitMsg.optInt("fromType"), waitMsg.optString("destId"), waitMsg.optLong("sendTime"), waitMsg.optString("msgId"));
            } else {
                sendMsgWithExtra(waitMsg.optString("content"), waitMsg.optInt("messageType"), waitMsg.optInt("fromType"), waitMsg.optString("destId"), waitMsg.optLong("sendTime"), waitMsg.optString("msgId"), extra);
            }
        }
    }

    /**
     * 断开连接
     */

    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d(TAG, "消息服务断开");
            // Retrying is triggered straight from the disconnect event, because automatic
            // reconnection is disabled in initServer.
            reconnect();
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {

                    EventBus.getDefault().postSticky(new MessageEvent("消息服务已断开", 10004));
                }
            });


        }
    };
    /**
     * 第N次重连
     */
    private Emitter.Listener onReconnectAttempt = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Only increments and logs the counter. The reconnect decision is made in onDisconnect
            // and onConnectError, not here.
            attempt++;
            Log.d(TAG, "第" + attempt + "次重连中...");
        }
    };
    /**
     * 连接失败
     */
    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Both connect errors and timeouts retry at once with no delay between attempts, and
            // each failure also posts the sticky 10003 state.
            reconnect();
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {

                    EventBus.getDefault().postSticky(new MessageEvent("消息服务连接异常", 10003));
                }
            });
        }
    };
    /**
     * 聊天消息
     */
    private Emitter.Listener onChat = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // The server's acknowledgement callback is expected as the last argument of the "chat"
            // event, and the message payload as the first.
            Ack ack = (Ack) args[args.length - 1];
            JSONObject data = null;
            try {
                data = new JSONObject(args[0].toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A payload that is not valid JSON is dropped without being acknowledged.
            if (null == data) {
                return;
            }

            long fromId = 0;
            try {
                // The logged-in user's id comes from SharedPreferences. A missing, empty or
                // non-numeric value leaves fromId at 0.
                fromId = Long.parseLong((String) Objects.requireNonNull(SharedPreferencesUtils.getParam(mApp, ChatConstant.CURRENT_USER_ID_KEY, "0")));
            } catch (Exception ex) {

            }
            Integer.parseInt(data.optString("messageType", "0"));
            // With no logged-in user the message is ignored and not acknowledged, so it is neither
            // stored nor confirmed to the server.
            if (fromId == 0) {
                return;
            }
            //构造发送回执消息
            JSONObject ackMsg = new JSONObject();
            try {
                ackMsg.put("fromId", fromId);
                // The receipt echoes the original payload and its msgId back to the server
                // together with the receiving user's id.
                ackMsg.put("msgId", MessageHandle.getMsgId(args));
                ackMsg.put("msgBody", args[0]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The acknowledgement is sent before any type dispatch, so the server counts the
            // message as delivered even if local handling later fails.
            ack.call(ackMsg.toString());

            // Locks on this listener object, so concurrent "chat" events are dispatched one at a
            // time in arrival order.
            synchronized (this) {
                ChatMessage chatMessage = MessageHandle.toChatMessage(args[0].toString());
                // Types 150 to 171 are call signalling. They are posted as event 10005 and never
                // stored or parsed as chat.
                if (chatMessage.getMessageType() >= 150
                        && chatMessage.getMessageType() <= 171) {
                    ThreadManager.getIO().execute(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new MessageEvent(chatMessage, 10005));
                        }
                    });
                    return;
                }

                // Type 1000 carries offline session data. It is saved on the IO thread and skips
                // the normal message pipeline.
                if (chatMessage.getMessageType() == 1000) {
                    ThreadManager.getIO().execute(new Runnable() {
                        @Override
                        public void run() {
                            MessageHandle.saveOfflineSession(chatMessage);
                        }
                    });
                    return;
                }

                // Read receipts only update the read state of stored messages, and nothing new is
                // inserted.
                if (chatMessage.getMessageType() == 33) {//消息已读
                    Log.d(TAG, "run: 收到消息已读" + JSON.toJSONString(chatMessage));
                    ThreadManager.getIO().execute(new Runnable() {
                        @Override
                        public void run() {
                            SugarDBHelper.getInstance().updateMsgRead(chatMessage);
                        }
                    });
                    return;
                }


                // Type 15 is handed to Util.handleOtherLogin and does not reach parsing, storage
                // or notification.
                if (chatMessage.getMessageType() == 15) {//账号互顶
                    Log.d(TAG, "run: 收到账号互顶消息" + JSON.toJSONString(chatMessage));
                    ThreadManager.getIO().execute(new Runnable() {
                        @Override
                        public void run() {
                            Util.handleOtherLogin(chatMessage);
                        }
                    });
                    return;
                }
                // The withdraw runs on the IO thread, so it may finish after later messages from
                // the same event stream have been dispatched.
                if (chatMessage.getMessageType() == 32) {//撤回消息
                    //撤回的消息，不需要通过ChatMsgAnalyse保存，直接执行撤回操作
                    ThreadManager.getIO().execute(new Runnable() {
                        @Override
                        public void run() {
                            SugarDBHelper.getInstance().withdrawMsg(chatMessage);
                        }
                    });

                    return;
                }

                //173类型消息直接发送通知，不进入消息解析
                if (chatMessage.getMessageType() == 173) {
                    // Unlike the other branches, this post runs on the socket thread while the
                    // listener lock is held, and it carries only the sender id.
                    EventBus.getDefault().post(new MessageEvent(chatMessage.getFromtId() + "", 50002));
                    return;
                }
                //烧毁模式申请结果的通知
                if (chatMessage.getMessageType() == 174) {
                    // The whole handling of type 174 runs on the IO thread inside one try block,
                    // so any parse or database failure is logged and the message is dropped.
                    Log.d(TAG, "收到烧毁模式申请结果消息" + JSON.toJSONString(chatMessage));
                    ThreadManager.getIO().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The content must parse as a BurnNoticeBean. A null result ends
                                // the handling silently.
                                BurnNoticeBean burnNoticeBean = JSON.parseObject(chatMessage.getContent(), BurnNoticeBean.class);
                                if (burnNoticeBean == null) {
                                    return;
                                }
                                // "1" means the peer accepted and "0" means the peer declined. Any
                                // other value does nothing.
                                if (burnNoticeBean.getIsBurningModeOpen().equals("1")) {
                                    ImFriendEntivity friendDao = SugarDBHelper.getInstance().findFriend(chatMessage.getFromtId() + "");
                                    friendDao.setChatBurn("1");
                                    // The friend row is marked as burn-enabled before the session
                                    // is refreshed, so checkBurnNoticeMsg will treat later
                                    // messages from this friend as candidates for burning.
                                    friendDao.save();
                                    //更新一下会话的列表
                                    SugarDBHelper.getInstance().insertOrUpdateSession(chatMessage, true);
                                    EventBus.getDefault().post(new MessageEvent(chatMessage, 10006));
                                    if (ChatConstant.ChatCountMsgType.contains(chatMessage.getMessageType())) {
                                        ThreadManager.getIO().execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                sendLocalNotify(chatMessage);
                                            }
                                        });

                                    }

                                    // Code 50001 carries the friend id so that open chat screens
                                    // can refresh their burn-mode state.
                                    EventBus.getDefault().post(new MessageEvent(chatMessage.getFromtId() + "", 50001));
                                } else if (burnNoticeBean.getIsBurningModeOpen().equals("0")) {
                                    //单向开启烧毁模式
                                    PGService.getInstance().openBurn(CurrentUserUtils.userId(), chatMessage.getFromtId().toString(), true).subscribe(new AbsAPICallback<ValidateEntivity>() {
                                        @Override
                                        public void onNext(ValidateEntivity data) {

                                            // Runs only after the server confirms the one-way
                                            // opening. It then applies the same local updates as
                                            // the accepted branch and adds a toast naming the
                                            // peer.
                                            ToastTool.showShortToast(chatMessage.getFromName() + "拒绝了您的密聊焚毁聊天模式邀请,现将单向开启密聊焚毁聊天模式");
                                            ImFriendEntivity friendDao = SugarDBHelper.getInstance().findFriend(chatMessage.getFromtId() + "");
                                            friendDao.setChatBurn("1");
                                            friendDao.save();
                                            //更新一下会话的列表
                                            SugarDBHelper.getInstance().insertOrUpdateSession(chatMessage, true);
                                            EventBus.getDefault().post(new MessageEvent(chatMessage, 10006));
                                            if (ChatConstant.ChatCountMsgType.contains(chatMessage.getMessageType())) {
                                                ThreadManager.getIO().execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        sendLocalNotify(chatMessage);
                                                    }
                                                });

                                            }
                                            EventBus.getDefault().post(new MessageEvent(chatMessage.getFromtId() + "", 50001));
                                        }

                                        // A failed one-way opening is ignored, so the local burn
                                        // flag stays unchanged.
                                        @Override
                                        protected void onResultError(ApiException ex) {
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogHelper.save(e);
                            }

                        }
                    });

                    return;
                }

                //退出了烧毁模式通知
                if (chatMessage.getMessageType() == 107) {
                    // Unlike most handled types, 107 falls through after clearing the burn flag,
                    // so it is also parsed, stored and possibly notified by the common path below.
                    ImFriendEntivity friendDao = SugarDBHelper.getInstance().findFriend(chatMessage.getFromtId() + "");
                    if (friendDao != null) {
                        friendDao.setChatBurn("0");
                        friendDao.save();
                        EventBus.getDefault().post(new MessageEvent(chatMessage.getFromtId() + "", 50001));
                    }

                } else if (chatMessage.getMessageType() == 4) {
                    //类型4无需额外处理，直接进入消息解析
                } else if (chatMessage.getMessageType() == 200) {
                    // Types 200 and 201 are pure signals: they post an empty event (20025 or
                    // 20026) and skip storage and notification.
                    EventBus.getDefault().post(new MessageEvent("", 20025));
                    return;
                } else if (chatMessage.getMessageType() == 201) {
                    EventBus.getDefault().post(new MessageEvent("", 20026));
                    return;
                } else if (chatMessage.getMessageType() == 205) {
                    // Type 205 both posts its content as 60003 and continues into the common
                    // parse, burn check and notification path.
                    EventBus.getDefault().post(new MessageEvent(chatMessage.getContent(), 60003));
                }
                //统一解析收到的消息
                ChatMsgAnalyse.handleRecMsg(args);

                //如果开启了烧毁模式，处理烧毁消息
                checkBurnNoticeMsg(chatMessage);
                //发送通知
                if (ChatConstant.ChatSaveMsgType.contains(chatMessage.getMessageType())
                        || chatMessage.getMessageType() == 11
                        || ChatConstant.SubscribeNoticeMsgType.contains(chatMessage.getMessageType())
                        || ChatConstant.EventNoticeMsgType.contains(chatMessage.getMessageType())) {
                    // Code 10006 is posted only for saved chat types. A popup is shown only for
                    // counted types or friend requests (type 11), and it is built on the IO thread
                    // by sendLocalNotify.
                    if (ChatConstant.ChatSaveMsgType.contains(chatMessage.getMessageType())) {
                        EventBus.getDefault().post(new MessageEvent(chatMessage, 10006));
                    }

                    if (ChatConstant.ChatCountMsgType.contains(chatMessage.getMessageType())
                            || chatMessage.getMessageType() == 11) {
                        ThreadManager.getIO().execute(new Runnable() {
                            @Override
                            public void run() {
                                sendLocalNotify(chatMessage);
                            }
                        });
                    }
                }
            }
        }
    };


    /**
     * 检查当前消息是否属于烧毁消息，如果是烧毁消息，到期后删除该消息并更新会话
     */
    public void checkBurnNoticeMsg(ChatMessage chatMessage) {
        // Runs for both incoming and acknowledged outgoing messages. The peer is the destination
        // when the current user sent the message and the sender otherwise, and a non-numeric
        // current user id throws and is caught below.
        try {
            SugarDBHelper sugarDBHelper = SugarDBHelper.getInstance();
            // A message whose peer is not a stored friend, such as a group message or a stranger,
            // is never burned.
            ImFriendEntivity friendDao = sugarDBHelper.findFriend((chatMessage.getFromtId() == Long.parseLong(CurrentUserUtils.userId()) ? chatMessage.getDestId() + "" : chatMessage.getFromtId() + ""));
            if (friendDao == null) {
                return;
            }
            //只处理开启了烧毁模式的好友

            if (!friendDao.getChatBurn().equals("1")) {
                return;
            }
            // Only the friend lookup runs on the caller's thread. Parsing and the timer run on the
            // IO executor, outside this try block.
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {

                    //判断是否是焚毁消息
                    SimBurnExtraEntity simBurnExtraEntity = JSON.parseObject(chatMessage.getExtra(), SimBurnExtraEntity.class);
                    // The extra field must parse to an entity whose isBurn is "1". A null or empty
                    // extra yields no entity, and the message is left alone.
                    if (simBurnExtraEntity != null && simBurnExtraEntity.getIsBurn().equals("1")) {
                        // The delay is the burn time in seconds minus the age of the message. For
                        // example, burnTime "10" with sendTime 4000 ms ago gives 10000 - 4000 =
                        // 6000 ms.
                        long countDownTime = Long.parseLong(simBurnExtraEntity.getBurnTime()) * 1000 - (Calendar.getInstance().getTimeInMillis() - chatMessage.getSendTime());
                        Log.e("www", "countDownTime:" + countDownTime + "nowTime:" + Calendar.getInstance().getTimeInMillis() + "burnTime:" + simBurnExtraEntity.getBurnTime() + "sendTime:" + chatMessage.getSendTime());
                        // A message that is already overdue, with a countdown at or below zero, is
                        // burned after 100 ms rather than immediately.
                        ThreadManager.getIO().setDelay(countDownTime <= 0 ? 100 : countDownTime, TimeUnit.MILLISECONDS).execute(new Runnable() {
                            @Override
                            public void run() {
                                // If the session is gone by the time the timer fires, the burn is
                                // skipped entirely, including the message deletion.
                                ChatSession chatSession = SugarDBHelper.getInstance().findSession(chatMessage.getSessionId());
                                if (chatSession == null) {
                                    //会话已经被删除，不再继续处理后续
                                    return;
                                }

                                //删除消息
                                if (SugarDBHelper.getInstance().removeMessageByMsgId(chatMessage.getMsgId())) {
                                    // Code 50003 with the msgId is posted only when a row was
                                    // actually removed, so open chats can drop that bubble.
                                    EventBus.getDefault().post(new MessageEvent(chatMessage.getMsgId(), 50003));
                                }
                                //查询到最新的一条消息，用来更新会话列表
                                ChatSession session = SugarDBHelper.getInstance().findSession(chatMessage.getSessionId());
                                // The session is fetched again after the delete so that the
                                // last-message text is written onto the current row.
                                if (session == null) {
                                    //会话已经被删除，不再继续处理后续
                                    return;
                                }
                                // Asks for one latest message with the peer. The peer is the
                                // sender when the current user is the destination and the
                                // destination otherwise.
                                List<ImMessage> sessionNewsList = SugarDBHelper.getInstance().getChatMessage(CurrentUserUtils.userId().equals(chatMessage.getDestId() + "") ? chatMessage.getFromtId() + "" : chatMessage.getDestId() + "", chatMessage.getFromtType(), 1);
                                if (sessionNewsList != null && sessionNewsList.size() > 0) {
                                    // The newest remaining message is turned back into a
                                    // ChatMessage to produce the preview text.
                                    session.setLastMsg(MessageHandle.getSessionShowMsg(MessageHandle.toChatMessage(JSON.toJSONString(sessionNewsList.get(sessionNewsList.size() - 1)))));
                                } else {
                                    // When nothing remains in the conversation, a fixed
                                    // placeholder preview is written instead of an empty string.
                                    session.setLastMsg("[加密焚毁消息]");
                                }
                                session.save();


                                //通知更新会话界面UI
                                EventBus.getDefault().post(new MessageEvent("", 20002));
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.save(e);
        }


    }

    /**
     * Sends call-related messages by type. Types 150 to 171 go out through App.mSocket without a
     * local echo, while 34 and 172 are first shown locally through sendLocalMsg. Any other type is
     * silently ignored, and the chatType argument is not read.
     */
    public void sendCallMsg(String content, int msgType, int chatType, int chatType1, String toUserId) {
        if (msgType >= 150 && msgType <= 171) {
            App.mSocket.sendMsg(content, msgType, chatType1, toUserId);
        } else if (msgType == 34) {
            // Type 34 is wrapped as a text message. The wrapper supplies the msgId and sendTime,
            // which must be a numeric string for Long.parseLong.
            SimMsgText simMsgText = ChatMsgFactory.buildMsgText(content);
            if (simMsgText != null) {
                sendLocalMsg(simMsgText, JSON.toJSONString(simMsgText.getContent()), msgType, chatType1, toUserId, Long.parseLong(simMsgText.getSendTime()), simMsgText.getMsgId());
            }
        } else if (msgType == 172) {
            // Type 172 content must parse as an AVCallBean. The original content string, not a
            // re-serialised one, is what gets sent.
            AVCallBean avCallBean = JSON.parseObject(content, AVCallBean.class);
            if (avCallBean != null) {
                SimMsgAvCall simMsgAvCall = ChatMsgFactory.buildMsgAvCall(avCallBean);
                if (simMsgAvCall != null) {
                    sendLocalMsg(simMsgAvCall, content, msgType, chatType1, toUserId, Long.parseLong(simMsgAvCall.getSendTime()), simMsgAvCall.getMsgId());
                }
            }
        }

    }

    /**
     * 发送消息
     */
    public void sendMsg(String data, int messageType, int toUideType, String toUserId) {
        // Sends with sendTime 0 and an empty msgId, leaving those fields to
        // MessageHandle.toSendMessage.
        sendMsg(data, messageType, toUideType, toUserId, 0L, "");
    }

    /**
     * Synchronized on the MSocket instance, so sends, queue pushes and disconnect's queue clearing
     * never interleave.
     */
    public synchronized void sendMsg(String data, int messageType, int toUideType, String toUserId, Long sendTime, String msgId) {
        JSONObject sendMsg = MessageHandle.toSendMessage(data, messageType, toUideType, toUserId, sendTime, msgId);
        // If the payload cannot be built, the message is dropped with only a log line, and it is
        // neither queued nor stored.
        if (null == sendMsg) {
            Log.d(TAG, "sendMsg: 发送对象创建失败了");
            return;
        }
        if (null == mSocket || !mSocket.connected()) {
            // While offline the message is only queued. It is not saved locally until
            // resendWaitList replays it through this same method.
            waitList.push(sendMsg);
        } else {
            //消息存储到本地
            final ChatMessage sendMsg2 = MessageHandle.toChatMessage(sendMsg.toString(), true);
            //判断是否是需要存储的消息类型
            if (ChatConstant.SAVE_MSG_TYPE.contains(sendMsg2.getMessageType())) {
                // Saved types are written to the database and their session updated before
                // emitting, so the message is visible even if no acknowledgement arrives.
                SugarDBHelper.getInstance().saveMessage(sendMsg2, true);
                SugarDBHelper.getInstance().insertOrUpdateSession(sendMsg2, true);
            }
            // Sending a withdraw (type 32) also withdraws the local copy on the IO thread, without
            // waiting for the server to confirm.
            if (32 == messageType) {
                ThreadManager.getIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        SugarDBHelper.getInstance().withdrawMsg(sendMsg2);
                    }
                });
            }

            //发送消息同步等待回执
            mSocket.emit("chat", sendMsg, new Ack() {
                // Runs when the server acknowledges the emit. A non-saved type is not tracked here
                // at all.
                @Override
                public void call(Object... args) {
                    Log.d(TAG, "sendMsg: " + com.alibaba.fastjson.JSONObject.toJSONString(args[0].toString()));
                    com.alibaba.fastjson.JSONObject object = JSON.parseObject(args[0].toString());
                    //判断是否是需要存储的消息类型

                    if (ChatConstant.SAVE_MSG_TYPE.contains(sendMsg2.getMessageType())) {
                        //回执成功时，更新消息发送状态，并发送回调
                        if (object.get("code") != null && object.getIntValue("code") == 1) {
                            // Status 1 with event 10012 marks a confirmed send. Any reply without
                            // code 1, including a missing code, becomes status 2 with event 10013.
                            sendMsg2.setStatus(1);
                            EventBus.getDefault().post(new MessageEvent(sendMsg2, 10012));
                        } else {
                            sendMsg2.setStatus(2);
                            EventBus.getDefault().post(new MessageEvent(sendMsg2, 10013));
                        }
                        // The database row is updated with the status from the acknowledgement,
                        // and only then is the burn timer considered, so an outgoing burn message
                        // starts counting down after confirmation.
                        SugarDBHelper.getInstance().updateMsg(sendMsg2);
                        //检测是否是烧毁消息，如果是烧毁消息，需要单独处理烧毁逻辑
                        checkBurnNoticeMsg(sendMsg2);
                    }
                }
            });
        }
    }


    /**
     * Mirrors sendMsg, except that the extra string is embedded in the payload. This is the path
     * that burn messages and other extras must use so that the extra survives queuing.
     */
    public synchronized void sendMsgWithExtra(String data, int messageType, int toUideType, String toUserId, Long sendTime, String msgId, String extra) {
        JSONObject sendMsg = MessageHandle.toSendMessageWithExtra(data, messageType, toUideType, toUserId, sendTime, msgId, extra);
        if (null == sendMsg) {
            Log.d(TAG, "sendMsg: 发送对象创建失败了");
            return;
        }
        if (null == mSocket || !mSocket.connected()) {
            // The queued JSON keeps its "extra" field, which is how resendWaitList knows to replay
            // it through this method.
            waitList.push(sendMsg);
        } else {
            //消息存储到本地
            final ChatMessage sendMsg2 = MessageHandle.toChatMessage(sendMsg.toString(), true);
            //判断是否是需要存储的消息类型
            if (ChatConstant.SAVE_MSG_TYPE.contains(sendMsg2.getMessageType())) {
                SugarDBHelper.getInstance().saveMessage(sendMsg2, true);
                SugarDBHelper.getInstance().insertOrUpdateSession(sendMsg2, true);
            }
            if (32 == messageType) {
                ThreadManager.getIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        SugarDBHelper.getInstance().withdrawMsg(sendMsg2);
                    }
                });
            }

            //发送消息同步等待回执
            mSocket.emit("chat", sendMsg, new Ack() {
                @Override
                public void call(Object... args) {
                    Log.d(TAG, "sendMsg: " + com.alibaba.fastjson.JSONObject.toJSONString(args[0].toString()));
                    com.alibaba.fastjson.JSONObject object = JSON.parseObject(args[0].toString());
                    //判断是否是需要存储的消息类型

                    if (ChatConstant.SAVE_MSG_TYPE.contains(sendMsg2.getMessageType())) {
                        //回执成功时，更新消息发送状态，并发送回调
                        if (object.get("code") != null && object.getIntValue("code") == 1) {
                            sendMsg2.setStatus(1);
                            EventBus.getDefault().post(new MessageEvent(sendMsg2, 10012));
                        } else {
                            sendMsg2.setStatus(2);
                            EventBus.getDefault().post(new MessageEvent(sendMsg2, 10013));
                        }
                        SugarDBHelper.getInstance().updateMsg(sendMsg2);
                        checkBurnNoticeMsg(sendMsg2);
                    }
                }
            });
        }
    }

    /**
     * 发送本地消息，并通知本地消息显示
     */
    public void sendLocalMsg(Object newMsgObj, String data, int messageType, int toUideType, String toUserId, long sendTime, String msgId) {
        //发送消息前，先插入一条本地消息，并刷新本地消息界面
        MsgNewEventBean msgNewEventBean = new MsgNewEventBean();
        msgNewEventBean.setMsgType(messageType);
        msgNewEventBean.setNewMsgObj(newMsgObj);
        // toUserId must be numeric. The session id is derived from the current user, the target
        // and the chat type, so the local bubble lands in the same session as the stored message.
        msgNewEventBean.setSessionId(Util.getChatSessionId(Long.parseLong(CurrentUserUtils.userId()), Long.parseLong(toUserId), toUideType));
        // The sticky 10017 event is posted before sending, so the UI shows the message even when
        // it ends up queued offline.
        EventBus.getDefault().postSticky(
                new MessageEvent<>(msgNewEventBean, 10017));
        // Sending happens synchronously after the UI event. The sendTime and msgId from the local
        // object are reused so that the bubble and the stored row match.
        sendMsg(data, messageType, toUideType, toUserId, sendTime, msgId);
    }



    /**
     * Same flow as sendLocalMsg, but delegates to sendMsgWithExtra so that the extra string
     * travels with the message.
     */
    public void sendLocalMsgWithExtra(Object newMsgObj, String data, int messageType, int toUideType, String toUserId, long sendTime, String msgId, String extra) {
        //发送消息前，先插入一条本地消息，并刷新本地消息界面
        MsgNewEventBean msgNewEventBean = new MsgNewEventBean();
        msgNewEventBean.setMsgType(messageType);
        msgNewEventBean.setNewMsgObj(newMsgObj);
        msgNewEventBean.setSessionId(Util.getChatSessionId(Long.parseLong(CurrentUserUtils.userId()), Long.parseLong(toUserId), toUideType));
        EventBus.getDefault().postSticky(
                new MessageEvent<>(msgNewEventBean, 10017));
        sendMsgWithExtra(data, messageType, toUideType, toUserId, sendTime, msgId, extra);
    }

    /**
     * Builds the system and watch notifications for one message. All failures, including null
     * lookups, are caught and logged, so a missing record suppresses the notification instead of
     * crashing the IO task.
     */
    private void sendLocalNotify(ChatMessage chatMessage) {
        try {
            ChatUser chatUser;
            // The first pass only checks the mute settings. Within each case the ternaries always
            // take the branch that matches that case.
            switch (chatMessage.getFromtType()) {
                case 1:
                    // For a private message the sender is looked up. If that record is missing,
                    // the getChatId call throws and the whole notification is skipped.
                    chatUser = chatMessage.getFromtType() == 1 ? SugarDBHelper.getInstance().findChatUser(chatMessage.getFromtId() + "") : SugarDBHelper.getInstance().findChatGroupUser(chatMessage.getDestId() + "", chatMessage.getFromtId() + "");
                    String userId = chatMessage.getFromtType() == 1 ? chatUser.getChatId() : (chatMessage.getDestId() + "");

                    ImFriendEntivity friendDao = SugarDBHelper.getInstance().findFriend(userId + "");
                    // A friend whose receiveTip is "0" is muted, and a message from them produces
                    // neither a chat popup nor any of the later notices.
                    if (friendDao != null && "0".equals(friendDao.getReceiveTip())) {
                        return;
                    }
                    break;
                case 2:
                    //群消息
                    chatUser = chatMessage.getFromtType() == 1 ? SugarDBHelper.getInstance().findChatUser(chatMessage.getFromtId() + "") : SugarDBHelper.getInstance().findChatGroupUser(chatMessage.getDestId() + "", chatMessage.getFromtId() + "");
                    // For group messages the group id is the destination id, and a group with
                    // receiveTip 0 is muted.
                    String groupid = chatMessage.getFromtType() == 1 ? chatUser.getChatId() : (chatMessage.getDestId() + "");
                    ImGroupEntivity groupDao = SugarDBHelper.getInstance().findChatGroup(groupid);
                    if (groupDao != null && groupDao.getReceiveTip() == 0) {
                        return;
                    }
                    break;
            }

            //需要弹出通知
            if ((chatMessage.getFromtType() == 1
                    || chatMessage.getFromtType() == 2)
                    && !NotifyUtil.getInstance().isAppForeground(App.getInstance())
                    //不是自己发送的消息
                    && !StringUtils.equals(chatMessage.getFromtId() + "", CurrentUserUtils.userId())) {

                // A chat popup needs three conditions: the app is in the background, the message
                // is private or group, and the sender is not the current user.
                if (chatMessage.getFromtType() == 1) {
                    chatUser = SugarDBHelper.getInstance().findChatUser(chatMessage.getFromtId() + "");
                } else {
                    chatUser = SugarDBHelper.getInstance().findChatGroupUser(chatMessage.getDestId() + "", chatMessage.getFromtId() + "");
                }
                // With no sender record the method returns early, which also skips the
                // friend-request and notice handling further down.
                if (chatUser == null) {
                    return;
                }
                String userId = chatMessage.getFromtType() == 1 ? chatUser.getChatId() : (chatMessage.getDestId() + "");
                String chatName = chatUser.getChatName();
                String chatHeadUrl = chatUser.getChatHeadUrl();

                // Group popups show the group's name and avatar as the title, while the sender's
                // own name is still passed as the second name.
                if (chatMessage.getFromtType() == 2) {
                    ImGroupEntivity groupDao = SugarDBHelper.getInstance().findChatGroup("" + chatMessage.getDestId());
                    chatName = groupDao.getName();
                    chatHeadUrl = groupDao.getHeadUrl();
                }
                // The unread count is read from the database at this point, so it includes this
                // message only if parsing has already stored it.
                int unReadCount = SugarDBHelper.getInstance().getSessionUnReadCount(chatMessage.getSessionId());


                // The chat popup and the watch message use the same preview text from
                // MessageHandle.getSessionShowMsg.
                NotifyUtil.getInstance().sendChatNotice(App.getInstance(), chatMessage.getSessionId(), userId, chatMessage.getFromtType(), chatHeadUrl, chatName,
                        chatUser.getChatName(), MessageHandle.getSessionShowMsg(chatMessage), unReadCount, chatMessage.getSendTime());

                WatchUtils.getInstance().sendMsgToWatch(ToolsUtils.context,chatName,MessageHandle.getSessionShowMsg(chatMessage));


            }
            // Friend requests (type 11) get a fixed title and text and bypass the background and
            // sender checks above.
            if (chatMessage.getMessageType() == 11) {
                WatchUtils.getInstance().sendMsgToWatch(ToolsUtils.context, App.getInstance().getString(R.string.app_name), App.getInstance().getString(R.string.msg_tip_new_friend));

                NotifyUtil.getInstance().sendApplyFriendNotice(App.getInstance(), chatMessage.getFromtId() + "", "提示", App.getInstance().getString(R.string.msg_tip_new_friend), chatMessage.getSendTime());
            }
            //需要弹出通知
            if (chatMessage.getMessageType() == 204) {
                // Defaults are used unless the content parses to a SubscribeNoticeEntity, in which
                // case its own title and text replace them.
                String title = "预约通知";
                String msgStr = App.getInstance().getResources().getString(R.string.msg_tip_type_204);

                SubscribeNoticeEntity subscribeNoticeEntity = JSON.parseObject(chatMessage.getContent(), SubscribeNoticeEntity.class);
                if (subscribeNoticeEntity != null) {
                    msgStr = subscribeNoticeEntity.getMsgString();
                    title = subscribeNoticeEntity.getMsgTitle();
                }

                WatchUtils.getInstance().sendMsgToWatch(ToolsUtils.context, title, msgStr);


                NotifyUtil.getInstance().sendApplyFriendNotice(App.getInstance(), chatMessage.getFromtId() + "", title, msgStr, chatMessage.getSendTime());
            }
            //需要弹出通知
            if (ChatConstant.EventNoticeMsgType.contains(chatMessage.getMessageType())) {
                // Every event-notice type shows the default text, and only type 205 tries to read
                // a custom title and message from its content.
                String title = "事件通知";
                String msgStr = App.getInstance().getResources().getString(R.string.msg_tip_type_205);

                if (chatMessage.getMessageType() == 205) {
                    EventNoticeEntity eventNoticeEntity = JSON.parseObject(chatMessage.getContent(), EventNoticeEntity.class);
                    if (eventNoticeEntity != null) {
                        msgStr = eventNoticeEntity.getMsgString();
                        title = eventNoticeEntity.getMsgTitle();
                    }
                }

                WatchUtils.getInstance().sendMsgToWatch(ToolsUtils.context, title, msgStr);


                NotifyUtil.getInstance().sendApplyFriendNotice(App.getInstance(), chatMessage.getFromtId() + "", title, msgStr, chatMessage.getSendTime());
            }
        } catch (Exception e) {
            // Exceptions are saved through LogHelper but not rethrown, so one failed notification
            // never affects the message pipeline.
            LogHelper.save(e);
        }

    }


}
