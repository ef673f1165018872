/*
 * Sugar ORM record holding one creatid and one bgpath per row. Unlike BGchat it has no sessionid,
 * so a row is not tied to any session.
 */
package vip.songzi.chat.uis.beans;

import com.orm.SugarRecord;

/**
 * 全局背景图片设置
 */

public class BGsetAll extends SugarRecord {
  private String creatid;
  private String bgpath;

  public String getCreatid() {
    return creatid;
  }

  public void setCreatid(String creatid) {
    this.creatid = creatid;
  }

  public String getBgpath() {
    return bgpath;
  }

  public void setBgpath(String bgpath) {
    this.bgpath = bgpath;
  }
}
