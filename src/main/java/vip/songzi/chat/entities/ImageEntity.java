/*
 * Pairs a code string with one ImageItemEntity under data. Nothing is checked, so either field
 * stays null until set.
 */
package vip.songzi.chat.entities;

import vip.songzi.chat.entities.model.ImageItemEntity;

public class ImageEntity {

    private String code;
    private ImageItemEntity data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ImageItemEntity getData() {
        return data;
    }

    public void setData(ImageItemEntity data) {
        this.data = data;
    }
}
