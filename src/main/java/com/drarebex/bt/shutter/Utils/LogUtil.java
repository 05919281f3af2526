/*
 * Thin wrappers over android.util.Log that log only while the DEBUG constant is true. The e method
 * also splits long messages into chunks of LOG_MAXLENGTH characters.
 */
package com.drarebex.bt.shutter.Utils;

import android.util.Log;

public class LogUtil {

    public static final boolean DEBUG = true;

    private static int LOG_MAXLENGTH = 2000;

    public static void i(String tag, String msg){
        if(DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if(DEBUG) {
            int strLength = msg.length();
            int start = 0;
            int end = LOG_MAXLENGTH;
            // Emits at most 100 chunks. A 4500-character message logs characters 0–2000 under
            // tag+"0", then 2000–4000 under tag+"1", then the last 500 under the bare tag. A
            // message of 2000 or fewer characters is logged whole under the bare tag.
            for (int i = 0; i < 100; i++) {
                // 剩下的文本还是大于规定长度则继续重复截取并输出
                if (strLength > end) {
                    Log.e(tag + i, msg.substring(start, end));
                    start = end;
                    end = end + LOG_MAXLENGTH;
                } else {
                    Log.e(tag, msg.substring(start, strLength));
                    break;
                }
            }

        }
    }

    public static void v(String tag, String msg) {
        if (DEBUG) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (DEBUG) {
            Log.w(tag, msg);
        }
    }
}
