/*
 * Wraps a list of ImGroupEntivity under info. The list is stored and returned as the same
 * reference and is null until set.
 */
package vip.songzi.chat.entities;

import java.util.List;

public class SearchGroupEntity {
    private List<ImGroupEntivity> info;

    public List<ImGroupEntivity> getInfo() {
        return info;
    }

    public void setInfo(List<ImGroupEntivity> info) {
        this.info = info;
    }
}
