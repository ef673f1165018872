/*
 * Holds a status String and a nested liveData object, both read by Gson.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class LiveAllData implements Serializable {
    @Expose
    private LiveDataBean liveData;

    @Expose
    private String status;

    public LiveDataBean getLiveData() {
        return liveData;
    }

    public void setLiveData(LiveDataBean liveData) {
        this.liveData = liveData;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Distinct from the LiveDataBean classes in FollowBean and HomeDataAllBean.TopData. This one
     * maps only pass, so Gson drops any other keys under liveData.
     */
    public static class LiveDataBean implements Serializable {
        @Expose
        private String pass;

        public String getPass() {
            return pass;
        }

        public void setPass(String pass) {
            this.pass = pass;
        }
    }
}
