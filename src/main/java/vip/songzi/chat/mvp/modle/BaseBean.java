/*
 * Empty serializable base with a fixed serialVersionUID for subclasses.
 */
package vip.songzi.chat.mvp.modle;

import java.io.Serializable;

public class BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;

}
