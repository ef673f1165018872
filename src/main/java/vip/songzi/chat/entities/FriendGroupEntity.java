package vip.songzi.chat.entities;

/**
 * 通讯录 好友实体类
 */

public class FriendGroupEntity {

}
