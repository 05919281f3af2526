/* Stand-in for TuSDK's bitmap helper: decodes a raw resource, null when it is no image. */
package org.lasque.tusdk.core.utils.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapHelper {
    public static Bitmap getRawBitmap(Context context, int resId) {
        try {
            return BitmapFactory.decodeStream(context.getResources().openRawResource(resId));
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
