/*
 * Wraps a list of CountryBean entries; the getter swaps a missing or null-set list for a new empty
 * ArrayList, never returning null.
 */
package vip.songzi.chat.entities;

import java.util.ArrayList;
import java.util.List;

public class CountryEntivity {

    private List<CountryBean> CountryList;

    public List<CountryBean> getCountryList() {
        if (this.CountryList == null) {
            CountryList = new ArrayList<>();
        }
        return CountryList;
    }

    public void setCountryList(List<CountryBean> CountryList) {
        this.CountryList = CountryList;
    }

}
