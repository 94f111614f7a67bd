/*
 * String constants for query building, plus an emptiness check that also treats the literal "null"
 * as empty.
 */
package mdc.videoToolbox.utils;

import android.text.TextUtils;

public class TextUtil {
    public static final String CHARACTER_QUESTION_MARK = "?";
    public static final String CHARACTER_AND = "&";
    public static final String CHARACTER_EQUATION = "=";
    public static final String EMPTY_STRING = "";
    public static final String NULL_STRING = "null";

    /**
     * True for null, "" or "null" in any letter case, e.g. "NULL".
     */
    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s) || NULL_STRING.equalsIgnoreCase(s);
    }
}
