/*
 * Null, blank and all-digit checks on strings.
 */
package com.cyritra;

import java.util.regex.Pattern;

public class StringUtil {

    private static final Pattern NUMBER = Pattern.compile("[0-9]+");

    /**
     * null 或者转成文字后为空
     */
    public static boolean empty(Object o) {
        // Whitespace-only text counts as empty, so empty("  ") is true.
        return o == null || o.toString().trim().length() == 0;
    }

    public static boolean notEmpty(Object o) {
        return !empty(o);
    }

    /**
     * 是否全是数字
     */
    public static boolean num(String s) {
        // matches() needs every character to be a digit and at least one digit: "123" is true,
        // while "" and "-1" are false.
        return s != null && NUMBER.matcher(s).matches();
    }
}
