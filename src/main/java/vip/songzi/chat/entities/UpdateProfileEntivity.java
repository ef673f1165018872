/*
 * No fields are declared, so an instance holds nothing beyond its type.
 */
package vip.songzi.chat.entities;

import java.io.Serializable;

public class UpdateProfileEntivity implements Serializable {
}
