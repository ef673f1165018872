/*
 * Reads the logged-in user's stored profile and settings from shared preferences through
 * SharedPreferencesUtils.getParam, each under a key string held by the UserConstants enum. Every
 * String getter starts from a default ("0" for the user id, "" otherwise) and keeps it when the
 * read throws, so callers get a value instead of an exception. fontSize turns the stored scale
 * into a pixel size. getUniqueness prefixes values with the current user id to build per-user
 * keys.
 */
package vip.songzi.chat.tools;

import android.text.TextUtils;

import vip.songzi.chat.R;
import vip.songzi.chat.app.App;
import vip.songzi.chat.utils.SharedPreferencesUtils;

/**
 * 读取当前用户信息
 */
public class CurrentUserUtils {
    public static String userId(){
        // Callers receive "0" rather than "" when no id has been stored.
        String currentUserId = "0";
        try {
            // If a stored value has another type, the String cast throws a ClassCastException and
            // the empty catch keeps the default.
            currentUserId = (String) SharedPreferencesUtils.getParam(App.getInstance(), UserConstants.USER_ID_KEY.getValue(), "0");
        }catch (Exception e){
        }
        return currentUserId;
    }

    public static String IMNo(){
        String currentUserId = "";
        try {
            currentUserId = (String) SharedPreferencesUtils.getParam(App.getInstance(), UserConstants.USER_IMNO_KEY.getValue(), "");
        }catch (Exception e){
        }
        return currentUserId;
    }
    public static String userName(){
        String usename = "";
        try {

            usename = (String) SharedPreferencesUtils.getParam(App.getInstance(), UserConstants.USER_NAME_KEY.getValue(), "");
        }catch (Exception e){
        }
        return usename;
    }



    public static String userHead(){
        String userHerd = "";
        try {
            userHerd = (String) SharedPreferencesUtils.getParam(App.getInstance(), UserConstants.USER_HERD_ICON_KEY.getValue(), "");
        }catch (Exception e){
        }
        return userHerd;
    }
    /**
     * Returns the default font dimension when nothing is stored; otherwise the default scaled by
     * the stored chat font scale (the same "chatfontSize" value App.fontSize holds).
     */
    public static float fontSize(){
        String fontSize = "";
        try {
            fontSize = (String) SharedPreferencesUtils.getParam(App.getInstance(), UserConstants.CHAT_FONT_SIZE.getValue(), "");
        }catch (Exception e){
        }
        if(TextUtils.isEmpty(fontSize)){
           return App.getInstance().getResources().getDimension(R.dimen.sim_default_font_size);
        }
        // Example: a stored "1.5" with a default dimension of 14px gives 21px.
        try {
            return App.getInstance().getResources().getDimension(R.dimen.sim_default_font_size) * Float.parseFloat(fontSize);
        }catch (Exception e){
        }
        // Reached only when the stored text is not a float, such as "large", so the caller then
        // gets a size of 0.
        return 0;
    }
    public static String phone(){
        String phone = "";
        try {
            phone = (String) SharedPreferencesUtils.getParam(App.getInstance(), UserConstants.USER_PHONE.getValue(), "");
        }catch (Exception e){
        }
        return phone;
    }
    public static String pwd(){
        String pwd = "";
        try {
            pwd = (String) SharedPreferencesUtils.getParam(App.getInstance(), UserConstants.USER_PWD.getValue(), "");
        }catch (Exception e){
        }
        return pwd;
    }
    public static String serverUrl(){
        String serverUrl = "";
        try {
            serverUrl = (String) SharedPreferencesUtils.getParam(App.getInstance(), UserConstants.USER_ServerUrl.getValue(), "");
        }catch (Exception e){
        }
        return serverUrl;
    }
    public static String uuid(){
        String uuid = "";
        try {
            uuid = (String) SharedPreferencesUtils.getParam(App.getInstance(), UserConstants.DEVICE_TOKEN_UUID.getValue(), "");
        }catch (Exception e){
        }
        return uuid;
    }

    public static String msgSkin(){
        String bubble = "";
        try {
            bubble = (String) SharedPreferencesUtils.getParam(App.getInstance(), UserConstants.USER_MSG_SKIN.getValue(), "");
        }catch (Exception e){
        }
        return bubble;
    }
    /**
     * The type picks how many underscores separate the user id from the value. With userId "42"
     * and value "msg", type 1 gives "42_msg", 2 gives "42__msg", 5 gives "42_____msg", and 3 gives
     * "42___" with the value dropped. Any other type, such as 4, gives "msg_00_4" with no user id.
     */
    public static String getUniqueness(String value,int type){
        String uniqueValue;
        switch (type){
            case 1:
                uniqueValue=userId()+"_"+value;
                break;
            case 2:
                uniqueValue=userId()+"__"+value;
                break;
            case 3:
                uniqueValue=userId()+"___";
                break;
            case 5:
                uniqueValue=userId()+"_____"+value;
                break;
            default:
                uniqueValue=value+"_00_"+type;
        }
        return uniqueValue;

    }
    /**
     * Preference key names; getValue returns the string passed to the constructor.
     */
    public enum UserConstants {
        //登录用户id
        USER_ID_KEY("currentUserId"),
        //登录用户imNo
        USER_IMNO_KEY("currentUserIMNo"),
        USER_NAME_KEY("currentUserName"),
        USER_HERD_ICON_KEY("currentUserIcon"),
        IM_SERVER_KEY("imserverUrl"),
        IM_TOKEN_KEY("currentToken"),
        CHAT_FONT_SIZE("chatfontSize"),
        /**
         * Shares the "currentUserIcon" string with USER_HERD_ICON_KEY, so both constants address
         * the same stored entry.
         */
        USER_HERD_ICON_BYTE_KEY("currentUserIcon"),
        DEVICE_TOKEN_UUID("device.token.uuid"),
        USER_MSG_SKIN("currentUserMsgSkin"),
        USER_PHONE("currentUserUserPhone"),
        USER_PWD("currentUserUserPwd"),
        USER_ServerUrl("currentUserServerUrl");

        private String value;
        public String getValue() {
            return value;
        }
        UserConstants(String value) {
            this.value = value;
        }

    }
}
