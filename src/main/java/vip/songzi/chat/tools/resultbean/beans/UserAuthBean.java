/*
 * Wraps a reply: whatever ResponseBean carries, plus a DataBean payload holding an id number, an
 * int status, an info text and a nested IdcardBean with a name, an id number, three picture fields
 * and a creation time. Every member is a stored value behind a getter and setter, and nothing is
 * validated.
 */
package vip.songzi.chat.tools.resultbean.beans;

import vip.songzi.chat.tools.resultbean.ResponseBean;

public class UserAuthBean extends ResponseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * idNo here and idNo in IdcardBean are separate fields filled from separate keys; nothing
         * keeps them equal, and either can be null.
         */
        private String idNo;
        private IdcardBean idcard;
        private String info;
        /**
         * isAuth is a primitive int, so an absent key reads as 0, the same as an explicit 0.
         */
        private int isAuth;

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public int getIsAuth() {
            return isAuth;
        }

        public void setIsAuth(int isAuth) {
            this.isAuth = isAuth;
        }

        public IdcardBean getIdcard() {
            return idcard;
        }

        public void setIdcard(IdcardBean idcard) {
            this.idcard = idcard;
        }

        public String getIdNo() {
            return idNo;
        }

        public void setIdNo(String idNo) {
            this.idNo = idNo;
        }

        /**
         * Being static, it can be built without a DataBean instance.
         */
        public static class IdcardBean {

            private String name;
            private String idNo;
            /**
             * The three pic fields and createTime are Strings stored as received; no format is
             * checked here.
             */
            private String picUser;
            private String picFront;
            private String picBack;
            private String createTime;

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getPicUser() {
                return picUser;
            }

            public void setPicUser(String picUser) {
                this.picUser = picUser;
            }

            public String getPicBack() {
                return picBack;
            }

            public void setPicBack(String picBack) {
                this.picBack = picBack;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIdNo() {
                return idNo;
            }

            public void setIdNo(String idNo) {
                this.idNo = idNo;
            }

            public String getPicFront() {
                return picFront;
            }

            public void setPicFront(String picFront) {
                this.picFront = picFront;
            }
        }
    }
}
