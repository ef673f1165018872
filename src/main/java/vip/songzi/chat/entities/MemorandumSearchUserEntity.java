/*
 * Nests InfoEntity, the only level with data, inside two otherwise empty serializable wrappers.
 * Callers reach it as MemorandumSearchUserEntity.DataEntity.InfoEntity.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class MemorandumSearchUserEntity implements Serializable {
    public static class DataEntity implements Serializable {
        /**
         * Holds a head image URL, a nickname and a sign as strings; any key missing from the input
         * leaves its field null.
         */
        public static class InfoEntity implements Serializable {
            @Expose
            private String headUrl;

            @Expose
            private String nickName;

            @Expose
            private String sign;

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

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }
        }
    }
}
