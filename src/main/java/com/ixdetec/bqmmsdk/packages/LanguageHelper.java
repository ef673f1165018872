/*
 * Maps the default locale to a language name: any locale whose language is zh gives "Chinese", and
 * every other locale "English".
 */
package com.ixdetec.bqmmsdk.packages;

import java.util.Locale;

/**
 * The language the keyboard's built-in package follows: "English" or "Chinese".
 */
public class LanguageHelper {

    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        if ("zh".equals(locale.getLanguage())) {
            return "Chinese";
        }
        return "English";
    }
}
