/*
 * Backs one cell of a multi-type list. getItemType tells the adapter which layout to use, and file
 * carries the chosen entry. The no-argument constructor leaves itemType at 0, which is neither of
 * the two documented types, so callers set it.
 */
package vip.songzi.chat.uis.beans;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PicChooseEntity implements Serializable, MultiItemEntity {
    @Expose
    private String file;

    @Expose
    private int itemType;

    public PicChooseEntity() {
    }

    /**
     * @param itemType 条目类型（1 为“添加”按钮，2 为已选的图片或视频）
     */
    public PicChooseEntity(int itemType) {
        this.itemType = itemType;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
