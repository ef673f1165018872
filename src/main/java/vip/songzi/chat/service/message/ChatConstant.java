/*
 * Holds the shared string keys, integer event codes, session and message type codes, and lists of
 * message types used by the chat message code. Event codes tag the MessageEvent objects posted on
 * the EventBus, and message type codes classify each ChatMessage. MessageHelper tests a message's
 * type against several of these lists in a fixed order to decide whether to save it and which
 * event to post. All lists are built once, when the class is initialized, which is also when the
 * current-user keys are read from CurrentUserUtils.UserConstants.
 */
package vip.songzi.chat.service.message;

import java.util.Arrays;
import java.util.List;

import vip.songzi.chat.tools.CurrentUserUtils;

/**
 * MSocket管理状态,设置部分通用常量
 */
public class ChatConstant {
    /**
     * 用户登录返回字段
     * check
     */
    public static final String CHAT_EVENT = "chat";

    /**
     * 当前聊天参与人
     * check
     */
    public static final String ChatIdKey = "chatId";

    /**
     * 会话类型
     * check
     */
    public static final String ChatTypeKey = "chatType";

    /**
     * 从个人中心进入聊天页面的标记
     * check
     */
    public static final String ChatFromKey = "chatFrom";

    /**
     * 返回聊天页面的标记
     * check
     */
    public static final String BackFromKey = "backFrom";

    /**
     * 当前登录用户相关信息
     * key
     */
    public static final String CURRENT_USER_ID_KEY = CurrentUserUtils.UserConstants.USER_ID_KEY.getValue();
    /**
     * Like the ID key above, these keys come from a getValue() call, so they are not compile-time
     * constants. They are read when ChatConstant is first initialized, which also initializes
     * CurrentUserUtils.UserConstants, and they are not inlined into other classes as the string
     * literals above are.
     */
    public static final String CURRENT_USER_IMNO_KEY = CurrentUserUtils.UserConstants.USER_IMNO_KEY.getValue();
    public static final String CURRENT_USER_NAME_KEY = CurrentUserUtils.UserConstants.USER_NAME_KEY.getValue();
    /**
     * Reads USER_HERD_ICON_KEY; the field and enum names differ, so search by the enum name when
     * tracing where this value comes from.
     */
    public static final String CURRENT_USER_ICON_KEY = CurrentUserUtils.UserConstants.USER_HERD_ICON_KEY.getValue();

    /**
     * Same pattern as the user keys: the IM server and token keys are fixed when the class is
     * initialized, not at compile time.
     */
    public static final String IMSERVER = CurrentUserUtils.UserConstants.IM_SERVER_KEY.getValue();

    public static final String IMTOKEN = CurrentUserUtils.UserConstants.IM_TOKEN_KEY.getValue();
    /**
     * 事件类型
     * check
     */
    public static final int EVENT_RECEIVCE = 10000;
    /**
     * Codes in this first block run from 10000 to 10026 with no gaps. Each code is compared as a
     * plain int, so a new code must not reuse any number from any event block in this class.
     */
    public static final int EVENT_REFRESH_SESSION = 10001;
    public static final int EVENT_MSOCKET_CONNECTED = 10002;
    public static final int EVENT_MSOCKET_ERROR = 10003;
    public static final int EVENT_MSOCKET_DISCONNECT = 10004;
    public static final int EVENT_AV_CALL = 10005;
    /**
     * EVENT_NEW_MSG is the code MessageHelper.doSave posts after saving a message whose type is in
     * ChatSaveMsgType.
     */
    public static final int EVENT_NEW_MSG = 10006;
    /**
     * EVENT_NEW_FEED_NOTICE is posted by doSave, without saving, for types in FeedNoticeMsgType.
     */
    public static final int EVENT_NEW_FEED_NOTICE = 10007;
    /**
     * Local save, local update and send each come as a pair with the success code one below the
     * fail code: 10008/10009, 10010/10011, 10012/10013.
     */
    public static final int EVENT_MSG_LOCAL_SAVE_SUCCESS = 10008;
    public static final int EVENT_MSG_LOCAL_SAVE_FAIL = 10009;
    public static final int EVENT_MSG_LOCAL_UPDATE_SUCCESS = 10010;
    public static final int EVENT_MSG_LOCAL_UPDATE_FAIL = 10011;
    public static final int EVENT_MSG_SEND_SUCCESS = 10012;
    public static final int EVENT_MSG_SEND_FAIL = 10013;
    public static final int EVENT_MSG_READ = 10014;
    public static final int EVENT_MSG_OTHER_LOGIN = 10015;
    public static final int EVENT_MSG_WITHDRAW = 10016;
    public static final int EVENT_MSG_LOCAL_SEND = 10017;
    public static final int EVENT_FEED_NOTICE_CLEAR = 10018;
    public static final int EVENT_CHAT_MESSAGE_CLEAR = 10019;
    public static final int EVENT_CHAT_DISMISS = 10020;
    public static final int EVENT_SESSION_TOP_UPDATE = 10021;
    public static final int EVENT_MSG_REFUSED = 10022;
    public static final int EVENT_MSG_TRANSFER_PAY = 10023;
    public static final int EVENT_MSG_TRANSFER_PAY_PROGRESS = 10024;
    public static final int EVENT_MSG_TRANSFER_WALLET_NOTICE = 10025;
    /**
     * 10026 sits at the end of the block rather than beside EVENT_AV_CALL (10005), because the
     * block is ordered by value, not by topic.
     */
    public static final int EVENT_AV_CALL_CANCEL = 10026;

