/* Stand-in for TuSDK's progress hub: a toast. */
package org.lasque.tusdk.impl.view.widget;

import android.content.Context;
import android.widget.Toast;

public class TuProgressHub {
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
