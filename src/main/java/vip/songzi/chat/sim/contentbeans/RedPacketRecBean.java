package vip.songzi.chat.sim.contentbeans;

import java.io.Serializable;

/**
 * 红包领取通知内容（消息类型 19）。显示文字由领取人与自己的关系决定，内容本身不再读取字段。
 */
public class RedPacketRecBean implements Serializable {
}
