/*
 * The query is trimmed and both sides are lowercased, so " tr " matches "Turkey (TR)".
 */
package com.sysabex.dssgate.util;

import java.util.Locale;

public class SearchUtils {

    // Case-insensitive "contains".
    public static boolean matches(String field, CharSequence query) {
        return field.toLowerCase(Locale.ENGLISH).contains(query.toString().trim().toLowerCase(Locale.ENGLISH));
    }
}
