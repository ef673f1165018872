/*
 * Holds the data for one public account parsed by Gson: id, name, logo and the funcList of menus.
 * PublicCodeBean has a constructor that takes this type, copies id, name and logo and marks the
 * entry added, while funcList stays only here.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class PublicInfoBean implements Serializable {
    @Expose
    private List<PublicFunctionMenuBean> funcList;

    @Expose
    private String id;

    @Expose
    private String logo;

    @Expose
    private String name;

    public List<PublicFunctionMenuBean> getFuncList() {
        return funcList;
    }

    public void setFuncList(List<PublicFunctionMenuBean> funcList) {
        this.funcList = funcList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
