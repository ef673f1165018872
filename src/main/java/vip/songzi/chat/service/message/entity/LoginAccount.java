/*
 * Saves login entries in the LoginAccount table via Sugar ORM, one row per uniqueCode, holding the
 * account, its country code, the password string and the last login time; every column is
 * required.
 */
package vip.songzi.chat.service.message.entity;

import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.dsl.Table;

import java.io.Serializable;

/**
 * <p/>  loginAccount数据库
 */

@Table(name = "LoginAccount")
public class LoginAccount extends SugarRecord implements Serializable {

    /**
     * Saving a second row with an equal uniqueCode violates the unique constraint.
     */
    @Column(name = "uniqueCode", notNull = true, unique = true)
    private String uniqueCode;

    @Column(name = "account", notNull = true)
    private String account;
    @Column(name = "countryCode", notNull = true)
    private String countryCode;
    @Column(name = "pwd", notNull = true)
    private String pwd;
    /**
     * Boxed Long: null until set, and saving it null breaks the not-null constraint. In that case
     * getLastLoginTime hands back null, which unboxing to long turns into a NullPointerException.
     */
    @Column(name = "lastLoginTime", notNull = true)
    private Long lastLoginTime;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public Long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(Long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }
}
