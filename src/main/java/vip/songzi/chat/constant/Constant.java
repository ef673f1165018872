/*
 * Defines the numeric and string codes that the chat client uses to tag message kinds, call
 * signalling, broadcast or refresh events and UI states, plus a few preference keys, file names
 * and server URLs. The class has only static final int and String fields and no methods. Every
 * field except APK_URL is a compile-time constant, so the compiler copies its value into each
 * class that reads it, and those classes must be recompiled after a value changes. Several codes
 * in different groups share a value, so a value only has meaning alongside the field it is
 * compared with.
 */
package vip.songzi.chat.constant;

import android.os.Environment;

public class Constant {

    public static final int ADAPTER_VOICE_FROM_DOWN_FINISH = 1005;



    /**
     * These request codes run in hex from 0x96 to 0xa1, which is 150 to 161 in decimal.
     */
    public static final int TOMessageTypeVoiceRequest = 0x96;
    public static final int TOMessageTypeVideoRequest = 0x97;
    public static final int TOMessageTypeAgreeVoiceRequest = 0x98;
    public static final int TOMessageTypeAgreeVideoRequest = 0x99;
    public static final int TOMessageTypeRefuseVoiceRequest = 0x9a;
    public static final int TOMessageTypeRefuseVideoRequest = 0x9b;
    public static final int TOMessageTypeCancleVoiceVideo = 0x9c;
    public static final int TOMessageTypeChangeVideoToVoiceRequest = 0x9d;
    public static final int TOMessageTypeChangeVoiceToVideoRequest = 0x9e;
    public static final int TOMessageTypeRefuseChangeVoiceToVideoRequest = 0xa0;
    /**
     * Source order does not follow numeric order here: 0x9f (159) comes after 0xa0 (160), so read
     * the values when looking for a free code.
     */
    public static final int TOMessageTypeAgreeChangeVoiceToVideoRequest = 0x9f;
    /**
     * This value, 0xa1 (161), is also held by SWICHVICEOSHOWVIDEO and SWICHVICEOSHOWVIDEONO, so an
     * equality test cannot tell these three apart.
     */
    public static final int TOMessageTypeRefuseChangeVoiceTRYToVideoRequest = 0xa1;

    public static final int TOVIDEOTHREECALL = 0x67C;           //  1660
    public static final int TOVIDEOTHREECALLEXIT = 0x686;       //  1670

    /**
     * This is the String "2", while the int AGREE_ADD_FRIEND below is 1, so the two cannot be
     * swapped for each other.
     */
    public static final String AGREE_ADD_FRIEND_N = "2";

    public static final String APP_DESTID_CHAT_ACTIVITY = "1113";

    public static final String APP_DESTID_CHAT_GROUP_ACTIVITY = "1114";

    /**
     * These event codes are Strings and must be compared with equals. The int
     * BLACK_BROADCAST_CLEAR_GROUP_MESSAGE_REFRESH (1102) sits between "1101" and "1103" but will
     * never equal either of them.
     */
    public static final String BLACK_BROADCAST_ADD_GROUP_FOUND_REFRESH = "1101";
    public static final String BLACK_BROADCAST_FOUND_REFRESH = "1001";
    public static final String BLACK_CLEAR_CHAT_MESSAGE_REFRESH = "1103";
    public static final String BLACK_CLEAR_FRIEND_INSERT_BLACKLIST = "1122";
    public static final String BLACK_CLEAR_GROUP_MESSAGE_REFRESH = "1104";
    public static final String BYB_FRIEND = "1105";
    public static final String CLOSE_CHAT_ACTIVITY = "1111";
    public static final String CLOSE_CHAT_GROUP_ACTIVITY = "1112";
    public static final String NET = "1107";
    public static final String NET_SERVICE = "1109";
    public static final String NOT_NET = "1106";
    public static final String NOT_NET_SERVICE = "1108";
    /**
     * These voice codes have five digits, so under equals they stay distinct from the four-digit
     * code "1110" below.
     */
    public static final String STAR_PLAY_VOICE = "11101";
    public static final String STOP_PLAY_VOICE = "11102";
    public static final String STOP_PLAY_VOICE_NO_ST = "11103";
    public static final String STOP_VOICE_PLAY = "1110";


