/*
 * Declares an empty serializable type; it carries no fields, state or behavior.
 */
package vip.songzi.chat.entities;

import java.io.Serializable;

public class IsShowNameBDEntivity implements Serializable {
}
