/*
 * Filters a message list for display, dropping burn-after-reading messages once they are more than
 * a minute old and calling delete() on each one dropped. The burn flag is read from the isBurn
 * field of the message's JSON extra, parsed into ExtraBean.
 */
package vip.songzi.chat.uis.panel;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import vip.songzi.chat.entities.ImMessage;
import vip.songzi.chat.uis.beans.ExtraBean;

public class BurnPanel {


    /**
     * 描述：初始化阅后即焚消息数据
     */
    public static List<ImMessage> initBurnMessage(List<ImMessage> mList) {
        // A null input yields an empty new list; otherwise a new list is built, so the caller's
        // list is never changed.
        if (mList == null) {
            return new ArrayList<>();
        }
        List<ImMessage> mmList = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            ImMessage mImMessage = mList.get(i);
            ExtraBean mBean = null;
            // A message counts as not burn by default: a blank extra, JSON that Gson cannot parse,
            // or a null isBurn all leave it kept.
            String mIsBurn = "0";
            String mExra = mImMessage.getExtra();
            if (StringUtils.isNotBlank(mExra)) {
                try {
                    mBean = new Gson().fromJson(mExra, ExtraBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mBean != null) {
                    mIsBurn = mBean.getIsBurn();
                }
            }
            if (TextUtils.equals("1", mIsBurn)) {
                // sendTime is compared with currentTimeMillis, so it is read as milliseconds: a
                // burn message sent 61,000 ms ago is deleted and left out, one sent 59,000 ms ago
                // is kept, and exactly 60,000 ms is still kept.
                if (System.currentTimeMillis() - mImMessage.getSendTime() > 60 * 1000) {
                    mImMessage.delete();
                } else {
                    mmList.add(mImMessage);
                }
            } else {
                mmList.add(mImMessage);
            }
        }
        return mmList;
    }
}