    public static final int ACCEPT_MSG = 0;
    public static final int AGREE_ADD_FRIEND = 1;
    /**
     * Each AUDIO_VIDEO_ suffix is the decimal form of its hex value. For example, 0xa4 is 10*16+4
     * = 164, and START is 0xa3 = 163. The value 170 (0xaa) is skipped.
     */
    public static final int AUDIO_VIDEO_START = 0xa3;
    public static final int AUDIO_VIDEO_164 = 0xa4;
    public static final int AUDIO_VIDEO_165 = 0xa5;
    public static final int AUDIO_VIDEO_166 = 0xa6;
    public static final int AUDIO_VIDEO_167 = 0xa7;
    public static final int AUDIO_VIDEO_168 = 0xa8;
    /**
     * 0xa9 is 169, the same value as NOTICE_SYSTEM_TAB.
     */
    public static final int AUDIO_VIDEO_169 = 0xa9;
    public static final int AUDIO_VIDEO_171 = 0xab;
    /**
     * 1002 also equals MESSAGE_NO_LINE_GET_LIST, and MAIN_BOTTOM_TIP_NUM (1003) equals
     * MESSAGE_NO_LINE_GET_YES.
     */
    public static final int BLACK_BROADCAST_CLEAR_GROUP_MESSAGE_REFRESH = 1102;
    public static final int BLACK_BROADCAST_MESSAGE_REFRESH = 1002;
    public static final int BLACK_MESSAGE_REFRESH = 1004;
    public static final int CHAT_MESSAGE_IMG_SIZE_SCALE = 3;
    /**
     * Together with SENDING (0) and SENDERROR (2), this gives a message three distinct send
     * states: 0, 1 and 2.
     */
    public static final int COMPLETED = 1;
    public static final int DEV_TYPE = 1;
    /**
     * The FROM_TYPE values come in pairs that share a value: GROUP and OTHER are 2, MAM and SELF
     * are 1, SYS and TONGBU are 3. A switch cannot list both members of a pair as case labels,
     * because Java rejects duplicate labels.
     */
    public static final int FROM_TYPE_GROUP = 2;
    public static final int FROM_TYPE_MAM = 1;
    public static final int FROM_TYPE_NEWS = 4; // 新闻
    public static final int FROM_TYPE_OTHER = 2;
    public static final int FROM_TYPE_PUBLIC = 5; // 公众号

    public static final int FROM_TYPE_SELF = 1;
    public static final int FROM_TYPE_SYS = 3;
    public static final int FROM_TYPE_SYSTEM = 6;
    public static final int FROM_TYPE_TONGBU = 3;

    /**
     * In decimal these are 69, 103, 102, 92 and 93, which fall inside the same 58 to 107 range as
     * the notice and group-event codes.
     */
    public static final int GROUP_RESULT_VOTE = 0x45;
    public static final int GROUP_SIGNIN_END = 0x67;
    public static final int GROUP_SIGNIN_START = 0x66;
    public static final int GROUP_TYPR_CIRCLE_COMMON = 0x5c;
    public static final int GROUP_TYPR_CIRCLE_PRASIE = 0x5d;
    public static final int IS_FRIEND = 2;
    /**
     * Codes 1000 to 1010 are spread over several groups, and the same number can appear with
     * different meanings, so check the whole table before picking a new one.
     */
    public static final int MAIN_ACTIVITY_TO_LOGIN = 1006;
    public static final int MAIN_BOTTOM_TIP_NUM = 1003;
    public static final int MESSAGE_CHAT_CLOSE = 0x6b;
    public static final int MESSAGE_CHAT_OPEN = 0x6a;
    public static final int MESSAGE_FRIEND_DETAIL_MP = 1010;
    public static final int MESSAGE_GROUP_ADD_APPLY = 0x3b;
    public static final int MESSAGE_GROUP_CAIQUAN = 0xbe;
    public static final int MESSAGE_GROUP_FORBIDDEN = 0x4a;
    public static final int MESSAGE_GROUP_FORBIDDEN_CANCLE = 0x4b;
    public static final int MESSAGE_GROUP_OWNER_MSG_TOP = 0x4d;
    public static final int MESSAGE_GROUP_OWNER_ZHEN = 0x4c;
    public static final int MESSAGE_GROUP_QRCODE_YAOQING = 0x59;
    public static final int MESSAGE_GROUP_USERS_NAME_SHOW = 1009;
    public static final int MESSAGE_MAIN_GO_GROUP = 1007;
    public static final int MESSAGE_MAIN_GO_GROUP_RESULT = 1008;
    public static final int MESSAGE_NO_LINE_GET = 1001;
    public static final int MESSAGE_NO_LINE_GET_LIST = 1002;
    public static final int MESSAGE_NO_LINE_GET_YES = 1003;
    public static final int MESSAGE_NO_LINE_TOAL = 1000;
    /**
     * Written in decimal, 70 falls between GROUP_RESULT_VOTE (0x45 = 69) and MESSAGE_ROBOT_OPEN
     * (0x47 = 71).
     */
    public static final int MESSAGE_PUBLIC_Article = 70;

