/*
 * Reply of PGApi.yaoyiyao: a distance string plus a nested user record; both levels are
 * Serializable, so the whole object can go into an Intent or Bundle extra.
 */
package vip.songzi.chat.entities;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class YaoyiYao implements Serializable {
    /**
     * distance stays the string the server sent, so any unit or formatting comes from there and
     * sorting by it needs parsing first.
     */
    @Expose
    private String distance;

    @Expose
    private UserBean user;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Being static, UserBean holds no reference to an enclosing YaoyiYao, so it can be built and
     * serialized on its own; id and sex are strings, not numbers.
     */
    public static class UserBean implements Serializable {
        @Expose
        private String headUrl;

        @Expose
        private String id;

        @Expose
        private String name;

        @Expose
        private String sex;

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
    }
}
