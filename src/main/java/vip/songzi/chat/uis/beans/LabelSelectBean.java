/*
 * Sugar ORM record, also Serializable, that stores one selection per row: a saveuid, an int lid, a
 * labelname, and labeluid and labeluname strings.
 */
package vip.songzi.chat.uis.beans;

import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * describe by : 点选的标签
 */
public class LabelSelectBean extends SugarRecord implements Serializable {
  /**
   * Fields are package-private rather than private, so same-package code can read them without the
   * getters.
   */
  String saveuid;
  int lid;
  String labelname;
  String labeluid;
  String labeluname;

  /**
   * No-argument constructor kept beside the full one, because Sugar ORM builds instances through
   * it when loading rows.
   */
  public LabelSelectBean() {
  }

  /**
   * Copies all five values in. lid is an int, so there is no null id: a caller without one has to
   * pass some int such as 0.
   */
  public LabelSelectBean(String saveuid, int lid, String labelname, String labeluid, String labeluname) {
    this.saveuid = saveuid;
    this.lid = lid;
    this.labelname = labelname;
    this.labeluid = labeluid;
    this.labeluname = labeluname;
  }

  public String getSaveuid() {
    return saveuid;
  }

  public void setSaveuid(String saveuid) {
    this.saveuid = saveuid;
  }

  public int getLid() {
    return lid;
  }

  public void setLid(int lid) {
    this.lid = lid;
  }

  public String getLabelname() {
    return labelname;
  }

  public void setLabelname(String labelname) {
    this.labelname = labelname;
  }

  public String getLabeluid() {
    return labeluid;
  }

  public void setLabeluid(String labeluid) {
    this.labeluid = labeluid;
  }

  public String getLabeluname() {
    return labeluname;
  }

  public void setLabeluname(String labeluname) {
    this.labeluname = labeluname;
  }
}
