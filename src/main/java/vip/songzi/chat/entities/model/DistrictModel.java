/*
 * Leaf of the region tree held in CityModel.districtList: a district name and its zipcode, both
 * strings.
 */
package vip.songzi.chat.entities.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class DistrictModel implements Serializable {
    @Expose
    private String name;

    /**
     * zipcode is a string, so leading zeros are kept.
     */
    @Expose
    private String zipcode;

    /**
     * The empty constructor lets a mapper build a blank instance; the two-argument one fills both
     * fields at once.
     */
    public DistrictModel() {
    }

    public DistrictModel(String name, String zipcode) {
        this.name = name;
        this.zipcode = zipcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
}
