/*
 * Wraps one Gson-parsed list of RobotWelcomeBean entries under the list key. A missing key leaves
 * the list null, not empty.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class GroupRobotPageBean implements Serializable {
    @Expose
    private List<RobotWelcomeBean> list;

    public List<RobotWelcomeBean> getList() {
        return list;
    }

    public void setList(List<RobotWelcomeBean> list) {
        this.list = list;
    }
}
