/*
 * Derives the one-letter index group for a sort key, and filters a friend list by a query. The
 * query is checked against mark name, nick name and name, or against their lowercase initials from
 * CharacterParserUtil. Both methods build new results and never change the input list.
 */
package vip.songzi.chat.uis.widgets.sidebar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 索引字母和搜索
 */
public class GetCountryNameSort {

    /**
     * 索引字母：sortKey 的第一个字符是字母时为它的大写，否则为 "#"
     */
    public String getSortLetterBySortKey(String sortKey) {
        if (sortKey == null || sortKey.trim().length() == 0) {
            return "#";
        }
        // The key is trimmed first, so " zhang" gives "Z". A digit or symbol, as in "3abc", fails
        // the [A-Z] match and gives "#".
        String letter = sortKey.trim().substring(0, 1).toUpperCase(Locale.ENGLISH);
        if (letter.matches("[A-Z]")) {
            return letter;
        }
        return "#";
    }

    /**
     * 搜索：备注、昵称或名字包含 str，或它们的拼音首字母以 str 开头（不分大小写）的项
     */
    public List<CountrySortModel> search(String str, List<CountrySortModel> list) {
        List<CountrySortModel> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        // A blank query returns a new list holding every item, not the list that was passed in.
        if (str == null || str.trim().length() == 0) {
            result.addAll(list);
            return result;
        }
        // The key is trimmed and lowercased once, and each name is lowercased per comparison, so
        // matching ignores case on both sides.
        String key = str.trim().toLowerCase(Locale.ENGLISH);
        CharacterParserUtil parser = new CharacterParserUtil();
        for (CountrySortModel model : list) {
            for (String name : new String[]{model.getMarkName(), model.getNickName(), model.getName()}) {
                if (name == null) {
                    continue;
                }
                if (name.toLowerCase(Locale.ENGLISH).contains(key) || parser.getSelling(name).startsWith(key)) {
                    result.add(model);
                    // The break adds each model at most once, even when several of its names
                    // match. For example, key "lee" finds "Tom Lee" through contains.
                    break;
                }
            }
        }
        return result;
    }
}