    /**
     * The lowest code of this block, EVENT_SYN_GROUP_INFO = 20000, is declared after 20028; taken
     * together the block covers 20000 through 20028 with no gaps.
     */
    public static final int EVENT_GROUP_INFO_UPDATE = 20001;//群信息更新
    public static final int EVENT_SESSION_UPDATE = 20002;//消息会话更新，通过msgId来更新
    public static final int EVENT_SESSION_NEW = 20003;//消息会话更新，通过sessionId来更新
    public static final int EVENT_SESSION_CLEAR = 20004;//聊天记录清空
    public static final int EVENT_GROUP_ADD = 20005;//群添加或审核通过添加到群中
    public static final int EVENT_GROUP_TRANS_OUT = 20006;//群转让成功出群
    public static final int EVENT_GROUP_TRANS_IN = 20007;//群转让成功进群
    public static final int EVENT_GROUP_DISMISS = 20008;//群解散
    public static final int EVENT_GROUP_KICK_OUT = 20009;//从群踢出
    public static final int EVENT_FRIEND_REMOVE = 20010;//删除好友
    public static final int EVENT_SESSION_TOTAL_NUM = 20011;//总未读数推送
    public static final int EVENT_FRIEND_ADD = 20012;//添加好友
    public static final int EVENT_FRIEND_UPDATE = 20013;//好友信息更新
    public static final int EVENT_CHAT_BACKGROUND_UPDATE = 20014;//聊天背景更新
    public static final int EVENT_USER_INFO_UPDATE = 20015;//用户信息更新
    public static final int EVENT_SYN_GROUP_MEMBER = 20016;//退群、加入群，更改群信息
    public static final int EVENT_SESSION_ITEM_UPDATE = 20017;//根据sessionId更新消息列表
    public static final int EVENT_GROUP_UPDATE = 20018;//更新群信息(群头像更新时间)
    public static final int EVENT_GROUP_SILENCE_UPDATE = 20019;//群禁言状态更新
    public static final int EVENT_MSG_SKIN_UPDATE = 20020;//消息皮肤更新
    public static final int EVENT_GROUP_NOTE_UPDATE = 20021;//更新群备注
    public static final int EVENT_SESSION_ITEM_CLEAR = 20022;//清空群聊天时，根据sessionId清空会话中的消息记录
    public static final int EVENT_SESSION_AT_UPDATE = 20023;//会话@状态更新
    public static final int EVENT_FRIEND_BLOCK = 20024;//更新好友屏蔽状态
    public static final int EVENT_PC_LOGIN = 20025;//pc端登录
    public static final int EVENT_PC_LOGOUT = 20026;//pc端登出
    public static final int EVENT_MY_INFO_CHANGED = 20027;//自己信息发生变更
    public static final int EVENT_FRIEND_ONLINE_STATUS_CHANGED = 20028;//好友在线状态更新

    /**
     * 20000 belongs with the 2xxxx codes above even though it is declared here.
     */
    public static final int EVENT_SYN_GROUP_INFO = 20000;//同步群静音/群内名片/是否在群内/群通知/群掩目/我的群权限
    /**
     * The remaining codes are grouped by leading digit and are not declared in numeric order:
     * 30000-30001, 40001, 50001-50003, 60001-60004 and 70001. Check every group before choosing a
     * new value.
     */
    public static final int EVENT_CLOSE_MEDIA_PREVIEW = 40001;//关闭媒体预览
    public static final int EVENT_FILE_DOWNLOAD_FAIL = 30000;//文件下载失败
    public static final int EVENT_FILE_DOWNLOAD_SUCCESS = 30001;//文件下载成功
    public static final int EVENT_BURN_STATUS_CHANGED = 50001;//阅后即焚状态改变
    public static final int EVENT_BURN_APPLY = 50002;//阅后即焚申请
    public static final int EVENT_MESSAGE_DELETE = 50003;//消息删除
    public static final int EVENT_SUBSCRIBE_NOTICE_REFRESH = 60002;//订阅通知刷新
    public static final int EVENT_BLU_DISCONNECT = 70001;//蓝牙连接断开
    /**
     * 60004 is declared before 60003 and 60001. In value order the 6xxxx group is 60001 resource
     * square, 60002 subscribe, 60003 memorandum and 60004 event notice.
     */
    public static final int EVENT_EVENT_NOTICE_REFRESH = 60004;//事件通知刷新
    public static final int EVENT_MEMORANDUM_EVENT_NOTICE = 60003;//备忘录通知
    public static final int EVENT_RESOURCE_SQUARE_DATA_REFRESH = 60001;//资源广场

