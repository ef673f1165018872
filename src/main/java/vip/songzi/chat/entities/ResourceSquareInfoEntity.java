/*
 * Serializable wrapper that holds one ResourceSquareEntity under info, which starts null.
 */
package vip.songzi.chat.entities;

import java.io.Serializable;

public class ResourceSquareInfoEntity implements Serializable {
    private ResourceSquareEntity info;

    public ResourceSquareEntity getInfo() {
        return info;
    }

    public void setInfo(ResourceSquareEntity info) {
        this.info = info;
    }
}