    //ROBOT
    public static final int MESSAGE_ROBOT_CLOSE = 0x48;
    public static final int MESSAGE_ROBOT_OPEN = 0x47;
    public static final int MESSAGE_SCREEN_CHANGE = 0x53;
    public static final int MESSAGE_SCREEN_NOW = 0x58;
    public static final int MESSAGE_TYPE_REFUSE = 0x42;
    public static final int MESSAGE_TYPR_AAMONEY_GET = 40;
    /**
     * This list mixes decimal and hex literals that interleave. For example, 0x11 to 0x16 are 17
     * to 22, with TRANSFRE_OK written as plain 20 among them, so convert every value before adding
     * one.
     */
    public static final int MESSAGE_TYPR_ADD_GROUP = 8;
    public static final int MESSAGE_TYPR_APPLE_ADD_FRIEND_AGREE = 12;
    public static final int MESSAGE_TYPR_APPLE_GROUP = 13;
    public static final int MESSAGE_TYPR_APPLY_FRIEND = 11;
    public static final int MESSAGE_TYPR_APPLY_GROUP_AGREE = 14;
    public static final int MESSAGE_TYPR_BQEMOJI = 34;
    public static final int MESSAGE_TYPR_BYE_FRIEND = 7;
    public static final int MESSAGE_TYPR_BYE_GROUP = 9;
    /**
     * The call codes 0x2a to 0x31 are 42 to 49, which continue without a gap into CANCLE_CALLVIDEO
     * at 50.
     */
    public static final int MESSAGE_TYPR_CALL_ANSWER = 0x30;
    public static final int MESSAGE_TYPR_CALL_ICE = 0x31;
    public static final int MESSAGE_TYPR_CALL_OFFER = 0x2f;
    public static final int MESSAGE_TYPR_CALL_VIDEO_AS = 0x2d;
    public static final int MESSAGE_TYPR_CALL_VIDEO_FROM = 0x2c;
    public static final int MESSAGE_TYPR_CALL_VOICE_AS = 0x2b;
    public static final int MESSAGE_TYPR_CALL_VOICE_FROM = 0x2a;
    public static final int MESSAGE_TYPR_CANCLE_CALLVIDEO = 50;
    public static final int MESSAGE_TYPR_CHANGE_GROUP_HEAD = 0x2e;
    public static final int MESSAGE_TYPR_CIRCLE = 36;
    public static final int MESSAGE_TYPR_CIRCLE_COMMON = 37;
    public static final int MESSAGE_TYPR_CIRCLE_PRASIE = 38;
    public static final int MESSAGE_TYPR_FILE = 4;
    public static final int MESSAGE_TYPR_FIREND_ONLION = 5;
    public static final int MESSAGE_TYPR_FRIEND_ADD = 0x17;
    public static final int MESSAGE_TYPR_FRIEND_HEAD = 0x1c;
    public static final int MESSAGE_TYPR_FRIEND_OFFLION = 6;
    public static final int MESSAGE_TYPR_GET_REDPACKET = 0x13;
    public static final int MESSAGE_TYPR_GROUP_BRIFE = 56;
    public static final int MESSAGE_TYPR_GROUP_CHANGE = 0x19;
    public static final int MESSAGE_TYPR_GROUP_CHANGE_UNAME = 0x1b;
    public static final int MESSAGE_TYPR_GROUP_DISMISS = 0x33;
    public static final int MESSAGE_TYPR_GROUP_SET_MANAGER = 0x37;
    public static final int MESSAGE_TYPR_GROUP_TRANS_AGREE = 0x35;
    public static final int MESSAGE_TYPR_GROUP_TRANS_ME = 0x34;
    public static final int MESSAGE_TYPR_GROUP_TRANS_UNAGREE = 0x36;
    public static final int MESSAGE_TYPR_IMAGE = 3;
    public static final int MESSAGE_TYPR_INVITE_GROUP = 10;
    public static final int MESSAGE_TYPR_LOCATION = 0x1d;
    public static final int MESSAGE_TYPR_OTHER_LOGIN = 15;
    public static final int MESSAGE_TYPR_READ = 33;
    public static final int MESSAGE_TYPR_READY = 1;
    public static final int MESSAGE_TYPR_READ_DELETE = 0x1f;
    public static final int MESSAGE_TYPR_REDPACKET_BACK = 0x16;
    public static final int MESSAGE_TYPR_REDPACKET_NOFINISH = 0x18;
    public static final int MESSAGE_TYPR_REDPACKTE = 0x11;
    public static final int MESSAGE_TYPR_TEXT = 2;
    /**
     * 0x10f447 is 1111111 in decimal, far above every other message type.
     */
    public static final int MESSAGE_TYPR_TOPAYFOR = 0x10f447;
    public static final int MESSAGE_TYPR_TRANSFOR_ISCOME = 39;
    public static final int MESSAGE_TYPR_TRANSFOR_TOPAY = 41;
    public static final int MESSAGE_TYPR_TRANSFRE = 0x12;
    public static final int MESSAGE_TYPR_TRANSFRE_BACK = 0x15;
    public static final int MESSAGE_TYPR_TRANSFRE_OK = 20;
    public static final int MESSAGE_TYPR_VEDIO = 30;
    public static final int MESSAGE_TYPR_VOICE = 16;
    public static final int MESSAGE_TYPR_WITHDRAW = 0x20;
    public static final int MESSSGE_TIP_NOTICE = 68;
    public static final int NEWS_MESSAGE_DATA = 65;
    public static final String NEW_NOTIFICTION = "newnotifiction";
    public static final String NEW_NOTIFICTION_A = "1";
    public static final int NET_STATE = 1;
    public static final int NOTICE_OF_GROUP_LEVEL_NO = 58;
    /**
     * The group notices cover 58 to 64: 0x3b (59) is MESSAGE_GROUP_ADD_APPLY and 0x3d to 0x40 are
     * 61 to 64.
     */
    public static final int NOTICE_OF_GROUP_OUT = 0x40; // "kicked"
    public static final int NOTICE_OF_GROUP_REQUEST_NO = 0x3d;
    public static final int NOTICE_OF_GROUP_REQUEST_YES = 60; // "accepted"
    public static final int NOTICE_OF_GROUP_SILENCE_NO = 0x3f;
    public static final int NOTICE_OF_GROUP_SILENCE_YES = 0x3e;
    public static final int NOTICE_SYSTEM_TAB = 169;
    public static final int NOT_NET_STATE = 2;
    public static final int NUMBER = 20;
    public static final int PERSON_UPDATE_INFO = 0x1a;
    /**
     * The scan modes act as bit flags: ALL_MODE 0x300 equals BARCODE 0x100 OR QRCODE 0x200, so
     * (mode & 0x100) != 0 holds for both the barcode and all modes.
     */
    public static final int REQUEST_SCAN_MODE_ALL_MODE = 0x300;
    public static final int REQUEST_SCAN_MODE_BARCODE_MODE = 0x100;
    public static final int REQUEST_SCAN_MODE_QRCODE_MODE = 0x200;
    /**
     * 0x2710 is 10000 in decimal.
     */
    public static final int RunnableTime = 0x2710;
    public static final int SENDERROR = 2;
    public static final int SENDING = 0;
    public static final String SIGN = "sign";

