/*
 * Builds like and comment items authored by the current user, for showing them locally. Every item
 * gets a fresh random UUID string as its id. The author comes from getCurUser, which reads the
 * stored user again on each call, so a later change of nickname shows up in items created
 * afterwards.
 */
package vip.songzi.chat.utils.circleutils;

import java.util.UUID;

import vip.songzi.chat.entities.UserEntivity;
import vip.songzi.chat.mvp.modle.CommentItem;
import vip.songzi.chat.mvp.modle.FavortItem;
import vip.songzi.chat.mvp.modle.User;
import vip.songzi.chat.utils.ToolsUtils;

/**
 * 生成本地的赞和评论（当前登录用户发出的），用于请求成功后先在界面上显示
 */
public class DatasUtil {

    /**
     * 当前登录用户；没有登录时 id 为 "0"，名字和头像为空
     */
    public static User getCurUser() {
        UserEntivity me = ToolsUtils.getUser();
        if (me == null) {
            // Without a stored user the id still comes from getMyUserId, and the name and avatar
            // are empty strings.
            return new User(ToolsUtils.getMyUserId(), "", "");
        }
        String name = me.getNickName();
        // An empty or null nickname falls back to the account name. Either value may be null, and
        // null ends up as an empty string.
        if (name == null || name.length() == 0) {
            name = me.getName();
        }
        return new User(ToolsUtils.getMyUserId(), name == null ? "" : name, me.getHeadUrl() == null ? "" : me.getHeadUrl());
    }

    /** 当前用户的一个赞 */
    public static FavortItem createCurUserFavortItem() {
        return new FavortItem(getId(), getCurUser());
    }

    /** 当前用户的一条公开评论 */
    public static CommentItem createPublicComment(String content) {
        CommentItem item = new CommentItem();
        item.setId(getId());
        item.setContent(content);
        item.setUser(getCurUser());
        return item;
    }

    /** 当前用户回复 replyUser 的一条评论 */
    public static CommentItem createReplyComment(User replyUser, String content) {
        CommentItem item = new CommentItem();
        item.setId(getId());
        item.setContent(content);
        item.setUser(getCurUser());
        item.setToReplyUser(replyUser);
        return item;
    }

    /**
     * A random UUID, so two items created in the same moment still get different ids.
     */
    private static String getId() {
        return UUID.randomUUID().toString();
    }
}
