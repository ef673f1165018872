/*
 * An empty serializable type; it declares no fields or methods.
 */
package vip.songzi.chat.entities;

import java.io.Serializable;

public class PhoneUserEntivity2 implements Serializable {
}
