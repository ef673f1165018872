/*
 * Plain holder for one menu entry: funcName, funcImage, id and funcType, all strings and null
 * until set.
 */
package vip.songzi.chat.uis.beans;

public class PublicChildrenMenuBean {


    /**
     * funcName : 回复收款
     * id : 1
     */

    private String funcName;
    private String funcImage;
    /**
     * id and funcType are text even when numeric, as with the sample id 1, so comparisons must use
     * string equality.
     */
    private String id;
    private String funcType;

    public String getFuncName() {
        return funcName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public String getFuncImage() {
        return funcImage;
    }

    public void setFuncImage(String funcImage) {
        this.funcImage = funcImage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFuncType() {
        return funcType;
    }

    public void setFuncType(String funcType) {
        this.funcType = funcType;
    }
}
