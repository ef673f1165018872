/*
 * Plain holder for one bubble option: a label, a name, an int bakIcon and an isSelect flag.
 */
package vip.songzi.chat.uis.beans;

/**
 * 设置多个气泡资源
 */

public class SkinBubbleBean {
  private String label;
  private boolean isSelect = false;
  /**
   * bakIcon stays 0 and isSelect false unless set through the setters or the four-argument
   * constructor.
   */
  private int bakIcon = 0;
  private String name;

  public SkinBubbleBean() {
  }

  /**
   * Arguments come in the order label, bakIcon, name, isSelect, which is not the field order. Both
   * strings share a type, so passing name where label belongs still compiles.
   */
  public SkinBubbleBean(String label, int bakIcon, String name, boolean isSelect) {
    this.label = label;
    this.bakIcon = bakIcon;
    this.name = name;
    this.isSelect = isSelect;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public boolean isSelect() {
    return isSelect;
  }

  public void setSelect(boolean select) {
    isSelect = select;
  }

  public int getBakIcon() {
    return bakIcon;
  }

  public void setBakIcon(int bakIcon) {
    this.bakIcon = bakIcon;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
