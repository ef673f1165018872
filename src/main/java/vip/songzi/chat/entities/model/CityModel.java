/*
 * Middle level of a province, city, district tree: each city carries its name and its districts,
 * and ProvinceModel holds a list of these.
 */
package vip.songzi.chat.entities.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class CityModel implements Serializable {
    /**
     * Left null when the JSON lacks the key, so check it before iterating.
     */
    @Expose
    private List<DistrictModel> districtList;

    @Expose
    private String name;

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<DistrictModel> districtList) {
        this.districtList = districtList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
