/*
 * Describes one wallet list entry by an int type number, a display name and an int icon resource
 * id, and can be built empty or filled through the constructor.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class WalletWXItemBean implements Serializable {
    @Expose
    private int icon;

    @Expose
    private String name;

    @Expose
    private int type;

    public WalletWXItemBean() {
    }

    /**
     * @param type 条目编号
     * @param name 名称
     * @param icon 图标（资源 id）
     */
    public WalletWXItemBean(int type, String name, int icon) {
        // Callers pass type first and icon last, and both are ints, so the compiler will not catch
        // the two being swapped.
        this.type = type;
        this.name = name;
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