    /**
     * 会话类型
     * check
     */
    public static final int SESSION_TYPE_DEFAULT = 400;
    /**
     * Session type values are neither ordered nor contiguous: 101, 102, 201, 301, 355, 399, 400,
     * 500 and 501. DEFAULT is 400, which lies between NEWS (399) and SUBSCRIBE (500).
     */
    public static final int SESSION_TYPE_SERVICE = 355;
    /**
     * Session types share numbers with message types further down: 101 is also
     * MSG_TYPE_MessageReward, 301 is also MSG_TYPE_MinePay and 400 is also
     * MSG_TYPE_SystemNotification. A bare int does not show which set it came from, so keep the
     * two kinds in separate fields.
     */
    public static final int SESSION_TYPE_FRIEND = 101;
    public static final int SESSION_TYPE_ASSISTANT = 102;
    public static final int SESSION_TYPE_GROUP = 201;
    public static final int SESSION_TYPE_NEWS = 399;
    public static final int SESSION_TYPE_WALLET = 301;
    /**
     * The subscribe and event-notice sessions are 500 and 501; the matching message types are 204,
     * and 206 together with 205.
     */
    public static final int SESSION_TYPE_SUBSCRIBE = 500;
    public static final int SESSION_TYPE_EventNotice = 501;
    /**
     * 离线消息类型
     * -2 -3 为自定义类型,权限变动消息推送
     * 1000-1003 离线消息
     */
    public static final int MSG_TYPE_UserLoginPower = -2; //权限变动消息推送
    /**
     * Negative values keep these two custom push types apart from every other MSG_TYPE constant
     * here, all of which are positive.
     */
    public static final int MSG_TYPE_UserPasswordReset = -3; //修改密码消息推送


    /**
     * Types 1000-1003 appear only in NOT_SYSN_MSG_TYPE. None of them is in a list that
     * MessageHelper.doSave checks, so saving one ends in doSave's exception branch and is only
     * logged.
     */
    public static final int MSG_TYPE_OfflineMessageCounter = 1000;//离线消息数量
    public static final int MSG_TYPE_OfflineMessageList = 1001;//离线消息记录
    public static final int MSG_TYPE_OfflineMessageArray = 1002;//离线消息记录数组
    public static final int MSG_TYPE_OfflineMessageArrayConfirm = 1003;//离线消息数组确认

