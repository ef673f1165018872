/*
 * Holds one package-private msgString, null until set, with a plain getter and setter.
 */
package vip.songzi.chat.uis.beans;

/**
 * 定时 转发消息bean
 */

public class TimingTransmissionBean {
  String msgString;

  public String getMsgString() {
    return msgString;
  }

  public void setMsgString(String msgString) {
    this.msgString = msgString;
  }
}
