/*
 * Mutable carrier of comment-box settings: public fields plus one private field behind accessors,
 * and a toString that prints the positions, type and reply user on one line.
 */
package vip.songzi.chat.mvp.modle;

/**
 * 打开评论输入框时带的参数：评论哪一条动态（circlePosition）、回复哪一条评论（commentPosition）、
 * 公开评论还是回复（commentType），回复时的被回复人（replyUser、replyUserid）
 */
public class CommentConfig {

    public enum Type {
        /**
         * getValue gives the lower-case tag, e.g. REPLY yields "reply", which is separate from the
         * constant's name.
         */
        PUBLIC("public"), REPLY("reply");

        private final String value;

        Type(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public int circlePosition;
    public int commentPosition;
    public Type commentType;
    public User replyUser;
    /** 输入框的提示（如被回复人的名字） */
    public String remarks;
    /** 被回复人的 id */
    private String replyUserid;

    public String getReplyUserid() {
        return replyUserid;
    }

    public void setReplyUserid(String replyUserid) {
        this.replyUserid = replyUserid;
    }

    @Override
    public String toString() {
        // A null replyUser prints as nothing rather than as null.
        String replyUserStr = replyUser != null ? replyUser.toString() : "";
        return "circlePosition = " + circlePosition
                + "; commentPosition = " + commentPosition
                + "; commentType ＝ " + commentType
                + "; replyUser = " + replyUserStr;
    }
}
