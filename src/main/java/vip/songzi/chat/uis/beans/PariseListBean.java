/*
 * The outer class declares no fields and serves only as the enclosing type for ListBean.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PariseListBean implements Serializable {
    /**
     * Holds one entry of head image and nick name. Gson fills both by field name, and a missing
     * key leaves the field null.
     */
    public static class ListBean implements Serializable {
        @Expose
        private String headUrl;

        @Expose
        private String nickName;

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }
}
