/*
 * Carries a list of Model1 entries in dict, stored by reference through the setter.
 */
package vip.songzi.chat.entities.model;

import java.util.List;

public class Model2 {
    private List<Model1> dict;

    public List<Model1> getDict() {
        return dict;
    }

    public void setDict(List<Model1> dict) {
        this.dict = dict;
    }
}
