/* Stand-in for TuSDK's log: String.format into android.util.Log. */
package org.lasque.tusdk.core.utils;

import android.util.Log;

public class TLog {
    public static void e(String format, Object... args) {
        Log.e("TuSdk", String.format(format, args));
    }
}
