/*
 * Holds a single exposed String, album, which is read and written through its getter and setter.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Circlepreview implements Serializable {
    @Expose
    private String album;

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }
}
