/*
 * Builds the JSON objects used as chat payloads: a quick form with fixed sender fields for
 * signalling replies, and a full form that copies every field from its arguments.
 */
package vip.songzi.chat.callmain;

import org.json.JSONObject;

public class  IMMessage {

    /**
     * 创建文本消息
     */
    public  static JSONObject createSimpleMsg(String unsignedMsg,int type){
        // Sender, device type and icon are fixed here; only content and messageType come from the
        // caller. A JSONException is printed and the partly filled object is still returned.
        JSONObject o=new JSONObject();
        try {
            o.put("content", unsignedMsg);
            o.put("devType", 3);
            o.put("fromName", "演示用户");
            o.put("fromType", 1);
            o.put("imageIconUrl", "http://203.0.113.10/wmsMobile/upload/37901487490263526.png");
            o.put("messageType", type);
            // The id joins the current milliseconds and a random double, for example 1000 and 0.25
            // give "1000_0.25".
            o.put("msgId", System.currentTimeMillis() + "_" + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * 创建消息
     */
    public  JSONObject createMessage(String content, long destId, int devType, long fromId,
                                               String fromName, int fromType, String imageIconUrl,
                                               int messageType, String msgId) {
        // Unlike createSimpleMsg this is an instance method and also sets destId and fromId.
        JSONObject o = new JSONObject();
        try {
            o.put("content", content);
            o.put("destId", destId);
            o.put("devType", devType);
            o.put("fromId", fromId);
            o.put("fromName", fromName);
            o.put("fromType", fromType);
            o.put("imageIconUrl",imageIconUrl);
            o.put("messageType", messageType);
            o.put("msgId", msgId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return o;


    }

}
