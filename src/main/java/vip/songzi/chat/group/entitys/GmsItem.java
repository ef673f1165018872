/*
 * Mutable row model for a selectable member list; the three-argument constructor fills the
 * identity fields and leaves checked false, so every new row starts unselected.
 */
package vip.songzi.chat.group.entitys;

import java.io.Serializable;

/**
 * 群成员选择列表（GmsAdapter）的一项：成员 id、名字、头像，是否选中
 */
public class GmsItem implements Serializable {
    private String mId;
    private String mName;
    private String mHead;
    /**
     * checked is plain state with no listener; whoever flips it must also refresh any view that
     * shows it.
     */
    private boolean checked;

    public GmsItem() {
    }

    public GmsItem(String mId, String mName, String mHead) {
        this.mId = mId;
        this.mName = mName;
        this.mHead = mHead;
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmHead() {
        return mHead;
    }

    public void setmHead(String mHead) {
        this.mHead = mHead;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
