/*
 * Wraps a list of GroupLevelBean under info, returned by reference and null until set.
 */
package vip.songzi.chat.uis.beans;

import java.util.List;

public class GroupLevelEntity {
  private List<GroupLevelBean> info;

  public List<GroupLevelBean> getInfo() {
    return info;
  }

  public void setInfo(List<GroupLevelBean> info) {
    this.info = info;
  }
}
