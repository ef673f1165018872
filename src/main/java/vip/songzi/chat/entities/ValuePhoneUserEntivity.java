/*
 * Wraps a package-private list of PhoneUserEntivity2 under info, which is null until set.
 */
package vip.songzi.chat.entities;

import java.util.List;

public class ValuePhoneUserEntivity {
    List<PhoneUserEntivity2> info;

    public List<PhoneUserEntivity2> getInfo() {
        return info;
    }

    public void setInfo(List<PhoneUserEntivity2> info) {
        this.info = info;
    }
}
