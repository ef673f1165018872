/*
 * Top of the region tree: a province name with its cities, each CityModel in turn holding its
 * districts.
 */
package vip.songzi.chat.entities.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class ProvinceModel implements Serializable {
    /**
     * Null when the key is absent, not an empty list.
     */
    @Expose
    private List<CityModel> cityList;

    @Expose
    private String name;

    public List<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
