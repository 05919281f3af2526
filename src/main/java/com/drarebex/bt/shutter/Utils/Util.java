/*
 * Converts dp values to pixels using the screen density.
 */
package com.drarebex.bt.shutter.Utils;

import android.content.Context;

public class Util {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds the result: 3dp at density 1.5 gives 4.5 + 0.5, so
        // 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
