/*
 * Answers chat-password questions for one conversation by looking up ChatPasswordBean rows whose
 * destid is the given id and whose saveid is the current user's id. Each method runs its own
 * query; the open flag and password are read from the first matching row only, and a password is
 * handed out only while that flag is "1".
 */
package vip.songzi.chat.uis.panel;

import android.text.TextUtils;

import java.util.List;

import vip.songzi.chat.uis.beans.ChatPasswordBean;
import vip.songzi.chat.utils.ToolsUtils;

public class OpenChatPasswordPanel {
    /**
     * 描述：判断是否设置了聊天密码
     */
    public static boolean isHavePassword(String mId) {
        // Any matching row counts here, whether or not its open flag is set.
        List<ChatPasswordBean> mList = ChatPasswordBean.find(ChatPasswordBean.class, "destid=? and saveid=?", mId, ToolsUtils.getMyUserId());
        if (mList != null && mList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 描述：判断设置双方聊天密码是否已经打开
     */
    public static boolean isOpenPassword(String id) {
        List<ChatPasswordBean> mList = ChatPasswordBean.find(ChatPasswordBean.class, "destid=? and saveid=?", id, ToolsUtils.getMyUserId());
        // Duplicate rows are not merged: only the first result decides, and an open flag other
        // than "1", including null, means closed.
        if (mList != null && mList.size() > 0 && TextUtils.equals("1", mList.get(0).getOpen())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 描述：获取聊天密码
     */
    public static String getOpenPassword(String id) {
        List<ChatPasswordBean> mList = ChatPasswordBean.find(ChatPasswordBean.class, "destid=? and saveid=?", id, ToolsUtils.getMyUserId());
        // Stays empty when there is no row or the flag is not "1", so the caller gets the same
        // value as for an empty stored password.
        String mPass = "";
        if (mList != null && mList.size() > 0 && TextUtils.equals("1", mList.get(0).getOpen())) {
            mPass = mList.get(0).getPassword();
        }
        return mPass;
    }
}