    /**
     * 消息类型
     * check
     */
    public static final int MSG_TYPE_Text = 2;// 文本消息
    /**
     * Types 2 through 43 run with no gaps. A type's handling comes from the lists it belongs to,
     * so a new type needs adding to each list that should cover it.
     */
    public static final int MSG_TYPE_Photo = 3;// 图片消息
    public static final int MSG_TYPE_Document = 4;// 文档消息
    public static final int MSG_TYPE_FriendOnLine = 5;// 显示某人在线
    public static final int MSG_TYPE_FriendOffLine = 6;// 显示某人离线
    public static final int MSG_TYPE_DeleteFriend = 7;// 删除好友
    public static final int MSG_TYPE_PeopleJoinGroup = 8;// 成员加入群组
    public static final int MSG_TYPE_PeopleExitGroup = 9;// 成员退出群组
    public static final int MSG_TYPE_GroupNotice = 10;// 群组公告
    public static final int MSG_TYPE_PeopleRequestAddFriend = 11;// 请求添加好友
    public static final int MSG_TYPE_PeopleAddFriendPass = 12;// 同意添加好友
    public static final int MSG_TYPE_PeopleRequestAddGroup = 13;// 请求添加群
    public static final int MSG_TYPE_PeopleAddGroupPass = 14;// 同意添加群
    public static final int MSG_TYPE_PeopleOtherDeviceLogin = 15;// 用户另一设备登录消息
    public static final int MSG_TYPE_Voice = 16;// 语音消息
    /**
     * Red-packet and transfer types interleave: 17, 19, 22, 23 and 24 are red packet, 18, 20 and
     * 21 are transfer. Their list memberships differ; for example 19 is in ChatSaveMsgType and
     * ChatNoticeMsgTypeGroup but not in ChatNoticeMsgType.
     */
    public static final int MSG_TYPE_RedPacket = 17;// 普通红包消息
    public static final int MSG_TYPE_Transfer = 18;// 转账消息
    public static final int MSG_TYPE_ReceiveRedPacket = 19;// 领取红包消息
    public static final int MSG_TYPE_ConfirmTransfer = 20;// 确认收款消息
    public static final int MSG_TYPE_TransferReturn = 21;// 好友请求自动退回钱包  && 群成员退群之后退回和暴力退群自动退回
    public static final int MSG_TYPE_RedPacketReturn = 22;// 红包过期 && 暴力退群红包退回
    /**
     * 23 appears in none of the lists in this class, so MessageHelper.doSave reaches its exception
     * branch for it.
     */
    public static final int MSG_TYPE_RedPacketNotHave = 23;// 领取失败，红包已抢完
    public static final int MSG_TYPE_RedPacketReceiveTime = 24;// 微信红包 系统消息 ** 某某已领取某某的红包
    public static final int MSG_TYPE_UpdateGroupName = 25;// 群名修改
    public static final int MSG_TYPE_FriendsChangeInfo = 26;// 用户信息（头像，名称...）更新
    public static final int MSG_TYPE_GroupMemberChangeNickName = 27;// 修改群成员昵称
    public static final int MSG_TYPE_NameCard = 28;// 名片消息
    public static final int MSG_TYPE_Position = 29;// 地址消息
    public static final int MSG_TYPE_Video = 30;// 视频消息
    /**
     * 31 is in SAVE_MSG_TYPE, ChatSaveMsgType, ChatCountMsgType and SessionSaveMsgType.
     */
    public static final int MSG_TYPE_Snap = 31;
    public static final int MSG_TYPE_Withdraw = 32;// 撤回消息
    /**
     * 33 is in no list. 32, above, is in SAVE_MSG_TYPE and ChatSaveMsgType but not in
     * ChatCountMsgType or SessionSaveMsgType; 24 has the same pattern.
     */
    public static final int MSG_TYPE_Read = 33;// 已读消息
    /**
     * 34 is in SynMsgType together with 19 and 24, and it is also in ChatSaveMsgType and
     * ChatCountMsgType.
     */
    public static final int MSG_TYPE_TEXT_BQMM = 34;// 文本消息
    public static final int MSG_TYPE_At = 35;//@消息
    /**
     * 36-38 are in both FeedNoticeMsgType and SystemNoticeMsgType. MessageHelper.doSave runs the
     * feed check first, so these three post EVENT_NEW_FEED_NOTICE.
     */
    public static final int MSG_TYPE_FriendsCircleUpdate = 36;// 朋友圈动态
    public static final int MSG_TYPE_FriendsCircleNewComment = 37;// 朋友圈新评论
    public static final int MSG_TYPE_FriendsCircleNewPraise = 38;// 朋友圈新点赞
    /**
     * 39 is in WalletNoticeMsgType, WithoutFriendMsgType, SAVE_MSG_TYPE and SessionSaveMsgType, so
     * changing how it is handled means checking all four lists.
     */
    public static final int MSG_TYPE_FriendsAccountNotify = 39;//钱包通知
    public static final int MSG_TYPE_AACollection = 40;//AA收款
    /**
     * 41-43 are in NOT_SYSN_MSG_TYPE and WithoutFriendMsgType only. MessageHelper.doSave has no
     * branch for them and throws.
     */
    public static final int MSG_TYPE_PayRequest = 41;// 支付完之转圈
    public static final int MSG_TYPE_PaymentLoading = 42;// 支付加载中
    public static final int MSG_TYPE_PaymentFail = 43;// 支付失败
    /**
     * From here on, values are declared out of order: 50, 49, 52, 53, 54, 51, 55-57, then 46-48,
     * then 58 onward.
     */
    public static final int MSG_TYPE_PasswordRedPacket = 50;//口令红包
    public static final int MSG_TYPE_CircleAtFriend = 49;//朋友圈@通知
    public static final int MSG_TYPE_GroupChangeMasterNotice = 52;// 通知新老群主
    public static final int MSG_TYPE_GroupOwnerReciveTransAgree = 53;// 群主同意群转让
    public static final int MSG_TYPE_GroupOwnerReciveTransRefuse = 54;// 群主拒绝群转让
    public static final int MSG_TYPE_GroupDissolution = 51;// 群解散
    public static final int MSG_TYPE_GroupSetManager = 55;//撤下管理员/设置管理员
    /**
     * 56 is in no list, unlike its neighbours 55 and 57.
     */
    public static final int MSG_TYPE_ReceiveGroupDescriptions = 56;//接收/拒绝入群申请
    public static final int MSG_TYPE_GroupCancleSetManager = 57;//取消设置管理员
    public static final int MSG_TYPE_ChangeGroupHead = 46;//群头像更新
    public static final int MSG_TYPE_GroupNoticeAddNew = 47;//群通知
    public static final int MSG_TYPE_GroupNoticeChange = 48;//群通知
    /**
     * GroupHandleNoticeMsgType is a subset of GroupNoticeMsgType: it holds 55, 57, 58, 62, 63 and
     * 64. The request, agree and refuse types 59-61 are in the notice list but not the handle
     * list.
     */
    public static final int MSG_TYPE_GroupTimeExpire = 58;//群时间到期
    public static final int MSG_TYPE_RequestAddGroup = 59;//申请入群 && 被邀请入群
    public static final int MSG_TYPE_AgreeAddGroup = 60;//同意入群
    public static final int MSG_TYPE_RefuseAddGroup = 61;//群主量数拒绝入群
    public static final int MSG_TYPE_ForbiddenWordsSuccess = 62;//被禁言
    public static final int MSG_TYPE_CancleForbiddenWords = 63;//被解除禁言
    public static final int MSG_TYPE_KickYouOutGroup = 64;//踢出群聊
    public static final int MSG_TYPE_MyInGroupTimeExpire = 65;//有成员退群 && 有成员加入群
    /**
     * 66 is in ChatNoticeMsgType but not in ChatNoticeMsgTypeGroup.
     */
    public static final int MSG_TYPE_SendMessageRefused = 66;//该用户将陌生人加入黑名单 && 发送的消息被对方拉黑
    public static final int MSG_TYPE_NearbyHello = 67;//附近的人点击招呼
    public static final int MSG_TYPE_SystemMsgNotice = 68;//系统通知
    /**
     * Value order here is 70, 73, 71, 72, 74; no constant in this class has the value 69.
     */
    public static final int MSG_TYPE_PublicMessage = 70;//公共消息提示
    public static final int MSG_TYPE_VipOvertime = 73;//vip到期
    public static final int MSG_TYPE_GroupRobotOpen = 71;//群被开启机器人
    public static final int MSG_TYPE_GroupRobotClose = 72;//群被关闭机器人 && 关闭他人成功 && 关闭自己成功
    public static final int MSG_TYPE_GroupAllSilenceOpen = 74;//全员禁言开启
    public static final int MSG_TYPE_GroupAllSilenceClose = 75;//全员禁言关闭
    public static final int MSG_TYPE_GroupShake = 76;//有人抖一下
    public static final int MSG_TYPE_GroupAllMsgTop = 77;//消息全选
    /**
     * From 88 the order is 88, 89, 90, 91, 83, 92, 81, 93. Values 78-80, 82 and 84-87 have no
     * constant here.
     */
    public static final int MSG_TYPE_SomeBodyScreenMsg = 88;//截屏消息
    public static final int MSG_TYPE_GroupInvite = 89;//同意邀请加入群聊
    public static final int MSG_TYPE_FriendShake = 90;
    public static final int MSG_TYPE_FriendScreenShot = 91;
    public static final int MSG_TYPE_GroupScreenShot = 83;
    public static final int MSG_TYPE_GroupCanChat = 92;// 群禁言解除
    public static final int MSG_TYPE_GroupSnapChat = 81;
    public static final int MSG_TYPE_Resource_Square = 93;


