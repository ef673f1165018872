/*
 * Holds the single Gson-mapped isAuth value as a String; a missing key leaves it null, so
 * "x".equals(getIsAuth()) cannot throw.
 */
package vip.songzi.chat.uis.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class AuthStateBean implements Serializable {
    @Expose
    private String isAuth;

    public String getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(String isAuth) {
        this.isAuth = isAuth;
    }
}
