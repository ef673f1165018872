/*
 * Sugar ORM record storing one row per entry: a saveUid alongside fromId, newMsg, msgCount and
 * fromType, all kept as strings.
 */
package vip.songzi.chat.uis.beans;

import com.orm.SugarRecord;

public class SessionBean extends SugarRecord {
  String saveUid;
  String fromId;//源ID
  String newMsg;//返回最新一条聊天内容
  /**
   * msgCount is text, so changing it means parsing, adjusting and writing a string back; for
   * example "3" becomes "4". It is null when never set.
   */
  String msgCount;//未读消息计数
  String fromType;//区分群,单聊

  public String getFromType() {
    return fromType;
  }

  public void setFromType(String fromType) {
    this.fromType = fromType;
  }

  public String getMsgCount() {
    return msgCount;
  }

  public void setMsgCount(String msgCount) {
    this.msgCount = msgCount;
  }

  public String getNewMsg() {
    return newMsg;
  }

  public void setNewMsg(String newMsg) {
    this.newMsg = newMsg;
  }

  public String getFromId() {
    return fromId;
  }

  public void setFromId(String fromId) {
    this.fromId = fromId;
  }

  public String getSaveUid() {
    return saveUid;
  }

  public void setSaveUid(String saveUid) {
    this.saveUid = saveUid;
  }
}
