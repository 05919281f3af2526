/*
 * Small static checks: whether a network is reachable, which is left to NetHelper, and whether a
 * string is a valid date.
 */
package com.drarebex.bt.shutter.Utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ToolUtil {

    public static boolean isNetworkConnected(Context context) {
        return NetHelper.IsHaveInternet(context);
    }

    /**
     * True only for a real calendar date written as year-month-day, e.g. "1990-5-12".
     */
    public static boolean isValidDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
        // Non-lenient parsing rejects out-of-range fields such as "1990-2-30" or "1990-13-1"
        // instead of rolling them into another date, while "1990-05-12" still parses.
        format.setLenient(false);
        try {
            format.parse(date);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
