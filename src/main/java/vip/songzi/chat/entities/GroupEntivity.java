/*
 * Serializable holder of private String id and name fields, lacking accessors.
 */
package vip.songzi.chat.entities;

import java.io.Serializable;

public class GroupEntivity implements Serializable {

    /**
     * id : 7931
     * name : iii
     */

    private String id;
    private String name;

}
