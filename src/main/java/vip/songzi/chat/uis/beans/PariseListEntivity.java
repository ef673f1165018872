/*
 * Holds a head image, reward id and user id that Gson can parse. Through SugarRecord, the same
 * object can also be saved as a row of its own local table, keyed by the inherited id.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;

import java.io.Serializable;

public class PariseListEntivity extends SugarRecord implements Serializable {
    @Expose
    private String headUrl;

    @Expose
    private String rewardId;

    @Expose
    private String userId;

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getRewardId() {
        return rewardId;
    }

    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