    /**
     * 打赏朋友圈
     */
    public static final int MSG_TYPE_MessagePraise = 100;//发出赞赏
    /**
     * 100 and 101 are in NOT_SYSN_MSG_TYPE, ChatNoticeMsgType and ChatNoticeMsgTypeGroup.
     */
    public static final int MSG_TYPE_MessageReward = 101;//收到赞赏


    /**
     * Of 102-104, only 102 is in a list (NOT_SYSN_MSG_TYPE); 103 and 104 appear in none.
     */
    public static final int MSG_TYPE_GroupSignBegin = 102;//群签到开始
    public static final int MSG_TYPE_GroupSignEnd = 103;//群签到关闭
    public static final int MSG_TYPE_GroupVote = 104;//群投票

    /**
     * 105 has no constant. Burn mode open and close are 106/107, the ask and answer pair is
     * 173/174, and the burn-time change is 114.
     */
    public static final int MSG_TYPE_BurningModeOpen = 106;//开启阅后即焚
    public static final int MSG_TYPE_BurningModeClose = 107;//关闭阅后即焚
    public static final int MSG_TYPE_GroupDynamicFeed = 108;//群动态
    public static final int MSG_TYPE_GroupDynamicPraise = 109;//群动态点赞
    /**
     * The chat-room types 110-112 appear in no list.
     */
    public static final int MSG_TYPE_GroupChatRoomEnter = 110;//群聊天室进入
    public static final int MSG_TYPE_GroupChatRoomQuit = 111;//群聊天室离开
    public static final int MSG_TYPE_GroupChatRoomMsg = 112;//群聊天室消息
    public static final int MSG_TYPE_Recharge = 113;//充值通知
    public static final int MSG_TYPE_ChangeBurnTime = 114;//修改阅后即焚时间
    public static final int MSG_TYPE_FriendsChangeVIPStatus = 115;//好友VIP状态更新


    /**
     * 200-202 are in NOT_SYSN_MSG_TYPE only, and no constant has the value 203.
     */
    public static final int MSG_TYPE_OtherEquipmentOnline = 200;//其他设备上线
    public static final int MSG_TYPE_OtherEquipmentOffline = 201;//其他设备掉线
    public static final int MSG_TYPE_OperationOtherEquipmentOffline = 202;//暗雷点击挂失后其他设备掉线
    /**
     * None of 204-206 is in a list that MessageHelper.doSave checks, so saveMessage only logs an
     * exception for them.
     */
    public static final int MSG_TYPE_SubscribeNotice = 204;//订阅号通知
    public static final int MSG_TYPE_MEMORANDUM_EVENT_NOTICE = 205;// 备忘录事件通知
    public static final int MSG_TYPE_EventNotice = 206;//事件通知


    /**
     * MSG_TYPE_AV_MIN and MSG_TYPE_AV_MAX bound the band 150-171, which is 22 values if both ends
     * count. No other message type here falls inside it, and 172-174 sit just above it.
     */
    public static final int MSG_TYPE_AV_MIN = 150;
    public static final int MSG_TYPE_AV_MAX = 171;
    public static final int MSG_TYPE_VoiceVideoCallStateMark = 172;//视频、语音挂断后的状态标注消息
    public static final int MSG_TYPE_BurningModeAskOpen = 173;//提出是否开启阅后即焚
    public static final int MSG_TYPE_BurningModeAnswer = 174;//回复是否开启阅后即焚


    /**
     * 190 is in the same four lists as 172: SAVE_MSG_TYPE, ChatSaveMsgType, ChatCountMsgType and
     * SessionSaveMsgType.
     */
    public static final int MSG_TYPE_JankenPon = 190;//猜拳

    public static final int MSG_TYPE_SystemNotification = 400;
    /**
     * 301 is in WalletNoticeMsgType, so MessageHelper.doSave takes the wallet branch and neither
     * saves the message nor posts an event.
     */
    public static final int MSG_TYPE_MinePay = 301;//身份支付告知周边用户

    // 音视频连接状态的缓存key
    public static final String SP_KEY_AV_CONNECT_UID = "SP_KEY_AV_CONNECT_UID";
    /**
     * Each of these two keys is a literal equal to its own field name. Unlike the user keys above,
     * they are compile-time constants and are inlined into the classes that use them.
     */
    public static final String SP_KEY_AV_CONNECT_STATUS = "SP_KEY_AV_CONNECT_STATUS";

