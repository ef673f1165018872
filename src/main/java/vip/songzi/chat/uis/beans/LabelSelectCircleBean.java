/*
 * Wraps a LabelBean with its own isCircleSelect flag, so this selection is tracked apart from the
 * wrapped bean's isSelect.
 */
package vip.songzi.chat.uis.beans;

import java.io.Serializable;

/**
 * describe by : 选中的标记联系人
 */
public class LabelSelectCircleBean implements Serializable {
  private LabelBean labelBean;
  private boolean isCircleSelect = false;

  public LabelSelectCircleBean() {
  }

  /**
   * Keeps the given LabelBean by reference; isCircleSelect still starts false.
   */
  public LabelSelectCircleBean(LabelBean labelBean) {
    this.labelBean = labelBean;
  }

  public LabelBean getLabelBean() {
    return labelBean;
  }

  public void setLabelBean(LabelBean labelBean) {
    this.labelBean = labelBean;
  }

  public boolean isCircleSelect() {
    return isCircleSelect;
  }

  public void setCircleSelect(boolean circleSelect) {
    isCircleSelect = circleSelect;
  }
}
