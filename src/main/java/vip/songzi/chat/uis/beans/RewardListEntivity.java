/*
 * Sugar ORM record, also Serializable, holding one reward entry from the infoObject array of the
 * sample response: rewardId, rewardMoney and rewardIcon, all strings.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;
import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * {
 * "ret_code": "0",
 * "infoObject": [
 * {
 * "rewardId": "1",
 * "rewardMoney": "5"
 * }
 * ],
 * "ret_msg": "操作成功"
 * }
 */

public class RewardListEntivity extends SugarRecord implements Serializable {
    @Expose
    private String rewardMoney;
    @Expose
    private String rewardId;
    @Expose
    private String rewardIcon;

    /**
     * Lists rewardId, rewardIcon and rewardMoney in that order and prints unset ones as null, for
     * example RewardListEntivity{rewardId='1', rewardIcon='null', rewardMoney='5'}.
     */
    @Override
    public String toString() {
        return "RewardListEntivity{" +
                "rewardId='" + rewardId + '\'' +
                ", rewardIcon='" + rewardIcon + '\'' +
                ", rewardMoney='" + rewardMoney + '\'' +
                '}';
    }

    public String getRewardMoney() {
        return rewardMoney;
    }

    public void setRewardMoney(String rewardMoney) {
        this.rewardMoney = rewardMoney;
    }

    public String getRewardId() {
        return rewardId;
    }

    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }

    public String getRewardIcon() {
        return rewardIcon;
    }

    public void setRewardIcon(String rewardIcon) {
        this.rewardIcon = rewardIcon;
    }
}
