/*
 * Holds a single departmentName string bound by Gson; it stays null when the JSON omits that key.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SubscribeHospitalEntity implements Serializable {
    @Expose
    private String departmentName;

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }
}
