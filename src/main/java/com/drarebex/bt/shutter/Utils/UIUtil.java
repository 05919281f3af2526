/*
 * Converts a bitmap to an in-memory JPEG byte array.
 */
package com.drarebex.bt.shutter.Utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class UIUtil {

    /**
     * The bitmap as JPEG bytes.
     */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 is the least lossy JPEG setting; JPEG has no alpha, so transparency is not
        // kept.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }
}
