package vip.songzi.chat.sim.listeners;

/**
 * 群公告弹窗（DialogUtil.showGroupNotice）的按钮回调
 */
public interface GroupNoticeListener {
    /**
     * 查看更多公告
     */
    void viewMore(String groupId);

    /**
     * 关闭公告
     */
    void dismiss();
}
