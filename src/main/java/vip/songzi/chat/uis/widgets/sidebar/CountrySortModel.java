/*
 * A friend entity extended with the index letter that CountryComparator sorts by, a selection flag
 * for pick lists and an extra string. The public fields and their getters and setters read and
 * write the same state.
 */
package vip.songzi.chat.uis.widgets.sidebar;

import vip.songzi.chat.entities.ImFriendEntivity;

/**
 * 按拼音首字母排序、带字母索引的好友（群成员）列表项（即一个好友，另加索引字母和选中状态）
 */
public class CountrySortModel extends ImFriendEntivity {

    /** 索引字母（A 到 Z，其它为 "#"） */
    public String sortLetters;
    /** 选择列表中是否选中 */
    public boolean isSelecte;

    /**
     * An extra string with no meaning given here; only its getter and setter touch it.
     */
    private String ext;

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public boolean isSelecte() {
        return isSelecte;
    }

    public void setSelecte(boolean selecte) {
        isSelecte = selecte;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
