/*
 * Holds one top-level menu: an id, a funcName label and a children list of PublicChildrenMenuBean.
 * PublicInfoBean.funcList holds these, which gives a two-level menu. A missing children key leaves
 * null, so callers check it before iterating.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class PublicFunctionMenuBean implements Serializable {
    @Expose
    private List<PublicChildrenMenuBean> children;

    @Expose
    private String funcName;

    @Expose
    private String id;

    public List<PublicChildrenMenuBean> getChildren() {
        return children;
    }

    public void setChildren(List<PublicChildrenMenuBean> children) {
        this.children = children;
    }

    public String getFuncName() {
        return funcName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
