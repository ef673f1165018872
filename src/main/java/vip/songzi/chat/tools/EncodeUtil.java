/*
 * Converts text to and from Base64 using its UTF-8 bytes and NO_WRAP, so encoded output has no
 * line breaks. Either method returns "" if UTF-8 is reported unsupported.
 */
package vip.songzi.chat.tools;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * <br><br>类名：EncodeUtil
 * <br>功能简述：Base64编码工具
 */
public class EncodeUtil {

    public static String base64Encode(String content){
        String res="";
        try {
            res= Base64.encodeToString(content.getBytes("UTF-8"),Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return res;
    }
    public static String base64Decode(String content){
        String res="";
        try {
            // The decoded bytes become a String in the platform default charset.
            res= new String(Base64.decode(content.getBytes("UTF-8"),Base64.NO_WRAP));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return res;
    }
}
