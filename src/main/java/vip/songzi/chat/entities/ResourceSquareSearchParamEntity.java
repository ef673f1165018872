/*
 * Carries search filters: a search string, blood and education values, a height range, is_see and
 * native_place. All seven are Strings, set together by the one constructor and changed later
 * through plain setters.
 */
package vip.songzi.chat.entities;

import java.io.Serializable;

public class ResourceSquareSearchParamEntity implements Serializable {
    private String search;//搜索字段
    private String blood;
    private String edu;
    /**
     * Heights are text, not numbers, so any comparison or parsing is left to the code that reads
     * them.
     */
    private String min_height;
    private String max_height;
    private String is_see;
    private String native_place;

    /**
     * Takes seven same-typed Strings in field order, so swapping two arguments still compiles.
     * min_height is not checked against max_height, so "180" and "160" are stored as given. There
     * is no no-argument constructor.
     */
    public ResourceSquareSearchParamEntity(String search, String blood, String edu, String min_height, String max_height, String is_see, String native_place) {
        this.search = search;
        this.blood = blood;
        this.edu = edu;
        this.min_height = min_height;
        this.max_height = max_height;
        this.is_see = is_see;
        this.native_place = native_place;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public String getBlood() {
        return blood;
    }

    public void setBlood(String blood) {
        this.blood = blood;
    }

    public String getEdu() {
        return edu;
    }

    public void setEdu(String edu) {
        this.edu = edu;
    }

    public String getMin_height() {
        return min_height;
    }

    public void setMin_height(String min_height) {
        this.min_height = min_height;
    }

    public String getMax_height() {
        return max_height;
    }

    public void setMax_height(String max_height) {
        this.max_height = max_height;
    }

    public String getIs_see() {
        return is_see;
    }

    public void setIs_see(String is_see) {
        this.is_see = is_see;
    }

    public String getNative_place() {
        return native_place;
    }

    public void setNative_place(String native_place) {
        this.native_place = native_place;
    }
}
