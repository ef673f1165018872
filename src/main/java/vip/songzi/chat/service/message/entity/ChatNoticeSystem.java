/*
 * Declares a class with no fields or methods, so it carries no state.
 */
package vip.songzi.chat.service.message.entity;

public class ChatNoticeSystem {

}
