/*
 * Declares no fields, so an instance carries only its type and serializes empty.
 */
package vip.songzi.chat.entities;

import java.io.Serializable;

public class SendCircleEntivity implements Serializable {
}
