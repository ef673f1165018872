/*
 * A Sugar ORM record for one group notification, stored in table NoticeGroup with one column per
 * field and its row id supplied by SugarRecord. It holds the sender and the group, the text,
 * question-and-answer data, the time, and three flags. Being Serializable, a notification can be
 * put into an Intent.
 */
package vip.songzi.chat.service.message.entity;

import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Table;

import java.io.Serializable;

/**
 * 群通知（入群申请、答题入群、群转让等），按归属人 belongUserId 保存；showHandle 需要处理，handleState 已处理，handle 同意/拒绝。
 */
@Table(name = "NoticeGroup")
public class NoticeGroup extends SugarRecord implements Serializable {
    /**
     * A boxed Long, so a record saved without an owner stores null rather than 0.
     */
    @Column(name = "belongUserId")
    private Long belongUserId;
    /**
     * No unique constraint is declared on the message id here, so the column does not by itself
     * stop the same notice being stored twice.
     */
    @Column(name = "msgId")
    private String msgId;
    @Column(name = "msgType")
    private int msgType;
    @Column(name = "groupId")
    private String groupId;
    @Column(name = "groupName")
    private String groupName;
    @Column(name = "fromId")
    private String fromId;
    @Column(name = "fromName")
    private String fromName;
    @Column(name = "content")
    private String content;
    /**
     * The record only stores the expected answer and the user's answer; nothing here compares
     * them.
     */
    @Column(name = "question")
    private String question;
    @Column(name = "answer")
    private String answer;
    @Column(name = "userAnswer")
    private String userAnswer;
    /**
     * A boxed Long, so an unset time is null, and code that unboxes it to a long must check for
     * null first or it throws.
     */
    @Column(name = "noticeTime")
    private Long noticeTime;
    /**
     * All three flags are primitive booleans that start false. Because handle records which way a
     * handled notice went, a false handle alone cannot tell a refused notice from an unhandled
     * one; read it together with handleState.
     */
    @Column(name = "showHandle")
    private boolean showHandle;
    @Column(name = "handleState")
    private boolean handleState;
    @Column(name = "handle")
    private boolean handle;

    public Long getBelongUserId() {
        return belongUserId;
    }

    public void setBelongUserId(Long belongUserId) {
        this.belongUserId = belongUserId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public Long getNoticeTime() {
        return noticeTime;
    }

    public void setNoticeTime(Long noticeTime) {
        this.noticeTime = noticeTime;
    }

    public boolean isShowHandle() {
        return showHandle;
    }

    public void setShowHandle(boolean showHandle) {
        this.showHandle = showHandle;
    }

    public boolean isHandleState() {
        return handleState;
    }

    public void setHandleState(boolean handleState) {
        this.handleState = handleState;
    }

    public boolean isHandle() {
        return handle;
    }

    public void setHandle(boolean handle) {
        this.handle = handle;
    }
}
