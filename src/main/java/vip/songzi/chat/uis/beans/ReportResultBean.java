/*
 * Declares no fields, so parsing JSON into it discards every key.
 */
package vip.songzi.chat.uis.beans;

import java.io.Serializable;

public class ReportResultBean implements Serializable {
}
