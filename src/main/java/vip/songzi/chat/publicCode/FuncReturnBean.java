/*
 * A serializable holder for a content string and a function type. Both fields carry Gson's Expose,
 * so a Gson instance that skips unannotated fields still reads and writes them.
 */
package vip.songzi.chat.publicCode;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class FuncReturnBean implements Serializable {
    @Expose
    private String content;

    @Expose
    private String funcType;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFuncType() {
        return funcType;
    }

    public void setFuncType(String funcType) {
        this.funcType = funcType;
    }
}