    // 不需要更新sysn之外的msg Id
    public static final List<Integer> NOT_SYSN_MSG_TYPE = Arrays.asList(MSG_TYPE_FriendsCircleUpdate,
            MSG_TYPE_FriendsCircleNewComment,
            MSG_TYPE_FriendsCircleNewPraise,
            MSG_TYPE_PayRequest,
            MSG_TYPE_PaymentLoading,
            MSG_TYPE_PaymentFail,
            MSG_TYPE_CircleAtFriend,
            MSG_TYPE_NearbyHello,
            MSG_TYPE_MessagePraise,
            MSG_TYPE_MessageReward,
            MSG_TYPE_GroupSignBegin,
            MSG_TYPE_OtherEquipmentOnline,
            MSG_TYPE_OtherEquipmentOffline,
            MSG_TYPE_OperationOtherEquipmentOffline,
            MSG_TYPE_OfflineMessageCounter,
            MSG_TYPE_OfflineMessageList,
            MSG_TYPE_OfflineMessageArray,
            MSG_TYPE_OfflineMessageArrayConfirm
    );

    // 需要存入本地的消息类型
    public static final List<Integer> SAVE_MSG_TYPE = Arrays.asList(MSG_TYPE_Text,
            MSG_TYPE_Photo,
            MSG_TYPE_Document,
            MSG_TYPE_PeopleJoinGroup,
            MSG_TYPE_PeopleExitGroup,
            MSG_TYPE_GroupNotice,
            MSG_TYPE_PeopleRequestAddFriend,
            MSG_TYPE_PeopleRequestAddGroup,
            MSG_TYPE_PeopleAddGroupPass,
            MSG_TYPE_Voice,
            MSG_TYPE_RedPacket,
            MSG_TYPE_Transfer,
            MSG_TYPE_ReceiveRedPacket,
            MSG_TYPE_ConfirmTransfer,
            MSG_TYPE_TransferReturn,
            MSG_TYPE_RedPacketReturn,
            MSG_TYPE_RedPacketReceiveTime,
            MSG_TYPE_NameCard,
            MSG_TYPE_Position,
            MSG_TYPE_Video,
            MSG_TYPE_Snap,
            MSG_TYPE_Withdraw,
            MSG_TYPE_TEXT_BQMM,
            MSG_TYPE_At,
            MSG_TYPE_FriendsCircleUpdate,
            MSG_TYPE_FriendsCircleNewComment,
            MSG_TYPE_FriendsCircleNewPraise,
            MSG_TYPE_FriendsAccountNotify,
            MSG_TYPE_Recharge,
            MSG_TYPE_AACollection,
            MSG_TYPE_CircleAtFriend,
            MSG_TYPE_GroupInvite,
            MSG_TYPE_GroupChangeMasterNotice,
            MSG_TYPE_GroupOwnerReciveTransAgree,
            MSG_TYPE_GroupOwnerReciveTransRefuse,
            MSG_TYPE_RequestAddGroup,
            MSG_TYPE_AgreeAddGroup,
            MSG_TYPE_RefuseAddGroup,
            MSG_TYPE_GroupDissolution,
            MSG_TYPE_GroupSetManager,
            MSG_TYPE_SomeBodyScreenMsg,
            MSG_TYPE_GroupCancleSetManager,
            MSG_TYPE_GroupTimeExpire,
            MSG_TYPE_RequestAddGroup,
            MSG_TYPE_ForbiddenWordsSuccess,
            MSG_TYPE_CancleForbiddenWords,
            MSG_TYPE_KickYouOutGroup,
            MSG_TYPE_NearbyHello,
            MSG_TYPE_SystemMsgNotice,
            MSG_TYPE_PublicMessage,
            MSG_TYPE_GroupShake,
            MSG_TYPE_GroupDynamicFeed,
            MSG_TYPE_GroupDynamicPraise,
            MSG_TYPE_VoiceVideoCallStateMark,
            MSG_TYPE_JankenPon,
            MSG_TYPE_CircleAtFriend,
            MSG_TYPE_FriendsCircleNewComment,
            MSG_TYPE_FriendsCircleNewPraise,
            MSG_TYPE_Resource_Square,
            MSG_TYPE_SubscribeNotice,
            MSG_TYPE_EventNotice,
            MSG_TYPE_MEMORANDUM_EVENT_NOTICE
    );

    // 生成会话的消息类型
    public static List<Integer> ChatSaveMsgType = Arrays.asList(MSG_TYPE_Photo,
            MSG_TYPE_Document,
            MSG_TYPE_Voice,
            MSG_TYPE_RedPacket,
            MSG_TYPE_Transfer,
            MSG_TYPE_ReceiveRedPacket,
            MSG_TYPE_ConfirmTransfer,
            MSG_TYPE_RedPacketReceiveTime,
            MSG_TYPE_Withdraw,
            MSG_TYPE_NameCard,
            MSG_TYPE_Position,
            MSG_TYPE_Video,
            MSG_TYPE_Snap,
            MSG_TYPE_TEXT_BQMM,
            MSG_TYPE_AACollection,
            MSG_TYPE_PublicMessage,
            MSG_TYPE_VoiceVideoCallStateMark,
            MSG_TYPE_JankenPon,
            MSG_TYPE_GroupInvite,
            MSG_TYPE_Resource_Square
    );

