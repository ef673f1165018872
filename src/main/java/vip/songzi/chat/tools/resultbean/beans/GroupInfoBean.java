/*
 * Holds a group's details parsed from a server reply. The outer bean adds a single data field to
 * whatever ResponseBean carries, and the nested GroupBean holds the group's attributes as plain
 * fields behind getters and setters. The groupId field carries both a fastjson and a Gson
 * annotation, so either library binds it to the JSON key id. No method computes or checks
 * anything: each setter stores its argument as given, and each getter returns the stored value.
 */
package vip.songzi.chat.tools.resultbean.beans;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import vip.songzi.chat.tools.resultbean.ResponseBean;

/**
 * The reply's payload sits in data, which stays null when the reply has no such object, so callers
 * must check it before reading any group field.
 */
public class GroupInfoBean extends ResponseBean {
    private GroupBean data;

    public GroupBean getData() {
        return data;
    }

    public void setData(GroupBean data) {
        this.data = data;
    }

    /**
     * Being static, it has no link to an enclosing GroupInfoBean and can be created on its own.
     * Every numeric field is a primitive, so a key missing from the JSON leaves it at 0 rather
     * than null, and a reader cannot tell an absent value from an explicit 0.
     */
    public static class GroupBean {

        /**
         * Text fields stay null when their key is absent from the reply; none is trimmed or
         * checked here.
         */
        private String headUrl;
        private String bgurl;
        private String descriptions;
        private String detail;
        private String answer;
        private String question;
        private String markName;
        private String welcome;
        private String name;
        /**
         * createrId is a String, unlike the long groupId, so code matching it against numeric ids
         * must convert one side first.
         */
        private String createrId;
        /**
         * Each int field from here on is stored exactly as received; no range or allowed set of
         * values is enforced, so the meaning of any particular code lives with the code that reads
         * it.
         */
        private int memViewStatus;
        private int isMember;
        private int memCount;
        private int status;
        private int receiveTip;
        private int role;
        private int redType;
        private int silence;
        /**
         * createTime and expire are longs copied unchanged from the reply; no unit or time zone is
         * applied here.
         */
        private long createTime;
        private long expire;
        @JSONField(name = "id")
        @SerializedName("id")
        private long groupId;
        private int level;
        private int isDismiss;
        private int isSilence;
        private int joinStatus;
        private int isset;
        private int robot;
        private int isSign;
        private int inviteAuth;
        private int msgTop;
        private int screen;
        private int snapchat;
        /**
         * redBouns and fee are parsed into double, so decimal amounts arrive as binary
         * approximations; any rounding for display or arithmetic is left to callers.
         */
        private double redBouns;
        private double fee;
        private String info;

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public int getReceiveTip() {
            return receiveTip;
        }

        public void setReceiveTip(int receiveTip) {
            this.receiveTip = receiveTip;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public int getIsset() {
            return isset;
        }

        public void setIsset(int isset) {
            this.isset = isset;
        }

        public double getFee() {
            return fee;
        }

        public void setFee(double fee) {
            this.fee = fee;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public int getScreen() {
            return screen;
        }

        public void setScreen(int screen) {
            this.screen = screen;
        }

        public int getIsMember() {
            return isMember;
        }

        public void setIsMember(int isMember) {
            this.isMember = isMember;
        }

        public String getDescriptions() {
            return descriptions;
        }

        public void setDescriptions(String descriptions) {
            this.descriptions = descriptions;
        }

        public int getRobot() {
            return robot;
        }

        public void setRobot(int robot) {
            this.robot = robot;
        }

        public int getMsgTop() {
            return msgTop;
        }

        public void setMsgTop(int msgTop) {
            this.msgTop = msgTop;
        }

        public int getSnapchat() {
            return snapchat;
        }

        public void setSnapchat(int snapchat) {
            this.snapchat = snapchat;
        }

        public int getIsDismiss() {
            return isDismiss;
        }

        public void setIsDismiss(int isDismiss) {
            this.isDismiss = isDismiss;
        }

        public String getMarkName() {
            return markName;
        }

        public void setMarkName(String markName) {
            this.markName = markName;
        }

        /**
         * The accessor pair keeps the Java name groupId, but the field's annotations make the JSON
         * key id when reading and writing, so code that builds or inspects the raw JSON must use
         * id.
         */
        public long getGroupId() {
            return groupId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        public String getCreaterId() {
            return createrId;
        }

        public void setCreaterId(String createrId) {
            this.createrId = createrId;
        }

        public int getSilence() {
            return silence;
        }

        public void setSilence(int silence) {
            this.silence = silence;
        }

        public String getWelcome() {
            return welcome;
        }

        public void setWelcome(String welcome) {
            this.welcome = welcome;
        }

        public String getBgurl() {
            return bgurl;
        }

        public void setBgurl(String bgurl) {
            this.bgurl = bgurl;
        }

        public int getMemViewStatus() {
            return memViewStatus;
        }

        public void setMemViewStatus(int memViewStatus) {
            this.memViewStatus = memViewStatus;
        }

        public int getMemCount() {
            return memCount;
        }

        public void setMemCount(int memCount) {
            this.memCount = memCount;
        }

        public int getRedType() {
            return redType;
        }

        public void setRedType(int redType) {
            this.redType = redType;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public double getRedBouns() {
            return redBouns;
        }

        public void setRedBouns(double redBouns) {
            this.redBouns = redBouns;
        }

        public int getJoinStatus() {
            return joinStatus;
        }

        public void setJoinStatus(int joinStatus) {
            this.joinStatus = joinStatus;
        }

        public int getIsSign() {
            return isSign;
        }

        public void setIsSign(int isSign) {
            this.isSign = isSign;
        }

        public int getInviteAuth() {
            return inviteAuth;
        }

        public void setInviteAuth(int inviteAuth) {
            this.inviteAuth = inviteAuth;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public long getExpire() {
            return expire;
        }

        public void setExpire(long expire) {
            this.expire = expire;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public int getIsSilence() {
            return isSilence;
        }

        public void setIsSilence(int isSilence) {
            this.isSilence = isSilence;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

    }
}
