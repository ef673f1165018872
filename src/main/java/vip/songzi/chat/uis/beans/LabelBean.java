/*
 * Serializable holder for one label: a sort string, markId, markName and a list of LabelUserBean,
 * plus an isSelect flag. Neither constructor sets isSelect, so every new instance starts
 * unselected.
 */
package vip.songzi.chat.uis.beans;

import java.io.Serializable;
import java.util.List;

public class LabelBean implements Serializable {
  private String sort;
  private String markId;
  private String markName;
  /**
   * Kept by reference. Serializing a LabelBean only succeeds if the list and each LabelUserBean in
   * it are serializable too.
   */
  private List<LabelUserBean> users;
  private boolean isSelect = false;

  /**
   * Empty constructor that leaves every field null, for code that fills the bean through setters.
   */
  public LabelBean() {
  }

  /**
   * Fills the four data fields in the order sort, markId, markName, users; isSelect keeps its
   * false default.
   */
  public LabelBean(String sort, String markId, String markName, List<LabelUserBean> users) {
    this.sort = sort;
    this.markId = markId;
    this.markName = markName;
    this.users = users;
  }

  public String getSort() {
    return sort;
  }

  public void setSort(String sort) {
    this.sort = sort;
  }

  public String getMarkId() {
    return markId;
  }

  public void setMarkId(String markId) {
    this.markId = markId;
  }

  public String getMarkName() {
    return markName;
  }

  public void setMarkName(String markName) {
    this.markName = markName;
  }

  public List<LabelUserBean> getUsers() {
    return users;
  }

  public void setUsers(List<LabelUserBean> users) {
    this.users = users;
  }

  public boolean isSelect() {
    return isSelect;
  }

  public void setSelect(boolean select) {
    isSelect = select;
  }
}
