/*
 * Builds a locale tag from the default Locale, joining language and country with an underscore
 * only when a country is set.
 */
package com.nordenix.util;

import java.util.Locale;

public class CountryUtil {

    /**
     * 系统语言和国家，如"zh_CN"；没有国家时只有语言，如"en"
     */
    public static String getCountryLang() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return country.length() == 0 ? locale.getLanguage() : locale.getLanguage() + "_" + country;
    }
}
