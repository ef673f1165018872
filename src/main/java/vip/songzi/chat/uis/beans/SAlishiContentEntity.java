/*
 * Wraps an int ret_code and a list of SAlishiContentBean. ret_code starts at 0 and list stays null
 * until set, so callers must null-check the list.
 */
package vip.songzi.chat.uis.beans;

import java.util.List;

/**
 * 查询消息
 */
public class SAlishiContentEntity {
  int ret_code = 0;
  List<SAlishiContentBean> list;

  public int getRet_code() {
    return ret_code;
  }

  public void setRet_code(int ret_code) {
    this.ret_code = ret_code;
  }

  public List<SAlishiContentBean> getList() {
    return list;
  }

  public void setList(List<SAlishiContentBean> list) {
    this.list = list;
  }
}
