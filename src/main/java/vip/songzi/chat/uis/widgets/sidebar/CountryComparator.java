/*
 * Orders CountrySortModel items by sortLetters, treating null as "#". "@" is forced first, "#" is
 * forced last, and all other keys follow String.compareTo order.
 */
package vip.songzi.chat.uis.widgets.sidebar;

import java.util.Comparator;

/**
 * 按 sortLetters 排序："@" 在最前，"#" 在最后，其余按字符串顺序
 */
public class CountryComparator implements Comparator<CountrySortModel> {

    @Override
    public int compare(CountrySortModel o1, CountrySortModel o2) {
        String s1 = o1.sortLetters == null ? "#" : o1.sortLetters;
        String s2 = o2.sortLetters == null ? "#" : o2.sortLetters;
        if (s1.equals(s2)) {
            return 0;
        }
        // Runs after the equality check, so two "@" or two "#" compare as 0. For example, "@" vs
        // "A" gives -1 and "Z" vs "#" gives -1.
        if (s1.equals("@") || s2.equals("#")) {
            return -1;
        } else if (s1.equals("#") || s2.equals("@")) {
            return 1;
        } else {
            return s1.compareTo(s2);
        }
    }
}
