/*
 * Plain holder for one contact entry: phone, markName, nickName, header and isExists, all strings
 * with no defaults. Each getter returns null until its setter runs.
 */
package vip.songzi.chat.uis.beans;

public class ContactBean {
  private String phone;
  private String markName;
  private String nickName;
  private String header;
  /**
   * isExists is text rather than a boolean, so callers must compare its string value.
   */
  private String isExists;

  public String getHeader() {
    return header;
  }

  public void setHeader(String header) {
    this.header = header;
  }

  public String getIsExists() {
    return isExists;
  }

  public void setIsExists(String isExists) {
    this.isExists = isExists;
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public String getMarkName() {
    return markName;
  }

  public void setMarkName(String markName) {
    this.markName = markName;
  }

  public String getNickName() {
    return nickName;
  }

  public void setNickName(String nickName) {
    this.nickName = nickName;
  }
}