    // 生成会话未读数的消息类型
    public static List<Integer> ChatCountMsgType = Arrays.asList(MSG_TYPE_Photo,
            MSG_TYPE_Document,
            MSG_TYPE_Voice,
            MSG_TYPE_RedPacket,
            MSG_TYPE_Transfer,
            MSG_TYPE_ReceiveRedPacket,
            MSG_TYPE_ConfirmTransfer,
            MSG_TYPE_NameCard,
            MSG_TYPE_Position,
            MSG_TYPE_Video,
            MSG_TYPE_Snap,
            MSG_TYPE_TEXT_BQMM,
            MSG_TYPE_AACollection,
            MSG_TYPE_PublicMessage,
            MSG_TYPE_VoiceVideoCallStateMark,
            MSG_TYPE_JankenPon,
            MSG_TYPE_GroupInvite,
            MSG_TYPE_Resource_Square,
            MSG_TYPE_SubscribeNotice,
            MSG_TYPE_EventNotice,
            MSG_TYPE_MEMORANDUM_EVENT_NOTICE
    );

    // 生成红点的消息类型
    public static List<Integer> ChatNoticeMsgType = Arrays.asList(MSG_TYPE_TransferReturn,
            MSG_TYPE_RedPacketReturn,
            MSG_TYPE_PeopleJoinGroup,
            MSG_TYPE_PeopleExitGroup,
            MSG_TYPE_SendMessageRefused,
            MSG_TYPE_SomeBodyScreenMsg,
            MSG_TYPE_MessagePraise,
            MSG_TYPE_MessageReward,
            MSG_TYPE_RedPacketReceiveTime
    );

    /**
     * Group counterpart of ChatNoticeMsgType: it adds 19, drops 21, 22 and 66, and keeps 8, 9, 24,
     * 88, 100 and 101.
     */
    public static List<Integer> ChatNoticeMsgTypeGroup = Arrays.asList(
            MSG_TYPE_ReceiveRedPacket,
            MSG_TYPE_RedPacketReceiveTime,
            MSG_TYPE_PeopleJoinGroup,
            MSG_TYPE_PeopleExitGroup,
            MSG_TYPE_SomeBodyScreenMsg,
            MSG_TYPE_MessagePraise,
            MSG_TYPE_MessageReward
    );

    /**
     * MessageHelper.doSave checks this list second, after ChatSaveMsgType. Neither 11 nor 12 is in
     * ChatSaveMsgType, so both stop in this branch with no save and no event.
     */
    public static List<Integer> FriendNoticeMsgType = Arrays.asList(MSG_TYPE_PeopleRequestAddFriend,
            MSG_TYPE_PeopleAddFriendPass
    );

    // 生成新家入群红点通知的消息类型
    public static List<Integer> GroupNoticeMsgType = Arrays.asList(MSG_TYPE_GroupNotice,
            MSG_TYPE_GroupDissolution,
            MSG_TYPE_GroupChangeMasterNotice,
            MSG_TYPE_GroupOwnerReciveTransAgree,
            MSG_TYPE_GroupOwnerReciveTransRefuse,
            MSG_TYPE_GroupSetManager,
            MSG_TYPE_GroupCancleSetManager,
            MSG_TYPE_GroupTimeExpire,
            MSG_TYPE_RequestAddGroup,
            MSG_TYPE_AgreeAddGroup,
            MSG_TYPE_RefuseAddGroup,
            MSG_TYPE_ForbiddenWordsSuccess,
            MSG_TYPE_CancleForbiddenWords,
            MSG_TYPE_KickYouOutGroup
    );

    // 群通知点击待处理的消息类型
    public static List<Integer> GroupHandleNoticeMsgType = Arrays.asList(
            MSG_TYPE_GroupSetManager,
            MSG_TYPE_GroupCancleSetManager,
            MSG_TYPE_GroupTimeExpire,
            MSG_TYPE_ForbiddenWordsSuccess,
            MSG_TYPE_CancleForbiddenWords,
            MSG_TYPE_KickYouOutGroup
    );

    // 钱包通知框的消息类型
    public static List<Integer> WalletNoticeMsgType = Arrays.asList(
            MSG_TYPE_FriendsAccountNotify,
            MSG_TYPE_Recharge,
            MSG_TYPE_MinePay
    );
    /**
     * Holds only 204. Arrays.asList returns a fixed-size list, so add or remove throws
     * UnsupportedOperationException; because the field is not final, the whole list can be
     * replaced instead.
     */
    public static List<Integer> SubscribeNoticeMsgType = Arrays.asList(
            MSG_TYPE_SubscribeNotice
    );
    /**
     * Holds 206 and 205. Both are also in SAVE_MSG_TYPE, ChatCountMsgType and SessionSaveMsgType,
     * but not in ChatSaveMsgType.
     */
    public static List<Integer> EventNoticeMsgType = Arrays.asList(
            MSG_TYPE_EventNotice,
            MSG_TYPE_MEMORANDUM_EVENT_NOTICE
    );
    // 陌生人消息-不会生成会话记录的消息类型
    public static List<Integer> WithoutFriendMsgType = Arrays.asList(
            MSG_TYPE_PayRequest,
            MSG_TYPE_PaymentLoading,
            MSG_TYPE_PaymentFail,
            MSG_TYPE_FriendsAccountNotify
    );

