/*
 * Wraps a list of ContactBean under info, stored and returned by reference and null until set.
 */
package vip.songzi.chat.uis.beans;

import java.util.List;

public class ContactImportEntity {
  private List<ContactBean> info;

  public List<ContactBean> getInfo() {
    return info;
  }

  public void setInfo(List<ContactBean> info) {
    this.info = info;
  }
}