    /**
     * SWICHVICEOSHOWVIDEO and SWICHVICEOSHOWVIDEONO are both 0xa1, so code that compares against
     * either one matches both.
     */
    public static final int SWICHVICEOSHOWVIDEO = 0xa1;
    public static final int SWICHVICEOSHOWVIDEONO = 0xa1;
    public static final int SWICHVICEOSHOWVIDEONOTIME = 0xa2;
    /**
     * 0x668 is 1640 and 0x672 is 1650. Together with TOVIDEOTHREECALL (1660) and its exit code
     * (1670), they form a run that steps by ten.
     */
    public static final int SWICHVICEOSHOWVIDEONOTIMREFUSE = 0x668;
    public static final int SWICHVICEOSHOWVIDEONOTIMREFUSEEXXIT = 0x672;

    /**
     * This field is 3000, written as a product.
     */
    public static final int SOCKET_SEND_TIME = 3 * 1000;
    public static final int TOP_MAN = 1;
    public static final int TOP_NOT_MAN = 0;
    /**
     * TypeMsgLike 100 and TypeMsgREWARD 0x65 (101) are followed by GROUP_SIGNIN_START 0x66 (102)
     * and END 0x67 (103).
     */
    public static final int TypeMsgLike = 100;
    public static final int TypeMsgREWARD = 0x65;