    // 生成朋友圈Feed流消息类型
    public static List<Integer> FeedNoticeMsgType = Arrays.asList(
            MSG_TYPE_CircleAtFriend,
            MSG_TYPE_FriendsCircleUpdate,
            MSG_TYPE_FriendsCircleNewComment,
            MSG_TYPE_FriendsCircleNewPraise
    );

    // 系统消息
    public static List<Integer> SystemNoticeMsgType = Arrays.asList(
            MSG_TYPE_FriendsCircleUpdate,
            MSG_TYPE_FriendsCircleNewComment,
            MSG_TYPE_FriendsCircleNewPraise
    );

    // 需要重新注入session的消息类型
    public static List<Integer> SessionSaveMsgType = Arrays.asList(MSG_TYPE_Photo,
            MSG_TYPE_Document,
            MSG_TYPE_Voice,
            MSG_TYPE_RedPacket,
            MSG_TYPE_Transfer,
            MSG_TYPE_ReceiveRedPacket,
            MSG_TYPE_ConfirmTransfer,
            MSG_TYPE_TransferReturn,
            MSG_TYPE_RedPacketReturn,
            MSG_TYPE_RedPacketReceiveTime,
            MSG_TYPE_NameCard,
            MSG_TYPE_Position,
            MSG_TYPE_Video,
            MSG_TYPE_Snap,
            MSG_TYPE_TEXT_BQMM,
            MSG_TYPE_AACollection,
            MSG_TYPE_PublicMessage,
            MSG_TYPE_VoiceVideoCallStateMark,
            MSG_TYPE_JankenPon,
            MSG_TYPE_PeopleRequestAddFriend,
            MSG_TYPE_RequestAddGroup,
            MSG_TYPE_AgreeAddGroup,
            MSG_TYPE_RefuseAddGroup,
            MSG_TYPE_PeopleRequestAddGroup,
            MSG_TYPE_PeopleAddGroupPass,
            MSG_TYPE_GroupDissolution,
            MSG_TYPE_GroupChangeMasterNotice,
            MSG_TYPE_GroupOwnerReciveTransAgree,
            MSG_TYPE_GroupOwnerReciveTransRefuse,
            MSG_TYPE_GroupNotice,
            MSG_TYPE_GroupDissolution,
            MSG_TYPE_GroupChangeMasterNotice,
            MSG_TYPE_GroupOwnerReciveTransAgree,
            MSG_TYPE_GroupOwnerReciveTransRefuse,
            MSG_TYPE_GroupSetManager,
            MSG_TYPE_GroupCancleSetManager,
            MSG_TYPE_GroupTimeExpire,
            MSG_TYPE_ForbiddenWordsSuccess,
            MSG_TYPE_CancleForbiddenWords,
            MSG_TYPE_KickYouOutGroup,
            MSG_TYPE_GroupInvite,
            MSG_TYPE_FriendsAccountNotify,
            MSG_TYPE_Recharge,
            MSG_TYPE_Resource_Square,
            MSG_TYPE_SubscribeNotice,
            MSG_TYPE_EventNotice,
            MSG_TYPE_MEMORANDUM_EVENT_NOTICE
    );

    // 需要同步sysn的msgId
    public static List<Integer> SynMsgType = Arrays.asList(MSG_TYPE_ReceiveRedPacket,
            MSG_TYPE_RedPacketReceiveTime,
            MSG_TYPE_TEXT_BQMM
    );

    /**
     * 消息发送状态码
     * check
     */
    // 消息发送中
    public static final int MSG_SEND_ING = 0;

    // 消息发送成功
    public static final int MSG_SEND_SUCCESS = 1;

    // 消息发送失败
    public static final int MSG_SEND_FAIL = 2;

    /**
     * 消息阅读状态
     * 云存储未读消息列表需要
     */
    public static final int MSG_READ_NO = 0;
    /**
     * MSG_READ_NO and MSG_READ_YES use 0 and 1, the same numbers as MSG_SEND_ING and
     * MSG_SEND_SUCCESS, so a read flag and a send state must not share one field.
     */
    public static final int MSG_READ_YES = 1;

    /**
     * 消息撤回时限
     * 唤出重新编辑时限
     */
    public static final long MSG_WITHDRAW_RE_EDIT_TIMEOUT = 1000 * 60 * 5;


    // 最爱发放类型
    public static final int Favorite_Type_1 = 1;//文字
    public static final int Favorite_Type_2 = 2;//图片
    public static final int Favorite_Type_3 = 3;//语音
    public static final int Favorite_Type_4 = 4;//视频
    public static final int Favorite_Type_5 = 5;//文件
    public static final int Favorite_Type_6 = 6;//位置
    /**
     * Favorite values do not follow one pattern: types 1-6 match their name suffixes, but
     * Favorite_Type_01 holds -1 and Favorite_Type_29 holds 29.
     */
    public static final int Favorite_Type_01 = -1;//名片
    public static final int Favorite_Type_29 = 29;//未知

    /**
     * Number has ordinal 0 and Point has ordinal 1, so reordering the two changes ordinal() and
     * compareTo results.
     */
    public enum FEED_CLEAN_TYPE {//数字 / 红点
        Number, Point
    }
}
