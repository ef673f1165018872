/*
 * Wraps one Model3 value in dict with a plain getter and setter.
 */
package vip.songzi.chat.entities.model;

public class Model4 {
    private Model3 dict;

    public Model3 getDict() {
        return dict;
    }

    public void setDict(Model3 dict) {
        this.dict = dict;
    }
}