    public static final int VERSION_MESSAGE_CHART = 1;
    /**
     * 0xa5 (165) is the same value as AUDIO_VIDEO_165.
     */
    public static final int VICEOSHOWVIDEO = 0xa5;
    public static final int VIDEOTOVICEOSHOW = 1066;

    public static final int YAOYIYAO_SAY_HELLO = 0x43;

    /**
     * These Strings are used as keys or names, not as codes, so their text itself is what matters.
     */
    public static final String CITY = "city";
    public static final String EVENT = "chat";
    public static final String FRAGMENT_SERVICE_REFRESH = "1121";

    public static final String FRAGMENT_HIND_TITLE = "1115";
    public static final String HEAD_IMG = "headimg";
    /**
     * The blacklist flags are the Strings "1" and "0", not ints, so compare them with equals.
     */
    public static final String IS_BLACK = "1";
    public static final String IS_FIRST = "is_first";
    public static final String IS_NOT_BLACK = "0";

    /**
     * This is a bare file name with no directory in it.
     */
    public static final String LOGIN_RECEIVE_DATA = "loginReceiveData.dat";
    /**
     * This is the text to display instead of an unread count. It is not a number.
     */
    public static final String MAX_UNREAD_NUM = "99+";

    public static final String MOBILE = "mobile";
    public static final String NEED_AUTH = "needauth";
    public static final String NEW_REGISTER = "newregister";
    public static final String NICKNAME = "nickname";
    public static final String PWD = "pwd";
    public static final String PROVINCE = "province";

    public static final String SEARCH_MOBILE = "searchmobile";
    public static final String SEX = "sex";
    public static final String USER_ID = "userid";

    //聊天TYPE
    public static final String TEXT_MSG_WEBTYPE = "webtype";
    public static final String TEXT_MSG_TEXTTYPE = "texttype";

    public static final String TEXT_MSG_FACETYPE = "facetype";
    /**
     * This continues the four-digit String event codes from 1111 to 1122 declared above.
     */
    public static final String RESHER_SAY_HELLO_SIZE = "1118";
    public static final String FRAGMENT_FRIEND_REFRESH = "1116";
    public static final String FRAGMENT_FRIEND_REFRESH_GROUP = "1117";
    public static final String FRAGMENT_FRIEND_REFRESH_GROUP2 = "1119";
    public static final String FRAGMENT_PUBLIC_REFRESH = "1120";
    public static final String MOBILE_SIMPLE = "mobileSimple";
    public static final String PWD_SIMPLE = "pwdSimple";
    public static final String REQUEST_SCAN_MODE = "ScanMode";

    public static final String APP_NAME = "ChangLiao.apk";
    public static final String FILE_PATH = "com/ydyx/file";
    /**
     * Root of the server URLs. The register field is built by appending a path to it.
     */
    public static final String BASE = "http://203.0.113.1:8080/wmsMobile/";
    /**
     * A String constant joined with a literal is a constant expression, so this value is fixed at
     * compile time and copied into its callers like the literals.
     */
    public static final String register = BASE+ "/chat/register";
    public static final String DEVICE = "1";

    /**
     * This is not a constant expression, so it is computed when the class is initialised.
     * Environment returns the public Downloads directory as a File, and string concatenation uses
     * that File's path, followed by "/download". Reads of the other fields are inlined and do not
     * trigger that initialisation.
     */
    public static final String APK_URL = Environment.getExternalStoragePublicDirectory(Environment .DIRECTORY_DOWNLOADS) + "/download";
}
