/*
 * Declares no fields, so an instance carries no data and serializes as an empty object.
 */
package vip.songzi.chat.uis.beans;

import java.io.Serializable;

public class SysNoticeNewBean implements Serializable {
}
