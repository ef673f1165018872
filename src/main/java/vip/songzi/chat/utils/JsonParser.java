/*
 * Joins the first candidate word of every ws segment into one string.
 */
package vip.songzi.chat.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 讯飞听写结果的解析：{"ws":[{"cw":[{"w":"词"}]}, ...]} 取每段的第一个候选词连成文字
 */
public class JsonParser {

    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONObject joResult = new JSONObject(json);
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                // Only index 0 of cw is read. A missing key stops the loop, and the text gathered
                // so far is returned, which is "" if nothing was read.
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}
