/*
 * Holds one list entry of the SAlishiBaseBean body: a title, an image and a date split into year,
 * month and day Strings. Because the parts are separate text, building a date means parsing each
 * one. For example, Integer.parseInt("07") gives 7, and a null part throws NumberFormatException.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SAlishiContentBean implements Serializable {
    @Expose
    private String day;

    @Expose
    private String img;

    @Expose
    private String month;

    @Expose
    private String title;

    @Expose
    private String year;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
