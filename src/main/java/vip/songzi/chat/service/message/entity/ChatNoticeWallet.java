/*
 * Declares a serializable class tagged with a table name and no fields.
 */
package vip.songzi.chat.service.message.entity;

import com.orm.dsl.Table;

import java.io.Serializable;

@Table(name = "ChatNoticeWallet")
public class ChatNoticeWallet implements Serializable {

}
