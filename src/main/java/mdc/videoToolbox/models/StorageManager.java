/*
 * Static helpers that read and write values in the app's private SharedPreferences file, which is
 * named after the package. A null context makes getters return their default and setters return
 * false. Writes use commit, which writes synchronously and returns whether it succeeded. Ints are
 * stored as strings and parsed back.
 */
package mdc.videoToolbox.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class StorageManager {

    /**
     * Returns null for a null context, and every caller checks for that before use.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Does the same as setStringValue.
     */
    public static boolean setValue(Context context, String key, String value) {
        SharedPreferences shared = getSharedPreferences(context);
        boolean result = false;
        if (shared == null) {
            return result;
        } else {
            SharedPreferences.Editor edit = shared.edit();
            edit.putString(key, value);
            result = edit.commit();
        }
        return result;
    }

    public static String getStringValue(Context context, String key) {
        SharedPreferences shared = getSharedPreferences(context);
        // A missing key or a null context both give an empty string.
        return shared == null ? "" : shared.getString(key, "");
    }

    public static String getStringValue(Context context, String key, String defValue) {
        SharedPreferences shared = getSharedPreferences(context);
        return shared == null ? defValue : shared.getString(key, defValue);
    }

    public static boolean setStringValue(Context context, String key, String value) {
        SharedPreferences shared = getSharedPreferences(context);
        boolean result = false;
        if (shared == null) {
            return result;
        } else {
            SharedPreferences.Editor edit = shared.edit();
            edit.putString(key, value);
            result = edit.commit();
        }
        return result;
    }

    public static boolean setBooleanValue(Context context, String key, boolean value) {
        SharedPreferences shared = getSharedPreferences(context);
        boolean result = false;
        if (shared == null) {
            return result;
        } else {
            SharedPreferences.Editor edit = shared.edit();
            edit.putBoolean(key, value);
            result = edit.commit();
        }
        return result;
    }

    public static boolean getBooleanValue(Context context, String key, boolean defValue) {
        SharedPreferences shared = getSharedPreferences(context);
        return shared == null ? defValue : shared.getBoolean(key, defValue);
    }

    /**
     * Reads the string form written by setIntValue, and the default is passed as a string so that
     * a missing key parses back to defValue. Only all-digit strings are parsed, so a stored "-5"
     * returns defValue, while "3000000000" passes the check and makes Integer.valueOf throw
     * NumberFormatException.
     */
    public static int getIntValue(Context context, String key, int defValue) {
        SharedPreferences shared = getSharedPreferences(context);
        if (shared != null) {
            String stringValue = shared.getString(key, String.valueOf(defValue));
            if (TextUtils.isDigitsOnly(stringValue)) {
                return Integer.valueOf(stringValue);
            }
        }
        return defValue;
    }

    public static boolean setIntValue(Context context, String key, int value) {
        SharedPreferences shared = getSharedPreferences(context);
        boolean result = false;
        if (shared == null) {
            return result;
        } else {
            SharedPreferences.Editor edit = shared.edit();
            // Stored as a string so that getIntValue can read it back.
            edit.putString(key, String.valueOf(value));
            result = edit.commit();
        }
        return result;
    }
}
