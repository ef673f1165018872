/*
 * A plain mutable value with no JSON annotations that does not implement Serializable, so it
 * cannot travel as a Serializable extra and is handed around as an in-memory object.
 */
package vip.songzi.chat.entities.model;

/**
 * 文件上传进度（EventBus 事件）：已上传的百分比、显示用的长度文字、所属消息 id
 */
public class FileProEtivity {

    /**
     * Nothing here clamps commitsize to 0..100, so out-of-range values pass through unchanged.
     */
    private int commitsize;
    private String lenth;
    /**
     * msgID is the key a receiver compares to pick which message the progress belongs to.
     */
    private String msgID;

    public FileProEtivity() {
    }

    public FileProEtivity(int commitsize, String lenth, String msgID) {
        this.commitsize = commitsize;
        this.lenth = lenth;
        this.msgID = msgID;
    }

    public int getCommitsize() {
        return commitsize;
    }

    public void setCommitsize(int commitsize) {
        this.commitsize = commitsize;
    }

    public String getLenth() {
        return lenth;
    }

    public void setLenth(String lenth) {
        this.lenth = lenth;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }
}
