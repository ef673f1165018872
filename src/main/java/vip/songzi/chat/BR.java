package vip.songzi.chat;

/**
 * DataBinder 映射类
 *
 */
public class BR {
  /**
   * Only field, so every binding ID this class exposes is 0.
   */
  public static final int _all = 0;
}
