/*
 * Holds a list of IsShowNameBDEntivity entries. The list reference is stored and returned as given
 * and is null until set.
 */
package vip.songzi.chat.entities;

import java.util.List;

public class IsShowNameOne  {

   private  List<IsShowNameBDEntivity> isShowNameBDEntivities;

    public List<IsShowNameBDEntivity> getIsShowNameBDEntivities() {
        return isShowNameBDEntivities;
    }

    public void setIsShowNameBDEntivities(List<IsShowNameBDEntivity> isShowNameBDEntivities) {
        this.isShowNameBDEntivities = isShowNameBDEntivities;
    }
}
