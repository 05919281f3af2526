/*
 * Wraps one private SharedPreferences file, named by NAME, behind a lazily built singleton.
 * getInstance must be called first; the getters and setters then read and write string values and
 * boolean notice flags in that file.
 */
package com.drarebex.bt.shutter.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values: strings by key, and the flags of notices marked "don't show again".
 */
public class SPrefUtil {
    private static final String NAME = "bt_shutter";
    public static Context context;
    private static SPrefUtil instance;
    private SharedPreferences prefs;

    private SPrefUtil(Context context) {
        prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SPrefUtil getInstance(Context context) {
        // A call with a different application context rebuilds the instance, so the static context
        // and prefs come from the latest one.
        if (instance == null || SPrefUtil.context != context.getApplicationContext()) {
            SPrefUtil.context = context.getApplicationContext();
            instance = new SPrefUtil(SPrefUtil.context);
        }
        return instance;
    }

    public String getValue(String key, String defValue) {
        // Returns defValue when the key was never stored.
        return prefs.getString(key, defValue);
    }

    public void setValue(String key, String value) {
        // apply() writes to disk in the background; a following getValue already sees the new
        // value.
        prefs.edit().putString(key, value).apply();
    }

    public boolean getDialogTag(String key) {
        // An unset flag reads false, so a notice counts as not dismissed until setDialogTag stores
        // true.
        return prefs.getBoolean(key, false);
    }

    public void setDialogTag(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
